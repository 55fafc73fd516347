package gov.nih.nlm.kss.query.sem;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Executor for the getSemGroupQuery
 */
public class SemGroupExecutor extends SemQueryExecutor {

    /**
     * Default constructor
     */
    public SemGroupExecutor() {
    }
    
    /**
     * Constructor: tries to get KSS server
     */
    public SemGroupExecutor(String kssServerName) throws DatabaseException {
	super(kssServerName);
    }
    
    /**
     * Constructor with an existing KSS server
     */
    public SemGroupExecutor(KSSRetrieverV4_2 server) {
        super(server);
    }
    
    /**
     * Executes the getSemGroup request.
     * @param root the query as a JDOM element
     * @param namespace the namespace for the query
     * @return the response to the query
     * @see org.jdom.Element
     * @see org.jdom.Namespace
     */
    public char[] request(Element root, Namespace namespace) throws XMLException, DatabaseException {
        // Rejects any other root name before the server is contacted.
        if (!root.getName().equals("getSemGroup")) {
	    throw new XMLException("SemGroupExecutor:Query is not a 'getSemGroup' query");
	}
    
	try {
	    String dbyear = getRelease(root, namespace);
	    // An empty release means the current UMLS version, fetched with a separate remote call.
	    if (dbyear == null || dbyear.equals("")) {
		dbyear = retriever.getCurrentUMLSVersion();
	    }
	    // A missing cui throws XMLException only after the release may already have been fetched
	    // remotely.
	    String cui = getCUI(root, namespace);
	    return retriever.getSemGroup(dbyear, cui);
	}
	catch (RemoteException rex) {
	    // The RemoteException is not attached as a cause; only its message reaches the
	    // DatabaseException.
	    System.err.println("RemoteException: " + rex.getMessage());
	    throw new DatabaseException("Unable to connect: " + rex.getMessage());
	}
    }
}
