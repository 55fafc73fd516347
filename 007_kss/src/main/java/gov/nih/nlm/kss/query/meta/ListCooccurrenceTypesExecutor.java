/*
 * Serves listCooccurrenceTypes queries by checking the root element's name and forwarding only the
 * release read from the root to the retriever, which returns the characters unchanged.
 */
package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

public class ListCooccurrenceTypesExecutor extends QueryExecutor
{
    public ListCooccurrenceTypesExecutor()
    {
    }

    public ListCooccurrenceTypesExecutor(String kssServerName)
	throws DatabaseException
    {
	super(kssServerName);
    }

    public ListCooccurrenceTypesExecutor(KSSRetrieverV4_2 server)
    {
	super(server);
    }

    public char[] request(Element root, Namespace namespace)
	throws XMLException, DatabaseException
    {
	if (!root.getName().equals("listCooccurrenceTypes")) {
	    throw new XMLException("ListCooccurrenceTypesExecutor:"
				   + "Query is not a 'listCooccurrenceTypes'"
				   + " query");
	}
	try {
	    // Only the release is taken from the query. A RemoteException from the retriever call
	    // below is turned into a DatabaseException with an 'Unable to connect: ' prefix.
	    String dbyear = getRelease(root, namespace);
	    return retriever.listCooccurrenceTypes(dbyear);
	} catch (RemoteException rex) {
	    System.err.println("RemoteException: " + rex.getMessage());
	    throw new DatabaseException("Unable to connect: "
					+ rex.getMessage());
	}
    }
}
