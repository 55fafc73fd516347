/*
 * Turns a findConcept XML query into one call on the inherited retriever. request first checks the
 * root element's name, then reads each parameter from the root through inherited helpers and
 * returns the retriever's character result unchanged. A remote failure is printed to standard
 * error and rethrown as a DatabaseException.
 */
package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.Namespace;

public class FindConceptExecutor extends QueryExecutor
{
    public FindConceptExecutor()
    {
    }

    public FindConceptExecutor(String kssServerName)
	throws DatabaseException
    {
	super(kssServerName);
    }

    public FindConceptExecutor(KSSRetrieverV4_2 server)
    {
	super(server);
    }

    public char[] request(Element root, Namespace namespace)
	throws XMLException, DatabaseException
    {
	// The name test is case-sensitive and compares only the local name, so any other root is
	// rejected before the retriever is touched.
	if (!root.getName().equals("findConcept")) {
	    throw new XMLException("FindConceptExecutor:"
				   + "Query is not a 'findConcept' query");
	}
	try {
	    String dbyear = getRelease(root, namespace);
	    String cn = getCN(root, namespace);
	    Vector sabs = getSABS(root, namespace, false);
	    String lat = getLAT(root, namespace, false);
	    int manip = getManip(root, namespace);
	    boolean incSupps = getIncSuppressibles(root, namespace);
	    
	    return retriever.findConcept(dbyear, cn, sabs,
					 lat, manip, incSupps);
	} catch (RemoteException rex) {
	    System.err.println("RemoteException: " + rex.getMessage());
	    throw new DatabaseException("Unable to connect: "
					+ rex.getMessage());
	}
    }
}
