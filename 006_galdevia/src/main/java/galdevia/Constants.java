package galdevia;

import java.io.File;

import javax.servlet.ServletContext;

import org.apache.log4j.Category;

/**
 * This Class contains utility/control constants used across various classes in the 
 * whole application. The values are usually determined when the servlet container
 * starts and constants are initialized from the init parameters in the web.xml file.
 *
 */

public class Constants {

	/**
	 * Set at the end of initialize. While it is true, further initialize calls return at once
	 * without reading the context again.
	 */
	private static boolean initialized = false;
	
	  /** log4j instance */
	  protected static Category cat = Category.getInstance("Constants");

	/**
	 * Clears the guard so initialize reads every init parameter again.
	 */
	public static boolean reload(ServletContext sc){
		initialized = false;
		return initialize(sc);
		
	}
	
	  /**
	   * Reads the web.xml init parameters into the static fields and always returns true. A
	   * missing or blank directory or KB list is logged and replaced by a default, not treated as
	   * a failure.
	   */
	  public static boolean initialize(final ServletContext sc) 
	  {
		  if (initialized)
			  return true;
		  boolean success = false;
		 
		  String tmp = null;
	      cat.debug("Initializing Constants Now ...");
	      
		  // kbPath always ends with File.separator. With no KB_DIR, it becomes "/kb/" on Unix, a
		  // root-relative path and not the field default "kb".
		  Constants.kbPath = sc.getInitParameter("KB_DIR");
		  if (Constants.kbPath == null || Constants.kbPath.equals(""))
		  {
			  cat.error("Error While Initializing Constants. Dir for KB is Not Set");
			  Constants.kbPath = new StringBuffer(File.separator).append("kb").append(File.separator).toString();

		  }
		  else
		  {
			  Constants.kbPath = new StringBuffer(Constants.kbPath).append(File.separator).toString();
		  }
		  
		  // "*" means display every KB.
		  Constants.displayKbs = sc.getInitParameter("DISPLAY_KBS");
		  if (Constants.displayKbs == null || Constants.displayKbs.equals(""))
		  {
		    cat.error("Error While Initializing Constants");
		    Constants.displayKbs = "*";
		  }
		  // Only switches a flag on. The value is matched against YES case-insensitively, and an
		  // absent or different value leaves the flag unchanged.
		  tmp = sc.getInitParameter("SHOW_SLOT_IMAGES");		  
		  if (tmp != null && tmp.equalsIgnoreCase("YES"))
			  Constants.showSlotImages = true;
		
		  tmp = sc.getInitParameter("ALLOW_UPLOADS");		  
		  if (tmp != null && tmp.equalsIgnoreCase("YES"))
			  Constants.allowUploads = true;
		  
		    tmp = sc.getInitParameter("ALLOW_EDIT");		  
		  if (tmp != null && tmp.equalsIgnoreCase("YES"))
			  Constants.allowEdit = true;
		    
		  tmp = sc.getInitParameter("ALLOW_MAKE_PUBLIC");		  
		  if (tmp != null && tmp.equalsIgnoreCase("YES"))
			  Constants.allowMakePublic = true;
		  
		  tmp = sc.getInitParameter("ALLOW_GUEST");		  
		  if (tmp != null && tmp.equalsIgnoreCase("YES"))
			  Constants.allowGuest = true;
		  
		  // The reverse of the flags above: only an explicit NO turns password checking off.
		  tmp = sc.getInitParameter("VERIFY_PASSWORD");		  
		  if (tmp != null && tmp.equalsIgnoreCase("NO"))
			  Constants.verifyPassword = false;
		  
		  tmp = sc.getInitParameter("ALLOW_ADD_COMMENT");		  
		  if (tmp != null && tmp.equalsIgnoreCase("YES"))
			  Constants.allowAddComments = true;
		  
		  // An absent MAX_RESULTS keeps the current value. An empty or non-numeric value logs and
		  // falls back to 200.
		  tmp = sc.getInitParameter("MAX_RESULTS");
		  if (tmp != null)
		  {
			  try{
					Constants.maxResults = Integer.parseInt(tmp);				  				  
				  
				  
			  }
			  catch(NumberFormatException nfe)
			  {
				 cat.error("Error while initializing Constants", nfe);
			  	Constants.maxResults = 200; 
			  }
		  }
		
		   Constants.imagesDir = sc.getInitParameter("IMAGES_DIR");
		   if (Constants.imagesDir == null || Constants.imagesDir.equals(""))
		  {
		    cat.error("Error While Initializing Constants.");
		    Constants.imagesDir = "images";

		  }
		  
		    tmp = sc.getInitParameter("GRAPH_IMAGE_WIDTH");
		  if (tmp != null)
		  {
			  try{
				  Constants.graphImageWidth = Integer.parseInt(tmp);				  				  
				  
			  }
			  catch(NumberFormatException nfe)
			  {
				 cat.error("Error while initializing Constants", nfe);
				 Constants.graphImageWidth = 700; 
			  }
		  }
		  
		    tmp = sc.getInitParameter("GRAPH_IMAGE_HEIGHT");
		  if (tmp != null)
		  {
			  try{
				  Constants.graphImageHeight = Integer.parseInt(tmp);				  				  
				  
			  }
			  catch(NumberFormatException nfe)
			  {
				  cat.error("Error while initializing Constants", nfe);
				 Constants.graphImageHeight = 600; 
			  }
		  }
		  
		  // Parsed as int although the field is long, so values above Integer.MAX_VALUE (about
		  // 24.8 days in ms) fail and fall back. The fallback 86400000 ms is 24 hours.
		  tmp = sc.getInitParameter("PRIVATE_FOLDER_TIMEOUT");
		  if (tmp != null)
		  {
			  try{
				  Constants.privateFolderTimeOut = Integer.parseInt(tmp);				  				  
				  
			  }
			  catch(NumberFormatException nfe)
			  {
				 cat.error("Error while initializing Constants", nfe);
				 Constants.privateFolderTimeOut = 86400000; 
			  }
		  }
		  
		  // The fallback 60*60*1000 = 3,600,000 ms, one hour between saves.
		  tmp = sc.getInitParameter("PROJECT_SAVE_INTERVAL");
		  if (tmp != null)
		  {
			  try{
				  Constants.projectSaveInterval = Integer.parseInt(tmp);				  				  
				  
			  }
			  catch(NumberFormatException nfe)
			  {
				 cat.error("Error while initializing Constants", nfe);
				 Constants.projectSaveInterval = 60*60*1000;
			  }
		  }
		  
		  
	     success = true;
	     initialized = true;
	     return success;
	  }
	

	  // This is the File Path other files are kept in
	  // such as files to be saved or loaded into protege
	  public static String kbPath = "kb";

	  // Display only these KBs. Display all KB if this param is set to *
	  public static String displayKbs = "*";

	  // This is used to see if images should be displayed against slot
	  // values.
	  public static boolean showSlotImages = false;

	  // This is used to see if file has to be uploaded from the client
	  // to the server when requesting to make bunch of edits to the
	  // ontology
	  public static boolean allowUploads = false;

	  // whether to allow user to mark a saved project public
	  public static boolean allowMakePublic = false;

	  // whether to allow guest users to view or save a project
	  public static boolean allowGuest = false;

	  // whether to allow users to add comments
	  public static boolean allowAddComments = false;

	  // Disallow Edit Operations Completely
	  public static boolean allowEdit = false;

	  // do not allow more than maxresults number of instances in the results list
	  public static int maxResults = 200;

	  // Allow web editing of the ontology without prompting for the password
	  public static boolean verifyPassword = true;

	  // The name of the directory where images are stored. 
	  public static String imagesDir = "images";

	  //how large of an image of the class hierarchy tree to output 
	  public static int graphImageWidth = 700;
	  public static int graphImageHeight = 600;


	  //If the uploaded file is more than this size, it uploads the file progressively rather than into memory.
	  public static int  maxUploadSizeThreshold = 1000000;
	  //Is the maximum size that will be allowed, mainly to limit a very large upload.
	  public static int  maxUploadSize = 1000000;

	  // Delete the created private folders periodically. This is used to set the 
	  // Interval to check for the private folders.
	  public static long privateFolderTimeOut = 24*60*60*1000;

	  // After each projectSaveInterval milliseconds, the project is saved onto disk
	  public static long projectSaveInterval = 60*60*1000;

	  // Max number of Instances that is displayed on the Instances Table.
	  public static int maxInstancesDisplayed = 100;

	}
