/*
 * Depth-first search of a Swing component tree for a component of a given type that passes a test,
 * or null when none does; button asks for a JButton whose text equals the given string exactly.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard;

import java.awt.Component;
import java.awt.Container;
import java.util.function.Predicate;

import javax.swing.JButton;

/** Finds components in a window. */
class WizardTestUtil {
  static <T> T find(Component c, Class<T> type) {
    return find(c, type, x -> true);
  }

  static <T> T find(Component c, Class<T> type, Predicate<T> test) {
    // The component itself is checked before its children, so an enclosing match wins over a
    // nested one.
    if (type.isInstance(c) && test.test(type.cast(c))) return type.cast(c);
    if (c instanceof Container)
      for (Component child : ((Container) c).getComponents()) {
        T found = find(child, type, test);
        if (found != null) return found;
      }
    return null;
  }

  static JButton button(Component c, String text) {
    return find(c, JButton.class, b -> text.equals(b.getText()));
  }
}
