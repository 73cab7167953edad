/*
 * Checks the Swing window that init builds. It covers which account fields and buttons compact
 * mode shows, the SMS label under phoneType 4, the background and status colours taken from
 * settings, and the routes log lines take to the text area, the log window and a log file. The
 * tests set static PhoneConfig flags before starting a phone. Static flags keep their values for
 * later tests in the same JVM, so each test sets the flags it depends on, and phoneType is reset
 * in a finally block.
 */
package quarivia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WindowTest
{
    @Test
    void compactHidesTheAccountFieldsAndTheirRowsCloseUp(@TempDir Path home)
    {
        PhoneConfig.phoneType = -1;
        PhoneConfig.hideServerFields = false;
        // Separate subdirectories keep the saved settings of the two phones apart.
        quarivia_2 full = StartTest.start(home.resolve("full"), "compact=false");
        quarivia_2 compact = StartTest.start(home.resolve("compact"), "compact=true");
        assertTrue(full.label4.isVisible() && full.field_server.isVisible() && full.label2.isVisible()
                && full.field_username.isVisible() && full.label1.isVisible() && full.field_password.isVisible());
        assertFalse(full.jButton14.isVisible() || full.jButton15.isVisible());
        assertFalse(compact.field_server.isVisible() || compact.field_username.isVisible() || compact.field_password.isVisible());
        assertTrue(compact.jButton14.isVisible() && compact.jButton15.isVisible());
        // The hidden rows close up, so the compact window asks for less height.
        assertTrue(compact.getPreferredSize().height < full.getPreferredSize().height);
    }

    @Test
    void phoneType4LabelsTheSmsButton(@TempDir Path home)
    {
        PhoneConfig.phoneType = 4;
        try {
            quarivia_2 phone = StartTest.start(home);
            assertEquals("SMS", phone.jButton13.getText());
            assertTrue(phone.jButton13.isVisible());
        } finally {
            PhoneConfig.phoneType = -1;
        }
    }

    @Test
    void blackBackgroundGivesWhiteStatusAndAnUnreadableColourKeepsTheDefault(@TempDir Path home)
    {
        PhoneConfig.hasGui = true;
        quarivia_2 black = StartTest.start(home.resolve("black"), "color_background=black");
        assertEquals(Color.black, black.getBackground());
        // On a black background the status label is drawn in white.
        assertEquals(Color.white, black.label5.getForeground());
        // Colour values that cannot be read leave the background of a newly constructed window,
        // and status colours stay on.
        quarivia_2 odd = StartTest.start(home.resolve("odd"), "color_background=#12zz56", "color_status=nosuchcolour");
        assertEquals(new quarivia_2().getBackground(), odd.getBackground());
        assertTrue(odd.usestatuscolors);
    }

    @Test
    void logLinesReachTheLogAreaTheLogWindowAndTheLogFile(@TempDir Path home) throws Exception
    {
        PhoneConfig.canOpenLogView = true;
        PhoneConfig.showLogFrame = false;
        // The log level bounds run from 0 to 10, around the requested level 5.
        PhoneConfig.minLogLevel = 0;
        PhoneConfig.maxLogLevel = 10;
        Path logs = home.resolve("logs");
        quarivia_2 phone = StartTest.start(home, "loglevel=5", "logpath=" + logs, "canlogtofile=true");
        // On the event thread, one refresh tick moves the logged lines into jTextArea1, and
        // clicking jButton16 opens the log frame.
        SwingUtilities.invokeAndWait(() -> {
            new RefreshTimerListener(phone).actionPerformed(null);
            phone.jButton16.doClick();
        });
        try {
            assertTrue(phone.jTextArea1.getText().contains("EVENT,Quarivia init (loglevel is 5)"), phone.jTextArea1.getText());
            assertTrue(phone.jButton16.isVisible() && phone.logframe.isVisible());
            assertTrue(phone.logframe.logarea.getText().contains("init finished2"));
            // The log file is named quarivia_log.txt and is written under logpath.
            assertTrue(Files.readString(logs.resolve("quarivia_log.txt")).contains("init finished2"));
        } finally {
            // Disposing the frame on the event thread stops it from outliving the test.
            SwingUtilities.invokeAndWait(phone.logframe::dispose);
        }
    }
}
