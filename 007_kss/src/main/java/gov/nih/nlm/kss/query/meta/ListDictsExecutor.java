/*
 * Answers listDictionaries queries by checking the root element's name and then asking the
 * retriever for its dictionary list, returning the result unchanged.
 */
package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

public class ListDictsExecutor extends QueryExecutor
{
    public ListDictsExecutor()
    {
    }

    public ListDictsExecutor(String kssServerName)
	throws DatabaseException
    {
	super(kssServerName);
    }

    public ListDictsExecutor(KSSRetrieverV4_2 server)
    {
	super(server);
    }

    public char[] request(Element root, Namespace namespace)
	throws XMLException, DatabaseException
    {
	if (!root.getName().equals("listDictionaries")) {
	    throw new XMLException("ListDictsExecutor:"
				   + "Query is not a 'listDictionaries'"
				   + " query");
	}
	try {
	    // Unlike the other list queries, no release is read here. Nothing but the root's name is
	    // used, so the root's children have no effect on the answer.
	    return retriever.listDictionaries();
	} catch (RemoteException rex) {
	    System.err.println("RemoteException: " + rex.getMessage());
	    throw new DatabaseException("Unable to connect: "
					+ rex.getMessage());
	}
    }
}
