// Stand-in for the remote terminology server's start: puts an RMI registry on this machine and
// binds the stand-in retriever in it. Usage: KSSServer [port [service]]; defaults in server.properties.
package gov.nih.nlm.kss.server.standin;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class KSSServer
{
    /** The bound objects, held so that they live as long as this machine's registry. */
    private static final List<Remote> BOUND = new ArrayList<>();

    static Properties settings() throws IOException
    {
        Properties p = new Properties();
        try (InputStream in = KSSServer.class.getResourceAsStream("server.properties"))
        {
            p.load(in);
        }
        return p;
    }

    /**
     * Binds the object under the name in the registry on the port, which is created when this
     * machine has none there yet. Remote references name the host of the settings.
     */
    public static Registry bind(int port, String name, Remote object) throws IOException
    {
        if (System.getProperty("java.rmi.server.hostname") == null)
            System.setProperty("java.rmi.server.hostname", settings().getProperty("host"));
        Registry registry;
        try
        {
            registry = LocateRegistry.createRegistry(port);
        }
        catch (ExportException ex)
        {
            registry = LocateRegistry.getRegistry(port);
        }
        registry.rebind(name, UnicastRemoteObject.exportObject(object, 0));
        BOUND.add(object);
        return registry;
    }

    /** Starts the terminology server stand-in: the retriever bound as service on the port. */
    public static KSSRetrieverStandIn start(int port, String service) throws IOException
    {
        KSSRetrieverStandIn retriever = new KSSRetrieverStandIn(settings().getProperty("version"));
        bind(port, service, retriever);
        return retriever;
    }

    public static void main(String[] args) throws IOException
    {
        Properties p = settings();
        int port = Integer.parseInt(args.length > 0 ? args[0] : p.getProperty("port"));
        String service = args.length > 1 ? args[1] : p.getProperty("service");
        start(port, service);
        System.out.println("Terminology server stand-in bound as //" + p.getProperty("host") + ":" + port + "/" + service);
    }
}
