/*
 * Runs the update logger against a PostgreSQL database "calvatia" on localhost, so a reachable
 * server with an um_update table is a precondition. One test checks the reply text and then reads
 * back the stored row. The other sends a value the store rejects and checks that no server session
 * is left idle inside an open transaction.
 */
package calvatia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class UMUpdateLoggerTest {

    @Test
    void storesTheReportedUpdate() throws Exception {
        // A unique name per run lets the query find this run's row even when earlier runs left
        // rows behind.
        String userName = "tester" + System.nanoTime();
        String reply = Servlets.call(new UMUpdateLogger(), "locale", "de_DE", "umVersionFrom", "2.0.1",
                "umVersionTo", "2.0.2", "javaVersion", "17.0.15", "userOS", "Linux", "userName", userName,
                "state", "finished");
        assertTrue(reply.contains("Updating successful logged"), reply);
        assertTrue(reply.contains("userName: " + userName), reply);

        try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost/calvatia", "postgres", "");
                PreparedStatement st = c.prepareStatement("SELECT locale, ip, umversionfrom, umversionto,"
                        + " javaversion, useros, state FROM um_update WHERE username = ?")) {
            st.setString(1, userName);
            ResultSet rs = st.executeQuery();
            assertTrue(rs.next());
            // Joins the seven columns with spaces so one comparison checks all of them; the IP is
            // the mocked remote address.
            assertEquals("de_DE 127.0.0.1 2.0.1 2.0.2 17.0.15 Linux finished", rs.getString(1) + " "
                    + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4) + " " + rs.getString(5)
                    + " " + rs.getString(6) + " " + rs.getString(7));
        }
    }

    @Test
    void releasesTheConnectionWhenLoggingFails() throws Exception {
        // Sends a 51-character locale, which the test expects the store to reject, so the reply
        // must report the failure.
        assertTrue(Servlets.call(new UMUpdateLogger(), "locale", "x".repeat(51)).contains("couldn't be logged"));
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost/calvatia", "postgres", "");
                ResultSet rs = c.createStatement().executeQuery("SELECT count(*) FROM pg_stat_activity"
                        + " WHERE state LIKE 'idle in transaction%'")) {
            rs.next();
            assertEquals(0, rs.getInt(1));
        }
    }
}
