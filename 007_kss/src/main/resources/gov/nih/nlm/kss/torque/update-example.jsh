// Example of the IP-address administration, run by jshell --class-path <classpath> <this file>
// while the access logger stand-in runs (kss.loggerHost, kss.logger of gui/utils/settings.properties).
import gov.nih.nlm.kss.torque.*;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.torque.Torque;
import org.apache.torque.util.BasePeer;
Torque.init(new PropertiesConfiguration(KssUsers.class.getResource("torque.properties")));
for (String sql : new String(KssUsers.class.getResourceAsStream("kss-schema.sql").readAllBytes()).split(";\\s*")) BasePeer.executeStatement(sql);
KssIpaddressesPeer.update(new KssUsers("guest", 0), "192.0.2.9");
KssUsers user = new KssUsers("alice", 1);
KssIpaddressesPeer.update(user, "192.0.2.1\n192.0.2.2");
System.out.println("alice: " + KssIpaddressesPeer.doSelectForUsername("alice"));
KssIpaddressesPeer.update(user, "192.0.2.2\n198.51.100.7");
System.out.println("alice: " + KssIpaddressesPeer.doSelectForUsername("alice"));
System.out.println("all:   " + KssIpaddressesPeer.doSelectAll());
/exit
