/*
 * Exercises ClassNode boxes in a bare JGoDocument: how property, inherited-property and
 * restriction rows stack; how inheritance, equivalence, disjoint and restriction links are made,
 * found and deleted; how a restriction's port follows the display configuration; and how a
 * property drop-down behaves after copy and paste and under zoom. The last two tests need a view,
 * and so a display. Tests that change the display configuration rely on resetConfig to restore it.
 */
package app.uml.classnode;

import static org.junit.jupiter.api.Assertions.*;

import app.display.DisplayConfig;
import app.jgo.fields.ItemList;
import app.jgo.fields.RestrictionField;
import app.jgo.fields.SlotField;
import com.nwoods.jgo.JGoDocument;
import com.nwoods.jgo.JGoText;
import com.nwoods.jgo.JGoPort;
import com.nwoods.jgo.JGoView;
import diagram.links.DisjointLink;
import diagram.links.EquivalenceLink;
import diagram.links.InheritanceLink;
import diagram.links.RestrictionLink;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Vector;
import javax.swing.JComboBox;

class ClassNodeTest {
	private final JGoDocument doc = new JGoDocument();

	/**
	 * Each box is initialised, named, then put on the document's first layer, so tests can check
	 * whether its links are in or out of the document.
	 */
	private ClassNode node(String name) {
		ClassNode n = new ClassNode();
		n.initialize();
		n.setName(name);
		doc.getFirstLayer().addObjectAtTail(n);
		return n;
	}

	/**
	 * Returns the first ItemList item, which is the restriction row in these tests, or null when
	 * the box has none.
	 */
	private ItemList restrictionRow(ClassNode n) {
		for (int i = 0; i < n.getNumItems(); i++)
			if (n.getItem(i) instanceof ItemList) return (ItemList) n.getItem(i);
		return null;
	}

	// needs a display: run under xvfb-run
	private JGoView view() {
		// The size gives the view an area for its child components, among them the property
		// drop-down that dropDown looks for.
		JGoView view = new JGoView();
		view.setDocument(doc);
		view.setSize(400, 300);
		return view;
	}

	private static JComboBox dropDown(JGoView view) {
		for (Component c : view.getComponents())
			if (c instanceof JComboBox) return (JComboBox) c;
		return null;
	}

	@AfterEach
	void resetConfig() {
		// A clone is installed so that a test changing the current configuration, as the
		// restriction-port test does, never changes the default object itself.
		DisplayConfig.setCurrentConfig((DisplayConfig) DisplayConfig.getDefaultConfig().clone());
	}

	@Test
	void rowsStackInheritedBeforeOwnPropertiesWithRestrictionUnderItsProperty() {
		ClassNode a = node("A");
		int nameHeight = a.getHeight();
		a.addProperty("own", false);
		// The inherited property is added after the own one but must come first: item 0 is the
		// name, 1 the inherited row, 2 the own row and 3 the restriction row under it, four items
		// in all.
		a.addProperty("inherited", true);
		a.addRestriction("own", "r1", "some", "B", false);
		assertEquals(4, a.getNumItems());
		assertEquals("inherited", ((SlotField) a.getItem(1)).getText());
		assertEquals("own", ((SlotField) a.getItem(2)).getText());
		ItemList row = (ItemList) a.getItem(3);
		assertEquals("some", ((RestrictionField) row.getItem(0)).getText());
		assertEquals("B", ((JGoText) row.getItem(1)).getText());
		assertTrue(a.getHeight() > nameHeight);
		// Each row must start at or below the bottom of the row before it, so no two rows overlap.
		for (int i = 1; i < a.getNumItems(); i++)
			assertTrue(a.getItem(i).getTopLeft().y >= a.getItem(i - 1).getTopLeft().y + a.getItem(i - 1).getHeight());
		assertTrue(row.getItem(1).getTopLeft().x > row.getItem(0).getTopLeft().x);
		// Deleting the property takes its restriction row with it, leaving only the name and the
		// inherited row.
		a.deleteSlot("own");
		assertEquals(2, a.getNumItems());
		assertNull(restrictionRow(a));
	}

	@Test
	void linksBetweenClassNodesAreMadeOnceAndDeleted() {
		ClassNode a = node("A"), b = node("B");
		InheritanceLink link = a.addInheritanceLink(b);
		assertSame(a.getPort(), link.getFromPort());
		assertSame(b.getPort(), link.getToPort());
		doc.getFirstLayer().addObjectAtTail(link);
		assertTrue(a.hasInheritanceLink(b));
		// A second inheritance link to the same box is refused with null.
		assertNull(a.addInheritanceLink(b));
		a.deleteInheritanceLink(b);
		assertFalse(a.hasInheritanceLink(b));
		assertNull(b.getPort().getFirstLinkPos());
	}

	@Test
	void equivalenceLinkMatchesOnlyTheOtherNode() {
		ClassNode a = node("A"), b = node("B"), c = node("C");
		// The link runs from b to a, yet a finds it, so the check works in either direction, while
		// c, which has no link in the document, is not matched; deleting the a–c link, which was
		// never added to the document, must leave the b–a link in place.
		EquivalenceLink link = b.addEquivalenceLink(a);
		doc.getFirstLayer().addObjectAtTail(link);
		assertTrue(a.hasEquivalenceLink(b));
		assertFalse(a.hasEquivalenceLink(c));
		assertNotNull(a.addEquivalenceLink(c));
		a.deleteEquivalenceLink(c);
		assertNotNull(link.getDocument());
	}

	@Test
	void noDisjointLinkToASubclass() {
		ClassNode sub = node("Sub"), sup = node("Super");
		doc.getFirstLayer().addObjectAtTail(sub.addInheritanceLink(sup));
		// With Sub under Super, a disjoint link from Super to its subclass is refused, while the
		// link from Sub to Super is still made and ends at Super's port.
		assertNull(sup.addDisjointLink(sub));
		DisjointLink link = sub.addDisjointLink(sup);
		assertSame(sup.getPort(), link.getToPort());
	}

	@Test
	void restrictionLinkIsFoundFromItsRow() {
		ClassNode a = node("A"), b = node("B");
		a.addProperty("p", false);
		a.addRestriction("p", "r1", "some", "B", false);
		RestrictionField restriction = (RestrictionField) restrictionRow(a).getItem(0);
		// No link is found until setRestrictionLink ties the restriction id to a target box, and
		// deleting the restriction by that id removes its link from the document.
		assertNull(a.getRestrictionLink(restriction));
		RestrictionLink link = a.setRestrictionLink("r1", "some p", b);
		doc.getFirstLayer().addObjectAtTail(link);
		assertSame(link, a.getRestrictionLink(restriction));
		a.deleteRestriction("r1");
		assertNull(link.getDocument());
	}

	@Test
	void restrictionPortComesBackWhenRestrictionsAreShownAgain() {
		ClassNode a = node("A");
		a.addProperty("p", false);
		a.addRestriction("p", "r1", "some", "B", false);
		RestrictionField restriction = (RestrictionField) restrictionRow(a).getItem(0);
		a.setRestrictionPortVisible(restriction, true);
		// With the name at 0, the property at 1 and the restriction row at 2, right port 2 belongs
		// to the restriction row.
		JGoPort port = (JGoPort) a.getRightPort(2);
		DisplayConfig.getCurrentConfig().setShowRestriction(false);
		a.applyConfig();
		assertFalse(port.isVisible());
		DisplayConfig.getCurrentConfig().setShowRestriction(true);
		a.applyConfig();
		assertTrue(port.isVisible());
		// Once shown again, the port keeps a width of 5 and still takes a hit 2 pixels inside its
		// top-left corner.
		assertEquals(5, port.getWidth());
		assertTrue(port.isPointInObj(new java.awt.Point(port.getTopLeft().x + 2, port.getTopLeft().y + 2)));
	}

	@Test
	void pastedNodeKeepsItsOwnPropertyDropDown() {
		ClassNode a = node("A");
		// The original row is kept so the end of the test can check that a choice made in the
		// pasted copy's drop-down leaves this row's text empty.
		SlotField row = a.addProperty(false);
		a.setSlotList(new Vector<>(List.of("p", "q")));
		JGoView view = view();
		view.selectObject(a);
		view.copy();
		view.paste();
		SlotField pasted = (SlotField) ((ClassNode) view.getSelection().getPrimarySelection()).getItem(1);
		// The pasted row starts on the first choice, p; the click opens its drop-down in the view,
		// and choosing index 1 must write q into the pasted row only.
		assertEquals("p", pasted.getSelectedItem());
		assertTrue(pasted.doMouseClick(0, new Point(), new Point(), view));
		dropDown(view).setSelectedIndex(1);
		assertEquals("q", pasted.getText());
		assertEquals("", row.getText());
	}

	@Test
	void propertyDropDownFontFollowsTheZoomBackToNormal() {
		ClassNode a = node("A");
		JGoView view = view();
		a.addProperty(false).doMouseClick(0, new Point(), new Point(), view);
		int size = dropDown(view).getFont().getSize();
		// Each setScale is followed by a paint into an offscreen image before the font is read; at
		// scale 0.5 the size must be half by integer division (a size of 13 gives 6), and at scale
		// 1 it must be back to the starting size.
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		view.setScale(0.5);
		view.paint(image.getGraphics());
		assertEquals(size / 2, dropDown(view).getFont().getSize());
		view.setScale(1);
		view.paint(image.getGraphics());
		assertEquals(size, dropDown(view).getFont().getSize());
	}
}
