/*
 * Holds the mutable state of one connection; fields start at sentinel or empty values, and the
 * creation time is stamped when an instance is built.
 */
package quarivia;

public class ConnectionState
{
    public int errorCode = -1;

    public int state = -1;

    public boolean active = true;

    public Transport transport = null;

    public String host = "";

    public String label = "";

    public String address = "";

    public long createdTime = 0L;

    ConnectionState()
    {
        super();
        this.createdTime = PhoneConfig.now();
    }
}
