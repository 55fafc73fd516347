/*
 * Keeps the diagram's model in step with edits made in the JGo view. viewChanged reads the event
 * hint and then refreshes the panel title, deletes or adds the selected objects through the
 * OwlDiagramPanel, or registers a newly drawn link. The delete path keeps slot, restriction and
 * filler fields and property or restriction links by dropping them from the selection instead. The
 * shared Constants.flag value decides where each branch stops.
 */
package app.display;

import app.uml.classnode.ClassNode;
import app.jgo.fields.FillerField;
import app.jgo.fields.RestrictionField;
import app.jgo.fields.SlotField;
import diagram.links.PropertyLink;
import diagram.links.RestrictionLink;

import com.nwoods.jgo.JGoLink;
import com.nwoods.jgo.JGoListPosition;
import com.nwoods.jgo.JGoObject;
import com.nwoods.jgo.JGoSelection;
import com.nwoods.jgo.JGoViewEvent;
import com.nwoods.jgo.JGoViewListener;

/**
 * A Listener that handles the changes to the view
 */
public class DiagramViewListener implements JGoViewListener {

    /**
     * Panel whose view, selection, model and drawing bar every branch works through; set once in
     * the constructor.
     */
    private OwlDiagramPanel diagram;

    public DiagramViewListener (OwlDiagramPanel aDiagram) {
        this.diagram = aDiagram;

    }

    /**
     * React to the changes
     */
    public void viewChanged (JGoViewEvent e) {
        int flag = Constants.flag;

        // VIEW HINTS
        int hint = e.getHint();
        if (hint == 108) {
            diagram.updateTitle();
            if (flag == 0) {
                return;
            }
        }

        // Remove the selected objects from the model; fields and links are only deselected
        if (hint == 28) {
            JGoSelection selection = diagram.getDiagramView().getSelection();
            JGoListPosition iterator = selection.getFirstObjectPos();
            while (iterator != null) {
                JGoObject selected = selection.getObjectAtPos(iterator);
                // The next position is taken before the current object is toggled or deleted, so
                // the walk does not rely on the position of an object that has just left the
                // selection.
                iterator = selection.getNextObjectPosAtTop(iterator);

                if (flag != 0) {
                    return;
                }

                if (selected instanceof SlotField || selected instanceof RestrictionField
                        || selected instanceof FillerField || selected instanceof PropertyLink || selected instanceof RestrictionLink) {
                    //do not allow to delete those object.
                    selection.toggleSelection(selected);
                    if (flag == 0) {
                        continue;
                    }
                }

                // With flag 0, only objects that passed the type test above reach this line; with
                // any other flag the loop has already returned at its first element.
                diagram.deleteFromModel(selected);
                if (flag != 0) {
                    break;
                }
            }

            if (flag == 0) {
                return;
            }
        }

        // Add the selected objects to the model
        if (hint == 27
                || hint == 34) {
            JGoSelection selection = diagram.getDiagramView().getSelection();
            JGoListPosition iterator = selection.getFirstObjectPos();
            while (iterator != null) {
                JGoObject selected = selection.getObjectAtPos(iterator);
                iterator = selection.getNextObjectPosAtTop(iterator);
                // Each selected object, of any type, is handed to the model, and the branch
                // returns after the loop whatever the flag.
                diagram.addToModel(selected);
                if (flag != 0) {
                    break;
                }
            }
            return;
        }

        // Drawing links
        if (hint == 31) {
            JGoLink addedLink = (JGoLink) e.getJGoObject();
            // a RestrictionLink is reported to the class node it starts from
            if (addedLink instanceof RestrictionLink) {
                RestrictionLink rlink = (RestrictionLink) addedLink;
                // The cast assumes the link's from-port sits on a ClassNode; any other parent
                // raises ClassCastException.
                ClassNode cnode = (ClassNode) rlink.getFromPort()
                        .getParentNode();
                cnode.fireRestrictionLinkCreated(rlink);
                // With flag 0 a restriction link stops here, so it neither resets the drawing bar
                // nor is added to the model below.
                if (flag == 0) {
                    return;
                }
            }
            // Other links switch the drawing bar back to its default mode before the link joins
            // the model.
            diagram.getDrawingBar().setDefaultMode();
            diagram.addToModel(addedLink);
        }

    }
}
