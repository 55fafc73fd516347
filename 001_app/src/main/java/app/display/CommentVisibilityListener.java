package app.display;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CommentVisibilityListener implements ChangeListener {

    private final ConfigDialog owner;

    CommentVisibilityListener(ConfigDialog dlg) {
        owner = dlg;
    }

    public void stateChanged(ChangeEvent evt) {
        owner.owner.setShowComment(owner.commentCheckBox.isSelected());
    }
}
