package app.display;

import edu.stanford.smi.protege.model.Project;
import edu.stanford.smi.protege.ui.ClsesPanel;
import edu.stanford.smi.protege.util.AllowableAction;
import edu.stanford.smi.protegex.owl.ui.OWLIcons;
import edu.stanford.smi.protegex.owl.ui.OverlayIcon;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The panel required to display the owl classes.
 */
public class OwlClsesPanel extends ClsesPanel {

    /** Creates the classes panel for the given project */
    public OwlClsesPanel(Project p) {
        super(p);

        // Set up the header
        _labeledComponent.addHeaderSeparator();
        _labeledComponent.setHeaderLabel(getTitle());
        _labeledComponent.setHeaderComponent(new JPanel());

        // Remove two of the header buttons
        _labeledComponent.removeHeaderButton(2);
        _labeledComponent.removeHeaderButton(0);

        // Use the grayed overlay icon as disabled icon of the second remaining header button
        List components= new ArrayList(_labeledComponent.getHeaderButtons());
        JButton button = (JButton)components.get(1);
        OverlayIcon oi = (OverlayIcon)button.getIcon();
        button.setDisabledIcon(oi.getGrayedIcon());
    }

    protected AllowableAction getCreateClsAction(){
        AllowableAction action = super.getCreateClsAction();
        action.putValue(unscramble(""), OWLIcons.getCreateIcon(unscramble("")));
        return action;
    }

    protected AllowableAction getDeleteClsAction(){
        AllowableAction action = super.getDeleteClsAction();
        action.putValue(unscramble(""), OWLIcons.getDeleteClsIcon());
        return action;
    }

  /**
   * Gets the title for this ClsesPanel.
   * @return the String representing the title for this ClsesPanel
   */
  public String getTitle() {
    return unscramble("");
  }

  /**
   * Gets the type label of this ClsesPanel.
   * @return a String, label for the direct types.
   */
  public String getType() {
    return unscramble("");
  }

    private static String unscramble(String scrambled) {
        char[] chars = scrambled.toCharArray();
        for (int i = 0, n = chars.length; i < n; i++) {
            int key = 0;
            switch (i % 5) {
                case 0:
                    key = 'D';
                    break;
                case 1:
                    key = 'u';
                    break;
                case 2:
                    key = '6';
                    break;
                case 3:
                    key = ' ';
                    break;
                default:
                    key = '\u0006';
                    break;
            }
            chars[i] ^= key;
        }
        return new String(chars);
    }

}
