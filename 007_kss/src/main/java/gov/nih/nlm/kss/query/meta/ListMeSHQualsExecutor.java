/*
 * Serves listMeSHQuals queries. request rejects any root not named listMeSHQuals, then passes the
 * release read from the query to the retriever and returns its characters.
 */
package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

public class ListMeSHQualsExecutor extends QueryExecutor
{
    public ListMeSHQualsExecutor()
    {
    }

    public ListMeSHQualsExecutor(String kssServerName)
	throws DatabaseException
    {
	super(kssServerName);
    }

    public ListMeSHQualsExecutor(KSSRetrieverV4_2 server)
    {
	super(server);
    }

    public char[] request(Element root, Namespace namespace)
	throws XMLException, DatabaseException
    {
	if (!root.getName().equals("listMeSHQuals")) {
	    throw new XMLException("ListMeSHQualsExecutor:"
				   + "Query is not a 'listMeSHQuals'"
				   + " query");
	}
	try {
	    String dbyear = getRelease(root, namespace);
	    // A RemoteException here is reported as a DatabaseException whose message starts with
	    // 'Unable to connect: ', so callers only ever handle the database exception type.
	    return retriever.listMeSHQuals(dbyear);
	} catch (RemoteException rex) {
	    System.err.println("RemoteException: " + rex.getMessage());
	    throw new DatabaseException("Unable to connect: "
					+ rex.getMessage());
	}
    }
}
