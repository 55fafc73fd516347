/*
 * Serves listTermTypes queries by checking the root element's name, reading the release with the
 * inherited helper and returning the retriever's term type listing for that release as characters.
 */
package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

public class ListTermTypesExecutor extends QueryExecutor
{
    public ListTermTypesExecutor()
    {
    }

    public ListTermTypesExecutor(String kssServerName)
	throws DatabaseException
    {
	super(kssServerName);
    }

    public ListTermTypesExecutor(KSSRetrieverV4_2 server)
    {
	super(server);
    }

    public char[] request(Element root, Namespace namespace)
	throws XMLException, DatabaseException
    {
	// Only the local name is compared, and case matters, so a root such as ListTermTypes is
	// rejected before any remote call.
	if (!root.getName().equals("listTermTypes")) {
	    throw new XMLException("ListTermTypesExecutor:"
				   + "Query is not a 'listTermTypes'"
				   + " query");
	}
	try {
	    String dbyear = getRelease(root, namespace);
	    return retriever.listTermTypes(dbyear);
	} catch (RemoteException rex) {
	    System.err.println("RemoteException: " + rex.getMessage());
	    throw new DatabaseException("Unable to connect: "
					+ rex.getMessage());
	}
    }
}
