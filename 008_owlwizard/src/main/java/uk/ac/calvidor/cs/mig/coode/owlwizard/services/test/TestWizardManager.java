/*
 * Connects one TestKnowledgeBase to a full set of test services. The constructor creates the KB,
 * GUI, naming and matrix services once, passing the same knowledge base to the three that accept
 * one. The getters then return those same instances on every call.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard.services.test;

import uk.ac.calvidor.cs.mig.coode.owlwizard.services.GUIUtils;
import uk.ac.calvidor.cs.mig.coode.owlwizard.services.KBUtils;
import uk.ac.calvidor.cs.mig.coode.owlwizard.services.MatrixCalculator;
import uk.ac.calvidor.cs.mig.coode.owlwizard.services.NamingService;
import uk.ac.calvidor.cs.mig.coode.owlwizard.services.WizardManager;

/**
 * Test implementation of WizardManager.
 */
public class TestWizardManager implements WizardManager {
	private KBUtils kbu;
	private GUIUtils guiUtils;
  private NamingService namingService;
  private MatrixCalculator matrixCalc;
	
	private TestKnowledgeBase kb;
	
	public TestWizardManager(TestKnowledgeBase kb) {
		this.kb = kb;
		
		kbu = new TestKBUtils(kb);
		
	  // Unlike the other three services, the GUI service does not take the knowledge base.
	  guiUtils = new TestGUIUtils();

    namingService = new TestNamingService(kb);

		matrixCalc = new TestMatrixCalc(kb);
	}
	
	public KBUtils getKBInterface() {
		return kbu;
	}
	
	public GUIUtils getGUIInterface() {
		return guiUtils;
	}
	
  public NamingService getNamingService() {
    return namingService;
  }

	public MatrixCalculator getMatrixCalculator() {
		return matrixCalc;
	}
	
	/**
	 * The knowledge base is returned as Object, so callers must cast it to TestKnowledgeBase to
	 * use it.
	 */
	public Object getKnowledgeBase() {
		return kb;
	}
}
