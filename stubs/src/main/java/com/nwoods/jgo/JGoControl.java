// Stand-in for the diagram library: an object shown by a Swing component on the view's canvas.
package com.nwoods.jgo;

import javax.swing.JComponent;

public abstract class JGoControl extends JGoObject {
	transient JComponent component;

	public JGoControl() {}

	public abstract JComponent createComponent(JGoView view);

	JComponent component(JGoView v) {
		if (component == null) component = createComponent(v);
		return component;
	}

	public JGoObject copyObject(JGoCopyEnvironment env) {
		JGoControl c = (JGoControl) super.copyObject(env);
		c.component = null;
		return c;
	}
}
