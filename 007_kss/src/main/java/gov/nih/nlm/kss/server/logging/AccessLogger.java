package gov.nih.nlm.kss.server.logging;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** The terminology service's access logger: keeps the client addresses allowed to connect. */
public interface AccessLogger extends Remote
{
    void addUser(String ip) throws RemoteException;
    void removeUser(String ip) throws RemoteException;
}
