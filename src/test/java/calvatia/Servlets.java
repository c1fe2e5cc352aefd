/*
 * Drives a servlet's service method with a mocked request and response and returns whatever the
 * servlet printed to the response writer.
 */
package calvatia;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Calls a servlet as the container does, with parameters given as name, value, ... from 127.0.0.1.
 */
class Servlets {

    static String call(HttpServlet servlet, String... params) throws Exception {
        HttpServletRequest req = mock(HttpServletRequest.class);
        // Reads the arguments in name, value pairs; an odd count makes params[i + 1] run past the
        // end and throw.
        for (int i = 0; i < params.length; i += 2) {
            when(req.getParameter(params[i])).thenReturn(params[i + 1]);
        }
        when(req.getRemoteAddr()).thenReturn("127.0.0.1");
        HttpServletResponse res = mock(HttpServletResponse.class);
        StringWriter out = new StringWriter();
        // Captures the servlet's output in out, with autoflush on, so println text is flushed
        // before toString reads it.
        when(res.getWriter()).thenReturn(new PrintWriter(out, true));
        servlet.service(req, res);
        return out.toString();
    }
}
