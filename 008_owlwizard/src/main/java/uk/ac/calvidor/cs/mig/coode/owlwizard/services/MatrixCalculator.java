package uk.ac.calvidor.cs.mig.coode.owlwizard.services;

import javax.swing.tree.TreeNode;

/**
 * Gives the cells of a class (rows) by property (columns) matrix.
 */
public interface MatrixCalculator {
  Object getMatrixValue(String className, String propName);

  TreeNode getAllowedValuesAsNode(String columnName);
}
