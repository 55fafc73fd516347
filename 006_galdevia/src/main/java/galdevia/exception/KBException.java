package galdevia.exception;

/**
 * Exception thrown when KB services are asked for an unknown KB or other KB-related (or, generally galdevia-related)
 * problems occur.
 */
public class KBException extends Exception {
  /**
   * Without a message, getMessage() returns null.
   */
  public KBException() {
    super();
  }

  public KBException(String errorMsg) {
    super(errorMsg);
  }
}
