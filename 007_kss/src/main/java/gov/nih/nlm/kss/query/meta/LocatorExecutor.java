/*
 * Handles getLocator and getLocators queries in the same way. Either root name is accepted, the
 * release and CUI are read from the root, and the retriever's getLocators result for them is
 * returned.
 */
package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

public class LocatorExecutor extends QueryExecutor
{
    public LocatorExecutor()
    {
    }

    public LocatorExecutor(String kssServerName)
	throws DatabaseException
    {
	super(kssServerName);
    }

    public LocatorExecutor(KSSRetrieverV4_2 server)
    {
	super(server);
    }

    public char[] request(Element root, Namespace namespace)
	throws XMLException, DatabaseException
    {
	String rootName = root.getName();
	// Both root names map to one retriever call, so a getLocator query receives the same
	// getLocators result that a getLocators query would.
	if (!rootName.equals("getLocator") && !rootName.equals("getLocators")) {
	    throw new XMLException("LocatorExecutor:"
				   + "Query is not a 'getLocator' or " +
                                   "'getLocators' query");
	}
	try {
	    String dbyear = getRelease(root, namespace);
	    String cui = getCUI(root, namespace);
	    
	    return retriever.getLocators(dbyear, cui);
	} catch (RemoteException rex) {
	    System.err.println("RemoteException: " + rex.getMessage());
	    throw new DatabaseException("Unable to connect: "
					+ rex.getMessage());
	}
    }
}
