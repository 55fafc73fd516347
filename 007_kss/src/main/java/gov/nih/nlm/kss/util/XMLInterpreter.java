package gov.nih.nlm.kss.util;

import org.jdom.Element;

/** Base of the classes read from XML: gives the text of a simple element. */
public class XMLInterpreter
{
    /** The trimmed text of an element that holds text only. */
    public static String extractString(Element element) throws XMLException
    {
        if (element == null)
            throw new XMLException("Missing element");
        if (!element.getChildren().isEmpty())
            throw new XMLException("<" + element.getName() + "> holds elements, not text");
        return element.getTextTrim();
    }
}
