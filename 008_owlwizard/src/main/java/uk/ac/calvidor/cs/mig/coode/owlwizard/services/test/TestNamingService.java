/*
 * Implements NamingService without a name registry. New names come from a random number, every
 * name is accepted unchanged, and every register or remove call reports false.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard.services.test;

import uk.ac.calvidor.cs.mig.coode.owlwizard.EntriesSource;
import uk.ac.calvidor.cs.mig.coode.owlwizard.services.NamingService;

/**
 * Test implementation of NamingService.
 */
public class TestNamingService implements NamingService {
	
	private TestKnowledgeBase kb;
	
	public TestNamingService(TestKnowledgeBase kb) {
		this.kb = kb;
	}

// Returns a name for a new object.
// Must not return null!

	public String getUniqueName() {
		// Math.random returns a double in [0, 1), so a result looks like Test0.4127.... It is
		// never null, but two calls are not guaranteed to differ.
		return "Test" + Math.random();
	}

  public String assertValidName(String currentName, EntriesSource source) {
    // Returns null for every name and source.
    return null;
  }

	public String makeValidName(String currentName, EntriesSource source) {
		// Returns the input unchanged, so a null name comes back as null.
		return currentName;
	}

  public boolean registerNameSource(EntriesSource source) {
    // Always false, and nothing is recorded for any source.
    return false;
  }

  public boolean registerNameSources(EntriesSource[] sources) {
    return false;
  }

  public boolean removeNameSource(EntriesSource source) {
    return false;
  }

  public boolean removeNameSources(EntriesSource[] sources) {
    return false;
  }
}
