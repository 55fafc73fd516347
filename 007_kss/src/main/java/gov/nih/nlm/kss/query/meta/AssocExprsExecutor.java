package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * An QueryExecutor for the "getAssocExprs" query type. This method extracts some necessary data
 * from the XML object and then calls one of the retriever.getAssocExprs methods.
 * The necessary data that extracted includes the release, cui, and sab (or vector of sabs).
 */
public class AssocExprsExecutor extends QueryExecutor
{

    /** Constructor */
    public AssocExprsExecutor()
    {
        super();
    }

    public AssocExprsExecutor(String kssServerName) throws DatabaseException
    {
        super(kssServerName);
    }

    public AssocExprsExecutor(KSSRetrieverV4_2 server)
    {
        super(server);
    }

    /**
     * Method to handle getAssocExprs queries. The method pulls the appropriate data from the XML
     * element, and tries to call retriever.getAssocExprs(release, cui, sab). If the sab
     * retrieval causes an exception, the method then tries to call the retriever.getAssocExprs(release,
     * cui, Vector<String> sabVector). {@inheritDoc}
     */
    public char[] request(Element request, Namespace ns)
            throws XMLException,
                DatabaseException
    {
        // Only the local name is compared, and any other name is rejected with XMLException.
        if (request.getName().equals("getAssocExprs"))
        {
            try
            {
                // try first with releaseVersion/dbyear, cui, and sab
                try
                {
                    String dbyear = getRelease(request, ns);
                    String cui = getCUI(request, ns);
                    String sab = getSAB(request, ns, true);
                    return retriever.getAssocExprs(dbyear, cui, sab);
                }
                catch (XMLException xmle1)
                {
                    // try second with releaseVersion/dbyear, cui, and sabVector
                    try
                    {
                        // Release and cui are read again because the values from the first attempt
                        // are out of scope. A bad release or cui therefore fails both attempts.
                        String dbyear = getRelease(request, ns);
                        String cui = getCUI(request, ns);
                        Vector<String> sabVector = getSABS(request, ns, false);
                        return retriever.getAssocExprs(dbyear, cui, sabVector);
                    }
                    catch (XMLException xmle2)
                    {
                        // The message joins a fixed hint about <sab> with the second attempt's
                        // message. The first attempt's message is not included.
                        throw new XMLException("Either <sab> must be defined or " + xmle2.getMessage());
                    }
                }
            }
            catch (RemoteException rex)
            {
                System.err.println("RemoteException: " + rex.getMessage());
                throw new DatabaseException("Unable to connect: " + rex.getMessage());
            }
        }
        else
            throw new XMLException("AssocExprsExecutor:Query is not a 'getAssocExprs' query");
    }
}
