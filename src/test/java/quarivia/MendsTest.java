/*
 * Each test checks that settings given under their own names reach the single field each one
 * belongs to, and that an edit colour that cannot be read does not replace the text colour.
 */
package quarivia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MendsTest
{
    @Test
    void oneValueUnderOneName(@TempDir Path home)
    {
        // useEncryption is static, so it is cleared first; the later assertion then shows that
        // encrypt=true set it.
        PhoneConfig.useEncryption = false;
        quarivia_2 phone = StartTest.start(home, "platform=desktop", "wpapiconnectport=18500", "encrypt=true",
                "pwdencrypted=1", "volumeicons=2", "haslogo=true", "hideusernamepwdinput=true", "tunnelserveraddress=tunnel.example.org");
        assertEquals(18500, phone.common.wpApiConnectPort);
        assertTrue(PhoneConfig.useEncryption);
        assertEquals(1, phone.common.pwdEncrypted);
        assertEquals("tunnel.example.org", PhoneConfig.tunnelServer);
        assertNotNull(phone.jButton26.getIcon());
        assertTrue(phone.jButton28.isVisible());
        assertFalse(phone.field_username.isVisible());
    }

    @Test
    void unreadableEditColourKeepsTheTextColour(@TempDir Path home)
    {
        // black is readable and becomes the field background, but nocolour is not, so the
        // foreground is expected to differ from that black.
        quarivia_2 phone = StartTest.start(home, "color_edit_background=black", "color_edit_foreground=nocolour");
        assertEquals(Color.black, phone.field_server.getBackground());
        assertTrue(!Color.black.equals(phone.field_server.getForeground()));
    }
}
