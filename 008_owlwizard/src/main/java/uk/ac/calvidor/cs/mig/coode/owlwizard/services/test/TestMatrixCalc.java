/*
 * Implements MatrixCalculator by printing each request, with its arguments, to standard output and
 * returning null. As a result, every matrix cell and every allowed-value tree comes back empty.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard.services.test;

import javax.swing.tree.TreeNode;

import uk.ac.calvidor.cs.mig.coode.owlwizard.services.MatrixCalculator;

public class TestMatrixCalc implements MatrixCalculator {

	/**
	 * Stored by the constructor but never read.
	 */
	private TestKnowledgeBase kb;
	
	public TestMatrixCalc(TestKnowledgeBase kb) {
		this.kb = kb;
	}

  public Object getMatrixValue(String className, String propName) {
		System.out.println("TestMatrixCalc.getMatrixValue for (" + className + ", "+ propName +")");
    return null;
  }

  public TreeNode getAllowedValuesAsNode(String columnName) {
		System.out.println("TestMatrixCalc.getAllowedValues for columnName = " + columnName);
    return null;
  }
}
