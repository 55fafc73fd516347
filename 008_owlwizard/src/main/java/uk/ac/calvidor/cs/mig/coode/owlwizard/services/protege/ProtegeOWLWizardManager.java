/*
 * Builds the Protege OWL implementations of the wizard services over one knowledge base and hands
 * them out through getters. The knowledge-base utilities instance is shared with the matrix
 * calculator rather than built twice.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard.services.protege;

import edu.stanford.smi.protegex.owl.model.OWLKnowledgeBase;

import uk.ac.calvidor.cs.mig.coode.owlwizard.services.GUIUtils;
import uk.ac.calvidor.cs.mig.coode.owlwizard.services.KBUtils;
import uk.ac.calvidor.cs.mig.coode.owlwizard.services.MatrixCalculator;
import uk.ac.calvidor.cs.mig.coode.owlwizard.services.NamingService;
import uk.ac.calvidor.cs.mig.coode.owlwizard.services.WizardManager;

public class ProtegeOWLWizardManager implements WizardManager {
    private KBUtils kbu;
    private GUIUtils guiUtils;
    private NamingService namingService;
    private OWLKnowledgeBase kb;
    private MatrixCalculator matrixCalc;
    
    public ProtegeOWLWizardManager(OWLKnowledgeBase kb){
        this.kbu = new ProtegeOWLKBUtils(kb);
        this.guiUtils = new ProtegeOWLGUIUtils(kb);
        this.namingService = new ProtegeFrameNamingService(kb);
        this.kb = kb;
        // Built last because it takes the kbu created above, so both work on the same utilities
        // object.
        matrixCalc = new ProtegeOWLClassObjPropMatrixCalc(this.kb, kbu);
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
     * Returns the knowledge base as a plain Object, so callers must cast it to use it.
     */
    public Object getKnowledgeBase(){
        return kb;
    }
}
