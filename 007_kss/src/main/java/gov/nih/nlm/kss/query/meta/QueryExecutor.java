/*
 * Shared base for the meta query executors. Each subclass implements request, which takes a parsed
 * JDOM query element and its namespace and returns the character data produced by the inherited
 * retriever. The protected helpers read named children of that element and turn them into strings,
 * vectors, a boolean flag or a numeric match code. They throw XMLException when a required child
 * is absent or blank. Most single-value readers go through getElement, so the
 * required-versus-optional rule is kept in one place, while list readers skip blank entries
 * instead of failing. The helpers hold no state of their own and can be called in any order.
 */
package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.query.Executor;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;
import gov.nih.nlm.kss.util.XMLInterpreter;

import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Base class for all QueryExecutors. This class factors out some utility
 * methods used by other query executors.
 */

public abstract class QueryExecutor extends Executor
{
   public QueryExecutor()
   {
      super();
   }

   public QueryExecutor(String kssServerName) throws DatabaseException
   {
      super(kssServerName);
   }

   public QueryExecutor(KSSRetrieverV4_2 server)
   {
      super(server);
   }

   /**
    * Each subclass first compares the root element's name with its own query name and throws
    * XMLException on a mismatch. It then reads children of root with the helpers below and hands
    * the values to the retriever.
    */
   public abstract char[] request(Element root, Namespace namespace)
      throws XMLException, DatabaseException;

   /**
    * Gives the same result as getRelease, to which it only delegates.
    */
   protected String getDBYear(Element element, Namespace namespace)
      throws XMLException
   {
      return getRelease(element, namespace);
   }

   protected String getRelease(Element element, Namespace namespace)
      throws XMLException
   {
      // <dbyear> is preferred over <release>. When <dbyear> is present, even if empty, <release>
      // is never consulted. With neither present the release is the empty string, not an error.
      Element dbyear = element.getChild("dbyear", namespace);
      if (dbyear == null)
      {
         dbyear = element.getChild("release", namespace);
         if (dbyear == null)
         {
            return "";
         }
      }
      // Any extraction failure is rethrown as a new XMLException that carries only the original
      // message.
      try
      {
         return XMLInterpreter.extractString(dbyear);
      }
      catch (XMLException ex)
      {
         throw new XMLException(ex.getMessage());
      }
   }

   /**
    * Delegates to getReleases, so only <release> children are read here; unlike getRelease,
    * <dbyear> children are ignored.
    */
   protected Vector getYears(Element element, Namespace namespace)
      throws XMLException
   {
     return getReleases(element, namespace);
   }

   protected Vector getReleases(Element element, Namespace namespace)
      throws XMLException
   {
      // Every <release> child is collected in document order and blank or null values are skipped.
      // For example, <release>A</release><release/> yields a one-element Vector holding A.
      List releases = element.getChildren("release", namespace);
      if (releases == null)
      {
         return null;
      }
      Vector retreleases = new Vector();
      try
      {
         for (int ii=0; ii<releases.size(); ii++)
         {
            Element yrele = (Element) releases.get(ii);
            String release = XMLInterpreter.extractString(yrele);
            if ((release == null) || release.equals(""))
            {
               continue;
            }
            retreleases.add(release);
         }
         return retreleases;
      }
      catch (XMLException ex)
      {
         throw new XMLException(ex.getMessage());
      }
   }

   protected Vector getCUIs(Element element, Namespace namespace)
      throws XMLException
   {
      // Repeated <cui> children use the same scheme as getReleases: document order is kept,
      // duplicates stay as given and blank entries are dropped without error.
      List cuis = element.getChildren("cui", namespace);
      if (cuis == null)
      {
         return null;
      }
      Vector retcuis = new Vector();
      try
      {
         for (int ii=0; ii<cuis.size(); ii++)
         {
            Element cuiele = (Element) cuis.get(ii);
            String cui = XMLInterpreter.extractString(cuiele);
            if ((cui == null) || cui.equals(""))
            {
               continue;
            }
            retcuis.add(cui);
         }
         return retcuis;
      }
      catch (XMLException ex)
      {
         throw new XMLException(ex.getMessage());
      }
   }

   /**
    * The fixed-name readers pass required=true, so a missing or blank element throws "<name> is a
    * required field". getLAT, getSemType and getSAB let the caller choose instead.
    */
   protected String getUMLSRelease(Element element, Namespace namespace)
      throws XMLException
   {
      return getElement(element, namespace, "umlsRelease", true);
   }

   protected String getCUI(Element element, Namespace namespace)
      throws XMLException
   {
      return getElement(element, namespace, "cui", true);
   }

   protected String getCN(Element element, Namespace namespace)
      throws XMLException
   {
      return getElement(element, namespace, "conceptName", true);
   }

   protected String getLAT(Element element, Namespace namespace, boolean requiredFlag)
      throws XMLException
   {

      return getElement(element, namespace, "language", requiredFlag);
   }

   protected String getSemType(Element element, Namespace namespace, boolean requiredFlag)
      throws XMLException
   {
      return getElement(element, namespace, "semtype", requiredFlag);
   }

   protected String getSAB(Element element, Namespace namespace, boolean requiredFlag)
      throws XMLException
   {
      return getElement(element, namespace, "sab", requiredFlag);
   }

   protected Vector getSABS(Element element, Namespace namespace, boolean requiredFlag)
      throws XMLException
   {
      // The Vector is created up front so that both not-required exits return an empty, non-null
      // Vector that callers can pass on directly.
      Vector sabs = new Vector();

      // The <sab> entries are read only inside a <sablist> wrapper. A bare <sab> directly under
      // element is not read here; getSAB reads that one.
      Element sablistGroup = element.getChild("sablist", namespace);
      if (sablistGroup == null)
      {
         if (requiredFlag)
         {
            throw new XMLException("<sablist> with at least one <sab> element must be present");
         }
         return sabs;
      }

      List sablist = sablistGroup.getChildren("sab", namespace);
      if (sablist == null)
      {
         if (requiredFlag)
         {
            throw new XMLException("<sablist> with at least one <sab> element must be present");
         }
         return sabs;
      }
      try
      {
         // Blank entries are skipped without error. Even with requiredFlag true, a <sablist>
         // holding only empty <sab> elements returns an empty Vector.
         for (int ii=0; ii<sablist.size(); ii++)
         {
            Element sab = (Element) sablist.get(ii);
            String sabname = XMLInterpreter.extractString(sab);
            if ((sabname == null) || sabname.equals(""))
            {
               continue;
            }
            sabs.add(sabname);
         }
         return sabs;
      }
      catch (XMLException ex)
      {
         throw new XMLException(ex.getMessage());
      }

   }

   // Maps the first matching manipulation element to its numeric code;
   // defaults to exact match (1).
   protected int getManip(Element element, Namespace namespace)
      throws XMLException
   {
      // Children are tested in this fixed order and the first hit wins. An element holding both
      // <word> and <exact> yields 4, and one holding none of these yields 1.
      Element man = element.getChild("normStr", namespace);
      if (man != null)
      {
         return 2;
      }

      man = element.getChild("normWord", namespace);
      if (man != null)
      {
         return 3;
      }

      man = element.getChild("word", namespace);
      if (man != null)
      {
         return 4;
      }

      man = element.getChild("exact", namespace);
      if (man != null)
      {
         return 1;
      }

      man = element.getChild("truncRight", namespace);
      if (man != null)
      {
         return 5;
      }

      man = element.getChild("truncLeft", namespace);
      if (man != null)
      {
         return 6;
      }

      man = element.getChild("approx", namespace);
      if (man != null)
      {
         return 7;
      }

      return 1;
   }

   protected String getTN(Element element, Namespace namespace)
      throws XMLException
   {
      return getElement(element, namespace, "term", true);
   }

   protected String getLUI(Element element, Namespace namespace)
      throws XMLException
   {
      return getElement(element, namespace, "lui", true);
   }

   protected String getSUI(Element element, Namespace namespace)
      throws XMLException
   {
      return getElement(element, namespace, "sui", true);
   }

   protected String getSCD(Element element, Namespace namespace)
      throws XMLException
   {
      return getElement(element, namespace, "scd", true);
   }

   protected boolean getIncSuppressibles(Element element, Namespace namespace)
      throws XMLException
   {
      // Only the presence of <noSuppressibles> matters and its content is never read. Present
      // gives false and absent gives true, so suppressible entries are included by default.
      Element supps = element.getChild("noSuppressibles", namespace);
      if (supps == null)
      {
         return true;
      }

      return false;
   }

   protected String getString(Element element, Namespace namespace)
      throws XMLException
   {
      return getElement(element, namespace, "string", true);
   }

   /**
    * docEntryType and docEntrySubtype are optional, so a missing element yields the empty string
    * instead of an exception.
    */
   protected String getType(Element element, Namespace namespace)
      throws XMLException
   {
      return getElement(element, namespace, "docEntryType", false);
   }

   protected String getSubtype(Element element, Namespace namespace)
      throws XMLException
   {
      return getElement(element, namespace, "docEntrySubtype", false);
   }

   /**
    * Common reader for a single child. A missing child throws when required and otherwise yields
    * the empty string. A present child yields extractString's value. The null-or-empty check runs
    * only when required, so an optional child that is present but empty is returned unchanged.
    */
   private String getElement(Element element, Namespace namespace,
      String elementName, boolean required)
      throws XMLException
   {
      Element child = element.getChild(elementName, namespace);
      if (child == null)
      {
         if (required)
         {
            throw new XMLException(elementName +
               " is a required field");
         }
         return "";
      }
      try
      {
         String val = XMLInterpreter.extractString(child);
         if (required)
         {
            if ((val == null) || val.equals(""))
            {
               throw new XMLException(elementName +
                  " is a required field");
            }
         }
         return val;
      }
      catch (XMLException ex)
      {
         // The "required field" exceptions thrown inside the try are caught here too. They are
         // rethrown as new XMLExceptions with the same text.
         throw new XMLException(ex.getMessage());
      }
   }
}
