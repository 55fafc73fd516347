package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * An QueryExecutor for the "getContext" query type. This method extracts some necessary data
 * from the XML object and then calls the superclass' method for filling in sab vector.
 * Data extracted from the XML includes the database year (aka version), cui, and vector of sabs
 * The extracted data is then passed to the retriever.getContext() call.
 */
public class ContextExecutor extends QueryExecutor
{

    /** Constructor */
    public ContextExecutor()
    {
        super();
    }

    public ContextExecutor(String kssServerName) throws DatabaseException
    {
        super(kssServerName);
    }

    public ContextExecutor(KSSRetrieverV4_2 server)
    {
        super(server);
    }

    /**
     * This method handles 'getContext' queries. Pulls the appropriate data from the XML object, and
     * calls retriever.getContext with the data {@inheritDoc}
     */
    public char[] request(Element request, Namespace ns)
            throws XMLException,
                DatabaseException
    {
        // Only the local name is compared. Any other element name is rejected with XMLException.
        if (request.getName().equals("getContext"))
        {
            try
            {
                // The release is read with the same getRelease used by the other executors, even
                // though the variable name differs.
                String versionNumber = getRelease(request, ns);
                String cui = getCUI(request, ns);
                Vector<String> sabVector = getSABS(request, ns, false);
                // All three inputs are extracted before the remote call, so a bad element never
                // reaches the server.
                return retriever.getContext(versionNumber, cui, sabVector);
            }
            catch (RemoteException rex)
            {
                System.err.println("RemoteException: " + rex.getMessage());
                throw new DatabaseException("Unable to connect: " + rex.getMessage());
            }
        }
        else
            throw new XMLException("ContextExecutor:Query is not a " + "'getContext' query");
    }
}
