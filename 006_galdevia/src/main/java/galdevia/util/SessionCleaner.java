/*
 * Deletes stale per-session folders. run, fired by a Timer or called directly through clean, scans
 * the directory given to setKbDir, which must be set before the first run. It removes each
 * subdirectory not named "temp" whose last-modified time is more than
 * Constants.privateFolderTimeOut milliseconds ago, emptying it first through deleteContents.
 */
package galdevia.util;

import java.io.File;
import java.io.IOException;
import java.util.TimerTask;

import org.apache.log4j.Category;

import galdevia.Constants;

public class SessionCleaner extends TimerTask

{
  private File kbDir = null;
  protected static Category cat = null;

  public void run()
  {
    // The log category is created on the first run rather than when the class loads.
    if (cat == null)
      cat = Category.getInstance("SessionCleaner");
    cat.debug("In SessionCleaner.run");
    if (!kbDir.isDirectory())
    {
      return;
    }

    File[] files = kbDir.listFiles();
    File aFile = null;
    for (int i = 0; i < files.length; i++)
    {
      aFile = files[i];
      // see if this is a directory and it's not called temp
      if (aFile.isDirectory() &&
          !aFile.getName().toLowerCase().equalsIgnoreCase("temp"))
      {
        // delete folders not modified within the timeout
        if (System.currentTimeMillis() - aFile.lastModified() >
            Constants.privateFolderTimeOut)
        {
          cat.debug("Deleting folder " + aFile.getName());
          try
          {
            // The contents are removed first because File.delete does not remove a non-empty
            // directory.
            deleteContents(aFile);
            aFile.delete();
          }
        catch (IOException ex)
        {
        	cat.error("Error While Trying to delete private folders");
        }
        }
      }

    }
  }


  /**
   * Recurses depth-first, so each subdirectory is emptied before its own delete call.
   */
  private void deleteContents(File file) throws IOException
  {
    File[] files = file.listFiles();
    for (int i = 0; i < files.length; i++)
    {
      if (files[i].isDirectory())
      {
        deleteContents(files[i]);
      }
      cat.debug("deleting " + files[i].getName());
      files[i].delete();

    }

  }


  public File getKbDir()
  {
    return kbDir;
  }

  public void setKbDir(File kbDir)
  {
    this.kbDir = kbDir;
  }

  public void clean()
  {
    run();
  }


}
