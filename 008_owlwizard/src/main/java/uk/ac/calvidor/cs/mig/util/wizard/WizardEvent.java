package uk.ac.calvidor.cs.mig.util.wizard;

import java.util.EventObject;

/**
 * An event of a wizard; its source is the wizard.
 */
public class WizardEvent extends EventObject {
  public WizardEvent(Wizard source) {
    super(source);
  }
}
