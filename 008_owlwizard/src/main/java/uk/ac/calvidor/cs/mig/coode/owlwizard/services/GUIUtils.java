/*
 * Lists what a wizard needs from the host's user interface: reading and setting the class
 * selection by name or by tree node, renderers for classes in trees, lists and tables, and the
 * parent window.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard.services;

import java.awt.Frame;
import java.util.AbstractList;
import java.util.Collection;

import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Services of the host's user interface: the class selection, class renderers and the main window.
 */
public interface GUIUtils {
  void focusUIOnClass(String className);

  void focusUIOnClasses(AbstractList classNames);

  String getFirstSelectedClassFromUI();

  AbstractList getSelectedClassesFromUI();

  Collection getSelectedClassesFromUIasNodes();

  TreeCellRenderer getClassTreeRenderer();

  ListCellRenderer getClassListRenderer();

  TableCellRenderer getClassListTableRenderer();

  TableCellRenderer getClassTableRenderer();

  Frame getParentWindow();

  void setParentWindow(Frame f);
}
