package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * An QueryExecutor for the "getConceptProperties" query type. This method extracts some necessary data
 * from the XML object, and calls retriever.getConceptProperties with the data. The data extracted
 * includes the database year, cui, vector of sabs, language, and 'includeSuppressibles'.
 */
public class ConceptPropsExecutor extends QueryExecutor
{

    /** Constructor */
    public ConceptPropsExecutor()
    {
        super();
    }

    public ConceptPropsExecutor(String kssServerName) throws DatabaseException
    {
        super(kssServerName);
    }

    public ConceptPropsExecutor(KSSRetrieverV4_2 server)
    {
        super(server);
    }

    /**
     * Method handles methods of the 'getConceptProperties' query. The method pulls the appropriate data from
     * the XML Element and calls retriever.getConceptProperties with the data. {@inheritDoc}
     */
    public char[] request(Element request, Namespace ns)
            throws XMLException,
                DatabaseException
    {
        // Only the local name is compared. Any other element name is rejected with XMLException
        // before anything is read.
        if (request.getName().equals("getConceptProperties"))
        {
            try
            {
                String dbyear = getRelease(request, ns);
                String cui = getCUI(request, ns);
                // The sab vector and language calls are both passed false, matching
                // getBasicConceptProperties, which takes the same five inputs.
                Vector<String> sabVector = getSABS(request, ns, false);
                String lang = getLAT(request, ns, false);
                boolean includeSuppressibles = getIncSuppressibles(request, ns);
                // Any XMLException from the extractions above reaches the caller unchanged. Only
                // RemoteException is converted.
                return retriever.getConceptProperties(dbyear, cui, sabVector, lang,
                        includeSuppressibles);
            }
            catch (RemoteException rex)
            {
                System.err.println("RemoteException: " + rex.getMessage());
                throw new DatabaseException("Unable to connect: " + rex.getMessage());
            }
        }
        else
            throw new XMLException("ConceptPropsExecutor:Query is not a " + "'getConceptProperties' query");
    }
}
