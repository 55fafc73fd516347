/*
 * Runs KssIpaddressesPeer.update against a database built from the kss-schema.sql and
 * torque.properties resources beside KssUsers, with a KSSAccessLogger server on a free port named
 * through the kss.loggerHost system property. The first test checks that an update replaces one
 * user's address list without touching other users, both in the table and in the logger's allowed
 * set; the second shows that a failure at the logger or at the database leaves both unchanged. The
 * tests share the database and logger, so each one uses its own user names.
 */
package gov.nih.nlm.kss.torque;

import static org.junit.jupiter.api.Assertions.*;

import gov.nih.nlm.kss.server.standin.AccessLoggerStandIn;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.torque.Torque;
import org.apache.torque.util.BasePeer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** User IP-address administration on the shipped schema and Torque configuration, told to the access logger stand-in. */
class KssIpaddressesPeerTest
{
    /**
     * Set once in setUp; the second test points the properties elsewhere and uses loggerHost to
     * restore them.
     */
    static AccessLoggerStandIn logger;
    static String loggerHost;

    @BeforeAll
    static void setUp() throws Exception
    {
        Torque.init(new PropertiesConfiguration(KssUsers.class.getResource("torque.properties")));
        // The schema is split into single statements at each semicolon and the whitespace after
        // it; split drops trailing empty strings, so a final semicolon adds no empty statement.
        for (String sql : new String(KssUsers.class.getResourceAsStream("kss-schema.sql").readAllBytes()).split(";\\s*"))
            BasePeer.executeStatement(sql);
        int port;
        try (ServerSocket s = new ServerSocket(0))
        {
            port = s.getLocalPort();
        }
        logger = AccessLoggerStandIn.start(port, "KSSAccessLogger");
        loggerHost = "localhost:" + port;
        // The second test changes this property to make the logger unreachable.
        System.setProperty("kss.loggerHost", loggerHost);
    }

    /**
     * The peer returns untyped lists, so each row is cast to KssIpaddresses.
     */
    static List<String> ips(List rows)
    {
        List<String> ips = new ArrayList<>();
        for (Iterator it = rows.iterator(); it.hasNext(); )
            ips.add(((KssIpaddresses) it.next()).getIp());
        return ips;
    }

    @Test
    void updateReplacesTheUsersAddressesInDatabaseAndLogger() throws Exception
    {
        KssUsers alice = new KssUsers("alice", 1);
        KssIpaddressesPeer.update(alice, "192.0.2.1\n192.0.2.2");
        KssIpaddressesPeer.update(new KssUsers("bob", 2), "198.51.100.1");
        // This update has a CRLF ending, a blank line and a trailing newline, yet only two
        // addresses remain afterwards: blank lines are dropped and the earlier list is replaced,
        // not extended.
        KssIpaddressesPeer.update(alice, "192.0.2.2\r\n\n192.0.2.3\n");

        assertEquals(List.of("192.0.2.2", "192.0.2.3"), ips(KssIpaddressesPeer.doSelectForUsername("alice")));
        // The row status is 1, the same number given to KssUsers for this user.
        assertEquals(1, ((KssIpaddresses) KssIpaddressesPeer.doSelectForUsername("alice").get(0)).getStatus());
        assertEquals(List.of("198.51.100.1"), ips(KssIpaddressesPeer.doSelectForUsername("bob")));
        assertTrue(ips(KssIpaddressesPeer.doSelectAll()).containsAll(List.of("192.0.2.2", "192.0.2.3", "198.51.100.1")));
        Set<String> allowed = logger.getAllowed();
        assertTrue(allowed.containsAll(List.of("192.0.2.2", "192.0.2.3", "198.51.100.1")));
        // The address dropped by the second update is gone from the logger's allowed set as well.
        assertFalse(allowed.contains("192.0.2.1"));
    }

    @Test
    void nothingChangesWhenTheLoggerOrTheDatabaseFails() throws Exception
    {
        KssUsers carol = new KssUsers("carol", 1);
        KssIpaddressesPeer.update(carol, "203.0.113.1");
        Set<String> allowed = logger.getAllowed();
        try
        {
            // Three failures in turn: an unknown logger name, a port closed right after its number
            // was taken, and the table renamed. No assertThrows wraps these calls, so update is
            // expected to return normally each time.
            System.setProperty("kss.logger", "NoSuchLogger");
            KssIpaddressesPeer.update(carol, "203.0.113.2");
            System.setProperty("kss.logger", "KSSAccessLogger");
            try (ServerSocket s = new ServerSocket(0))
            {
                System.setProperty("kss.loggerHost", "localhost:" + s.getLocalPort());
            }
            KssIpaddressesPeer.update(carol, "203.0.113.3");
            System.setProperty("kss.loggerHost", loggerHost);

            BasePeer.executeStatement("ALTER TABLE KSS_IPADDRESSES RENAME TO KSS_IPADDRESSES_AWAY");
            KssIpaddressesPeer.update(carol, "203.0.113.4");
        }
        finally
        {
            // Restores both properties and the table name even if an update throws, so the other
            // test sees the original setup.
            System.clearProperty("kss.logger");
            System.setProperty("kss.loggerHost", loggerHost);
            BasePeer.executeStatement("ALTER TABLE KSS_IPADDRESSES_AWAY RENAME TO KSS_IPADDRESSES");
        }
        assertEquals(List.of("203.0.113.1"), ips(KssIpaddressesPeer.doSelectForUsername("carol")));
        assertEquals(allowed, logger.getAllowed());
    }
}
