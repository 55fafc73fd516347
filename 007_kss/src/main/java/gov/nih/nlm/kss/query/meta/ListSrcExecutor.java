/*
 * Handles listSources queries. After the root name check it reads the release from the query,
 * falls back to the retriever's current UMLS version when that release is null or empty, and asks
 * the retriever for the sources of the resulting release.
 */
package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

public class ListSrcExecutor extends QueryExecutor
{
    public ListSrcExecutor()
    {
    }

    public ListSrcExecutor(String kssServerName)
	throws DatabaseException
    {
	super(kssServerName);
    }

    public ListSrcExecutor(KSSRetrieverV4_2 server)
    {
	super(server);
    }

    public char[] request(Element root, Namespace namespace)
	throws XMLException, DatabaseException
    {
	if (!root.getName().equals("listSources")) {
	    throw new XMLException("ListSrcExecutor:"
				   + "Query is not a 'listSources'"
				   + " query");
	}
	try {
	    String dbyear = getRelease(root, namespace);
	    // A null or empty release costs one extra remote call to fetch the current version before
	    // the listing is requested.
	    if (dbyear == null || dbyear.equals("")) {
		dbyear = retriever.getCurrentUMLSVersion();
	    }
	    
	    return retriever.listSources(dbyear);
	} catch (RemoteException rex) {
	    System.err.println("RemoteException: " + rex.getMessage());
	    throw new DatabaseException("Unable to connect: "
					+ rex.getMessage());
	}
    }
}
