/*
 * Writes the comment check box's current state into the panel's configuration as the show-comment
 * setting each time the box changes.
 */
package app.display;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CommentVisibilityListener implements ChangeListener {

    private final GridAndFontPanel owner;

    CommentVisibilityListener(GridAndFontPanel dlg) {
        owner = dlg;
    }

    public void stateChanged(ChangeEvent evt) {
        GridAndFontPanel.getConfig(owner).setShowComment(owner.commentCheckBox.isSelected());
    }
}
