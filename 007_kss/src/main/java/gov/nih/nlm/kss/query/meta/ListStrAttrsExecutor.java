/*
 * Serves listStrAttrs queries by checking that the root is named listStrAttrs, reading the release
 * through the inherited helper and returning the retriever's listing for that release unchanged.
 */
package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

public class ListStrAttrsExecutor extends QueryExecutor
{
    public ListStrAttrsExecutor()
    {
    }

    public ListStrAttrsExecutor(String kssServerName)
	throws DatabaseException
    {
	super(kssServerName);
    }

    public ListStrAttrsExecutor(KSSRetrieverV4_2 server)
    {
	super(server);
    }

    public char[] request(Element root, Namespace namespace)
	throws XMLException, DatabaseException
    {
	if (!root.getName().equals("listStrAttrs")) {
	    throw new XMLException("ListStrAttrsExecutor:"
				   + "Query is not a 'listStrAttrs'"
				   + " query");
	}
	try {
	    String dbyear = getRelease(root, namespace);
	    // A RemoteException from this call is printed to standard error and rethrown as a
	    // DatabaseException with the prefix 'Unable to connect: '.
	    return retriever.listStrAttrs(dbyear);
	} catch (RemoteException rex) {
	    System.err.println("RemoteException: " + rex.getMessage());
	    throw new DatabaseException("Unable to connect: "
					+ rex.getMessage());
	}
    }
}
