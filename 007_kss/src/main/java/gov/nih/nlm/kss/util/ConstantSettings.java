package gov.nih.nlm.kss.util;

import java.io.File;

/**
 * Paths of the lookup files. A system property (KSSStringAttributeFile, KSSMeSHQualifierFile)
 * names another file; by default the files shipped beside this class are used.
 */
public class ConstantSettings
{
    public static String getStringAttributeFileName()
    {
        return fileName("KSSStringAttributeFile", "string_attributes.txt");
    }

    public static String getMeSHQualifierFileName()
    {
        return fileName("KSSMeSHQualifierFile", "mesh_qualifiers.txt");
    }

    private static String fileName(String property, String resource)
    {
        String name = System.getProperty(property);
        if (name != null)
            return name;
        try
        {
            return new File(ConstantSettings.class.getResource(resource).toURI()).getPath();
        }
        catch (Exception ex)
        {
            return resource;
        }
    }
}
