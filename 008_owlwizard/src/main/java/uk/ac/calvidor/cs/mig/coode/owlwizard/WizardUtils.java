package uk.ac.calvidor.cs.mig.coode.owlwizard;

/**
 * Utility calls used by the wizards.
 */
public class WizardUtils {
  /**
   * Debug flag. Turned off.
   */
  private static final boolean debug = false;

  /**
   * Sends the given error message out to stderr. This method should be used
   * sparingly, i.e. to report severe errors or critical warnings.
   * @param message The message to be reported.
   */
  public static final void error(String message) {
    // The leading newline puts a blank line before each message on stderr, and the prefix marks it
    // as coming from the wizard.
    System.err.println("\nOWL Wizard Error: " + message);
  }

  /**
   * Debug message hook. Currently does nothing.
   * @param message The message to be reported.
   */
  public static final void debug(String message) {
  }

}
