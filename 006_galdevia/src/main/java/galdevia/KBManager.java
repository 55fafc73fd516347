/*
 * Keeps a process-wide cache of loaded Protege projects, keyed by project file name, and offers
 * static helpers to open, list, save and relocate projects and to unpack archives. openKB resolves
 * a name against currentKbPath and refuses names that resolve outside that directory. It opens OWL
 * files through a newly built Jena-backed project and other names as project files, then caches
 * the result so that isKBLoaded, getProjectForKB and saveProjects see it. setCurrentKbPath decides
 * which directory openKB and the no-argument getAllKBNames look in. updateFrame writes HTTP form
 * parameters onto a frame's own slots.
 */
package galdevia;

import edu.stanford.smi.protege.model.Frame;
import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protege.model.KnowledgeBaseFactory;
import edu.stanford.smi.protege.model.Project;
import edu.stanford.smi.protege.model.Slot;
import edu.stanford.smi.protege.util.PropertyList;
import edu.stanford.smi.protegex.owl.jena.JenaKnowledgeBaseFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;

import galdevia.exception.KBException;
import galdevia.util.LogUtilities;

public class KBManager {

   /**
    * Cache of opened projects, keyed by the decoded name openKB received or the name given to
    * markKBAsLoaded or putKBInCache. Every static method shares it, and saveProjects saves only
    * what is in it.
    */
   private static Hashtable s_kbs = new Hashtable();
   /**
    * Directory that openKB and the no-argument getAllKBNames resolve names against; replaced by
    * setCurrentKbPath.
    */
   protected static String currentKbPath= "";
   protected static Category cat = Category.getInstance(KBManager.class.getName());
   
   public static boolean launchedSessionCleaner=false;
   /**
    * Size of the read chunk and of the output buffer used when extracting zip entries.
    */
   static final int BUFFER = 2048;
   public static long timeSessionCleanerLaunched =0 ;
   /**
    * Set by saveProjects to the time of its latest pass, in milliseconds.
    */
   public static long lastTimeProjectSaved =0 ;
   /**
    * Returns the cached knowledge base for kbname, loading and caching its project on first use.
    * The name is URL-decoded first, so 'wine%20v2.pprj' and 'wine v2.pprj' share the single cache
    * entry 'wine v2.pprj'. Returns null without caching when a non-OWL project reports load
    * errors. Any exception, including a failed directory check, is rethrown as a KBException whose
    * message names the ontology.
    */
   public static KnowledgeBase openKB(String kbname) throws Exception {
		cat.debug("KnowledgeBase.openKB(String kbname) : kbname = " + kbname + " currentKbPath="+ currentKbPath);
		KnowledgeBase myKB = null;
		Project project = null ;
		kbname = URLDecoder.decode(kbname,"UTF-8");
		if (kbname == null) {
		    cat.error("kbname is null");
		    throw new NullPointerException("KBManager.openKB: kbname is null");
		}
        try {
            project = (Project) s_kbs.get(kbname);
            cat.debug("project = " + project);
            if (project == null) {
                long currentTime = System.currentTimeMillis();
				File projectFile = new File(currentKbPath +File.separator + kbname);
				// Compares canonical paths, so a name such as '../other/x.pprj' that escapes
				// currentKbPath is refused before any file is read. The KBException thrown here is
				// caught below and rewrapped.
				if (!isInside(new File(currentKbPath + File.separator), projectFile)) {
					throw new KBException("Project file is outside the knowledge base directory: " + kbname);
				}
                // Names ending in .owl, in any case, are wrapped in a newly built project; all
                // other names are read as existing project files.
                if (isOwlProject(kbname)) {
                    project = KBManager.openOwlOntology(projectFile.toURI(),projectFile.getName());
                    cat.info("Opened Project in " + (System.currentTimeMillis() - currentTime)/1000 + " seconds");
                }
                else {
					Collection errors = new ArrayList();
					currentTime = System.currentTimeMillis();
					project = new Project(currentKbPath + java.io.File.separator + kbname,errors);
                    // A non-empty error list counts as failure even though a Project object
                    // exists, so nothing is cached and the next call tries again.
                    if (errors.size() > 0) {
                        cat.error("Errors Opening Project");
                        LogUtilities.printErrors(cat,errors);
                        return null;
                    }
					cat.info("Opened Project in " + (System.currentTimeMillis() - currentTime)/1000 + " seconds");
                }
                // openOwlOntology returns null on failure, which leaves the cache unchanged and
                // makes this method return null.
                if (project != null) {
					cat.debug("Before Putting the KB in the HashTable kbname = " + kbname + "s_kbs =  " + s_kbs); 
					s_kbs.put(kbname, project);
					cat.debug("After Putting the KB in the HashTable s_kbs = " + s_kbs);
                    myKB = project.getKnowledgeBase();
                }
                else 
                    cat.error("Error Opening KnowledgeBase");
			}
			else
				myKB = project.getKnowledgeBase();
		}
		catch (Exception e) {
            cat.error("Error Opening KnowledgeBase " + e.getMessage(),e);
		    throw new KBException("Could Not Open Ontology " + kbname + " : " + e.getMessage());
		}
		cat.debug("returning myKB= " + myKB);
		return myKB;
   }   
    
   /**
    *  Returns all Knowledge-Base names and their corresponding local names in the current Knowledge Base directory
    */ 
   public static Collection getAllKBNames() {
      boolean displayAll = true;
      HashMap dKB = null;
      try {
          cat.debug("Constants.displayKbs " + Constants.displayKbs);
      } catch(Exception ex) {
          cat.error("Error Figuring out which Knowledge Bases to Display " + ex.getStackTrace(),ex);
          displayAll = true;
      }
      
      ArrayList aKB = null;
      Collection kbNames = new ArrayList();
      cat.debug("currentKbPath = " + currentKbPath);
      File kbDirectory = new File(currentKbPath);
      cat.debug("In getAllKBNames dir = " + kbDirectory.getAbsolutePath());
      // Keeps names whose lower-cased form contains '.pprj' after the first character, so
      // 'wine.pprj' is kept while a file named just '.pprj' is not. Each result is a two-element
      // list that holds the name twice.
      File[] files = kbDirectory.listFiles();
      for (int i = 0; i < files.length; i++) {
	      File file = files[i];
          if (file.getName().toLowerCase().indexOf(".pprj")>0) {                           
            if (displayAll){
            aKB = new ArrayList();
            aKB.add(file.getName());
            aKB.add(file.getName());
            kbNames.add(aKB);
            } else {
                String fn=(String) dKB.get(file.getName());
                if (fn != null)  {
                    aKB = new ArrayList();
                    aKB.add(fn);
                    aKB.add(file.getName());
                    kbNames.add(aKB);
                }
            }             
          }
      }      
      return kbNames;
   }
   
   /**
    * Lists every entry of path, directories included, except names whose upper-cased form contains
    * '.ZIP' after the first character. Each result is a two-element list of the bare name and the
    * parent folder's name joined to it: '/data/kbs/wine.pprj' gives ['wine.pprj',
    * 'kbs/wine.pprj'].
    */
   public static Collection getAllFileNames(String path) {
       cat.info("KBManager.getAllFileNames(String path) : path = " + path);
	   ArrayList aKB = null;
	 
	   Collection kbNames = new ArrayList();
	   File kbDirectory = new File(path);
	   cat.debug("kbDirectory.getAbsolutePath()" + kbDirectory.getAbsolutePath());
	   File[] files = kbDirectory.listFiles();
	   
	   for (int i = 0; i < files.length; i++) {
	      File file = files[i];
          cat.debug("file = " + file);
		  if (file.getName().toUpperCase().indexOf(".ZIP") > 0)
		    continue;
          
	      aKB = new ArrayList();
	      aKB.add(file.getName());
	      aKB.add(file.getParentFile().getName() + File.separator + file.getName());
	      kbNames.add(aKB);
          cat.debug("added to list");
	   }      
	   return kbNames;
   }
   
   
   /**
    * Return all ontology names
    */
   public static Collection getAllKBNames(String path) {
       ArrayList aKB = null;
       
       Collection kbNames = new ArrayList();
       File kbDirectory = new File(path);
       cat.debug(kbDirectory.getAbsolutePath());
       File[] files = kbDirectory.listFiles();
       for (int i = 0; i < files.length; i++) {
          File file = files[i];
          // Skips names with no '.PPRJ', in any case, after the first character. Kept entries use
          // the same [name, parentName/name] pair as getAllFileNames.
          if (file.getName().toUpperCase().indexOf(".PPRJ")<=0) {
            continue;
          }
          aKB = new ArrayList();
          aKB.add(file.getName());
          aKB.add(file.getParentFile().getName() + File.separator + file.getName());
          kbNames.add(aKB);
       }
       return kbNames;
    }
   
   /**
    * Checks to see if the Knowledge Base with name kbName is already loaded
    */
    public static boolean isKBLoaded(String kbName){
        boolean loaded = false;
        // Looks up the exact key. openKB stores the URL-decoded name, so callers must pass the
        // decoded form.
        Object o = s_kbs.get(kbName);
        if (o != null){
            loaded = true;
        }
        return loaded;
    }
    
    public static Project getProjectForKB(String kbName){
        Project project = null;
        try {
            // Goes through openKB, so an unloaded project is loaded and cached as a side effect.
            // Any failure is logged and yields null.
            KnowledgeBase kb = KBManager.openKB(kbName);
            if (kb != null)
                project = kb.getProject();
        }
        catch(Exception ex){
            cat.error("Error in KBManager. getProjectForKB(String kbName) : kbName = " + kbName);
        }
        return project;  
    }
    
    public static void markKBAsLoaded(String kbName, KnowledgeBase kb){
        // Overwrites any project already cached under kbName; from then on saveProjects includes
        // that project.
        s_kbs.put(kbName,kb.getProject());
    }
    
	/**
	 * Unzips an archive into destDir, deleting the matching entries from sourceDir. A read or
	 * write error is logged and thrown.
	 */
	public static void extractOntology(String zipFileName, String destDir, String sourceDir) throws IOException {
		ZipFile zipFile = null;
		try {
			cat.info("KBManager.extractOntology(String zipFileName, String destDir): zipFileName = " + zipFileName + " destDir =  " + destDir);
		   
			// Now eXtract the zip file into the destination directory
			File sourceZipFile = new File(zipFileName);
			File unzipDestinationDirectory = new File(destDir);
            File sourceDirectory = new File(sourceDir);
			cat.debug(" unzipDestinationDirectory =   " + unzipDestinationDirectory); 
			

			// Open the ZipFile
			zipFile = new ZipFile(sourceZipFile, ZipFile.OPEN_READ);
			Enumeration zipFileEntries = zipFile.entries();

			// Process each entry
			while (zipFileEntries.hasMoreElements()) {

				
				// grab a zip file entry
				ZipEntry entry = (ZipEntry) zipFileEntries.nextElement();
								
				cat.info(" Unzipping  " + entry.getName());
				String currentEntry = entry.getName();
				File destFile = null;
				
				cat.info("Extracting: " + entry.getName());
					
				cat.info("unzipDestinationDirectory: " + unzipDestinationDirectory);
				
				// now delete the source file
				File sourceFile  = new File(sourceDirectory,currentEntry);
				// skip entries whose names resolve outside the target directories
				if (!isInside(sourceDirectory, sourceFile)
						|| !isInside(unzipDestinationDirectory, new File(unzipDestinationDirectory, currentEntry))) {
					// A rejected entry, for example '../x.txt', is neither deleted from sourceDir
					// nor written, and extraction continues with the next entry.
					cat.error("Skipping zip entry outside target directory: " + currentEntry);
					continue;
				}
				// The matching file in sourceDir is removed before the new copy is written. A
				// false result, such as when no such file exists, is only logged.
				boolean deleteStatus = sourceFile.delete(); 
				cat.debug(" source File " + sourceFile.getName() +" deleteStatus =  " + deleteStatus);
				
				destFile = new File(unzipDestinationDirectory, currentEntry);
				File destinationParent = destFile.getParentFile();
			
				// create the parent directory structure if needed
				destinationParent.mkdirs();

				// Directory entries write nothing. Their folders come into being through the
				// mkdirs above when a file inside them is extracted.
				if (!entry.isDirectory()) {
					// the streams are closed however the copy ends
					try (BufferedInputStream is = new BufferedInputStream(zipFile
							.getInputStream(entry));
						// write the current file to disk
						FileOutputStream fos = new FileOutputStream(destFile);
						BufferedOutputStream dest = new BufferedOutputStream(fos,
							BUFFER)) {
						int currentByte;
						// establish buffer for writing file
						byte data[] = new byte[BUFFER];

						// read and write until last byte is encountered
						while ((currentByte = is.read(data, 0, BUFFER)) != -1) {
							// read may return fewer than BUFFER bytes, so each pass writes only
							// the currentByte bytes actually read.
							dest.write(data, 0, currentByte);
						}
						dest.flush();
					}
				}

			}

			zipFile.close();
		} catch (IOException ioe) {
		
			// Logged and rethrown unchanged; the finally block still closes the archive.
			cat.error("Error in extractOntology ",ioe);
			throw ioe;
		} finally {
			if (zipFile != null) zipFile.close();
		}
	}    

	/**
	 * Resolves both paths canonically, which removes '..' parts, and tests for a prefix that ends
	 * in a separator. For dir '/kb', '/kb/a.pprj' is inside while '/kbOld/a.pprj' is not, and the
	 * directory itself does not count as inside.
	 */
	private static boolean isInside(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath();
		// A root such as '/' already ends in a separator, so one is added only when it is missing.
		if (!dirPath.endsWith(File.separator)) {
			dirPath = dirPath + File.separator;
		}
		return file.getCanonicalPath().startsWith(dirPath);
	}
    
    public static void putKBInCache(KnowledgeBase kb, String name){
        if (s_kbs == null)
            s_kbs = new Hashtable();
        // Same effect as markKBAsLoaded with the arguments reversed; the table is rebuilt first if
        // it is null.
        s_kbs.put(name,kb.getProject());
    }
    
    public static void removeKBFromCache(String name){
        // Drops the entry without saving, so later saveProjects calls skip its changes and the
        // next openKB reads it from disk again.
        s_kbs.remove(name);
    }
    
    public static String getCurrentKbPath(){
      return currentKbPath;
    }
    
    public static void setCurrentKbPath(String path){
      currentKbPath = path;
    }
    
    public static boolean isOwlProject(String kbName){
        if (kbName == null)
            return false;
        // Decided by suffix only: 'Wine.OWL' gives true and 'wine.owl.pprj' gives false.
        return kbName.toUpperCase().endsWith(".OWL");
    }
    
    public static boolean isOwlProject(KnowledgeBase kb){
    	// Tests the loaded content rather than a name: true when the knowledge base has a class
    	// named owl:Thing.
    	cat.debug(kb.getCls("owl:Thing"));
    	if(kb.getCls("owl:Thing")!=null)
    		return true;
    	else return false;
    }
    
    /**
     * Wraps an OWL file in a new Jena-backed project and saves that project. Errors are logged,
     * not thrown, and give null when loading or saving failed, so openKB caches nothing.
     */
    public static Project openOwlOntology(URI uri, String owlFileName){
    	cat.debug(" uri.getPath() = " + uri.getPath());
    	cat.debug(" owlFileName = " + owlFileName);
        URI newUri=null;
		try {
			// Replaces the last four characters of the URI with '.pprj', so 'file:/kb/wine.owl'
			// becomes 'file:/kb/wine.pprj'. This relies on a four-character suffix such as the
			// '.owl' that openKB checks. On a syntax error newUri stays null and is still passed
			// to setProjectURI.
			newUri = new URI( uri.toString().substring(0,uri.toString().length()-4 ) + ".pprj");
			cat.debug("newUri = " + newUri.toString());
		} catch (URISyntaxException ex) {
            cat.debug(ex);
		}
        KnowledgeBaseFactory factory = new JenaKnowledgeBaseFactory();
        Collection errors = new ArrayList();
        Project project = Project.createNewProject(factory, errors);
        // Errors from creating the empty project are only logged. The list is cleared below, so
        // only domain-load and save errors produce the null result.
        LogUtilities.printErrors(cat,errors);
        PropertyList sources = project.getSources();
        // Recorded in the project sources before createDomainKnowledgeBase runs and saved with the
        // project; saveMovedOwlProject later rewrites owl_file_name.
        sources.setString("owl_file_name", uri.toString());
        cat.debug("after setting owl file name  = " + sources.getString("owl_file_name"));
        sources.setString("factory_class_name", factory.getClass().getName());               
        try {
            errors.clear();   
            project.createDomainKnowledgeBase(factory, errors,true);
            // The file path is the OWL file's own path, while the project URI points at the
            // derived .pprj name.
            project.setProjectFilePath(uri.getPath());
            project.setProjectURI(newUri);
            project.save(errors);
            if (errors.size() > 0) {
                LogUtilities.printErrors(cat,errors);
                return null;
            }
            
        }
        catch (Exception ex){
            cat.error("Error Opening Owl Project " + ex.getMessage(),ex);
            return null;
        }
        cat.debug("Before returning project " + project);
        cat.debug("project.getName() " + project.getName());
        cat.debug("project.getKnowledgeBase() " + project.getKnowledgeBase());
        cat.debug("project.getName() " + project.getKnowledgeBase().getName());    
        return project;        
    }
    
    public static String extractProjectFileName(String longProjectFileName) {
        // Keeps the text from the last '/' and then, if one is present, from the last '\',
        // including the separator itself: 'kbs/wine.pprj' gives '/wine.pprj'. A separator at
        // position 0 is not split on, and a name with no separator is returned whole.
        int index = longProjectFileName.lastIndexOf("/");
        String projectFileName = longProjectFileName;
        if (index > 0) {
            projectFileName = longProjectFileName.substring(index);
        }
       
        index = longProjectFileName.lastIndexOf("\\");
        if (index > 0) {
            projectFileName = longProjectFileName.substring(index);
        }
        return projectFileName;
    }
    
    private static boolean fileExists(File dir,String fileName){
        cat.debug("In fileExists fileName = " + fileName);
        // Matches names case-insensitively against the directory listing, and returns false when
        // dir is not a directory.
        if (!dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        for (int i=0; i < files.length; i++) {
            File file = files[i];
            if (file.getName().equalsIgnoreCase(fileName)) {
                cat.debug("Yes it does");
                return true;
            }
        }
        return false;
    }
    /**
     * Saves all Projects which have local changes. 
     * 
     */
     public static boolean saveProjects(){
        boolean success = true;
        Iterator iterator;
        iterator = s_kbs.values().iterator();
        ArrayList saveErrors=null;
        while(iterator.hasNext()){
            Project project = (Project) iterator.next();
            // Only dirty projects are saved. A save that reports errors makes the result false,
            // but the loop still saves the remaining projects.
            if (project.isDirty()) {                
                saveErrors = new ArrayList();
                cat.debug("Saving Project " + project.getName());
                project.save(saveErrors);
                cat.debug("After Saving Project ... saveErrors.size() = " + saveErrors.size());
                if (saveErrors.size() > 0){
                    success=false;
                }
            }
            // Stamped on every pass, so it stays unchanged when the cache is empty.
            lastTimeProjectSaved= System.currentTimeMillis();
        } 
        return success;
    }
     
 
     
    /**
     * Points a project's OWL file at the same file name under path and saves the project. With
     * owl_file_name 'file:/old/wine.owl' and path '/pub', the file becomes 'file:/pub/wine.owl'
     * and the project URI 'file:/pub/wine.pprj'. Returns false only when that URI cannot be built.
     * Save errors are logged and still give true, and a project without owl_file_name is left
     * untouched and also gives true.
     */
    public static boolean saveMovedOwlProject(Project project, String path) {
    	
   		PropertyList sources = project.getSources();
   		// make sure owl file name is set correctly
   		String owlFile = sources.getString("owl_file_name");	
   		if (owlFile != null) {	
	   		// Prefers the last '/' and falls back to '\'. The +1 drops the separator, and a name
	   		// with neither separator is used whole.
	   		int lastIndex = owlFile.lastIndexOf("/");
	   		if (lastIndex < 0){
	   			lastIndex= owlFile.lastIndexOf("\\");	
	   		}
	   		if (lastIndex < 0){
	   			lastIndex = 0;
	   		}
	   		else {
	   			lastIndex = lastIndex + 1;
	   		}
	   		
	   		String newOwlFileName  = owlFile.substring(lastIndex);
	   		cat.debug(" newOwlFileName = " + newOwlFileName);
	   		File newOwlFileObject = new File(path +  File.separator + newOwlFileName);
	   		URI newOwlFileUri = newOwlFileObject.toURI();
	   		cat.debug("newOwlFileUri = " + newOwlFileUri);    		
	           sources.setString("owl_file_name", newOwlFileUri.toString());
	           URI projectUri = null;
	   	   	    try {
	   					projectUri = new URI( newOwlFileUri.toString().substring(0,newOwlFileUri.toString().length()-4) + ".pprj");
	   			} catch (URISyntaxException ex) {
	   	            cat.error("Exception While Saving Owl Project After Moving to Public Space",ex);
	   	            return false;
	   		    }
	   	   	cat.debug("projectUri = " + projectUri);    
	   	   	project.setProjectFilePath(newOwlFileUri.getPath());
	   		project.setProjectURI(projectUri);
	   	   	ArrayList errors = new ArrayList();
	   		project.save(errors);
	   		if (errors.size() > 0) {
	   			LogUtilities.printErrors(cat,errors);
	   		}
   		}
   		return true;
    }

    /**
     * Applies form parameters named SLOT_<tag>_<slot> to the frame's own slots, and returns false
     * after logging if anything throws. Values are gathered per slot during the loop and written
     * only after it. Parameters arrive in no fixed order, so this keeps the clears triggered by
     * '_previous' parameters from erasing new values.
     */
    public static boolean updateFrame(HttpServletRequest request, Frame frame) {
        cat.debug("In updateFrame");
        try {
            Enumeration parameterNames = request.getParameterNames();
                   String aParameterName;
                   ArrayList frameSlots = new ArrayList();
                   int index;
                   HashMap frameSlotValues  = new HashMap();
                       
                    while (parameterNames.hasMoreElements()){                        
						aParameterName = (String) parameterNames.nextElement();
						cat.debug("aParameterName = " + aParameterName);
                        index = -1;
                        // The text between 'SLOT_' and the next underscore is a tag, and searching
                        // for '_' from position 5 skips the prefix. 'SLOT_S_label' therefore names
                        // the slot 'label', and differently tagged names such as 'SLOT_S1_label'
                        // and 'SLOT_S2_label' both add values to that slot.
                        if (aParameterName.startsWith("SLOT_")) {
                            String slotName = "";
                            String slotvalue = "";
                            // A '_previous' parameter clears its slot at once, so
                            // 'SLOT_S_label_previous' clears 'label'. A slot with such a marker
                            // but no non-blank new value ends up empty. Clears already made stay
                            // in place if a later step throws.
                            if (aParameterName.endsWith("_previous") ) {
                                index = aParameterName.indexOf('_' , 5);
                                slotName = URLDecoder.decode(aParameterName.substring(index + 1,(aParameterName.length() - "_previous".length())),"UTF-8");
                                Slot slot = frame.getProject().getKnowledgeBase().getSlot(slotName);
                                cat.debug("clearing slot values for " + slot);
                                frame.setOwnSlotValues(slot,new ArrayList());
                            } else {
                                // String values: the slot name and value are URL-decoded, and
                                // blank values are dropped.
                                if (aParameterName.startsWith("SLOT_S") ) {
                                    index = aParameterName.indexOf('_' , 5);
                                    slotName = URLDecoder.decode(aParameterName.substring(index + 1),"UTF-8");
                                    Slot slot = frame.getProject().getKnowledgeBase().getSlot(slotName);
                                    slotvalue = URLDecoder.decode(request.getParameter(aParameterName),"UTF-8");
                                    String previousSlotValue = request.getParameter(aParameterName + "_previous");
                                    synchronized (frame) {
                                        if (slotvalue != null && slotvalue.trim().length() > 0) {
                                            ArrayList tempValues = (ArrayList) frameSlotValues.get(slot);
                                            if (tempValues == null)
                                                tempValues = new ArrayList();
                                            tempValues.add(slotvalue);
                                            frameSlotValues.put(slot, tempValues);
                                        }
                                    }
                                }
                                // Frame values: the parameter value names a frame in the same
                                // knowledge base, and unknown names are dropped. The slot name is
                                // used without URL-decoding.
                                if (aParameterName.startsWith("SLOT_F")) {
                                    index = aParameterName.indexOf('_' , 5);
                                    slotName = aParameterName.substring(index + 1);
                                    Slot slot = frame.getProject().getKnowledgeBase().getSlot(slotName);
                                    slotvalue = request.getParameter(aParameterName);
                                    String previousSlotValue = request.getParameter(aParameterName + "_previous");
                                    Frame valueFrame = frame.getProject().getKnowledgeBase().getFrame(slotvalue);
                                    Frame previousValueFrame = frame.getProject().getKnowledgeBase().getFrame(previousSlotValue);
                                    synchronized (frame) {
                                        if (valueFrame != null) {
                                            ArrayList tempValues = (ArrayList) frameSlotValues.get(slot);
                                            if (tempValues == null)
                                                tempValues = new ArrayList();
                                            tempValues.add(valueFrame);
                                            frameSlotValues.put(slot, tempValues);
                                        }                                        
                                    }
                                }
                            }
                        }
                    }

                   // Each collected list replaces the slot's values in a single call, so several
                   // parameters for one slot end up as one multi-valued list.
                   Iterator iterator = frameSlotValues.keySet().iterator();
                   while (iterator.hasNext()) {
                       Slot tempSlot = (Slot) iterator.next();
                       cat.debug("***********");
                       frame.setOwnSlotValues(tempSlot, (ArrayList) frameSlotValues.get(tempSlot));
                       cat.debug("After Setting slot " + tempSlot + " values to " + frameSlotValues.get(tempSlot));
                       cat.debug("***********");
                   }              
            
        }
        catch(Exception ex){
            cat.error(ex.getMessage(),ex);
            return false;
        }
        return true;
    }
}
