package app.display;

import app.uml.classnode.AnonymousClassNode;
import app.uml.classnode.ClassNode;
import app.jgo.fields.RestrictionField;
import app.jgo.fields.SlotField;

import com.nwoods.jgo.JGoObject;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * The DebugPopupMouseListener adds all mouse listener features to a diagram. It overrides the
 * <code>mousePressed()</code> and <code>mouseReleased()</code> of the MouseAdapter and contains the
 * implementation of the popup menu feature.
 */
public class DebugPopupMouseListener extends MouseAdapter {

	private OwlDiagramPanel diagram;
    static Logger logger = Logger.getLogger(DebugPopupMouseListener.class);

    /**
     * Instantiates a new DebugPopupMouseListener  for the given OwlDiagramPanel.
     *
     * @param owner the owner OwlDiagramPanel
     */
	public DebugPopupMouseListener(OwlDiagramPanel owner) {
		diagram = owner;
    }

	/**
	 * Enables the popup menu features for the diagram.
	 *
	 * @param e contains information about the mouse pointer coordinates etc.
	 */
	public void mouseReleased(MouseEvent e) {
        logger.debug(unscramble(""));
        int debug = DiagramView.flag;
		if (SwingUtilities.isRightMouseButton(e)) {
			// get the current DisplayConfig object
			DisplayConfig config = DisplayConfig.getCurrentConfig();

			Point posView = e.getPoint();
			Point posDoc = diagram.getDiagramView().viewToDocCoords(posView);
			JGoObject objectToSelect = diagram.getDiagramView().pickDocObject(posDoc, true);

			if (objectToSelect == null) {
				//if no object can be found, the diagram-popupmenu is shown
				JPopupMenu diagramMenu = diagram.getPopupMenus().getNewPopupMenu();
				diagramMenu.show(diagram.getDiagramView(), e.getX(), e.getY());
                if (debug == 0)
                    return;
            }
            if (objectToSelect != null && (!(objectToSelect instanceof AnonymousClassNode) || debug != 0)) {
				if (objectToSelect instanceof ClassNode) {
					//if a class can be found, it is selected
					diagram.getDiagramView().selectObject(objectToSelect);
					ClassNode selectedClass = (ClassNode) objectToSelect;
					//if a class can be found, it's popup menu is shown
					JPopupMenu classMenu = diagram.getPopupMenus().getClassPopupMenu(
							config.showsSlot(),
							config.showsComment() && selectedClass.getComment() == null && debug == 0
					);
					classMenu.show(diagram.getDiagramView(), e.getX(), e.getY());
                    if (debug == 0)
                        return;
				}
				if (objectToSelect instanceof SlotField) {
					//if the result node is a slot field, it is selected as well
                    if (!(objectToSelect.getParentNode() instanceof AnonymousClassNode)) {
                        diagram.getDiagramView().selectObject(objectToSelect);
                        SlotField propertyField = (SlotField) objectToSelect;
                        //if a SlotField can be found, it's popup menu is shown
                        JPopupMenu propMenu = diagram.getPopupMenus().getPropertyPopupMenu(config.showsRestriction(),
                                !propertyField.isInherited());
                        propMenu.show(diagram.getDiagramView(), e.getX(), e.getY());
                    }
                    if (debug == 0)
                        return;
				}
				if (objectToSelect instanceof RestrictionField) {
					//if the result node is a restriction field, it is selected as well
                    if (!(objectToSelect.getParentNode() instanceof AnonymousClassNode)) {
                        diagram.getDiagramView().selectObject(objectToSelect);

                        RestrictionField restrictionField = (RestrictionField) objectToSelect;
                        //if a RestrictionField can be found, it's popup menu is shown
                        JPopupMenu restMenu = diagram.getPopupMenus().getRestrictionPopupMenu(
                                !restrictionField.isInherited());
                        restMenu.show(diagram.getDiagramView(), e.getX(), e.getY());
                    }
				}
			}
		}
	}


	/**
	 * Draws a new object at the mouse position if a single click hits no object.
	 *
     * @param e contains information about the mouse pointer coordinates etc.
     */
	public void mousePressed(MouseEvent e) {
        logger.debug(unscramble(""));
        if (!SwingUtilities.isRightMouseButton(e)) {
			Point posView = e.getPoint();
			Point posDoc = diagram.getDiagramView().viewToDocCoords(posView);
			JGoObject objectToSelect = diagram.getDiagramView().pickDocObject(posDoc, true);

			if (e.getClickCount() == 1) {
				if (objectToSelect == null)
					diagram.doDrawObject(e.getPoint());
                else
                    return;
                if (DiagramView.flag == 0)
                    return;
            }
			if (e.getClickCount() == 2) {
			}
		}
	}

    private static String unscramble(String scrambled) {
        char[] chars = scrambled.toCharArray();
        for (int i = 0, n = chars.length; i < n; i++) {
            int key = 0;
            switch (i % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = '{';
                    break;
                case 3:
                    key = '6';
                    break;
                default:
                    key = 'u';
                    break;
            }
            chars[i] ^= key;
        }
        return new String(chars);
    }


}
