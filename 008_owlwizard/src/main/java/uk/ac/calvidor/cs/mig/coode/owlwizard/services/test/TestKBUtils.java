/*
 * Implements KBUtils without keeping any ontology data. Each method only prints a label to
 * standard output, and every query returns null or false. The TestKnowledgeBase passed to the
 * constructor is stored, but no method reads it. Because nothing is recorded, a class made with
 * createNewClass is still reported as absent by classExists, so a create-then-check sequence never
 * sees the new class.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard.services.test;

import java.util.AbstractList;
import java.util.Collection;

import javax.swing.tree.TreeNode;

import uk.ac.calvidor.cs.mig.coode.owlwizard.services.KBUtils;

public class TestKBUtils implements KBUtils {

	/**
	 * Set once in the constructor and never read by any method here.
	 */
	private TestKnowledgeBase kb;
	
	public TestKBUtils(TestKnowledgeBase kb) {
		this.kb = kb;
	}

  public void createNewClass(String newName, String parentName) {
		System.out.println("TestKBUtils.createNewClass");
  }

  public void createNewObjectProperty(String newName, String range,
                                     boolean functional) {
		// The printed label is createNewProperty, not the method name, so searches of the output
		// must use that text.
		System.out.println("TestKBUtils.createNewProperty");
  }

  public void createNewIndividual(String newName, String parentName) {
		System.out.println("TestKBUtils.createNewIndividual");
  }

  public void addClassAnnotation(String className, String anoProp,
                                     Object anoVal, String type) {
		// Prints addAnnotation; the name, property, value and type arguments are ignored.
		System.out.println("TestKBUtils.addAnnotation");
  }

  public boolean classExists(String className) {
		System.out.println("TestKBUtils.classExists");
    // Always false, whatever name is given, including one just passed to createNewClass.
    return false;
  }

	public TreeNode getClassesRoot() {
		System.out.println("TestKBUtils.getClassesRoot");
		// A null root means any tree built from it has no nodes, so callers must handle null.
		return null;
	}
  public TreeNode getObjectPropertiesRoot() {
		System.out.println("TestKBUtils.getObjectPropertiesRoot");
		return null;
  }
  public TreeNode getClassAnnotationsRoot() {
		System.out.println("TestKBUtils.getClassAnnotationsRoot");
    return null;
  }
  public AbstractList getClassAnnotationProperties() {
		System.out.println("TestKBUtils.getClassAnnotationProperties");
    return null;
  }

  public String getNameFromNode(TreeNode node) {
		System.out.println("TestKBUtils.getNameFromNode");
    return null;
  }

  /**
   * Both overloads print the same label, so the output cannot show which one ran.
   */
  public void makeAllDisjoint(AbstractList classNames) {
		System.out.println("TestKBUtils.makeAllDisjoint");
  }

 	public void makeAllDisjoint(String className) {
		System.out.println("TestKBUtils.makeAllDisjoint");
 	}

  public void makeAllDifferent(Collection inds) {
		System.out.println("TestKBUtils.makeAllDifferent");
  }

  public AbstractList getValuesForObjectProperty(String propertyName) {
		// The label says getValuesForProperty, and the method returns null rather than an empty
		// list.
		System.out.println("TestKBUtils.getValuesForProperty");
    return null;
  }

  public boolean propertyIsFunctional(String propertyName) {
		System.out.println("TestKBUtils.propertyIsFunctional");

    return false;
  }

  public AbstractList getBasicFillersAsNodes(String className,
                                             String propName) {
		System.out.println("TestKBUtils.getBasicFillersAsNodes");
    return null;
  }

  public void addBasicPropertyRestriction(String className, String propName,
                                          String fillerName) {
		System.out.println("TestKBUtils.addBasicPropertyRestriction");
  }

  public void updateBasicPropRestrs(String className, String propName,
                         AbstractList fillers) {
		System.out.println("TestKBUtils.updateBasicPropRestrs");
  }

  public void createCoveringRestriction(String className, AbstractList cns) {
		System.out.println("TestKBUtils.createCoveringRestriction");
  }

  public void createEquivalentSetRestriction(String className,
                                             AbstractList cns) {
		System.out.println("TestKBUtils.createEquivalentSetRestriction");
  }
}
