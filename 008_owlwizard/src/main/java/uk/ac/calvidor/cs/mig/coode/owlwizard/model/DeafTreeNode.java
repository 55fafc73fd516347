/*
 * Extends Protege's ParentChildNode and overrides its four notify callbacks with empty bodies.
 * Calls to them on this node have no effect.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard.model;

import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.ui.ParentChildNode;
import edu.stanford.smi.protege.util.LazyTreeNode;

public class DeafTreeNode extends ParentChildNode {


	public DeafTreeNode(LazyTreeNode lazyTreeNode, Cls aClass) {
		super(lazyTreeNode, aClass);
	}


	public void notifyNodeChanged(LazyTreeNode node) {
	}


	public void notifyChildNodeAdded(LazyTreeNode parent, int index, LazyTreeNode child) {
	}


	public void notifyChildNodeRemoved(LazyTreeNode parent, int index, LazyTreeNode child) {
	}


	public void notifyNodeStructureChanged(LazyTreeNode node) {
	}

	
}
