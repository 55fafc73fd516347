package gov.nih.nlm.kss.torque;

/** A row of KSS_USERS: a user account and its status. */
public class KssUsers
{
    private String username;
    private int status;

    public KssUsers(String username, int status)
    {
        this.username = username;
        this.status = status;
    }

    public String getUsername() { return username; }
    public int getStatus() { return status; }
}
