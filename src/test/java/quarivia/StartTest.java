/*
 * Starts a phone the way main does, and checks that a full startup completes. The helper points
 * user.home and user.dir at a temporary directory and joins the arguments into the static
 * commandline. It then runs init.
 */
package quarivia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest
{
    /** Starts a phone as main does, in a home and current dir of its own, with one key=value an argument. */
    static quarivia_2 start(Path home, String... args)
    {
        System.setProperty("user.home", home.toString());
        System.setProperty("user.dir", home.toString());
        quarivia_2 phone = new quarivia_2();
        phone.isStandalone = true;
        // Joining with CRLF means an empty first argument produces a leading CRLF.
        quarivia_2.commandline = String.join("\r\n", args);
        phone.init();
        return phone;
    }

    @Test
    void initRunsEveryStage(@TempDir Path home)
    {
        quarivia_2 phone = start(home, "loglevel=5");
        // A modulestatus of 2 and startupDone mark a finished init; the log must also hold no
        // ERROR line.
        assertEquals(2, phone.modulestatus);
        assertTrue(phone.common.startupDone);
        String log = phone.common.takeLogLines();
        assertTrue(log.contains("init finished2"), log);
        assertTrue(!log.contains("ERROR"), log);
    }
}
