/*
 * Records one reported update by copying the request parameters and the caller's IP into a
 * UMUpdateBean and storing it in a single database transaction. Progress messages and the bean
 * itself are written to the plain-text response.
 */
package calvatia;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.exolab.castor.jdo.Database;
import org.exolab.castor.jdo.PersistenceException;

import persistence.DBC;

/**
 * Stores the data of a reported update in the database.
 */
public class UMUpdateLogger extends HttpServlet {

    protected void service(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {

       
        UMUpdateBean updateBean = new UMUpdateBean();
        res.setContentType("text/plain");
        PrintWriter out = res.getWriter();
        out.println("UM-Update-Logger runs!");
		
        
        updateBean.setLocale(req.getParameter("locale"));
        updateBean.setIp(req.getRemoteAddr());
        updateBean.setUmVersionFrom(req.getParameter("umVersionFrom"));
        updateBean.setUmVersionTo(req.getParameter("umVersionTo"));
        updateBean.setJavaVersion(req.getParameter("javaVersion"));
        updateBean.setUserOS(req.getParameter("userOS"));   
        updateBean.setUserName(req.getParameter("userName"));   
        updateBean.setState(req.getParameter("state"));      

        Database db = DBC.getInstance().getDatabase();
        try {
			db.begin();
			db.create(updateBean);
			db.commit();
			out.println("Updating successful logged");
		} catch (PersistenceException e) {
		    e.printStackTrace();
		    // A failure is reported only in the response body, which still goes out with the
		    // default status.
		    out.println(e.getLocalizedMessage());
			out.println("Updating couldn't be logged");
		} finally {
			try {
				// An active transaction at this point means commit did not finish, so the insert
				// is rolled back before the database is closed.
				if (db.isActive()) db.rollback();
				db.close();
			} catch (PersistenceException e) {
				e.printStackTrace();
			}
		}

        out.println("--------updateBean-------------");
        // The bean is printed through its toString whether or not the insert succeeded.
        out.println(updateBean);
        System.out.println(updateBean);
        
    }
}
