package gov.nih.nlm.kss.query.lex;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.query.meta.QueryExecutor;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * An QueryExecutor for the "getLexicalRecords" query type. This method extracts the necessary data
 * from the XML object and calls retriever.getLexicalRecords().
 * The data extracted are the string of the release and the term number
 */
public class LexicalRecordsExecutor extends QueryExecutor
{

    /** Constructor */
    public LexicalRecordsExecutor()
    {
        super();
    }

    public LexicalRecordsExecutor(String kssServerName) throws DatabaseException
    {
        super(kssServerName);
    }

    public LexicalRecordsExecutor(KSSRetrieverV4_2 server)
    {
        super(server);
    }

    /**
     * Method to handle lexical records queries. The method pulls the appropriate data from the XML
     * element and calls the retriever getLexicalRecords() method. {@inheritDoc}
     */
    public char[] request(Element request, Namespace ns)
            throws XMLException,
                DatabaseException
    {
        // JDOM getName returns the local name only, so any namespace prefix on the element is
        // accepted. Any other element name is rejected with XMLException before anything is
        // extracted.
        if (request.getName().equals("getLexicalRecords"))
        {
            try
            {
                String dbyear = getRelease(request, ns);
                String tn = getTN(request, ns);
                // Release and term number are both read before the remote call. An XMLException
                // from either one reaches the caller without the server being contacted.
                return retriever.getLexicalRecords(dbyear, tn);

            }
            catch (RemoteException rex)
            {
                // Only RemoteException is converted to DatabaseException here. Extraction errors
                // pass through unchanged as XMLException.
                System.err.println("RemoteException: " + rex.getMessage());
                throw new DatabaseException("Unable to connect: " + rex.getMessage());
            }
        }
        else
            throw new XMLException("LexicalRecordsExecutor:Query is not a 'getLexicalRecords' query");
    }
}
