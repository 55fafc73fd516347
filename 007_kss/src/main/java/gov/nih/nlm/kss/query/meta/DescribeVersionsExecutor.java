package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * An QueryExecutor for the "describeUMLSVersions" query type. This method does not need any
 * additional data from the XML object. It just calls retriever.describeUMLSVersions()
 */
public class DescribeVersionsExecutor extends QueryExecutor
{

    /** Constructor */
    public DescribeVersionsExecutor()
    {
        super();
    }

    public DescribeVersionsExecutor(String kssServerName) throws DatabaseException
    {
        super(kssServerName);
    }

    public DescribeVersionsExecutor(KSSRetrieverV4_2 server)
    {
        super(server);
    }

    /**
     * Handler for 'describeUMLSVersions' queries. Calls
     * retriever.describeUMLSVersions() {@inheritDoc}
     */
    public char[] request(Element request, Namespace ns)
            throws XMLException,
                DatabaseException
    {
        // Only the element's local name is checked. Its children and ns are never read.
        if (request.getName().equals("describeUMLSVersions"))
        {
            try
            {
                // No input is extracted, so a RemoteException from this call, or a wrong element
                // name, is the only way this method fails.
                return retriever.describeUMLSVersions();
            }
            catch (RemoteException rex)
            {
                System.err.println("RemoteException: " + rex.getMessage());
                throw new DatabaseException("Unable to connect: " + rex.getMessage());
            }
        }
        else
            throw new XMLException("DescribeVersionsExecutor:Query is not a "
                    + "'describeUMLSVersions' query");
    }
}
