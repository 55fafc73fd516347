package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * An QueryExecutor for the "getBasicConceptProperties" query type. This method extracts some necessary data
 * from the XML object and then calls the superclass' method for filling in sab vector.
 * Data extracted from the XML includes release, cui, vector of sabs, language, and incSuppressibles.
 */
public class BasicConceptPropsExecutor extends QueryExecutor
{

    /** Constructor */
    public BasicConceptPropsExecutor()
    {
        super();
    }

    public BasicConceptPropsExecutor(String kssServerName) throws DatabaseException
    {
        super(kssServerName);
    }

    public BasicConceptPropsExecutor(KSSRetrieverV4_2 server)
    {
        super(server);
    }

    /**
     * This method handles getBasicConceptProperties queries. It calls retriever.getBasicConceptProperties()
     * with the release version, cui, vector of sabs, language, and boolean for 'Include Suppressibles'
     * {@inheritDoc}
     */
    public char[] request(Element request, Namespace ns)
            throws XMLException,
                DatabaseException
    {
        // Only the local name is compared. Any other element name ends the request with
        // XMLException before the server is contacted.
        if (request.getName().equals("getBasicConceptProperties"))
        {
            try
            {
                String dbyear = getRelease(request, ns);
                String cui = getCUI(request, ns);
                // sabs and language are optional
                boolean required = false;
                // The same flag, fixed at false, goes to both getSABS and getLAT, so changing it
                // changes both lookups together.
                Vector<String> sabVector = getSABS(request, ns, required);
                String lang = getLAT(request, ns, required);
                boolean includeSuppressibles = getIncSuppressibles(request, ns);
                // All five inputs are extracted before this call. A failing extraction ends the
                // request with XMLException, and only RemoteException is turned into
                // DatabaseException.
                return retriever.getBasicConceptProperties(dbyear, cui, sabVector, lang,
                        includeSuppressibles);
            }
            catch (RemoteException rex)
            {
                System.err.println("RemoteException: " + rex.getMessage());
                throw new DatabaseException("Unable to connect: " + rex.getMessage());
            }
        }
        else
            throw new XMLException("BasicConceptPropsExecutor:Query is not a "
                    + "'getBasicConceptProperties' query");
    }
}
