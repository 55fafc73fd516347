package gov.nih.nlm.kss.query;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * An abstract class that provides the basic framework for executor classes. The
 * derived classes will execute the query and then return the result.
 */

public abstract class Executor
{
    /**
     * Name passed to Naming.lookup. It stays empty after the no-argument constructor and null
     * after the constructor that takes a retriever, because that constructor never assigns it.
     */
    protected String kssServerName;

    /**
     * Every request implementation calls this remote handle. It has to be set through a
     * constructor, setServer or setServerName before request is used.
     */
    protected KSSRetrieverV4_2 retriever;

    /** Constructor. */
    public Executor()
    {
        kssServerName = "";
        retriever = null;
    }

    /** Constructor. */
    public Executor(String kssServerName) throws DatabaseException
    {
        this.kssServerName = kssServerName;
        try
        {
            // Naming.lookup takes an RMI URL of the form //host:port/name. If the object bound
            // under that name has another type, this cast throws ClassCastException, which is not
            // caught here.
            retriever = (KSSRetrieverV4_2) Naming.lookup(kssServerName);
        } catch (RemoteException ex)
        {
            // Each of the three lookup failures is logged to standard error and rethrown as
            // DatabaseException with an "Unable to connect: " prefix, so callers handle only one
            // exception type.
            System.err.println("RemoteException: " + ex.getMessage());
            throw new DatabaseException("Unable to connect: "
                    + ex.getMessage());
        } catch (NotBoundException ex)
        {
            System.err.println("NotBoundException: " + ex.getMessage());
            throw new DatabaseException("Unable to connect: "
                    + ex.getMessage());
        } catch (MalformedURLException ex)
        {
            System.err.println("MalformedURLException: " + ex.getMessage());
            throw new DatabaseException("Unable to connect: "
                    + ex.getMessage());
        }
    }

    /** Constructor. */
    public Executor(KSSRetrieverV4_2 server)
    {
        // kssServerName is left unset here, so it holds null.
        this.retriever = server;
    }

    /**
     * Sets the retriever associated with this executor.
     * 
     * @param server
     *            KSSRetrieverV4_2
     */
    public void setServer(KSSRetrieverV4_2 server)
    {
        // Only the handle is replaced. kssServerName is left as it was, so the name and the handle
        // can refer to different servers.
        this.retriever = server;
    }

    /**
     * Sets the servername, and connects to that server to get a handle to
     * retriever. If there is already a connection then this connection will no
     * longer be used.
     * 
     * @param kssServerName
     *            String
     */
    public void setServerName(String kssServerName) throws DatabaseException
    {
        // The name is stored before the lookup. If the lookup fails, kssServerName holds the new
        // name while retriever still holds the previous handle.
        this.kssServerName = kssServerName;

        try
        {
            retriever = (KSSRetrieverV4_2) Naming.lookup(kssServerName);
        } catch (RemoteException ex)
        {
            System.err.println("RemoteException: " + ex.getMessage());
            throw new DatabaseException("Unable to connect: "
                    + ex.getMessage());
        } catch (NotBoundException ex)
        {
            System.err.println("NotBoundException: " + ex.getMessage());
            throw new DatabaseException("Unable to connect: "
                    + ex.getMessage());
        } catch (MalformedURLException ex)
        {
            System.err.println("MalformedURLException: " + ex.getMessage());
            throw new DatabaseException("Unable to connect: "
                    + ex.getMessage());
        }
    }

    /**
     * Gets a character representation of the response when performing the query
     * defined by <code>e</code>. In order to be usable, the derived
     * classes must implement this method.
     * 
     * @param e
     *            Element
     * @param ns
     *            Namespace
     * @exception XMLException
     * @exception DatabaseException
     */
    public abstract char[] request(Element e, Namespace ns)
            throws XMLException, DatabaseException;
}
