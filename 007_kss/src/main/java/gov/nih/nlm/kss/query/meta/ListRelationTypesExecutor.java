/*
 * Serves listRelationTypes queries. The root must be named listRelationTypes, the release is taken
 * from it with the inherited helper, and the retriever's answer for that release is returned as
 * characters.
 */
package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

public class ListRelationTypesExecutor extends QueryExecutor
{
    public ListRelationTypesExecutor()
    {
    }

    public ListRelationTypesExecutor(String kssServerName)
	throws DatabaseException
    {
	super(kssServerName);
    }

    public ListRelationTypesExecutor(KSSRetrieverV4_2 server)
    {
	super(server);
    }

    public char[] request(Element root, Namespace namespace)
	throws XMLException, DatabaseException
    {
	if (!root.getName().equals("listRelationTypes")) {
	    throw new XMLException("ListRelationTypesExecutor:"
				   + "Query is not a 'listRelationTypes'"
				   + " query");
	}
	try {
	    String dbyear = getRelease(root, namespace);
	    return retriever.listRelationTypes(dbyear);
	} catch (RemoteException rex) {
	    // The stack trace is dropped: only the message is printed and copied into the
	    // DatabaseException, so the cause must be worked out from that text.
	    System.err.println("RemoteException: " + rex.getMessage());
	    throw new DatabaseException("Unable to connect: "
					+ rex.getMessage());
	}
    }
}
