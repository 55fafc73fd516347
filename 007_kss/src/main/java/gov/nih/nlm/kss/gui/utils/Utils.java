package gov.nih.nlm.kss.gui.utils;

import java.util.ResourceBundle;

/** The part's settings (settings.properties beside this class). */
public class Utils
{
    private static final ResourceBundle SETTINGS = ResourceBundle.getBundle("gov.nih.nlm.kss.gui.utils.settings");

    /** The setting of the key; a system property of the same name wins over the settings file. */
    public static String getString(String key)
    {
        return System.getProperty(key, SETTINGS.getString(key));
    }
}
