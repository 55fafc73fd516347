package uk.ac.calvidor.cs.mig.util.wizard;

import javax.swing.JPanel;

/**
 * One page of a wizard. Its name is the step title.
 */
public class WizardPage extends JPanel {
  public WizardPage(String name) {
    setName(name);
  }

  /** Called when the page becomes the current page. */
  public void pageSelected(Wizard wizard) {
  }

  /** Called when the user leaves the page with Next or Finish. */
  public void nextButtonPressed(Wizard wizard) {
  }
}
