/*
 * Exercises the debug-mail servlet against a GreenMail SMTP server that each test starts
 * beforehand and stops afterwards. report() posts one fixed set of client details. The tests vary
 * only the server: with the login registered the mail arrives, with the server stopped the reply
 * carries the connect error, and with no login it carries an authentication failure.
 */
package calvatia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

class UMDebugMailServletTest {

    /**
     * Each test gets a fresh server, because JUnit builds a new test instance for every test
     * method.
     */
    private final GreenMail smtp = new GreenMail(ServerSetupTest.SMTP);

    @BeforeEach
    void start() {
        smtp.start();
    }

    @AfterEach
    void stop() {
        smtp.stop();
    }

    private String report() throws Exception {
        return Servlets.call(new UMDebugMailServlet(), "umv", "2.0.1", "pnv", "1.3", "javaVM", "17.0.15",
                "userOS", "Linux", "maxmem", "1048576", "totalmem", "524288", "freemem", "none",
                "userName", "tester", "locale", "de_DE", "umerrlog", "java.lang.Error: boom");
    }

    @Test
    void mailsTheReport() throws Exception {
        smtp.setUser("sender@vendor.example", "secret");
        assertEquals("Debug-Mail send!: " + System.lineSeparator(), report());
        MimeMessage[] mails = smtp.getReceivedMessages();
        assertEquals(1, mails.length);
        assertEquals("developers@vendor.example", mails[0].getAllRecipients()[0].toString());
        assertEquals("[UM] Debug-Mail", mails[0].getSubject().trim());
        String body = (String) mails[0].getContent();
        // Memory values are divided by 1024, so 1048576 becomes 1024.0 KB and 524288 becomes 512.0
        // KB; the non-numeric "none" is expected as -1.0 KB.
        for (String line : new String[] {"UM-V.: 2.0.1", "PlayerNative-V.: 1.3", "JavaVM: 17.0.15",
                "UserOS: Linux", "MaxMemory: 1024.0 KB", "TotalMemory: 512.0 KB", "FreeMemory: -1.0 KB",
                "UserName: tester", "IP: 127.0.0.1", "Locale: de_DE", "java.lang.Error: boom"}) {
            assertTrue(body.contains(line), body);
        }
    }

    @Test
    void repliesTheMailErrorWhereNoServerListens() throws Exception {
        // Stopped before calling, so nothing listens and the failure shows up in the reply text
        // instead of being thrown.
        smtp.stop();
        String reply = report();
        assertTrue(reply.startsWith("Debug-Mail send!: com.sun.mail.util.MailConnectException"), reply);
    }

    @Test
    void logsInToTheServer() throws Exception {
        // No sender login is registered here, so this passes only if the servlet actually
        // authenticates.
        assertTrue(report().startsWith("Debug-Mail send!: javax.mail.AuthenticationFailedException"));
    }
}
