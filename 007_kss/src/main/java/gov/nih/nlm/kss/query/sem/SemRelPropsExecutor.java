package gov.nih.nlm.kss.query.sem;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Executor for the getSemRelationPropertiesQuery
 */
public class SemRelPropsExecutor extends SemQueryExecutor {
    
    /**
     * Default null constructor.
     */
    public SemRelPropsExecutor() {
    }
    
    /**
     * Constructor: tries to get KSS server
     */
    public SemRelPropsExecutor(String kssServerName) throws DatabaseException {
	super(kssServerName);
    }
    
    /**
     * Constructor with an existing KSS server
     */
    public SemRelPropsExecutor(KSSRetrieverV4_2 server) {
        super(server);
    }
    
    /**
     * Executes the getSemRelationProperties request.
     * @param root the query as a JDOM element
     * @param namespace the namespace for the query
     * @return the response to the query
     * @see org.jdom.Element
     * @see org.jdom.Namespace
     */
    public char[] request(Element root, Namespace namespace) throws XMLException, DatabaseException {
        // Rejects any other root name before the server is contacted.
        if (!root.getName().equals("getSemRelationProperties")) {
	    throw new XMLException("SemRelPropsExecutor:Query is not a 'getSemRelationProperties' query");
	}
    
	try {
	    String dbyear = getRelease(root, namespace);
	    // Falls back to the server's current UMLS version when no release is given.
	    if (dbyear == null || dbyear.equals("")) {
		dbyear = retriever.getCurrentUMLSVersion();
	    }
	    // required is true, so a missing semrel throws XMLException instead of sending null to the
	    // server.
	    String semrel = getSemRelation(root, namespace, true);
	    // Expansion is on whenever an expandTree child exists, even one containing false.
	    boolean expandTree = getTreeExpansion(root, namespace);
	    return retriever.getSemRelationProperties(dbyear, semrel, expandTree);
	}
	catch (RemoteException rex) {
	    // XMLException passes through; only remote failures are converted.
	    System.err.println("RemoteException: " + rex.getMessage());
	    throw new DatabaseException("Unable to connect: " + rex.getMessage());
	}
    }
}
