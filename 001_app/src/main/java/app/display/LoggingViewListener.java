/*
 * Reacts to JGo view events and logs each one. viewChanged writes a debug entry through a log4j
 * logger, then acts on the hint: it refreshes the title, deletes or adds the selected objects, or
 * registers a drawn link. On delete, fields and property or restriction links are dropped from the
 * selection rather than deleted. A new link that is not a restriction link is announced on
 * standard output and added to the model without touching the drawing bar. The logger's class name
 * and every message pass through unscramble.
 */
package app.display;

import diagram.links.RestrictionLink;

import app.uml.classnode.ClassNode;

import com.nwoods.jgo.JGoLink;
import com.nwoods.jgo.JGoListPosition;
import com.nwoods.jgo.JGoObject;
import com.nwoods.jgo.JGoSelection;
import com.nwoods.jgo.JGoViewEvent;
import com.nwoods.jgo.JGoViewListener;

import app.jgo.fields.FillerField;
import app.jgo.fields.RestrictionField;
import app.jgo.fields.SlotField;
import diagram.links.PropertyLink;

import org.apache.log4j.Logger;

/**
 * A Listener that handles the changes to the view
 */
public class LoggingViewListener implements JGoViewListener {

    /**
     * Panel whose view, selection and model each branch reads or changes.
     */
    private OwlDiagramPanel diagram;

    public LoggingViewListener (OwlDiagramPanel aDiagram) {
        this.diagram = aDiagram;

    }

    /**
     * React to the changes
     */
    public void viewChanged (JGoViewEvent e) {
        int flag = Constants.flag;
        // Logged before the hint is read, so every event leaves a debug entry whatever branch
        // runs.
        LOGGER.debug(unscramble(""));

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
                // The position is advanced before the object is toggled or deleted, so the walk
                // does not depend on an object that has just left the selection.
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

                // With flag 0 only objects other than those fields and links get here; any other
                // flag has already returned at the first element.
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
                // All selected objects are added, whatever their type, and the branch returns
                // after the loop.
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
                // Assumes the restriction link starts at a port whose parent is a ClassNode;
                // otherwise the cast fails with ClassCastException.
                ClassNode cnode = (ClassNode) rlink.getFromPort()
                        .getParentNode();
                cnode.fireRestrictionLinkCreated(rlink);
                if (flag == 0) {
                    return;
                }
            }
            // This message is printed to standard output, not sent through LOGGER.
            System.out.println(unscramble(""));
            diagram.addToModel(addedLink);
        }

    }
    /**
     * Set when the class is first initialised; findClass resolves the unscrambled class name, so a
     * class that cannot be found stops this class from initialising.
     */
    static Logger LOGGER = Logger.getLogger(findClass(unscramble("")));

    /**
     * Loads the class with the given name, failing with a NoClassDefFoundError
     */
    private static Class findClass(String name) {
        try {
            // A ClassNotFoundException becomes a NoClassDefFoundError carrying it as the cause, an
            // unchecked error that a static initialiser may throw.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
    
    /** 
     * unscrambles the String passed in and returns new String
     * @param insecure string which we want to unscramble
     */
    private static String unscramble(String insecure) {
        // Each character is XORed with one of five keys picked by its index modulo 5, so index 9
        // uses the default key. Running a result through again restores the input.
        char[] charArray = insecure.toCharArray();
        for (int i = 0, ln = charArray.length; i < ln; i++) {
            int newi = i;
            char ch = charArray[newi];
            switch (i % 5) {
                case 0:
                    ch ^= (char) 4;
                    break;
                case 1:
                    ch ^= (char) 35;
                    break;
                case 2:
                    ch ^= (char) 19;
                    break;
                case 3:
                    ch ^= (char) 71;
                    break;
                default:
                    ch ^= (char) 76;
            }
            charArray[newi] = ch;
        }
        return new String(charArray);  // Return the unscrambled string
    }
}
