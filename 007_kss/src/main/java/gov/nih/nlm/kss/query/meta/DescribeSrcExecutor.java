package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * An QueryExecutor for the "describeSource" query type. This method extracts some necessary data
 * from the XML object, then calls retriever.describeSource() with the data. The data extracted
 * includes the database year and sab.
 */
public class DescribeSrcExecutor extends QueryExecutor
{

    /** Constructor */
    public DescribeSrcExecutor()
    {
        super();
    }

    public DescribeSrcExecutor(String kssServerName) throws DatabaseException
    {
        super(kssServerName);
    }

    public DescribeSrcExecutor(KSSRetrieverV4_2 server)
    {
        super(server);
    }

    /**
     * Method to handle describeSource queries. The method pulls the appropriate data from the XML
     * element, and calls retriever.describeSource() with the extracted data. {@inheritDoc}
     */
    public char[] request(Element request, Namespace ns)
            throws XMLException,
                DatabaseException
    {
        // Only the local name is compared. Any other element name is rejected with XMLException.
        if (request.getName().equals("describeSource"))
        {
            try
            {
                // A null or empty release falls back to the server's current version, which costs
                // a second remote call. A RemoteException from that call is reported like any
                // other.
                String dbyear = getRelease(request, ns);
                // if dbyear is not given then default to the current
                // version
                if (dbyear == null || dbyear.equals(""))
                    dbyear = retriever.getCurrentUMLSVersion();

                // The source is read after the release default, so an XMLException from getSAB can
                // arise after the extra remote call has already been made.
                String sabName = getSAB(request, ns, true);
                return retriever.describeSource(dbyear, sabName);
            }
            catch (RemoteException rex)
            {
                System.err.println("RemoteException: " + rex.getMessage());
                throw new DatabaseException("Unable to connect: " + rex.getMessage());
            }
        }
        else
            throw new XMLException("DescribeSrcExecutor:Query is not a " + "'describeSource' query");
    }
}
