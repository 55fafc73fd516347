package gov.nih.nlm.kss.util;

/** The terminology server could not be reached or failed to answer. */
public class DatabaseException extends Exception
{
    public DatabaseException(String message)
    {
        super(message);
    }
}
