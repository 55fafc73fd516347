package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * An QueryExecutor for the "getConceptName" query type. This method extracts some necessary data
 * from the XML object and then calls the superclass' method for filling in sab vector.
 * Data extracted from the XML includes the database year, cui, vector of sabs, and language.
 */
public class ConceptNameExecutor extends QueryExecutor
{

    /** Constructor */
    public ConceptNameExecutor()
    {
        super();
    }

    public ConceptNameExecutor(String kssServerName) throws DatabaseException
    {
        super(kssServerName);
    }

    public ConceptNameExecutor(KSSRetrieverV4_2 server)
    {
        super(server);
    }

    /**
     * Method handles the 'getConceptName' query. The method pulls the appropriate data from the XML
     * Element and calls retriever.getConceptName with the data. {@inheritDoc}
     */
    public char[] request(Element request, Namespace ns)
            throws XMLException,
                DatabaseException
    {
        // Only the local name is compared. Any other element name is rejected with XMLException.
        if (request.getName().equals("getConceptName"))
        {
            try
            {
                String dbyear = getRelease(request, ns);
                String cui = getCUI(request, ns);
                // sabs and language are optional
                boolean required = false;
                Vector<String> sabVector = getSABS(request, ns, required);
                String lang = getLAT(request, ns, required);
                // The server is called only after all four inputs are extracted. Only a
                // RemoteException from this call becomes DatabaseException.
                return retriever.getConceptName(dbyear, cui, sabVector,
                        lang);
            }
            catch (RemoteException rex)
            {
                System.err.println("RemoteException: " + rex.getMessage());
                throw new DatabaseException("Unable to connect: " + rex.getMessage());
            }
        }
        else
            throw new XMLException("ConceptNameExecutor:Query is not a " + "'getConceptName' query");
    }
}
