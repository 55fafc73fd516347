package gov.nih.nlm.kss.query.sem;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Executor for the listSemTypeIdsQuery
 */
public class ListSemTypeIdsExecutor extends SemQueryExecutor {
    
    /**
     * Default constructor
     */
    public ListSemTypeIdsExecutor() {
    }
    
    /**
     * Constructor: tries to get KSS server
     */
    public ListSemTypeIdsExecutor(String kssServerName) throws DatabaseException {
	super(kssServerName);
    }
    
    /**
     * Constructor with an existing KSS server
     */
    public ListSemTypeIdsExecutor(KSSRetrieverV4_2 server) {
        super(server);
    }
    
    /**
     * Executes the listSemTypeIds request.
     * @param root the query as a JDOM element
     * @param namespace the namespace for the query
     * @return the response to the query
     * @see org.jdom.Element
     * @see org.jdom.Namespace
     */
    public char[] request(Element root, Namespace namespace) throws XMLException, DatabaseException {
        // Checked before any remote call; a query with another root name fails without reaching
        // the server.
        if (!root.getName().equals("listSemTypeIds")) {
	    throw new XMLException("ListSemTypeIdsExecutor:Query is not a 'listSemTypeIds' query");
	}
    
	try {
	    String dbyear = getRelease(root, namespace);
	    // A query with neither dbyear nor release yields "", which falls back to the server's
	    // current UMLS version.
	    if (dbyear == null || dbyear.equals("")) {
		dbyear = retriever.getCurrentUMLSVersion();
	    }
	    return retriever.listSemTypeIds(dbyear);
	}
	catch (RemoteException rex) {
	    // Failures of both remote calls, for the version and for the ids, surface as
	    // DatabaseException. Only the message text is kept.
	    System.err.println("RemoteException: " + rex.getMessage());
	    throw new DatabaseException("Unable to connect: " + rex.getMessage());
	}
    }
}
