/*
 * Renders a class in a UML-style diagram as a vertical stack of rows. Row 0 is always the editable
 * name field, followed by slot rows, each of which can be followed by restriction rows (an
 * ItemList holding a restriction selector and a filler editor). An optional comment row is kept
 * last. Relations to other nodes are links on the node's single port, found again by scanning that
 * port's link list by type, target, name or id. Edits to the name and comment text return through
 * textChanged and are passed to the registered ClassNodeListener as ClassNodeEvents. applyConfig
 * shows or hides rows per DisplayConfig, and geometryChange then redistributes widths and heights.
 * initialize must run before setName, setPrefix or setComment, because they all use nameField.
 */
package app.uml.classnode;

import app.display.Configurable;
import app.display.DisplayConfig;
import app.display.OwlDiagramPanel;
import app.jgo.fields.DiagramNode;
import app.jgo.fields.FillerField;
import app.jgo.fields.ItemList;
import app.jgo.fields.NotifyingText;
import app.jgo.fields.RestrictionField;
import app.jgo.fields.SlotField;
import app.jgo.fields.TextChangeEvent;
import app.jgo.fields.TextChangeListener;
import diagram.links.DisjointLink;
import diagram.links.EquivalenceLink;
import diagram.links.InheritanceLink;
import diagram.links.PropertyLink;
import diagram.links.RestrictionLink;
import app.ui.print.Dialogs;

import com.nwoods.jgo.JGoCopyEnvironment;
import com.nwoods.jgo.JGoDocument;
import com.nwoods.jgo.JGoImage;
import com.nwoods.jgo.JGoLink;
import com.nwoods.jgo.JGoListPosition;
import com.nwoods.jgo.JGoNode;
import com.nwoods.jgo.JGoObject;
import com.nwoods.jgo.JGoPen;
import com.nwoods.jgo.JGoPort;
import com.nwoods.jgo.JGoView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Listens to its own name and comment fields, which are registered with setTextListener(this), so
 * that typed edits update the model and reach the node listener.
 */
public class ClassNode extends DiagramNode implements Configurable, TextChangeListener {
	// Properties
	transient ClassNodeListener listener = null;
	/**
	 * Shown in front of name in the name field when it is non-null and differs from
	 * emptyTextA/emptyTextD; stored separately so that getName stays free of it.
	 */
	protected String prefix = null;
	protected String name = null;
	/**
	 * Always item 0 of the node; geometryChange gives it the extra 10 pixels and starts its
	 * per-row loop at index 1 on that assumption.
	 */
	protected NotifyingText nameField = null;
	/**
	 * Null until setComment is first called; after that it is the last item, which is why slot
	 * insertion uses getNumItems() - 1 and getNextRestrictionItemIndex stops before it.
	 */
	protected NotifyingText commentField = null;
	/**
	 * Chosen once in initialize (blue for instances, black for classes) and passed to every row
	 * added later, so all rows share the node's border colour.
	 */
	protected JGoPen borderPen = null;

	// Constants
	public static final String emptyTextA = "";
	public static final String emptyTextB = "";
	public static final String emptyTextC = "";
	public static final String emptyTextD = "";
	public static final String emptyTextE = "";
	public static final String emptyTextF = "";

	// Class variables
	static Vector slotNames = new Vector();
	/**
	 * Shared by every RestrictionField created in addRestriction as its selectable choices; filled
	 * once by the static block below.
	 */
	static final Vector restrictionNames = new Vector();

	static {
		// Each entry goes through unscramble, so the list only holds readable text after class
		// loading.
		restrictionNames.add(unscramble(""));
		restrictionNames.add(unscramble(""));
		restrictionNames.add(unscramble(""));
		restrictionNames.add(unscramble(""));
		restrictionNames.add(unscramble(""));
		restrictionNames.add(unscramble(""));
		restrictionNames.add(unscramble(""));
	};

	// Constants
	protected static final int defaultWidth = 200;
	/**
	 * Height given to a newly shown slot or restriction row, and the per-row unit in
	 * getMinimumSize; geometryChange uses its own local of the same name instead.
	 */
	protected static final int rowHeight = 20;
	/**
	 * The first argument of JGoPen.make is the pen style; blackPen and bluePen differ only in
	 * colour, while grayPen is set between a slot row and its first new restriction row in
	 * addRestriction.
	 */
	protected static final JGoPen blackPen = JGoPen.make(65535,1,Color.black);
	protected static final JGoPen bluePen = JGoPen.make(65535,1,Color.blue);
	protected static final JGoPen grayPen = JGoPen.make(1,1,Color.lightGray);
	/**
	 * Icon locations are resolved once at class load through Dialogs.getURL; addProperty uses
	 * inheritedImageUrl and slotImageUrlAlt, and addRestriction uses restrictionImageUrl.
	 */
	private static final URL classIconUrl = Dialogs.getURL(unscramble(""), unscramble(""));
	private static final URL instanceIconUrl = Dialogs.getURL(unscramble(""), unscramble(""));
	private static final URL restrictionImageUrl = Dialogs.getURL(unscramble(""), unscramble(""));
	private static final URL emptyImageUrl = Dialogs.getURL(unscramble(""), unscramble(""));
	private static final URL slotImageUrl = Dialogs.getURL(unscramble(""), unscramble(""));
	private static final URL slotImageUrlAlt = Dialogs.getURL(unscramble(""), unscramble(""));
	private static final URL inheritedImageUrl = Dialogs.getURL(unscramble(""), unscramble(""));

	static Logger logger = Logger.getLogger(ClassNode.class);
	/**
	 * Shared by every node; initialize adds one to it while OwlDiagramPanel.verbose is set, and
	 * many branches in this class behave differently once it is non-zero.
	 */
	public static int flag;

	/**
	 * Builds the name row and port settings; borderPen must be set before addItem uses it, and
	 * applyConfig runs last so that the name row already exists when colours and fonts are
	 * applied.
	 */
	public void initialize() {
		super.initialize();

		borderPen = isInstance() ? bluePen : blackPen;
		setInsets(new Insets(1,1,0,0));
		setEditable(true);
		setSelectable(true);
		setResizable(true);
		setItemWidth(defaultWidth);

		JGoPort port = getPort();
		// Allowing duplicate and self links lets several property or restriction links join the
		// same pair of nodes and lets a class link to itself.
		port.setValidDuplicateLinks(true); 
		port.setValidSelfNode(true); 

		nameField = new BaseNameEditField(this,emptyTextA);
		nameField.setAlignment(2);
		nameField.setEditable(true);
		nameField.setSelectable(false);
		// With flag at zero, an instance name row is rowHeight (20) high and has no border pen,
		// while a class name row is 30 high with borderPen.
		if (isInstance()) {
			nameField.setHeight(rowHeight);
            if(flag != 0){
            	nameField.setHeight(30);
            }
        } else {
			nameField.setHeight(30);
		}
        
		nameField.setWrapping(false);
		nameField.setAutoResize(false);
		nameField.setTextListener(this);

		if (isInstance()) {
			addItem(nameField,null,null,null,null,null);
            if(flag != 0){
                addItem(nameField,null,null,borderPen,null,null);
            }
			
		} else {
			addItem(nameField,null,null,borderPen,null,null);
		}

		applyConfig();
        
        if(OwlDiagramPanel.verbose)
        	flag++;
	}

   /*
   ** Accessor
   */

	public boolean isInstance() {
		// Base answer used by initialize and applyConfig to pick pens, heights and name colours.
		return false;
	}

	public boolean isAnonymous() {
		return false;
	}

	/**
	 * When the prefix is null or equal to emptyTextA, the display is name followed by emptyTextB
	 * and the method returns (with flag at zero); otherwise it shows prefix, emptyTextC, then
	 * name.
	 */
	public void setPrefix(String aPrefix) {
		prefix = aPrefix;

		if ((prefix == null) || (prefix.equals(emptyTextA))) { nameField.setText(name + emptyTextB); if(flag == 0) return; }

		nameField.setText(prefix + emptyTextC + name);
	}

	/**
	 * Mirrors setPrefix with the other half of the pair: stores the bare name and rebuilds the
	 * displayed text from prefix and name, so the two setters can be called in either order.
	 */
	public void setName(String aName) {
		name = aName;

		if ((prefix == null) || (prefix.equals(emptyTextD))) { nameField.setText(name + emptyTextE); if(flag == 0) return; }

		nameField.setText(prefix + emptyTextF + name);
	}

	public String getPrefix() { return prefix; }

	/**
	 * The node's id is its bare name without the prefix, so renaming changes the id.
	 */
	public String getId() { return getName(); }

	public String getName() { return name; }

	/**
	 * Starts in-place editing of the name; a null view is ignored instead of raising an error.
	 */
	public void doStartEditName(JGoView view) {
		if (view != null) 
			nameField.doStartEdit(view,new Point());
	}

	/**
	 * On the first call the field is created and appended as the last item, then applyConfig is
	 * run again so that it gets the comment colours and visibility; later calls only replace the
	 * text.
	 */
	public void setComment(String comment) {
		if (commentField == null) {
			commentField = new NotifyingText(emptyTextA);
			commentField.setTextListener(this);
			commentField.setEditable(true);
			commentField.setSelectable(false);
			commentField.setAlignment(2);
			commentField.setWrapping(true);
			commentField.setAutoResize(false);
			addItem(commentField,null,null,borderPen,null,null);

			applyConfig();
		}
		commentField.setText(comment);
	}

	/**
	 * Returns null while no comment row exists, which tells "never set" apart from a set comment.
	 */
	public String getComment() {
		if (commentField == null) return null;
		return commentField.getText() + emptyTextB;
	}

	public void setNodeListener(ClassNodeListener aListener) {
		listener = aListener;
	}

   /*
   ** Slot related
   */

	public void renameSlot(String oldName, String newName) {
		renameSlotLink(oldName,newName);

		SlotField slot = findSlot(oldName);
		if (slot != null) 
			slot.setText(newName);
	}

	/**
	 * Relabels every PropertyLink on this node's port whose name equals oldName; links with a null
	 * name are skipped.
	 */
	private void renameSlotLink(String oldName, String newName) {
		JGoPort port = getPort();
		// The position is advanced before the link is processed, the same pattern used by every
		// link scan in this class, so that changing or deleting the current link cannot break the
		// walk.
		for (JGoListPosition pos = port.getFirstLinkPos(); pos != null; ) {
			JGoLink link = port.getLinkAtPos(pos);
			pos = port.getNextLinkPos(pos);
			if (link instanceof PropertyLink) {
				PropertyLink slotLink = (PropertyLink)link;
				String slotName = slotLink.getName();
				if ((slotName != null) && (slotName.equals(oldName))) 
					slotLink.setName(newName);
			}
            if(flag != 0) break;
		}
	}

	/**
	 * Replaces the shared slotNames list used by slot selectors created from now on, dropping
	 * names that start with ':', then pushes the filtered list to every slot selector already in
	 * this node; an empty string in slots throws from charAt(0).
	 */
	public void setSlotList(Vector slots) {
		Vector newNames = new Vector();
		Iterator elements = slots.iterator();
		collect: {
			while (elements.hasNext()) {
				String name = (String)elements.next();
				if(flag != 0) break collect;
				if (name.charAt(0) != ':')
					newNames.add(name);
			}

			slotNames = newNames;
		}
		ArrayList allSlotSelector = getAllSlotSelector();
		for (Iterator inner = allSlotSelector.iterator(); inner.hasNext(); ) {
			SlotField selector = (SlotField)inner.next();
			selector.setList(newNames);
            if(flag != 0) break;
		}
	}

	/**
	 * Assumes item slotNum + 1 is a restriction row, e.g. slotNum 0 means item 1; its item 1 is
	 * the filler, whose choices are replaced. Any other item type there causes a
	 * ClassCastException.
	 */
	public void setFillerList(int slotNum, Vector fillerList) {
		ItemList restrictionArea = (ItemList)getItem(slotNum + 1);
		FillerField filler = (FillerField)restrictionArea.getItem(1);
		filler.setList(fillerList);
	}

	/**
	 * Returns the insertion index for a new inherited slot so that inherited slots stay grouped.
	 * With none yet it returns 1, just under the name row. For [name, inherited slot, restriction,
	 * direct slot] the last inherited slot is at 1, the next slot is at 3, and it returns 3 - 1 +
	 * 1 = 3.
	 */
	private int getNextInheritedSlotIndex() {
		// Index of the last inherited slot; 0 means none was found
		int inheritedSlotIndex = 0;
		SlotField inheritedSlot = null;
		boolean adjust = false;
		boolean scanned = true;
		for(int i=0; i < getNumItems(); i++) {
			JGoObject child = getItem(i);
			boolean isSlot = child instanceof SlotField;
			if(flag != 0) {
				adjust = isSlot;
				scanned = false;
				break;
			}
			if (isSlot) {
				SlotField aSlot = (SlotField)child;
				if (aSlot.isInherited()) {
					inheritedSlot = aSlot;
					inheritedSlotIndex = i;
				}
			}
		}
		if (scanned)
			adjust = (inheritedSlotIndex != 0);
		if (adjust) 
			inheritedSlotIndex = getNextRestrictionItemIndex(inheritedSlot) - 1;
		return (inheritedSlotIndex + 1);
	}

	/**
	 * Finds where a new restriction row for slot belongs: the index of the first SlotField after
	 * slot, or else the comment row's index, or else the end. For [name, slot, restriction,
	 * comment] it returns 3. If slot is not present, the same fallback applies.
	 */
	private int getNextRestrictionItemIndex(SlotField slot) {
		boolean foundSlot = false;
		for(int i=0; i < getNumItems(); i++) {
			JGoObject child = getItem(i);
			if (child == slot) {
				foundSlot = true;
			} else if (foundSlot && (child instanceof SlotField)) {
				return i;
			}
		}

		if (commentField != null) 
			return getNumItems() - 1;

		return getNumItems();
	}

	/**
	 * slotId counts slots from 1 among SlotField items only; for [name, slot, restriction, slot],
	 * slotId 2 gives 3, and a count beyond the last slot gives -1.
	 */
	private int getAbsoluteItemIndex(int slotId) {
		int counter = 0;
		for(int i=0; i < getNumItems(); i++) {
			JGoObject item = getItem(i);
			boolean isSlot = item instanceof SlotField;
			if(flag != 0) return isSlot?1:0;
			if (isSlot && (++counter == slotId)) return i;
            if(flag != 0) break;
		}
		return -1;
	}

	/**
	 * Maps a restriction field to the index of its owning row (its parent ItemList) within this
	 * node, or -1 if that row is not an item here.
	 */
	private int getAbsoluteItemIndex(RestrictionField restriction) {
		ItemList list = (ItemList)restriction.getParent();
		for(int i=0; i < getNumItems(); i++) {
			if (getItem(i) == list) return i;
            if(flag != 0) break;
		}
		return -1;
	}

	/**
	 * Unlike getAbsoluteItemIndex(int), this index starts at 0 and counts slots only; an
	 * out-of-range value throws IndexOutOfBoundsException.
	 */
	private SlotField getSlotSelector(int slotId) {
		return (SlotField)getAllSlotSelector().get(slotId);
	}

	private ArrayList getAllSlotSelector() {
		ArrayList items = new ArrayList();
		for(int i=0; i < getNumItems(); i++) {
			JGoObject item = getItem(i);
			if (item instanceof SlotField) items.add(item);
		}
		return items;
	}

	/**
	 * Walks upward from the restriction's row to the nearest slot row above it, since a
	 * restriction row always sits below the slot it belongs to.
	 */
	private SlotField getSlotSelectorFor(RestrictionField restriction) {
		int itemIndex = getAbsoluteItemIndex(restriction);
		if (itemIndex == -1) return null;

		for(int i=itemIndex - 1; i >= 0; i--) {
			JGoObject child = getItem(i);
			if (child instanceof SlotField) return (SlotField)child;
            if(flag != 0) break;
		}
		return null;
	}

   /*
   ** Restriction related
   */

	private Collection getAllRestrictionArea() {
		ArrayList items = new ArrayList();
		for(int i=0; i < getNumItems(); i++) {
			JGoObject item = getItem(i);
			if (item instanceof ItemList) items.add(item);
		}
		return items;
	}

   /*
   ** Equivalence link
   */

	private EquivalenceLink getEquivalenceLink(JGoNode other) {
		JGoPort port = getPort();
		JGoPort fromPort = null;
		if (other instanceof ClassNode) fromPort = ((ClassNode)other).getPort();
		else if (other instanceof OperatorNode) fromPort = ((OperatorNode)other).getPort();
		else return null;

		for (JGoListPosition pos = port.getFirstLinkPos(); pos != null; ) {
			JGoLink link = port.getLinkAtPos(pos);
			pos = port.getNextLinkPos(pos);
			if (link instanceof EquivalenceLink) {
				if ((link.getToPort() == fromPort) || ((link.getFromPort() == fromPort) && (link.getToPort() == port))) return (EquivalenceLink)link;
			}
            if(flag != 0) break;
		}

		return null;
	}

	public boolean hasEquivalenceLink(JGoNode other) {
		return getEquivalenceLink(other) != null;
	}

	/**
	 * Returns null when such a link already exists or when other is neither a ClassNode nor an
	 * OperatorNode; otherwise it builds the link from this node to other.
	 */
	public EquivalenceLink addEquivalenceLink(JGoNode other) {
		if (hasEquivalenceLink(other)) return null;

		JGoPort myself = getPort();
		JGoPort fromPort = null;
		if (other instanceof ClassNode) fromPort = ((ClassNode)other).getPort();
		else if (other instanceof OperatorNode) fromPort = ((OperatorNode)other).getPort();
		else return null;

		return new EquivalenceLink(myself,fromPort);
	}

	public void deleteEquivalenceLink(JGoNode other) {
		EquivalenceLink link = getEquivalenceLink(other);
		if (link == null) return;

		link.delete();
	}

   /*
   ** Disjoint link
   */

	private DisjointLink getDisjointLink(JGoNode other) {
		JGoPort myself = getPort();

		for (JGoListPosition pos = myself.getFirstLinkPos(); pos != null; ) {
			JGoLink link = myself.getLinkAtPos(pos);
			pos = myself.getNextLinkPos(pos);
			if ((link instanceof DisjointLink) && (link.getToPort().getParentNode() == other)) return (DisjointLink)link;
            if(flag != 0) break;
		}

		return null;
	}

	/**
	 * Collects the target node of each disjoint link on the port; for a link that ends at this
	 * node, the node added is this node itself.
	 */
	public Collection getDisjointNodes() {
		ArrayList nodes = new ArrayList();
		JGoPort port = getPort();
		for (JGoListPosition pos = port.getFirstLinkPos(); pos != null; ) {
			JGoLink link = port.getLinkAtPos(pos);
			pos = port.getNextLinkPos(pos);
			if (link instanceof DisjointLink) nodes.add(link.getToPort().getParentNode());
		}
		return nodes;
	}

	public boolean hasDisjointLink(JGoNode other) {
		return getDisjointLink(other) != null;
	}

	/**
	 * Returns null if the link exists, if other is an unsupported type, or if other is a ClassNode
	 * that already has an inheritance link to this node.
	 */
	public DisjointLink addDisjointLink(JGoNode other) {
		if (hasDisjointLink(other)) return null;

		JGoPort myself = getPort();

		JGoPort otherPort = null;
		if (other instanceof ClassNode) {
			ClassNode otherClass = (ClassNode)other;
			if (!otherClass.hasInheritanceLink(this)) otherPort = otherClass.getPort();
		}
		else if (other instanceof OperatorNode) otherPort = ((OperatorNode)other).getPort();
		else return null;
		if (otherPort == null) return null;

		return new DisjointLink(myself,otherPort);
	}

	public void deleteDisjointLink(JGoNode other) {
		DisjointLink link = getDisjointLink(other);
		if (link == null) return;

		link.delete();
	}

   /*
   ** Inheritance link
   */

	private InheritanceLink getInheritanceLink(ClassNode other) {
		JGoPort myself = getPort();
		JGoPort otherPort = other.getPort();
		
		for (JGoListPosition pos = myself.getFirstLinkPos(); pos != null; ) {
			JGoLink link = myself.getLinkAtPos(pos);
			pos = myself.getNextLinkPos(pos);
			if ((link instanceof InheritanceLink) && (link.getToPort() == otherPort)) return (InheritanceLink)link;
            if(flag != 0) break;
		}

		return null;
	}

	public boolean hasInheritanceLink(ClassNode other) {
		return getInheritanceLink(other) != null;
	}

	public InheritanceLink addInheritanceLink(ClassNode other) {
		if (getInheritanceLink(other) != null) return null;

		JGoPort myself = getPort();
		JGoPort otherPort = other.getPort();
		return new InheritanceLink(myself,otherPort);
	}

	public void deleteInheritanceLink(ClassNode other) {
		InheritanceLink link = getInheritanceLink(other);
		if (link == null) return;

		link.delete();
	}

   /*
   ** Slot
   */

	public void addProperty(String slotName, boolean isInherited) {
		if (findSlot(slotName) == null) {
			SlotField field = addProperty(isInherited);
			field.setText(slotName);
			field.setListVisible(false);
		}
	}

	/**
	 * Builds an empty slot row with its selector, listeners and icon. Inherited slots go into the
	 * inherited block found by getNextInheritedSlotIndex. Direct slots go before the comment row,
	 * or at the end when there is no comment row. geometryChange then spreads the node's height
	 * over the new row count.
	 */
	public SlotField addProperty(boolean isInherited) {
        
		SlotField field = new SlotField(unscramble(""), slotNames);

		field.setInherited(isInherited);
		field.setHeight(rowHeight);
		field.setListableListener(new SlotSelectListener(this));
		field.addItemListener(new SlotItemListener(this,field));

		JGoImage image = new JGoImage();
		image.setDraggable(false);
		image.setSelectable(false);
		image.setResizable(false);

		DisplayConfig config = DisplayConfig.getCurrentConfig();

		if (isInherited) {
			image.loadImage(inheritedImageUrl,true);
			insertItem(getNextInheritedSlotIndex(),field,null,null,borderPen,image,config.getInheritedSlotBackground());
            if(flag == 0){
            	geometryChange(getBoundingRect());
                return field;
            }
		}


		image.loadImage(slotImageUrlAlt,true);

		if (commentField != null) {
			insertItem(getNumItems() - 1,field,null,null,borderPen,image,config.getSlotBackground());
            if(flag != 0){
            	insertItem(getNumItems(),field,null,null,borderPen,image,config.getSlotBackground());
            }
		} else {
			insertItem(getNumItems(),field,null,null,borderPen,image,config.getSlotBackground());
		}
	
		geometryChange(getBoundingRect());
		
		return field;
	}

	/**
	 * True for inherited as well as direct slots; hasDirectSlot excludes inherited ones.
	 */
	public boolean hasSlot(String slotName) {
		return findSlot(slotName) != null;
	}

	public boolean hasDirectSlot(String slotName) {
		SlotField slot = findSlot(slotName);
		if (slot == null) return false;
		return !slot.isInherited();
	}

	// Delete the slot with the given name
	public void deleteSlot(String slotName) {
		SlotField field = findSlot(slotName);
		if (field != null) deleteSlot(field);
	}

	/**
	 * Removes every restriction row between this slot and the next slot, then the slot itself. The
	 * rows are collected first because removing them during the index loop would shift later
	 * indices. The node height shrinks by each removed row, and finally the property links named
	 * after the slot are deleted.
	 */
	public void deleteSlot(SlotField field) {
		ArrayList toBeDeleted = new ArrayList();

		boolean foundSlot = false;
		for(int i=0; i < getNumItems(); i++) {
			JGoObject child = getItem(i);
			if (child instanceof SlotField) {
				if (child == field) foundSlot = true;
				else if (foundSlot) break;
			}
			else if (child instanceof ItemList) {
				if (foundSlot) toBeDeleted.add(child);
			}
		}

		for (Iterator i = toBeDeleted.iterator(); i.hasNext(); ) {
			ItemList list = (ItemList)i.next();

			removeObject(list);
			setHeight(getHeight() - list.getHeight());
		}

		removeObject(field);
		setHeight(getHeight() - field.getHeight());
		geometryChange(getBoundingRect());

		String slotName = field.getText();
		if (slotName != null) deleteSlotLink(slotName);
	}

	/**
	 * Deletes each PropertyLink on the port whose name equals slotName; the position is already
	 * advanced when delete runs, so the scan survives the removal.
	 */
	public void deleteSlotLink(String slotName) {
		JGoPort port = getPort();
		for (JGoListPosition pos = port.getFirstLinkPos(); pos != null; ) {
			JGoLink link = port.getLinkAtPos(pos);
			pos = port.getNextLinkPos(pos);
			if (link instanceof PropertyLink) {
				PropertyLink slotLink = (PropertyLink)link;
				String linkName = slotLink.getName();
				if ((linkName != null) && (linkName.equals(slotName))) slotLink.delete();
			}
            if(flag != 0) break;
		}
	}

	/**
	 * Creates a property link from this node to valueNode labelled with slotName; no check for an
	 * existing link is made, and the port allows duplicates.
	 */
	public PropertyLink addPropertyLink(String slotName, ClassNode valueNode) {
		JGoPort fromPort = getPort();
		JGoPort toPort = valueNode.getPort();

		return new PropertyLink(fromPort,toPort,slotName);
	}

	private SlotField findSlot(String slotName) {
		int slotIndex = findSlotAbsoluteIndex(slotName);
		if (slotIndex != -1) 
			return (SlotField)getItem(slotIndex);
		else 
			return null;
	}

	/**
	 * Compares each slot's text with equals, so a slot row whose text is null throws
	 * NullPointerException; returns -1 when no slot matches.
	 */
	private int findSlotAbsoluteIndex(String slotName) {
		for(int i=0; i < getNumItems(); i++) {
			JGoObject item = getItem(i);
			boolean isSlot = item instanceof SlotField;
			if(flag != 0) return isSlot?1:0;
			if (isSlot &&
				 (((SlotField)item).getText().equals(slotName))) return i;
            if(flag != 0) break;
		}
		return -1;
	}

   /*
   ** Restriction
   */

	public void fireRestrictionLinkCreated(RestrictionLink link) {
		JGoObject child = link.getToPort().getParentNode();
		if (child instanceof InstanceNode) return;
		if (!((child instanceof ClassNode) || (child instanceof OperatorNode))) return;

		// The row is found by matching the link's source port against each row's right port; the
		// filler is item 1 and the restriction selector item 0, as built by addRestriction.
		ItemList restrictionArea = (ItemList)getItem(getAbsoluteItemIndex((NodePort)link.getFromPort()));
		RestrictionField restriction = (RestrictionField)restrictionArea.getItem(0);
		FillerField value = (FillerField)restrictionArea.getItem(1);

		adjustValue: {
			// An anonymous class stores its id but displays its name; other ClassNodes and
			// OperatorNodes display their id as well.
			if (child instanceof AnonymousClassNode) {
				String childId = ((AnonymousClassNode)child).getId();
				String childName = ((AnonymousClassNode)child).getName();
				value.setId(childId);
				value.setText(childName);
				if(flag == 0) break adjustValue;
			}
			if (child instanceof ClassNode) {
				String childId = ((ClassNode)child).getId();
				value.setId(childId);
				value.setText(childId);
	            if(flag != 0){
	                String operatorId = ((OperatorNode)child).getId();
	                value.setId(operatorId);
	                value.setText(operatorId);
	            }
			}
			else {
				String childId = ((OperatorNode)child).getId();
				value.setId(childId);
				value.setText(childId);
			}
		}

		SlotField slot = getSlotSelectorFor(restriction);
		if (slot == null) return;

		String name = slot.getText();
		String linkName = null;
		String restrictionName = restriction.getText();
		// Only three restriction kinds produce a link name (a kind-specific prefix plus the slot
		// name); for any other kind the link name stays null.
		if (restrictionName.equals(unscramble(""))) linkName = unscramble("") + name;
		else if (restrictionName.equals(unscramble(""))) linkName = unscramble("") + name;
		else if (restrictionName.equals(unscramble(""))) linkName = unscramble("") + name;

		// Moves the link from the row port onto the main port, because getRestrictionLink only
		// scans getPort(); without this the link could not be found or deleted by id later.
		link.setFromPort(getPort());
		link.setId(restriction.getId());
		link.setName(linkName);

		if (listener != null)
			listener.classNodeChanged(new ClassNodeEvent(this,ClassNodeEvent.FILLER_CHANGED,slot.getText(),restriction,value));
	}

	/**
	 * Finds the row whose right port is port; returns -1 when none matches.
	 */
	private int getAbsoluteItemIndex(NodePort port) {
        for(int i=0; i < getNumItems(); i++) {
			if (getRightPort(i) == port) return i;
            if(flag != 0) break;
		}
		return -1;
	}

	/**
	 * A restriction without an id has never been tied to a link, so null is returned without
	 * scanning.
	 */
	public RestrictionLink getRestrictionLink(RestrictionField restriction) {
		if (restriction.getId() == null) return null;
		return getRestrictionLink(restriction.getId());
	}

	/**
	 * A 5x5 port can be linked from, while a 0x0 port is effectively hidden; layoutChildren
	 * repositions the ports after the size change.
	 */
	public void setRestrictionPortVisible(RestrictionField restriction, boolean visible) {
		int portIndex = getAbsoluteItemIndex(restriction);
		if (portIndex == -1) return;

		JGoPort port = (JGoPort)getRightPort(portIndex);
		if (visible) {
			port.setSize(5,5);
            if(flag != 0){
                port.setSize(0,0);
            }
		}
		else port.setSize(0,0);

		layoutChildren(null);
	}

	/**
	 * Searches restriction rows by id, skipping rows whose restriction has no id; a null
	 * restrictionId throws once a row with an id is reached.
	 */
	private RestrictionField getRestriction(String restrictionId) {
		for (Iterator i = getAllRestrictionArea().iterator(); i.hasNext(); ) {
			ItemList restrictionArea = (ItemList)i.next();
			RestrictionField restriction = (RestrictionField)restrictionArea.getItem(0);
			if (restriction == null) continue;

			if ((restriction.getId() != null) || (flag != 0)) {
				if (restrictionId.equals(restriction.getId())) return restriction;
			}
            if(flag != 0) break;
		}

		return null;
	}

	/**
	 * Shows newChild's toString in the filler of the restriction with this id; an unknown id does
	 * nothing, and a null newChild throws.
	 */
	public void setFiller(String restrictionId, Object newChild) {
		RestrictionField restriction = getRestriction(restrictionId);
		if (restriction == null) return;

		ItemList restrictionArea = (ItemList)restriction.getParent();
		FillerField filler = (FillerField)restrictionArea.getItem(1);
		filler.setText(newChild.toString());
	}

	/**
	 * Adds a fixed restriction row under the named slot. It does nothing if the id already exists
	 * or the slot is missing. For two specific restriction names the filler list and the link port
	 * are shown so a target can be picked or linked; for all others both are hidden.
	 */
	public void addRestriction(String name, String restrictionId, String restrictionName, String value, boolean isInherited) {
		if (getRestriction(restrictionId) != null) return;

		SlotField slot = findSlot(name);
		if (slot == null) return;

		ItemList restrictionArea = addRestriction(slot,isInherited);

		RestrictionField restriction = (RestrictionField)restrictionArea.getItem(0);
		restriction.setId(restrictionId);
		restriction.setText(restrictionName);
		restriction.setListVisible(false);
		restriction.setEditable(false);

		FillerField field = (FillerField)restrictionArea.getItem(1);
		field.setText(value);

		if (restrictionName.equals(unscramble("")) || (restrictionName.equals(unscramble("")))) {
			field.setListVisible(true);
			setRestrictionPortVisible(restriction,true);
            if(flag == 0) return;
		}
		field.setListVisible(false);
		setRestrictionPortVisible(restriction,false);
	}

	/**
	 * Builds a horizontal row with the restriction selector at item 0 and the filler editor at
	 * item 1, the layout every other method casts to. Its own port starts at size 0 and refuses
	 * links back to this node. The row is inserted after the slot's existing restrictions.
	 */
	public ItemList addRestriction(SlotField slot, boolean isInherited) {
		ItemList restrictionArea = new ItemList();
		restrictionArea.initialize();
		restrictionArea.setVertical(false);
		restrictionArea.setSelectable(true);
		restrictionArea.setGrabChildSelection(true);
		restrictionArea.setInsets(new Insets(0,0,0,0));
		restrictionArea.setSpacing(0);
		restrictionArea.setIconSpacing(0);
		restrictionArea.setResizable(false);
		restrictionArea.getRect().setSelectable(false);
		restrictionArea.getRect().setResizable(false);

		RestrictionField restriction = new RestrictionField(unscramble(""),restrictionNames);
		restriction.setInherited(isInherited);
		restrictionArea.addItem(restriction,null,null,null);
		FillerField value = new RestrictionChoiceEditor(this,unscramble(""),new Object[0],slot,restriction);
		value.setListableListener(new RestrictionSelectListener(this,slot,restriction,value));
		restrictionArea.addItem(value,null,null,null);

		restriction.addItemListener(new RestrictionItemListener(this,restriction,slot,value));
		value.addItemListener(new FillerItemListener(this,value,slot,restriction));

		JGoPort port = new NodePort();
		port.setStyle(2);
		port.setBrush(null);
		port.setPen(JGoPen.makeStockPen(Color.red));
		port.setSize(0,0);
		port.setValidSelfNode(false);

		JGoImage image = new JGoImage();
		image.setDraggable(false);
		image.setSelectable(false);
		image.setResizable(false);
		image.loadImage(restrictionImageUrl,true);

		DisplayConfig config = DisplayConfig.getCurrentConfig();
		int itemIndex = getNextRestrictionItemIndex(slot);
		insertItem(itemIndex,restrictionArea,null,port,borderPen,image,config.getRestrictionBackground());
		// Puts the gray line on the row just above the new one, which is the slot or its previous
		// restriction.
		setLinePen(itemIndex - 1,grayPen);

		geometryChange(getBoundingRect());
        if(flag != 0){
        	OwlDiagramPanel.verbose = !OwlDiagramPanel.verbose;
        }
			
		return restrictionArea;
	}

	/**
	 * geometryChange runs even when no restriction has this id, so the layout is refreshed either
	 * way.
	 */
	public void deleteRestriction(String restrictionId) {
		RestrictionField restriction = getRestriction(restrictionId);
		if (restriction != null) deleteRestriction(restriction);
		geometryChange(getBoundingRect());
	}

	/**
	 * Removes the row, shrinks the node by its height and deletes the restriction link with the
	 * same id, if any.
	 */
	public void deleteRestriction(RestrictionField restriction) {
		ItemList restrictionArea = (ItemList)restriction.getParent();
		removeObject(restrictionArea);
		setHeight(getHeight() - restrictionArea.getHeight());
		geometryChange(getBoundingRect());

		String restrictionId = restriction.getId();
		if (restrictionId != null) {
			RestrictionLink restrictionLink = getRestrictionLink(restrictionId);
			if (restrictionLink != null) restrictionLink.delete();
		}
	}

	/**
	 * Compares the id of every RestrictionLink on the main port using equals; a link on the port
	 * with a null id throws NullPointerException.
	 */
	private RestrictionLink getRestrictionLink(String restrictionId) {
		JGoPort port = getPort();
		for (JGoListPosition pos = port.getFirstLinkPos(); pos != null; ) {
			JGoLink link = port.getLinkAtPos(pos);
			pos = port.getNextLinkPos(pos);
			if (link instanceof RestrictionLink) {
				RestrictionLink restrictionLink = (RestrictionLink)link;
				if (restrictionLink.getId().equals(restrictionId)) return restrictionLink;
			}
            if(flag != 0) break;
		}

		return null;
	}

	/**
	 * Returns null when no restriction row has this id. An existing link is deleted and the same
	 * object is then reconnected; otherwise a new link is created. A null or unsupported other
	 * leaves the old link removed and returns null.
	 */
	public RestrictionLink setRestrictionLink(String restrictionId, String restrictionName, JGoNode other) {
		if (getRestriction(restrictionId) == null) return null;

		RestrictionLink restrictionLink = getRestrictionLink(restrictionId);
		if (restrictionLink == null) {
			restrictionLink = new RestrictionLink();
	        if(flag != 0){
	            restrictionLink.delete();
	        }
		}
		else restrictionLink.delete();
		if (other == null) return null;

		JGoPort myself = getPort();
		JGoPort otherPort = null;
		if (other instanceof ClassNode) otherPort = ((ClassNode)other).getPort();
		else if (other instanceof OperatorNode) otherPort = ((OperatorNode)other).getPort();
		else return null;

		restrictionLink.setFromPort(myself);
		restrictionLink.setToPort(otherPort);
		restrictionLink.setName(restrictionName);
		restrictionLink.setId(restrictionId);

		return restrictionLink;
	}

   /*
   ** Miscellaneous
   */

	public void delete() {
		JGoDocument doc = getDocument();
		if (doc != null) doc.removeObject(this);
	}

	/**
	 * Row width is the node width minus both port columns and the side insets. Height is split
	 * evenly over visible rows, with the name row getting 10 more. For height 71, insets (1,1,0,0)
	 * and 3 visible rows: (71 - 10 - 1) / 3 = 20, so the name row is 30. Hidden rows get height 0.
	 */
	public void geometryChange(Rectangle oldR) {
		super.geometryChange(oldR);

		int lineWidth = getWidth() - getMaxPortWidth(true) - getMaxPortWidth(false) - getInsets().left - getInsets().right;
		setItemWidth(lineWidth);
		if (commentField != null) commentField.setWrappingWidth(lineWidth);

		// Fill in vertical height
		int vertCount = 0;
		for(int i=0; i < getNumItems(); i++) {
			if (getItem(i).isVisible()) vertCount++;
		}
		// The divisor is the count of visible items, so a node with none visible would throw
		// ArithmeticException here.
		int rowHeight = (getHeight() - 10 - getInsets().top - getInsets().bottom) / vertCount;

		nameField.setHeight(rowHeight + 10);
		for(int i=1; i < getNumItems(); i++) {
			JGoObject child = getItem(i);
			if (child.isVisible()) child.setHeight(rowHeight);
			else child.setHeight(0);

			if (child instanceof ItemList) {
				// A restriction row's two fields share the width left after its icon; with
				// lineWidth 198 and a 16-pixel icon each gets 182 / 2 - 1 = 90.
				int areaWidth = lineWidth - getIconWidth(i);

				ItemList list = (ItemList)child;
				list.getItem(0).setWidth(areaWidth / 2 - 1);
				list.getItem(0).setHeight(list.getHeight());
				list.getItem(1).setWidth(areaWidth / 2 - 1);
				list.getItem(1).setHeight(list.getHeight());
				list.layoutChildren(null);
			}
		}

		getBackground().setHeight(getHeight());

		layoutChildren(null);
	}

	/**
	 * Passes getMinimumSize in place of the last two arguments, so resizing can never squeeze rows
	 * below their default size.
	 */
	public Rectangle handleResize(java.awt.Graphics2D g, JGoView view,
								  Rectangle r, Point where,
								  int x, int y, int hpt, int vpt) {
		return super.handleResize(g, view, r, where, x, y, getMinimumSize().width, getMinimumSize().height);
	}

	/**
	 * Width is defaultWidth plus the side insets; height is 10 plus rowHeight for each visible row
	 * plus the vertical insets. With 3 visible rows and insets (1,1,0,0) this gives 201 by 71.
	 */
	private Dimension getMinimumSize() {
		int visibleItem = 0;
		for(int i=0; i < getNumItems(); i++) {
			boolean isVisible = getItem(i).isVisible();
			if(flag != 0) return new Dimension(i, isVisible?1:0);
			if (isVisible) visibleItem++;
		}
		int width = defaultWidth + getInsets().left + getInsets().right;
		int height = 10 + visibleItem * rowHeight + getInsets().top + getInsets().bottom;
		return new Dimension(width,height);
	}

	/**
	 * Restyles the name row for an instance or a class, then shows or hides the comment, slot and
	 * restriction rows per the current DisplayConfig. Hiding a row subtracts its height from the
	 * node; showing sets it back to rowHeight without adding height. The final geometryChange
	 * redistributes the space.
	 */
	public void applyConfig() {
		DisplayConfig config = DisplayConfig.getCurrentConfig();

		if (isInstance()) {
			setPen(new JGoPen(1,1,Color.blue));

			nameField.setBkColor(config.getInstanceNameBackground());
			nameField.setTextColor(config.getInstanceNameForeground());
			nameField.setFaceName(config.getInstanceNameFont().getName());
			nameField.setFontSize(config.getInstanceNameFont().getSize());
			nameField.setItalic(config.getInstanceNameFont().isItalic());
			nameField.setBold(config.getInstanceNameFont().isBold());
			setIconBkColor(0,config.getInstanceNameBackground());
		}
		else {
			setPen(JGoPen.makeStockPen(Color.black));

			nameField.setBkColor(config.getClassNameBackground());
			nameField.setTextColor(config.getClassNameForeground());
			nameField.setFaceName(config.getClassNameFont().getName());
			nameField.setFontSize(config.getClassNameFont().getSize());
			nameField.setItalic(config.getClassNameFont().isItalic());
			nameField.setBold(config.getClassNameFont().isBold());
			setIconBkColor(0,config.getClassNameBackground());
		}

		if (commentField != null) {
			commentField.setBkColor(config.getCommentBackground());
			commentField.setTextColor(config.getCommentForeground());
			commentField.setFaceName(config.getCommentFont().getName());
			commentField.setFontSize(config.getCommentFont().getSize());
			commentField.setItalic(config.getCommentFont().isItalic());
			commentField.setBold(config.getCommentFont().isBold());

			if (config.showsComment()) {
				if (!commentField.isVisible()) {
					commentField.setHeight(rowHeight);
					commentField.setVisible(true);
				}
			} else {
				if (commentField.isVisible()) {
					int changeInHeight = commentField.getHeight();
					commentField.setHeight(0);
					commentField.setVisible(false);
					setHeight(getHeight() - changeInHeight);
				}
			}
		}

		for(int i=0; i < getNumItems(); i++) {
			JGoObject item = getItem(i);

			if (item instanceof SlotField) {
				SlotField slot = (SlotField)item;
				slot.applyConfig();

				if (slot.isInherited()) setIconBkColor(i,config.getInheritedSlotBackground());
				else setIconBkColor(i,config.getSlotBackground());

				boolean hideSlot = false;
				// A slot is hidden when slots are off, or when it is inherited and inherited slots
				// are off.
				if (config.showsSlot()) {
					if (slot.isInherited()) {
						if (config.showsInheritedSlot()) hideSlot = false;
						else hideSlot = true;
					} else
						hideSlot = false;
				} else
					hideSlot = true;

				if (hideSlot) {
					if (slot.isVisible()) {
						int adjustedHeight = slot.getHeight();
						slot.setHeight(0);
						slot.setVisible(false);
						setHeight(getHeight() - adjustedHeight);
						setIconVisible(i,false);
					}
				} else {
					if (!slot.isVisible()) {
						slot.setHeight(rowHeight);
						slot.setVisible(true);
						setIconVisible(i,true);
					}
				}
			} else if (item instanceof ItemList) {
				ItemList list = (ItemList)item;
				RestrictionField restriction = (RestrictionField)list.getItem(0);
				restriction.applyConfig();
				FillerField value = (FillerField)list.getItem(1);
				value.applyConfig();

				setIconBkColor(i,config.getRestrictionBackground());

				boolean hideItem = false;
				// Restriction rows are hidden when slots or restrictions are off; their right port
				// and icon are hidden with them so that no link handle remains visible.
				if (config.showsSlot()) {
					if (config.showsRestriction()) hideItem = false;
					else hideItem = true;
				} else
					hideItem = true;

				if (hideItem) {
					if (list.isVisible()) {
						getRightPort(i).setVisible(false);
						int adjustedHeight = list.getHeight();
						list.setHeight(0);
						restriction.setHeight(0);
						value.setHeight(0);
						list.setVisible(false);
						restriction.setVisible(false);
						value.setVisible(false);
						setIconVisible(i,false);
						setHeight(getHeight() - adjustedHeight);
					}
				} else {
					if (!list.isVisible()) {
						getRightPort(i).setVisible(true);
						list.setVisible(true);
						restriction.setVisible(true);
						value.setVisible(true);
						list.setHeight(rowHeight);
						restriction.setHeight(rowHeight);
						value.setHeight(rowHeight);
						setIconVisible(i,true);
					}
				}
			}
		}

		geometryChange(getBoundingRect());
	}

	/**
	 * References are mapped through the copy environment so the copy points at its own copied
	 * fields. The text listener is then re-registered on the new node; otherwise edits in the copy
	 * would notify the original node.
	 */
	public JGoObject copyObject(JGoCopyEnvironment env) {
		ClassNode newNode = (ClassNode)super.copyObject(env);
		newNode.prefix = (String)env.get(prefix);
		newNode.name = (String)env.get(name);
		newNode.nameField = (NotifyingText)env.get(nameField);
		newNode.nameField.setTextListener(newNode);
		newNode.commentField = (NotifyingText)env.get(commentField);
		if (newNode.commentField != null) newNode.commentField.setTextListener(newNode);
		return newNode;
	}

	/**
	 * For a name edit, the previous name is taken before setName overwrites it and is sent with
	 * NAME_CHANGED; a comment edit sends COMMENT_CHANGED. With flag at zero, a name edit returns
	 * before the comment check.
	 */
	public void textChanged(TextChangeEvent e) {
		Object source = e.getSource();
		if (source == nameField) {
			// Fire name change event to listener
			String prevName = name + emptyTextC;
			setName(nameField.getText());
			if (listener != null) 
				listener.classNodeChanged(new ClassNodeEvent(this,ClassNodeEvent.NAME_CHANGED,prevName));
            if(flag == 0) return;
		}

		if (source == commentField) {
			if (listener != null) 
				listener.classNodeChanged(new ClassNodeEvent(this,ClassNodeEvent.COMMENT_CHANGED));
		}
	}

	/**
	 * Each character is XORed with one of five fixed values chosen by its position mod 5, e.g.
	 * position 6 uses mask 57, so applying the function twice gives back the input.
	 */
	private static String unscramble(String cipherText) {
		char[] chars = cipherText.toCharArray();
		for(int i=0; i < chars.length; i++) {
			int ki = i % 5;
			char masked = chars[i];
			char mask;
			switch(ki) {
			case 0: mask = 122; break;
			case 1: mask = 57; break;
			case 2: mask = 52; break;
			case 3: mask = 25; break;
			default: mask = 68;
			}
			chars[i] = (char)(masked ^ mask);
		}
		return new String(chars);
	}
}
