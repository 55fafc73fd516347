/*
 * Handles listMetaTableNames queries by checking the root element's name and forwarding the
 * release read from the query to the retriever, whose character array is returned unchanged.
 */
package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

public class ListMetaTableNamesExecutor extends QueryExecutor
{
    public ListMetaTableNamesExecutor()
    {
    }

    public ListMetaTableNamesExecutor(String kssServerName)
	throws DatabaseException
    {
	super(kssServerName);
    }

    public ListMetaTableNamesExecutor(KSSRetrieverV4_2 server)
    {
	super(server);
    }

    public char[] request(Element root, Namespace namespace)
	throws XMLException, DatabaseException
    {
	if (!root.getName().equals("listMetaTableNames")) {
	    throw new XMLException("ListMetaTableNamesExecutor:"
				   + "Query is not a 'listMetaTableNames'"
				   + " query");
	}
	try {
	    // The release string is passed on exactly as the helper returns it. Unlike the listSources
	    // path, an empty value is not replaced here.
	    String dbyear = getRelease(root, namespace);
	    return retriever.listMetaTableNames(dbyear);
	} catch (RemoteException rex) {
	    System.err.println("RemoteException: " + rex.getMessage());
	    throw new DatabaseException("Unable to connect: "
					+ rex.getMessage());
	}
    }
}
