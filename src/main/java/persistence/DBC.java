/*
 * Lazily creates one shared instance that loads the Castor configuration once and keeps a single
 * JDOManager named "calvatia". getDatabase then asks that manager for a Database on each call.
 * Both steps log failures and rethrow them as IllegalStateException.
 */
package persistence;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.exolab.castor.jdo.Database;
import org.exolab.castor.jdo.JDOManager;
import org.exolab.castor.jdo.PersistenceException;

/**
 * Hands out Castor JDO databases from jdo-conf.xml on the classpath.
 */
public class DBC {

    private static DBC instance;
    private Logger logger = Logger.getLogger(this.getClass().getName());
    private JDOManager jdo;

    private DBC() {
        try {
            // If the resource isn't on the classpath, getResource yields null and the resulting
            // exception lands in the same catch.
            JDOManager.loadConfiguration(DBC.class.getResource("/jdo-conf.xml").toString());
            jdo = JDOManager.createInstance("calvatia");
        } catch (Exception e) {
            logger.log(Level.SEVERE, "", e);
            throw new IllegalStateException(e);
        }
    }

    /**
     * Synchronized so concurrent first calls can't build two instances.
     */
    public static synchronized DBC getInstance() {
        if (instance == null) {
            instance = new DBC();
        }
        return instance;
    }

    /**
     * Each call returns its own Database from the manager, and the caller owns it.
     */
    public Database getDatabase() {
        try {
            return jdo.getDatabase();
        } catch (PersistenceException e) {
            logger.log(Level.SEVERE, "", e);
            throw new IllegalStateException(e);
        }
    }
}
