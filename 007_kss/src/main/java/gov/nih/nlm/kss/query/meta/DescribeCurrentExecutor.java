/*
 * Answers a describeCurrentUMLSVersion request element by calling the retriever's no-argument
 * describeCurrentUMLSVersion and returning its characters. It reads nothing from the element's
 * children and ignores the namespace.
 */
package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * An QueryExecutor for the "describeCurrentUMLSVersion" query type. This method does not need any
 * additional data from the given XML object, and calls retriever.describeCurrentUMLSVersion().
 */
public class DescribeCurrentExecutor extends QueryExecutor
{

    /** Constructor */
    public DescribeCurrentExecutor()
    {
        super();
    }

    public DescribeCurrentExecutor(String kssServerName) throws DatabaseException
    {
        super(kssServerName);
    }

    public DescribeCurrentExecutor(KSSRetrieverV4_2 server)
    {
        super(server);
    }

    /**
     * Handler for 'describeCurrentUMLSVersion' queries. Calls
     * retriever.describeCurrentUMLSVersion{@inheritDoc}
     */
    public char[] request(Element request, Namespace ns)
            throws XMLException,
                DatabaseException
    {
        // The match on the element name is exact and case-sensitive; any other name is rejected
        // with an XMLException before the retriever is touched.
        if (request.getName().equals("describeCurrentUMLSVersion"))
        {
            try
            {
                return retriever.describeCurrentUMLSVersion();
            }
            catch (RemoteException rex)
            {
                // The remote failure is logged and rethrown as a DatabaseException, so callers
                // only need to handle the two declared exception types.
                System.err.println("RemoteException: " + rex.getMessage());
                throw new DatabaseException("Unable to connect: " + rex.getMessage());
            }
        }
        else
            throw new XMLException("DescribeCurrentExecutor:Query is not a "
                    + "'describeCurrentUMLSVersion' query");
    }
}
