package gov.nih.nlm.kss.query.sem;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Executor for the listSemTypes query
 */
public class ListSemTypeForGroupExecutor extends SemQueryExecutor {
    
    /**
     * Default constructor
     */
    public ListSemTypeForGroupExecutor() {
    }
    
    /**
     * Constructor: tries to get KSS server
     */
    public ListSemTypeForGroupExecutor(String kssServerName) throws DatabaseException {
        super(kssServerName);
    }
    
    /**
     * Constructor with an existing KSS server
     */
    public ListSemTypeForGroupExecutor(KSSRetrieverV4_2 server) {
        super(server);
    }
    
    /**
     * Executes the listSemTypes request.
     * @param root the query as a JDOM element
     * @param namespace the namespace for the query
     * @return the response to the query
     * @see org.jdom.Element
     * @see org.jdom.Namespace
     */
    public char[] request(Element root, Namespace namespace) throws XMLException, DatabaseException {
	// The name check runs before any remote call, so a query with another root fails without
	// reaching the server. getName compares the local name only, without prefix.
	if (!root.getName().equals("listSemTypes")) {
	    throw new XMLException("ListSemTypeForGroupExecutor:Query is not a 'listSemTypes' query");
	}

	try {
	    // The release is resolved before the semantic group, so the current version may be fetched
	    // remotely even when semgroup is missing.
	    String dbyear = getRelease(root, namespace);
	    if (dbyear == null || dbyear.equals("")) {
		dbyear = retriever.getCurrentUMLSVersion();
	    }
	    String semgroup = getSemGroup(root, namespace);
	    return retriever.listSemTypes(dbyear, semgroup);
	}
	catch (RemoteException rex) {
	    // XMLException is not caught here and passes through unchanged.
	    System.err.println("RemoteException: " + rex.getMessage());
	    throw new DatabaseException("Unable to connect: " + rex.getMessage());
	}
    }
}
