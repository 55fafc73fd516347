package uk.ac.calvidor.cs.mig.util.popup;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * A light popup window showing one component.
 */
public class PopupComponent {
  private final JPopupMenu popup = new JPopupMenu();

  public PopupComponent(JComponent content) {
    popup.add(content);
  }

  /** Shows the popup at x, y in the invoker's coordinates. */
  public void showPopup(Component invoker, int x, int y) {
    popup.show(invoker, x, y);
  }

  public void hidePopup() {
    popup.setVisible(false);
  }
}
