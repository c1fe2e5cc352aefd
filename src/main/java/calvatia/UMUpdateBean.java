/*
 * Mutable record of one reported update, where each of the nine fields has a plain getter and
 * setter pair that a caller or the persistence layer fills in any order. No setter checks or
 * converts its value. toString renders every field on its own line, which gives a readable dump of
 * what was stored.
 */
package calvatia;

/**
 * The data of a reported update, stored by Castor JDO.
 */
public class UMUpdateBean {

    /**
     * Stays 0 until set, since an int field can't be null.
     */
    private int id;
    private String locale;
    private String ip;
    private String umVersionFrom;
    private String umVersionTo;
    private String javaVersion;
    private String userOS;
    private String userName;
    /**
     * Free text with no fixed set of values; the update test sends "finished".
     */
    private String state;

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getLocale() {
        return locale;
    }
    public void setLocale(String locale) {
        this.locale = locale;
    }
    public String getIp() {
        return ip;
    }
    public void setIp(String ip) {
        this.ip = ip;
    }
    public String getUmVersionFrom() {
        return umVersionFrom;
    }
    public void setUmVersionFrom(String umVersionFrom) {
        this.umVersionFrom = umVersionFrom;
    }
    public String getUmVersionTo() {
        return umVersionTo;
    }
    public void setUmVersionTo(String umVersionTo) {
        this.umVersionTo = umVersionTo;
    }
    public String getJavaVersion() {
        return javaVersion;
    }
    public void setJavaVersion(String javaVersion) {
        this.javaVersion = javaVersion;
    }
    public String getUserOS() {
        return userOS;
    }
    public void setUserOS(String userOS) {
        this.userOS = userOS;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getState() {
        return state;
    }
    public void setState(String state) {
        this.state = state;
    }

    /**
     * Prints "label: value" pairs joined by newlines; an unset String field prints as "null" and
     * an unset id as 0.
     */
    public String toString() {
        return "id: " + id + "\nlocale: " + locale + "\nip: " + ip
                + "\numVersionFrom: " + umVersionFrom + "\numVersionTo: " + umVersionTo
                + "\njavaVersion: " + javaVersion + "\nuserOS: " + userOS
                + "\nuserName: " + userName + "\nstate: " + state;
    }
}
