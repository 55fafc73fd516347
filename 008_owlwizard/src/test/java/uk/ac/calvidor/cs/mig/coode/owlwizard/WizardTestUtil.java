package uk.ac.calvidor.cs.mig.coode.owlwizard;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;

/** Finds components in a window. */
class WizardTestUtil {
  static <T> T find(Component c, Class<T> type) {
    if (type.isInstance(c)) return type.cast(c);
    if (c instanceof Container)
      for (Component child : ((Container) c).getComponents()) {
        T found = find(child, type);
        if (found != null) return found;
      }
    return null;
  }

  static JButton button(Component c, String text) {
    if (c instanceof JButton && text.equals(((JButton) c).getText())) return (JButton) c;
    if (c instanceof Container)
      for (Component child : ((Container) c).getComponents()) {
        JButton found = button(child, text);
        if (found != null) return found;
      }
    return null;
  }
}
