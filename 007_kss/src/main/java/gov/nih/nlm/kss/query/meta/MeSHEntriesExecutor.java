/*
 * Serves getMeSHEntries queries. After the root name check it reads the release and a term name
 * from the root and passes both to the retriever, returning its characters unchanged.
 */
package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

public class MeSHEntriesExecutor extends QueryExecutor
{
    public MeSHEntriesExecutor()
    {
    }

    public MeSHEntriesExecutor(String kssServerName)
	throws DatabaseException
    {
	super(kssServerName);
    }

    public MeSHEntriesExecutor(KSSRetrieverV4_2 server)
    {
	super(server);
    }

    public char[] request(Element root, Namespace namespace)
	throws XMLException, DatabaseException
    {
	if (!root.getName().equals("getMeSHEntries")) {
	    throw new XMLException("MeSHEntriesExecutor:"
				   + "Query is not a 'getMeSHEntries'"
				   + " query");
	}
	try {
	    String dbyear = getRelease(root, namespace);
	    // The release and the term name are passed in that order, and both are read before the
	    // remote call is made.
	    String tn = getTN(root, namespace);
	    
	    return retriever.getMeSHEntries(dbyear, tn);
	} catch (RemoteException rex) {
	    System.err.println("RemoteException: " + rex.getMessage());
	    throw new DatabaseException("Unable to connect: "
					+ rex.getMessage());
	}
    }
}
