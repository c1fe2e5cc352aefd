/*
 * Emails an error report posted by a client to a fixed developer address and replies with the send
 * result as plain text. service copies named request parameters (umv, pnv, javaVM, userOS, the
 * memory figures, userName, locale, umerrlog) and the caller's IP into a text body. sendMail then
 * delivers that body over SMTP and returns an empty string on success or the MessagingException
 * text. The host and password come from system properties read at class load.
 */
package calvatia;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UMDebugMailServlet extends HttpServlet {
	
	private static final String subject = "[UM] Debug-Mail ";
	private static final String from = "sender@vendor.example";
	private static final String host = System.getProperty("mail.smtp.host", "smtp.vendor.example");
	private static final String user = "sender@vendor.example";
	private static final String pwd = System.getProperty("mail.smtp.password");
	private static final String mailTo = "developers@vendor.example";
	
    /**
     * This object is created once per servlet instance and shared across request threads, so
     * service formats with a clone of it.
     */
    private SimpleDateFormat df;
    private Logger logger = Logger.getLogger(this.getClass().getName());
    
    
    public UMDebugMailServlet() {
		super();
		df=new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
	}

	protected void service(
            HttpServletRequest req,
            HttpServletResponse res)
            throws ServletException, IOException {
        
        StringBuffer sb=new StringBuffer();
       	sb.append("UM-Error-Report");
        sb.append("\n");
        sb.append("----------------------------------");
        sb.append("\n");
        // The timestamp is the server's clock at the moment of the request, not a time sent by the
        // client.
        sb.append("Date: " +((SimpleDateFormat) df.clone()).format(new Date()));
        sb.append("\n");
        // A parameter that is absent shows up as the text "null".
        sb.append("UM-V.: " +req.getParameter("umv"));
        sb.append("\n");
        sb.append("PlayerNative-V.: " +req.getParameter("pnv"));
        sb.append("\n");
        sb.append("JavaVM: " +req.getParameter("javaVM"));
        sb.append("\n");
        sb.append("UserOS: " +req.getParameter("userOS"));
        sb.append("\n");
        double maxmem=-1;
        try {
            // Bytes become KB, e.g. "4096" gives 4.0; absent or non-integer input leaves -1. Here
            // the exception goes to stderr, but for totalmem it goes to the logger.
            maxmem=(double)Integer.parseInt(req.getParameter("maxmem"))/1024;
        } catch (NumberFormatException e) {e.printStackTrace();}
        sb.append("MaxMemory: "+maxmem+" KB");
        sb.append("\n");
        double totalmem=-1;
        try {
        	totalmem=(double)Integer.parseInt(req.getParameter("totalmem"))/1024;
        } catch (NumberFormatException e) {logger.log(Level.WARNING,"",e);}
        sb.append("TotalMemory: "+totalmem+" KB");
        sb.append("\n");
        double freemem=-1;
        try {
        	freemem=(double)Integer.parseInt(req.getParameter("freemem"))/1024;
        } catch (NumberFormatException e) {e.printStackTrace();}
        sb.append("FreeMemory: "+freemem+" KB");
        sb.append("\n");
        sb.append("UserName: "+req.getParameter("userName"));
        sb.append("\n");
        sb.append("IP: "+req.getRemoteAddr());
        sb.append("\n");
        sb.append("Locale: "+req.getParameter("locale"));
        sb.append("\n");
        sb.append("\n");
        sb.append("---umerr.log-----------------------------");
        sb.append("\n");
        // The log text is appended as sent, with no closing separator after it.
        sb.append(req.getParameter("umerrlog"));

        String debug=sendMail(sb.toString(),"text/plain; charset=UTF-8");
        
        res.setContentType("text/plain");
        res.getWriter().println("Debug-Mail send!: " + debug);
		res.setStatus(200);
    }
    
    public String sendMail(String message, String mimetype) {
		String debug = "";

		Properties props = new Properties(System.getProperties());
		props.put("mail.smtp.host", host);
		props.put("mail.smtp.user", user);
		// Authentication is enabled only when the password property was set.
		props.put("mail.smtp.auth", String.valueOf(pwd != null));

		Session session = Session.getInstance(props);
		session.setDebug(true);
		Message msg = new MimeMessage(session);

		try {
			msg.setFrom(new InternetAddress(from));
			msg.setRecipient(Message.RecipientType.TO, new InternetAddress(mailTo));
			msg.setSubject(subject);
			msg.setContent(message, mimetype);
			Transport.send(msg, user, pwd);
		} catch (MessagingException mex) {
			mex.printStackTrace();
			// Failures are printed to stderr rather than logged, then returned to service as text.
			debug = mex.toString();
		}
		return debug;
	}
}
