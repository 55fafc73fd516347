package galdevia.util.listeners;

import java.io.File;
import java.io.Serializable;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import org.apache.log4j.Category;

import galdevia.Constants;

/**
The SessionBindingEventListener class is a class that implements the HttpSessionBindingListener interface.<br>
This class is used for performing certain tasks when the value used to represent GaldeVia gets bound and unbound in the session<br> 
<br>
a) Import the class galdevia.util.listeners.SessionBindingEventListener<br> 
<br>
b) Perform something like this in the constructor of the class in which u wish to put this class into the session<br>
<br>
<code>
synchronized(anyobjectinthesession (ex this)) {<br>
&nbsp;if(session.getAttribute("sessionListener") == null) {<br>
&nbsp;session.setAttribute("sessionListener",new SessionBindingEventListener());<br>
&nbsp;}<br>
&nbsp;}<br>
</code>
<br>
In the above code, whenever the value (new SessionBindingEventListener) gets bound or unbound, you have these methods getting invoked ...<br>
1) valueBound <br>
2) valueUnbound <br>
<br>
Thus, you have a mechanism to perform some actions when the session starts or ends.<br>
*/
public class SessionBindingEventListener implements Serializable, HttpSessionBindingListener {

	// provides a 'connection' to the Category instance
	protected static Category cat;
	static {
		cat = Category.getInstance(SessionBindingEventListener.class.getName());
	}

	/**
	 * Only logs the binding. Nothing is set up when the value is bound.
	 */
	public void valueBound(HttpSessionBindingEvent event) {
		String name = event.getName();
		HttpSession session = event.getSession();
		cat.info("Being BOUND .. name = " + name + " session = " + session.getId());
	}


	/**
	 * Runs when the attribute is removed or the session ends. It removes the directory named after
	 * the session id under Constants.kbPath, deleting its files first because a directory can only
	 * be deleted once it is empty. Any exception is logged and the unbinding still completes.
	 */
	public void valueUnbound(HttpSessionBindingEvent event) {
		String name = event.getName();
		HttpSession session = event.getSession();
		String id = session.getId();

		// Erase all private files in the session directory named after the session id.
		cat.info("Deleting all private files in the session " + id);
		// The path is Constants.kbPath, the platform separator, then the session id.
		File sessionDir = new File(Constants.kbPath + File.separator + id);
		try {
			if (sessionDir.exists()) {
				File[] files = sessionDir.listFiles();
				// Only the direct entries are deleted. If a subdirectory or an undeletable file
				// remains, the directory delete below fails, and the log shows false.
				for (int i = 0; i < files.length; i++) {
					File file = files[i];
					file.delete();
				}
				// erase the session directory, too.
				cat.info(sessionDir.getAbsolutePath());
				cat.info("directory to be deleted exists .. deleting ..  " + sessionDir.delete());
			} else {
				cat.info("Could Not Delete Session Files. Dir " + sessionDir.getAbsolutePath() + " does not exist");

			}
		} catch (Exception ex) {
			cat.info("Could Not Delete Session Files");
			ex.printStackTrace();
		}
		cat.info("Being UNBOUND .. name = " + name + " session = " + session.getId());
	}
}
