package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * An QueryExecutor for the "findBasicConcept" query type. This method extracts some necessary data
 * from the XML object and calls retriever.findBasicConcept() with the data. The data extracted
 * include the database year, cn, vector of sabs, language, manipulation, and "includeSuppressibles"
 */
public class FindBasicConceptExecutor extends QueryExecutor
{

    /** Constructor */
    public FindBasicConceptExecutor()
    {
        super();
    }

    public FindBasicConceptExecutor(String kssServerName) throws DatabaseException
    {
        super(kssServerName);
    }

    public FindBasicConceptExecutor(KSSRetrieverV4_2 server)
    {
        super(server);
    }

    /**
     * Method to handle findBasicConcept queries. The method pulls the appropriate data from the XML
     * element and calls retriever.findBasicConcept() with that data. {@inheritDoc}
     */
    public char[] request(Element request, Namespace ns)
            throws XMLException,
                DatabaseException
    {
        // Only the local name is compared. Any other element name is rejected with XMLException.
        if (request.getName().equals("findBasicConcept"))
        {
            try
            {
                // These are the same inputs as the first attempt in CUIExecutor, but there is no
                // fallback form. Any XMLException from them goes straight to the caller.
                String dbyear = getRelease(request, ns);
                String cn = getCN(request, ns);
                Vector<String> sabVector = getSABS(request, ns, false);
                String lang = getLAT(request, ns, false);
                int manip = getManip(request, ns);
                boolean includeSuppressibles = getIncSuppressibles(request, ns);
                // The server is contacted only after all six inputs are extracted. Only
                // RemoteException is converted to DatabaseException.
                return retriever.findBasicConcept(dbyear, cn, sabVector, lang, manip,
                        includeSuppressibles);
            }
            catch (RemoteException rex)
            {
                System.err.println("RemoteException: " + rex.getMessage());
                throw new DatabaseException("Unable to connect: " + rex.getMessage());
            }
        }
        else
            throw new XMLException("FindBasicConceptExecutor:Query is not a "
                    + "'findBasicConcept' query");
    }
}
