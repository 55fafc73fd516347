// Stand-in for the diagram library: a link that may carry labels (none are placed by this stand-in).
package com.nwoods.jgo;

public class JGoLabeledLink extends JGoLink {
	public JGoLabeledLink() {}
	public JGoLabeledLink(JGoPort from, JGoPort to) { super(from, to); }

	public void positionLabels() {}
}
