package quarivia;

/**
 * Loads the classes that the phone needs once it runs, so the first call does not wait for them.
 */
public class Preloader
{
    static boolean done = false;

    static void init() throws ClassNotFoundException
    {
        if (done) {
            return;
        }
        done = true;
        for (String name : new String[] {"quarivia.SocketPacket", "quarivia.PhoneRecord", "quarivia.ConnectionState", "quarivia.Transport"}) {
            Class.forName(name);
        }
    }
}
