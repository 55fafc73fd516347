/*
 * Handles findLUI queries. request accepts only a findLUI root, reads the release, term name,
 * source list, language and suppressible flag through inherited helpers, and passes them in that
 * order to the retriever's findLUI. Unlike the findConcept path, it reads no manipulation value.
 */
package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.Namespace;

public class LUIExecutor extends QueryExecutor
{
    public LUIExecutor()
    {
    }

    public LUIExecutor(String kssServerName)
	throws DatabaseException
    {
	super(kssServerName);
    }

    public LUIExecutor(KSSRetrieverV4_2 server)
    {
	super(server);
    }

    public char[] request(Element root, Namespace namespace)
	throws XMLException, DatabaseException
    {
	if (!root.getName().equals("findLUI")) {
	    throw new XMLException("LUIExecutor:"
				   + "Query is not a 'findLUI' query");
	}
	try {
	    String dbyear = getRelease(root, namespace);
	    String termName = getTN(root, namespace);
	    Vector sabs = getSABS(root, namespace, false);
	    String lat = getLAT(root, namespace, false);
	    boolean incSupps = getIncSuppressibles(root, namespace);
	    
	    return retriever.findLUI(dbyear, termName, sabs,
                                     lat, incSupps);
	} catch (RemoteException rex) {
	    // The RemoteException is not kept as a cause: only its message is echoed to standard error
	    // and copied into the DatabaseException the caller sees.
	    System.err.println("RemoteException: " + rex.getMessage());
	    throw new DatabaseException("Unable to connect: "
					+ rex.getMessage());
	}
    }
}
