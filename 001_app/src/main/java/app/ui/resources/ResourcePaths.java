package app.ui.resources;

public interface ResourcePaths
{
	/**
	 * Name of the Log4J properties file.
	 */
        String log4jPropertiesFile = "log4j.properties";
        
        /**
	 * Icon image file name.
	 */
	String jiIcon = "ji.gif";

	/**
	 * Icon image file name for a property.
	 */
	String propertiesIcon = "properties.gif";
        
        /**
	 * Icon image file name for an instance.
	 */
	String instancesIcon = "instances.gif";

        /**
	 * Directory for images on the toolbar.
	 */
	String toolbarImagesPath = "images/toolbar";
        
        /**
	 * Directory for images on the drawbar.
	 */
	String drawbarImagesPath = "images/drawbar";
}
