package uk.ac.calvidor.cs.mig.coode.owlwizard.services;

import uk.ac.calvidor.cs.mig.coode.owlwizard.EntriesSource;

/**
 * Checks and makes names for new entities.
 */
public interface NamingService {
  /** Returns a name for a new object. Must not return null. */
  String getUniqueName();

  /** Returns null when currentName can be used as it is, otherwise the changed name. */
  String assertValidName(String currentName, EntriesSource source);

  /** Returns a name that can be used, made from currentName. */
  String makeValidName(String currentName, EntriesSource source);

  boolean registerNameSource(EntriesSource source);

  boolean registerNameSources(EntriesSource[] sources);

  boolean removeNameSource(EntriesSource source);

  boolean removeNameSources(EntriesSource[] sources);
}
