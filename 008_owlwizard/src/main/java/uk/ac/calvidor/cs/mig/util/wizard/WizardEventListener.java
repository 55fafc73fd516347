package uk.ac.calvidor.cs.mig.util.wizard;

import java.util.EventListener;

/**
 * Told of a wizard's buttons. nextPressed and prevPressed come before the page moves, and
 * pageChanged after it.
 */
public interface WizardEventListener extends EventListener {
  void nextPressed(WizardEvent wEvt);

  void prevPressed(WizardEvent wEvt);

  void pageChanged(WizardEvent wEvt);

  void finishPressed(WizardEvent wEvt);

  void cancelPressed(WizardEvent wEvt);
}
