/*
 * Handles listDocEntryTypes queries. After the root name check, request reads a release, a type
 * and a subtype from the root through inherited helpers and hands all three to the retriever,
 * whose character result is returned directly.
 */
package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

public class ListDocEntryTypesExecutor extends QueryExecutor
{
    public ListDocEntryTypesExecutor()
    {
    }

    public ListDocEntryTypesExecutor(String kssServerName)
	throws DatabaseException
    {
	super(kssServerName);
    }

    public ListDocEntryTypesExecutor(KSSRetrieverV4_2 server)
    {
	super(server);
    }

    public char[] request(Element root, Namespace namespace)
	throws XMLException, DatabaseException
    {
	if (!root.getName().equals("listDocEntryTypes")) {
	    throw new XMLException("ListDocEntryTypesExecutor:"
				   + "Query is not a 'listDocEntryTypes'"
				   + " query");
	}
	try {
	    String dbyear = getRelease(root, namespace);
	    // The type and subtype are read separately and passed in that order, so swapping them
	    // would query the wrong combination without any error.
	    String type = getType(root, namespace);
	    String subtype = getSubtype(root, namespace);
	    return retriever.listDocEntryTypes(dbyear, type, subtype);
	} catch (RemoteException rex) {
	    System.err.println("RemoteException: " + rex.getMessage());
	    throw new DatabaseException("Unable to connect: "
					+ rex.getMessage());
	}
    }
}
