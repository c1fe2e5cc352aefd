/*
 * Turns a submitted beta-test questionnaire into a plain-text email to a fixed feedback address
 * and echoes the outcome to the client. service reads the request through
 * UMBetatestQuestionaireLogBean.fromRequest and builds the report in a StringBuffer. It then hands
 * the report to sendMail, whose returned string is empty on success or holds the
 * MessagingException text. The SMTP host and password come from system properties read once at
 * class load.
 */
package calvatia;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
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

public class UMBetatestQuestionaireServlet extends HttpServlet {
	
	private static final String subject = "UM2 Beta Test Questionaire";
	private static final String from = "sender@vendor.example";
	private static final String host = System.getProperty("mail.smtp.host", "smtp.vendor.example");
	private static final String user = "sender@vendor.example";
	/**
	 * When the mail.smtp.password property is unset this is null, and sendMail then turns SMTP
	 * authentication off.
	 */
	private static final String pwd = System.getProperty("mail.smtp.password");
	private static final String mailTo = "beta-feedback@vendor.example";
	
    private Logger logger = Logger.getLogger(this.getClass().getName());
    /**
     * Every request thread on this servlet instance shares this object, and SimpleDateFormat keeps
     * mutable state, so callers format with a clone rather than with it directly.
     */
    private SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
    
    protected void service(
            HttpServletRequest req,
            HttpServletResponse res)
            throws ServletException, IOException {
        res.setContentType("text/plain");
        PrintWriter out = res.getWriter();
        out.println("UMBetatestQuestionaireServlet runs!");
        
    	// All answers and client details below come from the bean; only the IP is read straight
    	// from the request.
    	UMBetatestQuestionaireLogBean b=UMBetatestQuestionaireLogBean.fromRequest(req);
    	StringBuffer sb=new StringBuffer();
    	sb.append("----------------------------------------");
    	sb.append("\n");
    	sb.append("UM Beta Test Questionaire");
    	sb.append("\n");
    	sb.append("----------------------------------------");
    	sb.append("\n\n");
    	sb.append("------------ QUESTIONAIRE ---------------");
    	sb.append("\n");
    	sb.append("UltraMixer2 find ich: verwirrend-übersichtlich: "+b.getAnswer1());
    	sb.append("\n");
    	sb.append("UltraMixer2 find ich: lahm-fesselnd: "+b.getAnswer2());
    	sb.append("\n");
    	sb.append("Von UltraMixer2 bin ich: enttäuscht-begeistert: "+b.getAnswer3());
    	sb.append("\n\n");
    	sb.append("----------------- INFOS -----------------");
    	sb.append("\n");
    	sb.append("Date: "+((SimpleDateFormat) df.clone()).format(b.getDateObj()));
    	sb.append("\n");
        sb.append("UM-V.: " +b.getUmVersionFrom());
        sb.append("\n");
        sb.append("JavaVM: " +b.getJavaVersion());
        sb.append("\n");
        sb.append("UserOS: " +b.getUserOS());
        double maxmem=-1;
        try {
            // Byte counts become KB, e.g. "2048" gives 2.0; a missing or non-integer value, or one
            // past Integer.MAX_VALUE, leaves -1 in the report.
            maxmem=(double)Integer.parseInt(b.getMaxmem())/1024;
        } catch (NumberFormatException e) {}
        sb.append("\n");
        sb.append("MaxMemory: "+maxmem+" KB");
        sb.append("\n");
        double totalmem=-1;
        try {
        	totalmem=(double)Integer.parseInt(b.getTotalmem())/1024;
        } catch (NumberFormatException e) {}
        sb.append("TotalMemory: "+totalmem+" KB");
        sb.append("\n");
        double freemem=-1;
        try {
        	freemem=(double)Integer.parseInt(b.getFreemem())/1024;
        } catch (NumberFormatException e) {}
        sb.append("FreeMemory: "+freemem+" KB");
        sb.append("\n");
        sb.append("UserName: "+b.getUserName());
        sb.append("\n");
        sb.append("IP: "+req.getRemoteAddr());
        sb.append("\n");
        sb.append("Locale: "+b.getLocale());
        sb.append("\n");
        // times arrive in milliseconds and are shown as minutes:seconds:hundredths
        long time=Long.parseLong(b.getStartUpTime());
        // For 125340 ms this gives 125340/60000 = 2 minutes, 125 % 60 = 5 seconds and 12534 % 100
        // = 34 hundredths, so "02:05:34"; minutes are not wrapped into hours. A missing or
        // non-numeric time throws NumberFormatException out of service, unlike the memory fields.
        String startupTime=String.format("%02d:%02d:%02d", time/(1000*60), (time/1000)%60, (time/10)%100);
        sb.append("UM-StartUp-Time: "+startupTime);
        sb.append("\n");
        time=Long.parseLong(b.getApplicationExecutionTime());
        String usageTime=String.format("%02d:%02d:%02d", time/(1000*60), (time/1000)%60, (time/10)%100);
        sb.append("UM-Usage-Time: "+usageTime);
        sb.append("\n");
        sb.append("\n");
        sb.append("---umerr.log-----------------------------");
        sb.append("\n");
        sb.append(b.getUMErrorLog());
        sb.append("----------------------------------------");
        

        System.out.println("sb = " + sb);
        // The mail is sent synchronously inside the request, so the client waits for the whole
        // SMTP exchange.
        String debug=sendMail(sb.toString(),"text/plain; charset=UTF-8");
        
        // Nothing follows the colon when the mail went out; otherwise the exception text is shown.
        res.getWriter().println("Debug-Mail send!: " + debug);
		res.setStatus(200);
    }
    
    public String sendMail(String message, String mimetype) {
		String debug = "";

		// System properties act as defaults, so other mail.* settings given to the JVM still apply
		// unless overridden here.
		Properties props = new Properties(System.getProperties());
		props.put("mail.smtp.host", host);
		props.put("mail.smtp.user", user);
		props.put("mail.smtp.auth", String.valueOf(pwd != null));

		Session session = Session.getInstance(props);
		// Debug mode makes JavaMail print the SMTP dialogue to its debug stream, which is standard
		// output by default.
		session.setDebug(true);
		Message msg = new MimeMessage(session);

		try {
			msg.setFrom(new InternetAddress(from));
			msg.setRecipient(Message.RecipientType.TO, new InternetAddress(mailTo));
			msg.setSubject(subject);
			msg.setContent(message, mimetype);
			Transport.send(msg, user, pwd);
			logger.info("Mail successfully send.");
		} catch (MessagingException mex) {
			logger.log(Level.WARNING, "", mex);
			// A mail failure is reported through the return value instead of an exception, so the
			// request still ends with status 200.
			debug = mex.toString();
		}
		return debug;
	}
}
