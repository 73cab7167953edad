/*
 * Checks where startup settings come from: an ini file in the home directory, command-line values
 * that override it, a query string taken from the quarivia.pageurl system property, and saved
 * settings that carry over between starts in the same home. Each test starts its phone through
 * StartTest.start in its own temporary home. Clearing the page-URL property after each test keeps
 * it from reaching later tests in the same JVM.
 */
package quarivia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsTest
{
    @AfterEach
    void noPage()
    {
        System.clearProperty("quarivia.pageurl");
    }

    @Test
    void iniFileFillsTheFieldsAndTheCommandLineWins(@TempDir Path home) throws Exception
    {
        // The ini file accepts both = and : as separators, skips lines starting with #, and strips
        // the quotes around the password.
        Files.writeString(home.resolve("quarivia.ini"), "serveraddress=sip.example.org\nusername:1001\n"
                + "# password=wrong\npassword=\"secret\"\ndisplayname=Alice\n");
        // displayname=Bob on the command line wins over Alice from the file.
        quarivia_2 phone = StartTest.start(home, "displayname=Bob");
        assertEquals("sip.example.org", phone.GetFieldServer());
        assertEquals("1001", phone.GetFieldUsername());
        assertEquals("secret", phone.GetFieldPwd());
        assertEquals("Bob", phone.GetFieldDisplayname());
    }

    @Test
    void commandLineRules(@TempDir Path home) throws Exception
    {
        Files.writeString(home.resolve("quarivia.ini"), "displayname=Alice\ncallto=100\nemail=a@example.org\n");
        // a leading CRLF puts loglevel ahead of the files, so reading the ini file is already logged
        quarivia_2 phone = StartTest.start(home, "", "loglevel=5", "displayname=DEF", "callto=NULL", "email=undefined");
        String log = phone.common.takeLogLines();
        assertTrue(log.contains("read config wpcfgini from"), log);
        // DEF leaves the ini value Alice in place, NULL clears callto to an empty string, and
        // undefined keeps the ini email.
        assertEquals("Alice", phone.GetFieldDisplayname());
        assertEquals("", phone.GetFieldCallto());
        assertEquals("a@example.org", phone.common.email);
    }

    @Test
    void pageUrlQueryIsApplied(@TempDir Path home)
    {
        // The query string fills the fields, and %20 is decoded to a space.
        System.setProperty("quarivia.pageurl", "http://localhost/phone.html?username=1002&displayname=Carol%20C");
        quarivia_2 phone = StartTest.start(home);
        assertEquals("1002", phone.GetFieldUsername());
        assertEquals("Carol C", phone.GetFieldDisplayname());
    }

    @Test
    void savedSettingsCountDownAndReset(@TempDir Path home)
    {
        // This first start saves xdidchange=3; the next start in the same home reads it back as
        // "1" and has saved compact as "false".
        StartTest.start(home, "xdidchange=3");
        quarivia_2 phone = StartTest.start(home);
        assertEquals("1", phone.common.getSavedSetting("xdidchange"));
        assertEquals("false", phone.common.getSavedSetting("compact"));
        // resetsettings=true discards the saved settings, so compact reads back empty.
        phone = StartTest.start(home, "", "resetsettings=true", "loglevel=1");
        assertEquals("", phone.common.getSavedSetting("compact"));
    }
}
