package galdevia.util;

import edu.stanford.smi.protege.model.Project;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Category;

/**
 * <p>Title: Zip utilities</p> <p>Description: Utility methods for zipping and unzipping files. </p>
 */
public class ZipUtilities
{
  protected static Category cat = Category.getInstance("ZipUtilities");

  /**
	 * Zips the project file and the files beside it that share its name (its sources, e.g.
	 * a.pprj with a.owl or a.rdf).
	 * @param project The Protege knowledge base to be archived
	 * @param destinationDir The directory to place the zipped file in
	 * @param zipFileName The filename of the zip file to be produced
	 * @return true when the zip file was written
	 */
  public static boolean zipOntology(final Project project,
                                     final File destinationDir,
                                     final String zipFileName)
    {
      boolean success = false;
      try
        {
          File projectFile = new File(project.getProjectURI());
          ArrayList files = new ArrayList();
          File[] siblings = projectFile.getParentFile().listFiles();
          for (int i = 0; i < siblings.length; i++)
            {
              String name = siblings[i].getName();
              if (siblings[i].isFile() && name.startsWith(project.getName() + ".")
                  && !name.toLowerCase().endsWith(".zip"))
                files.add(siblings[i]);
            }
          ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(destinationDir, zipFileName)));
          try
            {
              for (int i = 0; i < files.size(); i++)
                {
                  File file = (File)files.get(i);
                  out.putNextEntry(new ZipEntry(file.getName()));
                  Files.copy(file.toPath(), out);
                  out.closeEntry();
                }
            }
          finally
            {
              out.close();
            }
          success = true;
        }
      catch (Exception e)
        {
          cat.error("Exception while zipping the ontology " + project.getName(), e);
        }

      return success;
    }

    /**
     * Moves the ontology in a zip file to a directory: extracts its entries there (entries that
     * would land outside are refused) and deletes the zip file.
     * @param zipFile File
     * @param destinationDir File
     * @return true when every entry was extracted and the zip file deleted
     */
    public static boolean moveOntology(final File zipFile, final File destinationDir)
    {
      boolean success = false;
      try
        {
          ZipFile zip = new ZipFile(zipFile);
          try
            {
              String dir = destinationDir.getCanonicalPath() + File.separator;
              Enumeration entries = zip.entries();
              while (entries.hasMoreElements())
                {
                  ZipEntry entry = (ZipEntry)entries.nextElement();
                  File dest = new File(destinationDir, entry.getName());
                  if (!dest.getCanonicalPath().startsWith(dir))
                    throw new IOException("Zip entry outside the destination directory: " + entry.getName());
                  if (entry.isDirectory())
                    dest.mkdirs();
                  else
                    {
                      dest.getParentFile().mkdirs();
                      Files.copy(zip.getInputStream(entry), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
          finally
            {
              zip.close();
            }
          success = zipFile.delete();
        }
      catch (Exception e)
        {
          cat.error("Exception while moving the ontology " + zipFile + " to " + destinationDir, e);
        }

      return success;
    }



}
