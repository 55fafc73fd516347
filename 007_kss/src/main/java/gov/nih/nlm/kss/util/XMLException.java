package gov.nih.nlm.kss.util;

/** A request or an answer is not the XML expected. */
public class XMLException extends Exception
{
    public XMLException(String message)
    {
        super(message);
    }
}
