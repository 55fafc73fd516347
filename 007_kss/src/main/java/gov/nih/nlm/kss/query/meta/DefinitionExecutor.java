package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * An QueryExecutor for the "getDefinition" query type. This method extracts some necessary data
 * from the XML object, then calls retriever.getDefinition() with the data. The data extracted
 * includes the database year, cui, and vector of sabs.
 */
public class DefinitionExecutor extends QueryExecutor
{

    /** Constructor */
    public DefinitionExecutor()
    {
        super();
    }

    public DefinitionExecutor(String kssServerName) throws DatabaseException
    {
        super(kssServerName);
    }

    public DefinitionExecutor(KSSRetrieverV4_2 server)
    {
        super(server);
    }

    /**
     * Method to handle getDefinition queries. The method pulls the appropriate data from the XML element,
     * then calls retriever.getDefinition() with the data. {@inheritDoc}
     */
    public char[] request(Element request, Namespace ns)
            throws XMLException,
                DatabaseException
    {
        // Only the local name is compared. Any other element name is rejected with XMLException.
        if (request.getName().equals("getDefinition"))
        {
            try
            {
                String dbyear = getRelease(request, ns);
                String cui = getCUI(request, ns);
                // The sab vector is read with false as its flag, as in the other concept queries.
                Vector<String> sabVector = getSABS(request, ns, false);
                // All three inputs are extracted before this call. Only a RemoteException from it
                // becomes DatabaseException.
                return retriever.getDefinition(dbyear, cui, sabVector);
            }
            catch (RemoteException rex)
            {
                System.err.println("RemoteException: " + rex.getMessage());
                throw new DatabaseException("Unable to connect: " + rex.getMessage());
            }
        }
        else
            throw new XMLException("DefinitionExecutor:Query is not a 'getDefinition' query");
    }
}
