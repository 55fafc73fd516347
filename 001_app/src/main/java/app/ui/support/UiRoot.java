/*
 * Keeps one root component and re-applies the current look and feel to its whole tree whenever the
 * look and feel or the root changes.
 */
package app.ui.support;

import java.awt.Component;

import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Holds a root UI component. The root component tree is
 * updated when the <b>L&F</b> changes.
 */
public class UiRoot
{
  protected transient Component rootComponent;

  public void setLookAndFeel(LookAndFeel laf)
  {
    try
    {
      UIManager.setLookAndFeel(laf);
      updateUI();
    }
    catch (Exception e)
    {
      // Any failure, from UIManager or the tree update, is rethrown as IllegalArgumentException
      // carrying the original message.
      throw new IllegalArgumentException(e.getMessage());
    }
  }

  public LookAndFeel getLookAndFeel()
  {
    return UIManager.getLookAndFeel();
  }

  public void setRootComponent(Component component)
  {
    rootComponent = component;
    updateUI();
  }

  public Component getRootComponent()
  {
    return rootComponent;
  }

  public void updateUI()
  {
    if (rootComponent != null)
    {
      // Refreshes each component's UI delegate, then validate recomputes the layout for the new
      // sizes; with no root nothing happens.
      SwingUtilities.updateComponentTreeUI(rootComponent);
      rootComponent.validate();
    }
  }
}
