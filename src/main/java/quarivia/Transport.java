package quarivia;

/**
 * The connection that a packet or a connection state is bound to.
 */
public class Transport
{
    // the transport type: 0 udp, 1 tcp, 2 tls, as PhoneConfig's transport
    int type = 0;

    public Transport(int type)
    {
        this.type = type;
    }

    public int getType()
    {
        return this.type;
    }
}
