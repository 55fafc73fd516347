package uk.ac.calvidor.cs.mig.coode.owlwizard;

/**
 * A supplier of names the user has entered but not yet created (normally a wizard page). It is
 * handed to the NamingService when names are checked, and can be registered with it.
 */
public interface EntriesSource {
}
