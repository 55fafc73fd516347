package uk.ac.calvidor.cs.mig.coode.owlwizard.services;

/**
 * Gives a wizard the services it works through, all on one knowledge base.
 */
public interface WizardManager {
  KBUtils getKBInterface();

  GUIUtils getGUIInterface();

  NamingService getNamingService();

  MatrixCalculator getMatrixCalculator();

  Object getKnowledgeBase();
}
