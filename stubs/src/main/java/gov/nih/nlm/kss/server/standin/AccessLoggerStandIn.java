// Stand-in for the terminology service's remote access logger: keeps the set of client addresses
// it is told about, prints each change, and is bound in this machine's RMI registry.
// Usage: AccessLoggerStandIn [port [name]]; defaults: port of server.properties, name kss.logger.
package gov.nih.nlm.kss.server.standin;

import gov.nih.nlm.kss.gui.utils.Utils;
import gov.nih.nlm.kss.server.logging.AccessLogger;

import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

public class AccessLoggerStandIn implements AccessLogger
{
    private final Set<String> allowed = new TreeSet<>();

    public synchronized void addUser(String ip)
    {
        allowed.add(ip);
        System.out.println("addUser " + ip + " -> allowed " + allowed);
    }

    public synchronized void removeUser(String ip)
    {
        allowed.remove(ip);
        System.out.println("removeUser " + ip + " -> allowed " + allowed);
    }

    /** The addresses allowed now. */
    public synchronized Set<String> getAllowed()
    {
        return new TreeSet<>(allowed);
    }

    /** Binds a new logger under the name in the registry on the port of this machine. */
    public static AccessLoggerStandIn start(int port, String name) throws IOException
    {
        AccessLoggerStandIn logger = new AccessLoggerStandIn();
        KSSServer.bind(port, name, logger);
        return logger;
    }

    public static void main(String[] args) throws IOException
    {
        int port = Integer.parseInt(args.length > 0 ? args[0] : KSSServer.settings().getProperty("port"));
        String name = args.length > 1 ? args[1] : Utils.getString("kss.logger");
        start(port, name);
        System.out.println("Access logger stand-in bound as //" + KSSServer.settings().getProperty("host") + ":" + port + "/" + name);
    }
}
