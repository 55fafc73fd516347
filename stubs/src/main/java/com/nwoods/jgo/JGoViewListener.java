// Stand-in for the diagram library: listens to the events of a view.
package com.nwoods.jgo;

import java.util.EventListener;

public interface JGoViewListener extends EventListener {
	void viewChanged(JGoViewEvent e);
}
