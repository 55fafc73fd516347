package gov.nih.nlm.kss.torque;

/** A row of KSS_IPADDRESSES: an address a user may connect from, with the user's status. */
public class KssIpaddresses
{
    private String username;
    private String ip;
    private int status;

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }

    /** Inserts this new row. */
    public void save() throws Exception
    {
        BaseKssIpaddressesPeer.doInsert(this);
    }

    public String toString()
    {
        return username + "|" + ip + "|" + status;
    }
}
