/*
 * Extends Protege's ParentChildRoot, built from one root class or a collection of them. Its four
 * notify callbacks are overridden with empty bodies, so calls to them on this root do nothing.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard.model;

import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.ui.ParentChildRoot;
import edu.stanford.smi.protege.util.LazyTreeNode;

import java.util.Collection;

public class DeafTreeRoot extends ParentChildRoot {

	public DeafTreeRoot(Cls rootClass) {
		super(rootClass);
	}

	public DeafTreeRoot(Collection rootClasses) {
		super(rootClasses);
	}


	public void notifyChildNodeAdded(LazyTreeNode parent, int index, LazyTreeNode child) {
	}
	
	public void notifyNodeChanged(LazyTreeNode node) {
	}
	
	public void notifyChildNodeRemoved(LazyTreeNode parent, int index, LazyTreeNode child) {
	}
	
	public void notifyNodeStructureChanged(LazyTreeNode node) {
	}
	
}
