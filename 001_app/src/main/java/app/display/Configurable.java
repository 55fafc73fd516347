package app.display;

/**
 * Interface methods for some configurable object. To configure an object, the
 * question has to be asked first about the current display configuration. The
 * object is then responsible to manage it.
 */
public interface Configurable
{

   /**
    * Gets the current DisplayConfig object and applies it. A DisplayConfig contains parameters about which
    * slots, restrictions, etc. should be shown on the diagram.
    */
   void applyConfig();


}
