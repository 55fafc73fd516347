/*
 * Handles listStringTypes queries. request rejects other root names with an XMLException, then
 * forwards the release read from the query to the retriever and returns its character result.
 */
package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

public class ListStringTypesExecutor extends QueryExecutor
{
    public ListStringTypesExecutor()
    {
    }

    public ListStringTypesExecutor(String kssServerName)
	throws DatabaseException
    {
	super(kssServerName);
    }

    public ListStringTypesExecutor(KSSRetrieverV4_2 server)
    {
	super(server);
    }

    public char[] request(Element root, Namespace namespace)
	throws XMLException, DatabaseException
    {
	if (!root.getName().equals("listStringTypes")) {
	    throw new XMLException("ListStringTypesExecutor:"
				   + "Query is not a 'listStringTypes'"
				   + " query");
	}
	try {
	    // The release is passed on exactly as the helper returns it; this class applies no default
	    // of its own.
	    String dbyear = getRelease(root, namespace);
	    return retriever.listStringTypes(dbyear);
	} catch (RemoteException rex) {
	    System.err.println("RemoteException: " + rex.getMessage());
	    throw new DatabaseException("Unable to connect: "
					+ rex.getMessage());
	}
    }
}
