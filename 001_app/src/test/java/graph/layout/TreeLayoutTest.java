/*
 * Runs TreeLayout on small JGoBasicNode graphs: a three-level hierarchy must come out in stacked,
 * evenly spaced layers with the base on top, and a three-node cycle must still end in three
 * separate layers.
 */
package graph.layout;

import static org.junit.jupiter.api.Assertions.*;

import com.nwoods.jgo.JGoBasicNode;
import com.nwoods.jgo.JGoDocument;
import com.nwoods.jgo.JGoLink;
import org.junit.jupiter.api.Test;

class TreeLayoutTest {
	private final JGoDocument doc = new JGoDocument();

	private JGoBasicNode node(int x, int y) {
		JGoBasicNode n = new JGoBasicNode("node");
		n.setTopLeft(x, y);
		doc.getFirstLayer().addObjectAtTail(n);
		return n;
	}

	private void link(JGoBasicNode from, JGoBasicNode to) {
		doc.getFirstLayer().addObjectAtTail(new JGoLink(from.getPort(), to.getPort()));
	}

	@Test
	void subclassesGoInALayerUnderTheirSuperclass() {
		// base has no outgoing link, so it takes layer 0, sub1 and sub2 take layer 1 and subsub
		// takes layer 2; with direction 0, layer 0 goes on top at the smallest top of all the
		// nodes, which is 5 from subsub, and each later layer starts 50 below the tallest node of
		// the layer above.
		JGoBasicNode sub1 = node(300, 10), base = node(10, 300), sub2 = node(20, 20), subsub = node(5, 5);
		link(sub1, base);
		link(sub2, base);
		link(subsub, sub1);
		new TreeLayout(doc, 50, 50, 0, 1, 2, 1, 4, 1).performLayout();
		assertEquals(5, base.getTopLeft().y);
		assertEquals(base.getTopLeft().y + base.getHeight() + 50, sub1.getTopLeft().y);
		assertEquals(sub1.getTopLeft().y, sub2.getTopLeft().y);
		assertEquals(sub1.getTopLeft().y + sub1.getHeight() + 50, subsub.getTopLeft().y);
		JGoBasicNode left = sub1.getTopLeft().x < sub2.getTopLeft().x ? sub1 : sub2;
		JGoBasicNode right = left == sub1 ? sub2 : sub1;
		assertEquals(left.getTopLeft().x + left.getWidth() + 50, right.getTopLeft().x);
	}

	@Test
	void aCycleIsBrokenAndNodesStillGoInLayers() {
		// All three nodes start at the same point, so three distinct tops can only come from three
		// different layers.
		JGoBasicNode a = node(0, 0), b = node(0, 0), c = node(0, 0);
		link(a, b);
		link(b, c);
		link(c, a);
		new TreeLayout(doc, 30, 30, 0, 1, 2, 1, 4, 1).performLayout();
		assertEquals(3, java.util.stream.Stream.of(a, b, c).mapToInt(n -> n.getTopLeft().y).distinct().count());
	}
}
