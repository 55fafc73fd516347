/*
 * Implements GUIUtils with no real window behind it. Focus and parent-window calls do nothing, and
 * every selection query returns null. Each renderer getter builds a new default Swing renderer on
 * every call, except the class-list table renderer, which is given this object so that it can call
 * back into it.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard.services.test;

import java.awt.Frame;
import java.util.AbstractList;
import java.util.Collection;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ListCellRenderer;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import uk.ac.calvidor.cs.mig.coode.owlwizard.renderer.ClassListTableCellRenderer;
import uk.ac.calvidor.cs.mig.coode.owlwizard.services.GUIUtils;

public class TestGUIUtils implements GUIUtils {

  public TestGUIUtils() {
  }

  public void focusUIOnClass(String className) {
  }


  public void focusUIOnClasses(AbstractList classNames) {
  }


  /**
   * Returns null rather than an empty name, so callers must check for null before using the
   * result.
   */
  public String getFirstSelectedClassFromUI() {
    return null;
  }


  /**
   * Returns null, not an empty list, so iterating the result without a null check throws.
   */
  public AbstractList getSelectedClassesFromUI() {
    return null;
  }


  public Collection getSelectedClassesFromUIasNodes() {
    return null;
  }


  public TreeCellRenderer getClassTreeRenderer() {
    return new DefaultTreeCellRenderer();
  }

  public ListCellRenderer getClassListRenderer() {
    return new DefaultListCellRenderer();
  }

  /**
   * Builds a new renderer on each call and passes this instance, so the renderer's own lookups
   * reach these methods, which return null.
   */
  public TableCellRenderer getClassListTableRenderer() {
    return new ClassListTableCellRenderer(this);
  }

  public TableCellRenderer getClassTableRenderer() {
    return new DefaultTableCellRenderer();
  }

  /**
   * Gets the parent window of the application.
   * @return The Frame that is the parent window (always null here).
   */
  public Frame getParentWindow() {

    return null;
  }

  /**
   * Sets the parent window of the application. Does nothing here.
   */
  public void setParentWindow(Frame f) {
  }
}
