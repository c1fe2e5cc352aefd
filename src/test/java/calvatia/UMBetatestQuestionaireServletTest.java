/*
 * Starts a GreenMail SMTP test server and registers the sender login the servlet uses. It posts a
 * full questionnaire, then checks that the reply ends with an empty error part and that exactly
 * one mail arrived with the expected recipient, subject and body lines. The server is stopped in
 * finally even when an assertion fails.
 */
package calvatia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

class UMBetatestQuestionaireServletTest {

    @Test
    void mailsTheQuestionaire() throws Exception {
        GreenMail smtp = new GreenMail(ServerSetupTest.SMTP);
        smtp.start();
        // Without this login the servlet's authentication fails and no mail arrives.
        smtp.setUser("sender@vendor.example", "secret");
        try {
            String reply = Servlets.call(new UMBetatestQuestionaireServlet(), "answer1", "3", "answer2", "4",
                    "answer3", "5", "umVersionFrom", "2.0.1", "javaVersion", "17.0.15", "userOS", "Linux",
                    "maxmem", "1048576", "totalmem", "524288", "freemem", "262144", "userName", "tester",
                    "locale", "de_DE", "startUpTime", "65500", "applicationExecutionTime", "3723450",
                    "umerrlog", "java.lang.Error: boom");
            // Nothing after the marker means no mail error was reported.
            assertTrue(reply.endsWith("Debug-Mail send!: " + System.lineSeparator()), reply);
            MimeMessage[] mails = smtp.getReceivedMessages();
            assertEquals(1, mails.length);
            assertEquals("beta-feedback@vendor.example", mails[0].getAllRecipients()[0].toString());
            assertEquals("UM2 Beta Test Questionaire", mails[0].getSubject());
            String body = (String) mails[0].getContent();
            // The expected times read as minutes, seconds and hundredths: 65500 is 1 min 5.50 s,
            // giving 01:05:50, and 3723450 is 62 min 3.45 s, giving 62:03:45. The free memory
            // value 262144 / 1024 gives 256.0 KB.
            for (String line : new String[] {"verwirrend-übersichtlich: 3", "lahm-fesselnd: 4",
                    "enttäuscht-begeistert: 5", "UM-StartUp-Time: 01:05:50", "UM-Usage-Time: 62:03:45",
                    "FreeMemory: 256.0 KB", "IP: 127.0.0.1", "java.lang.Error: boom"}) {
                assertTrue(body.contains(line), body);
            }
        } finally {
            smtp.stop();
        }
    }
}
