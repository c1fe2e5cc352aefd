/*
 * Holds one beta-test questionnaire submission, built only through the static factory that copies
 * named request parameters into private fields and stamps the receipt time. With no setters, every
 * value is fixed once fromRequest returns and is then read through the getters. Memory sizes and
 * times stay the raw strings the client sent, unparsed, so any conversion happens wherever they
 * are read.
 */
package calvatia;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

/**
 * The answers and infos of a beta-test questionnaire, as they came with the request.
 */
public class UMBetatestQuestionaireLogBean {

    private String answer1;
    private String answer2;
    private String answer3;
    /**
     * Not sent by the client: set from the server clock when the bean is built.
     */
    private Date dateObj;
    private String umVersionFrom;
    private String javaVersion;
    private String userOS;
    private String maxmem;
    private String totalmem;
    private String freemem;
    private String userName;
    private String locale;
    private String startUpTime;
    private String applicationExecutionTime;
    /**
     * Filled from the parameter "umerrlog", not from a parameter named like the field.
     */
    private String UMErrorLog;

    /**
     * Reads each parameter once; a parameter absent from the request leaves its field null,
     * because getParameter returns null for it.
     */
    public static UMBetatestQuestionaireLogBean fromRequest(HttpServletRequest req) {
        UMBetatestQuestionaireLogBean b = new UMBetatestQuestionaireLogBean();
        b.answer1 = req.getParameter("answer1");
        b.answer2 = req.getParameter("answer2");
        b.answer3 = req.getParameter("answer3");
        // Server time at parsing, so it records when the request arrived, not when the client
        // produced the answers.
        b.dateObj = new Date();
        b.umVersionFrom = req.getParameter("umVersionFrom");
        b.javaVersion = req.getParameter("javaVersion");
        b.userOS = req.getParameter("userOS");
        b.maxmem = req.getParameter("maxmem");
        b.totalmem = req.getParameter("totalmem");
        b.freemem = req.getParameter("freemem");
        b.userName = req.getParameter("userName");
        b.locale = req.getParameter("locale");
        b.startUpTime = req.getParameter("startUpTime");
        b.applicationExecutionTime = req.getParameter("applicationExecutionTime");
        b.UMErrorLog = req.getParameter("umerrlog");
        return b;
    }

    public String getAnswer1() {
        return answer1;
    }
    public String getAnswer2() {
        return answer2;
    }
    public String getAnswer3() {
        return answer3;
    }
    public Date getDateObj() {
        return dateObj;
    }
    public String getUmVersionFrom() {
        return umVersionFrom;
    }
    public String getJavaVersion() {
        return javaVersion;
    }
    public String getUserOS() {
        return userOS;
    }
    public String getMaxmem() {
        return maxmem;
    }
    public String getTotalmem() {
        return totalmem;
    }
    public String getFreemem() {
        return freemem;
    }
    public String getUserName() {
        return userName;
    }
    public String getLocale() {
        return locale;
    }
    public String getStartUpTime() {
        return startUpTime;
    }
    public String getApplicationExecutionTime() {
        return applicationExecutionTime;
    }
    public String getUMErrorLog() {
        return UMErrorLog;
    }
}
