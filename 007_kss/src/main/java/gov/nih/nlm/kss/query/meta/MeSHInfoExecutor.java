/*
 * Handles getMeSHInfo queries. request checks the root name, reads the release and a dui value,
 * and asks the retriever for the matching information. Unlike the other executors, it reads its
 * identifier with its own public getDUI, which falls back to an empty string when the child is
 * absent.
 */
package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;
import gov.nih.nlm.kss.util.XMLInterpreter;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

public class MeSHInfoExecutor extends QueryExecutor
{
    public MeSHInfoExecutor()
    {
    }

    public MeSHInfoExecutor(String kssServerName)
	throws DatabaseException
    {
	super(kssServerName);
    }

    public MeSHInfoExecutor(KSSRetrieverV4_2 server)
    {
	super(server);
    }

    public char[] request(Element root, Namespace namespace)
	throws XMLException, DatabaseException
    {
	if (!root.getName().equals("getMeSHInfo")) {
	    throw new XMLException("MeSHInfoExecutor:"
				   + "Query is not a 'getMeSHInfo'"
				   + " query");
	}
	try {
	    String dbyear = getRelease(root, namespace);
	    // A missing dui yields an empty string, and that string is still sent to the retriever
	    // rather than being rejected here.
	    String dui = getDUI(root, namespace);
	    
	    return retriever.getMeSHInfo(dbyear, dui);
	} catch (RemoteException rex) {
	    System.err.println("RemoteException: " + rex.getMessage());
	    throw new DatabaseException("Unable to connect: "
					+ rex.getMessage());
	}
    }

    public String getDUI(Element element, Namespace namespace)
	throws XMLException
    {
	// The child is looked up in namespace only; a dui element in any other namespace counts as missing.
	Element dui = element.getChild("dui", namespace);
	if (dui == null) {
	    return "";
	} else {
	    try {
		return XMLInterpreter.extractString(dui);
	    } catch (XMLException ex) {
		// The extraction error is rethrown as a new XMLException that carries only the original
		// message.
		throw new XMLException(ex.getMessage());
	    }
	}
    }
}
