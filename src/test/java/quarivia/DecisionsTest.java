/*
 * Each test starts a phone through StartTest with command-line style key=value arguments and a
 * temporary home directory, then checks one decision taken at start: the tls port, operator-code
 * provisioning from a file or over HTTP, the licence result, the automatic echo cancellation, the
 * aec mode and password decryption. Most checks read either the server field or the log lines
 * drained by takeLogLines, and the tests that read the log pass loglevel=5.
 */
package quarivia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DecisionsTest
{
    @Test
    void tlsGivesTheServerPort5061(@TempDir Path home)
    {
        // The server address has no port, so the test expects the tls default 5061 to be appended
        // to it.
        quarivia_2 phone = StartTest.start(home, "autoprovisioning=0", "transport=tls", "serveraddress=sip.example.org");
        assertEquals("sip.example.org:5061", phone.GetFieldServer());
    }

    @Test
    void operatorCodeIsProvisionedFromAFile(@TempDir Path home) throws Exception
    {
        // The list holds one code=server pair per line, and the second entry's code is abc.
        Path list = Files.writeString(home.resolve("prov.txt"), "xyz=sip.other.org\nabc=sip.example.org\n");
        // The address is given as upper-case ABC and the list holds abc, so the expected server
        // sip.example.org shows that the code is matched regardless of case.
        quarivia_2 phone = StartTest.start(home, "loglevel=5", "serveraddress=ABC", "autoprovisioning=1",
                "ftp_autoprovisioning=" + list.toUri());
        assertTrue(phone.common.takeLogLines().contains("upperserver after autoprovisioning a is: sip.example.org"));
        assertEquals("sip.example.org", phone.GetFieldServer());
    }

    @Test
    void unknownOperatorCodeFailsProvisioning(@TempDir Path home) throws Exception
    {
        // The list has no entry for abc, so provisioning is expected to fail and leave
        // provisionedServer empty.
        Path list = Files.writeString(home.resolve("prov.txt"), "xyz=sip.other.org\n");
        quarivia_2 phone = StartTest.start(home, "loglevel=5", "serveraddress=abc", "autoprovisioning=1",
                "ftp_autoprovisioning=" + list.toUri());
        assertTrue(phone.common.takeLogLines().contains("autoprovisioning failed"));
        assertEquals("", phone.common.provisionedServer);
    }

    @Test
    void httpProvisioningSendsTheOperatorCode(@TempDir Path home) throws Exception
    {
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort() to build http_addr.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/prov", x -> {
            // The answer echoes the opcode query value into the host name, so opcode=abc comes
            // back as sip.abc.example.org, which proves the operator code was sent.
            byte[] answer = ("serveraddress=sip." + x.getRequestURI().getQuery().replace("opcode=", "") + ".example.org\n")
                    .getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, answer.length);
            x.getResponseBody().write(answer);
            x.close();
        });
        server.start();
        try {
            quarivia_2 phone = StartTest.start(home, "serveraddress=abc", "autoprovisioning=1",
                    "http_addr=http://127.0.0.1:" + server.getAddress().getPort() + "/prov");
            assertEquals("sip.abc.example.org", phone.GetFieldServer());
        } finally {
            server.stop(0);
        }
    }

    @Test
    void noLicenceKeyPasses()
    {
        // licenseId is static, so it is saved here and restored in finally to keep it from leaking
        // into other tests.
        String saved = PhoneConfig.licenseId;
        try {
            PhoneConfig config = new PhoneConfig();
            // A non-empty id with no licence key is expected to pass at level 0 with no premium
            // features, while an empty id gives status 0.
            PhoneConfig.licenseId = "anything";
            config.processResult();
            assertEquals(1, config.licenseStatus);
            assertEquals(0, config.licenseLevel);
            assertFalse(config.premium);
            assertFalse(config.isVideoAllowed() || config.isAudioProcessingAllowed() || PhoneConfig.isDemoAllowed());
            PhoneConfig.licenseId = "";
            config.processResult();
            assertEquals(0, config.licenseStatus);
        } finally {
            PhoneConfig.licenseId = saved;
        }
    }

    @Test
    void autoAecFollowsTheCpuSpeed(@TempDir Path home)
    {
        String[] auto = {"loglevel=5", "aec_orig=auto", "agc_orig=1", "denoise_orig=1"};
        // Both phones get the same arguments apart from the CPU speed: 1200 is expected to give
        // aec 1 and 500 to give aec 0.
        quarivia_2 fast = StartTest.start(home, append(auto, "cfgcpuspeed=1200"));
        assertTrue(fast.common.takeLogLines().contains("autovalues aec: 1,"));
        quarivia_2 slow = StartTest.start(home, append(auto, "cfgcpuspeed=500"));
        assertTrue(slow.common.takeLogLines().contains("autovalues aec: 0,"));
    }

    @Test
    void aecModeIsAppliedWithoutAnAgcSetting(@TempDir Path home)
    {
        // No agc setting is passed, and software is still expected to be applied as aec mode 2.
        quarivia_2 phone = StartTest.start(home, "loglevel=5", "aec_orig=software");
        assertTrue(phone.common.takeLogLines().contains("aecorig: 2,"));
    }

    @Test
    void passwordIsDecryptedWithThePassphrase(@TempDir Path home)
    {
        // printf %s 's3cret pw' | openssl enc -aes-256-cbc -pbkdf2 -a -A -pass pass:phrase42
        quarivia_2 phone = StartTest.start(home, "pwdencrypted=2", "passphrase=phrase42",
                "pazrkilr=Q2OevMDwQ41ghLiRAcpsx5Zq3t5bVQONAqsDH7FYJu6=");
        assertEquals("s3cret pw", phone.GetFieldPwd());
    }

    private static String[] append(String[] args, String arg)
    {
        // copyOf returns a new, one-longer array, so the shared auto array stays unchanged for the
        // second phone.
        String[] all = java.util.Arrays.copyOf(args, args.length + 1);
        all[args.length] = arg;
        return all;
    }
}
