package uk.ac.calvidor.cs.mig.coode.owlwizard.services.protege;

import edu.stanford.smi.protege.model.Slot;
import edu.stanford.smi.protegex.owl.model.OWLKnowledgeBase;

import java.util.Collection;

import javax.swing.tree.TreeNode;

import uk.ac.calvidor.cs.mig.coode.owlwizard.model.DeafTreeRoot;
import uk.ac.calvidor.cs.mig.coode.owlwizard.services.KBUtils;
import uk.ac.calvidor.cs.mig.coode.owlwizard.services.MatrixCalculator;

/**
 * Protege-OWL implementation of MatrixCalculator for a class by object property matrix: a cell
 * holds the named fillers of the class's some-restrictions on the property.
 */
public class ProtegeOWLClassObjPropMatrixCalc implements MatrixCalculator {
    private OWLKnowledgeBase kb;
    private KBUtils kbu;

    public ProtegeOWLClassObjPropMatrixCalc(OWLKnowledgeBase kb, KBUtils kbu) {
        this.kb = kb;
        this.kbu = kbu;
    }

    /**
     * The filler nodes, or null when the class has no such restriction.
     */
    public Object getMatrixValue(String className, String propName) {
        return kbu.getBasicFillersAsNodes(className, propName);
    }

    /**
     * The tree of the property's allowed classes, or the whole class tree when it allows any
     * class.
     */
    public TreeNode getAllowedValuesAsNode(String columnName) {
        Slot prop = kb.getSlot(columnName);
        Collection allowed = kb.getAllowedClses(prop);
        return allowed.isEmpty() ? kbu.getClassesRoot() : new DeafTreeRoot(allowed);
    }
}
