/*
 * An empty object that holds no state but is passed to the test services.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard.services.test;

public class TestKnowledgeBase {
	
	public TestKnowledgeBase() {
	}
}
