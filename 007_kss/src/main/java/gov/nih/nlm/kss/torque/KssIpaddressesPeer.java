package gov.nih.nlm.kss.torque;

import gov.nih.nlm.kss.gui.utils.Utils;
import gov.nih.nlm.kss.server.logging.AccessLogger;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;

/**
 * Peer for the IP address records of the users.
 *
 */
public class KssIpaddressesPeer extends BaseKssIpaddressesPeer
{
    /**
    * Make a query to pick up the IP addresses of all the users at one time.
    *
    * @return A list of KssIpaddresses for all users.
    */
    public static List doSelectAll() throws Exception
    {
        // An empty Criteria has no conditions, so every row in the table is selected.
        Criteria crit = new Criteria();

        return BaseKssIpaddressesPeer.doSelect(crit);
    }

    /**
    * Select all the IPs for the given username.
    *
    * @return A list of KssIpaddresses for the given username.
    */
    public static List doSelectForUsername(String username) throws Exception
    {
        Criteria crit = new Criteria();

        crit.add(BaseKssIpaddressesPeer.USERNAME,username);

        return BaseKssIpaddressesPeer.doSelect(crit);
    }

    /**
    * Update the IPs for the given user.
    */
    public static void update(KssUsers kssu, String ipList)
    {
        StringTokenizer ipTokens = new StringTokenizer(ipList,"\n");
        String ipAddress = null;
        List lst = null;
        boolean _found = false;
        Iterator iter = null;
        KssIpaddresses kssIp = null;

        // Get the current IP records for this user.
        try
        {
            // If this select fails, the error is logged and nothing is changed.
            lst = KssIpaddressesPeer.doSelectForUsername(kssu.getUsername());
        }
        catch(Exception e)
        {
            BasePeer.log.error(e.getMessage());
            return;
        }

        try
        {
            String logHost = Utils.getString("kss.loggerHost");
            String logName = Utils.getString("kss.logger");
            // RMI lookup name in the form //host/name, e.g. host "h1" and name "log" give
            // "//h1/log".
            String name = "//" + logHost + "/" + logName;
            // The lookup comes before any change, so if it fails, no record is deleted or
            // inserted.
            AccessLogger logger = (AccessLogger)Naming.lookup(name);            

            // Delete all of the records for this user.
            iter = lst.iterator();
            // All old rows are removed before any new one is saved, so an address kept in the new
            // list is first removed from the logger and then added back.
            while(iter.hasNext())
            {
                kssIp = (KssIpaddresses)iter.next();
                try
                {
                    // The logger is told only after the delete succeeds. A failure skips just this
                    // address.
                    BaseKssIpaddressesPeer.doDelete(kssIp);
                    logger.removeUser(kssIp.getIp());
                }
                catch(Exception e)
                {
                    BasePeer.log.error(e.getMessage());
                }
            }

            // Insert a new set of the IP addresses.
            while(ipTokens.hasMoreTokens())
            {
                // Consecutive newlines give no empty tokens, and trim drops a trailing "\r" from
                // "\r\n" input.
                ipAddress = ipTokens.nextToken().trim();

                try
                {
                    kssIp = new KssIpaddresses();
                    kssIp.setUsername(kssu.getUsername());
                    kssIp.setIp(ipAddress);
                    // Each row takes the user's current status.
                    kssIp.setStatus(kssu.getStatus());
                    kssIp.save();
                    //Tell the Access Logger about the new address
                    logger.addUser(ipAddress);
                }
                catch(Exception e)
                {
                    BasePeer.log.error(e.getMessage());
                }
            }           
        }
        catch(RemoteException rex)
        {
            BasePeer.log.error("insertIP: RemoteException: " 
                               + rex.getMessage());
        }
        catch(NotBoundException nbex)
        {
            BasePeer.log.error("insertIP: NotBoundException: " 
                               + nbex.getMessage());
        }
        catch(MalformedURLException mfurl)
        {
            BasePeer.log.error("insertIP: MalformedURLException: " 
                               + mfurl.getMessage());
        }
    }
}
