package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;
import gov.nih.nlm.kss.util.XMLInterpreter;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * An QueryExecutor for the "getCooccurrences" query type. This method extracts some necessary data
 * from the XML object, and calls retriever.getCooccurrences with the data. The data extracted
 * includes the database year ("dbyear"), the cui, the language code, the source abbreviation and
 * the cooccurrence type.
 */
public class CooccurrencesExecutor extends QueryExecutor
{

    /** Constructor */
    public CooccurrencesExecutor()
    {
        super();
    }

    public CooccurrencesExecutor(String kssServerName) throws DatabaseException
    {
        super(kssServerName);
    }

    public CooccurrencesExecutor(KSSRetrieverV4_2 server)
    {
        super(server);
    }

    /**
     * Method handles getCooccurrences queries. It pulls the appropriate data from the XML element,
     * and calls retriever.getCooccurrences with the data. {@inheritDoc}
     */
    public char[] request(Element request, Namespace ns)
            throws XMLException,
                DatabaseException
    {
        // Only the local name is compared. Any other element name is rejected with XMLException.
        if (request.getName().equals("getCooccurrences"))
        {
            try
            {
                String versionNumber = getRelease(request, ns);
                String cui = getCUI(request, ns);
                String language = getLAT(request, ns, false);
                String sabName = getSAB(request, ns, false);
                // getCOT never returns null. An absent coocType element gives an empty string,
                // which is passed on to the server as is.
                String coocType = getCOT(request, ns);
                return retriever.getCooccurrences(versionNumber, cui, language, sabName,
                        coocType);
            }
            catch (RemoteException rex)
            {
                System.err.println("RemoteException: " + rex.getMessage());
                throw new DatabaseException("Unable to connect: " + rex.getMessage());
            }
        }
        else
            throw new XMLException("CooccurrencesExecutor:Query is not a "
                    + "'getCooccurrences' query");
    }

    /**
     * Extracts a cooccurrence type criteria from <code>element</code>. The
     * type is extracted from the <code>coocType</code> tag. If no
     * <code>coocType</code> tag is found, an empty string is returned.
     * 
     * @param e
     *            Element
     * @return String
     * @exception XMLException
     *                extracting the <code>coocType</code> text
     */
    public String getCOT(Element e, Namespace ns) throws XMLException
    {
        // JDOM getChild returns only the first matching child in ns, so a second coocType element
        // is ignored.
        Element cotcrit = e.getChild("coocType", ns);
        String coocType = "";

        // An absent element is not an error. The empty string is returned and extraction is
        // skipped.
        if (cotcrit == null)
            return coocType;
        try
        {
            coocType = XMLInterpreter.extractString(cotcrit);
        } catch (XMLException ex)
        {
            // The new exception keeps only the message of the original, not the original exception
            // as its cause.
            throw new XMLException(ex.getMessage());
        }
        return coocType;
    }

}
