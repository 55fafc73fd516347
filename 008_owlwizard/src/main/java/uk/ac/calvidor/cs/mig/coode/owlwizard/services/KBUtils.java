/*
 * Declares the knowledge-base operations the wizards call, with entities named by strings and
 * hierarchies exposed as TreeNode roots.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard.services;

import java.util.AbstractList;
import java.util.Collection;

import javax.swing.tree.TreeNode;

/**
 * Knowledge-base services for the wizards. Classes, properties and individuals are passed by name.
 */
public interface KBUtils {
  /**
   * The example wizard calls this once per verified name, with the parent's name.
   */
  void createNewClass(String className, String parent);

  void createNewObjectProperty(String propName, String range, boolean isFunctional);

  void createNewIndividual(String indName, String className);

  void addClassAnnotation(String className, String anoProp, Object anoVal, String type);

  boolean classExists(String clsName);

  TreeNode getClassesRoot();

  TreeNode getObjectPropertiesRoot();

  TreeNode getClassAnnotationsRoot();

  AbstractList getClassAnnotationProperties();

  /**
   * Converts a node from one of the root methods back to a name, as the example wizard does for
   * the classes root when nothing is selected.
   */
  String getNameFromNode(TreeNode tn);

  void makeAllDisjoint(AbstractList clses);

  void makeAllDisjoint(String cls);

  void makeAllDifferent(Collection inds);

  AbstractList getValuesForObjectProperty(String propName);

  boolean propertyIsFunctional(String propName);

  /**
   * Its result is what the class by property matrix shows in a cell.
   */
  AbstractList getBasicFillersAsNodes(String parent, String propName);

  void addBasicPropertyRestriction(String parent, String propName, String value);

  void updateBasicPropRestrs(String parent, String prop, AbstractList nodes);

  void createCoveringRestriction(String parent, AbstractList children);

  void createEquivalentSetRestriction(String parent, AbstractList children);
}
