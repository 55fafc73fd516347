package gov.nih.nlm.kss.query.sem;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Executor for the getSemNetASCIIRecordsQuery
 */
public class SemNetASCIIExecutor extends SemQueryExecutor {

    /**
     * Default constructor
     */
    public SemNetASCIIExecutor() {
    }
    
    /**
     * Constructor: tries to get KSS server
     */
    public SemNetASCIIExecutor(String kssServerName) throws DatabaseException {
	super(kssServerName);
    }
    
    /**
     * Constructor with an existing KSS server
     */
    public SemNetASCIIExecutor(KSSRetrieverV4_2 server) {
        super(server);
    }
    
    /**
     * Executes the getSemNetASCIIRecords request.
     * @param root the query as a JDOM element
     * @param namespace the namespace for the query
     * @return the response to the query
     * @see org.jdom.Element
     * @see org.jdom.Namespace
     */
    public char[] request(Element root, Namespace namespace) throws XMLException, DatabaseException {
        // Rejects any other root name before the server is contacted.
        if (!root.getName().equals("getSemNetASCIIRecords")) {
            throw new XMLException("SemNetASCIIExecutor:Query is not a 'getSemNetASCIIRecords' query");
	}
    
	try {
	    String dbyear = getRelease(root, namespace);
	    // Falls back to the current UMLS version when the query names no release.
	    if (dbyear == null || dbyear.equals("")) {
		dbyear = retriever.getCurrentUMLSVersion();
	    }
	    // The table name goes to the server exactly as extracted; a missing tableName throws
	    // XMLException after the release lookup.
	    String tableName = getTableName(root, namespace);
	    return retriever.getSemNetASCIIRecords(dbyear, tableName);
	}
	catch (RemoteException rex) {
	    // XMLException is not caught here; only remote failures become DatabaseException.
	    System.err.println("RemoteException: " + rex.getMessage());
	    throw new DatabaseException("Unable to connect: " + rex.getMessage());
	}
    }
}
