package galdevia.util;

import edu.stanford.smi.protege.model.Project;

import java.io.File;

import org.apache.log4j.Category;

/**
 * <p>Title: Zip utilities</p> <p>Description: Utility methods for zipping and unzipping files. </p>
 */
public class ZipUtilities
{
  /**
   * Both methods below return false without touching the project or any file.
   */
  protected static Category cat = Category.getInstance("ZipUtilities");

  /**
	 * Not implemented; always returns false.
	 * @param project The Protege knowledge base to be archived
	 * @param destinationDir The directory to place the zipped file in
	 * @param zipFileName The filename of the zip file to be produced
	 * @return always false
	 */
  public static boolean zipOntology(final Project project,
                                     final File destinationDir,
                                     final String zipFileName)
    {
      // No archive is written; callers get false every time and must not expect a zip file.
      boolean success = false;

      return success;
    }

    /**
     * Not implemented; always returns false.
     * @param zipFile File
     * @param destinationDir File
     * @return always false
     */
    public static boolean moveOntology(final File zipFile, final File destinationDir)
    {
      boolean success = false;

      return success;
    }



}
