/*
 * Maps attribute names (atn) to descriptive names (aten) and serializes one such pair as a
 * stringAttr XML element. A process-wide static map is filled once, on the first lookup, from the
 * file named by ConstantSettings. After that, lookup returns the cached Attr or caches a new one
 * with an empty description. getInstance and the Element constructor read a pair from XML, and
 * xmlize writes it back in the same shape.
 */
package gov.nih.nlm.kss.models.meta.attribute;

import gov.nih.nlm.kss.models.KSComparable;
import gov.nih.nlm.kss.models.Xmlizable;
import gov.nih.nlm.kss.util.ConstantSettings;
import gov.nih.nlm.kss.util.Str;
import gov.nih.nlm.kss.util.XMLException;
import gov.nih.nlm.kss.util.XMLInterpreter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintStream;
import java.io.Serializable;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

public class Attr extends XMLInterpreter implements Serializable, Xmlizable, KSComparable
{
  private String atn;
  private String aten;
  public static final String XmlName = "stringAttr";

  public Attr()
  {
    atn = "";
    aten = "";
  }

  public Attr(String atn, String aten)
  {
    this.atn = atn;
    this.aten = aten;
  }

  public Attr(Element source, Namespace namespace)
      throws XMLException
  {
    // Both <atn> and <aten> children are required; if either is missing, construction stops with
    // an XMLException.
    Element e = source.getChild("atn", namespace);
    if (e == null)
      throw new XMLException("No source abbreviation <atn> found");
    atn = XMLInterpreter.extractString(e);

    e = source.getChild("aten", namespace);
    if (e == null)
      throw new XMLException("No source long aten <aten> found");
    aten = XMLInterpreter.extractString(e);
  }

    public static Attr getInstance(String xml)
                            throws XMLException
    {
        // The namespace prefix and URI come from system properties, each defaulting to an empty
        // string when the property is unset.
        String nsName = System.getProperty("KSSNamespaceName");
        String nsURL = System.getProperty("KSSNamespaceURL");
        if (nsName == null)
            nsName = "";
        if (nsURL == null)
            nsURL = "";

        SAXBuilder builder = new SAXBuilder();
        // do not resolve external entities from the input
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        try
        {
            Document doc = builder.build(new StringReader(xml));
            Element root = doc.getRootElement();

            Namespace namespace = Namespace.getNamespace(nsName, nsURL);

            // Only a root named stringAttr is accepted; any other root is rejected before its
            // children are read.
            if(!root.getName().equals(XmlName))
            {
                throw new XMLException(XmlName + " must be the name of the first element");
            }

            return new Attr(root,namespace);
        }
        catch (JDOMException | java.io.IOException ex)
        {
            // JDOM and I/O errors are rewrapped with only their message, so the original exception
            // type is not passed on.
            throw new XMLException(ex.getMessage());
        }
    }

    public void setATN(String atn)
    {
        this.atn = atn;
    }

    public String getATN()
    {
        return atn;
    }

    public void setATEN(String aten)
    {
        this.aten = aten;
    }

    public String getATEN()
    {
        return aten;
    }


    /**
     * Shared by every caller: initialized guards the one-time file load, and hashMap holds every
     * atn-to-Attr entry, both those loaded from the file and those added by lookup.
     */
    static boolean initialized = false;
    static HashMap hashMap = new HashMap();

    private static void init()
        throws Exception
    {
        if (initialized == true)
            return;
        // The flag is set before the file is read, so a failed read is not retried on later
        // lookups, and the map keeps whatever was read before the failure.
        initialized = true;

        String fileName = ConstantSettings.getStringAttributeFileName();
        FileReader fr = new FileReader(fileName);
        try (BufferedReader br = new BufferedReader(fr)) {

        StringTokenizer st = null;
        String s;
        String atn = null;
        String aten = null;
        while ((s = br.readLine()) != null)
        {
            // Quotes, spaces and pipes all split tokens. A line ATN1|Name gives atn ATN1 and aten
            // Name. A line with one token gives an empty aten. Any tokens after the second are
            // ignored.
            st = new StringTokenizer(s, "\" |");
            if (st.hasMoreTokens()) 
            {
                atn = st.nextToken();
                aten = st.hasMoreTokens() ? st.nextToken() : "";
            }
            // A blank line yields no tokens, so this put repeats the previous line's atn and aten;
            // before any non-blank line, that key is null.
            hashMap.put(atn, new Attr(atn, aten));
        }
        }
    }


    public static void dumpHashMap()
    {
        Set set = hashMap.entrySet();
        Iterator i = set.iterator();
        while (i.hasNext())
        {
          Map.Entry me = (Map.Entry)i.next();
          System.out.print(me.getKey() + ": ");
          System.out.println( ((Attr)me.getValue()).getATEN());
        }
    }


    public static Attr lookup(String atn)
    {
        try
        {
            // The first call loads the file. Any exception from the load or the lookup is printed
            // and turned into a null return.
            if (initialized == false)
                init();
            Attr attr = (Attr) hashMap.get(atn);
            if (attr != null)
                return attr;
            // An unknown name is cached with an empty description, so repeated lookups return the
            // same instance and valids() later lists it as well.
            attr = new Attr(atn, "");
            hashMap.put(atn, attr);
            return attr;
        }
        catch (Exception e) 
        {
            System.err.println("Attr.lookup Exception: " + e.getMessage());
            return null;
        }
    }

    public static Vector valids()
    {
        // Lists only the keys already in the map and does not trigger the file load, so before the
        // first lookup the result is empty; key order follows the HashMap and is unspecified.
        Vector vector = new Vector();
        Set set = hashMap.entrySet();
        Iterator i = set.iterator();
        while (i.hasNext())
        {
          Map.Entry me = (Map.Entry)i.next();
          vector.add(me.getKey());
        }
        return vector;
    }


  public String xmlize()
  {
    // Output is an indented stringAttr element, with four spaces for the wrapper and eight for atn
    // and aten; both values are escaped.
    StringBuffer xml = new StringBuffer(2000);

    // put in 4 space indent for each subelement
    String tab0 = "    ";
    String tab1 = "        ";

    xml.append(tab0);
    xml.append("<");
    xml.append(XmlName);
    xml.append(">\n");

    xml.append(tab1);
    xml.append("<atn>");
    xml.append(Str.escape(atn));
    xml.append("</atn>\n");

    xml.append(tab1);
    xml.append("<aten>");
    xml.append(Str.escape(aten));
    xml.append("</aten>\n");

    xml.append(tab0);
    xml.append("</");
    xml.append(XmlName);
    xml.append(">\n");

    return xml.toString();
  }

  public boolean equals(KSComparable comp)
  {
    return equals(comp, null);
  }

  public boolean equals(KSComparable comp, PrintStream out)
  {
    return doCompare(comp, out, true);
  }

  public boolean equivalent(KSComparable comp)
  {
    return equivalent(comp, null);
  }

  public boolean equivalent(KSComparable comp, PrintStream out)
  {
    return doCompare(comp, out, false);
  }
  
  protected boolean doCompare(KSComparable c, PrintStream out,
                              boolean equalsFlag)
  {
    // Any argument that is not an Attr compares unequal.
    if (! (c instanceof Attr))
    {
      if (out != null){
        out.println("Attempting to compare instances from different class hierarchies: ");
        out.println("\t"+c.getClass().getName()+" and "+this.getClass().getName());
      }
      return false;
    }

    Attr comp = (Attr) c;
    // equalsFlag is not consulted, so equals and equivalent give the same answer. Both fields are
    // checked even after a mismatch, so each difference is reported to out.
    boolean ret = true;

    if (!Str.compareStr(atn, comp.getATN()))
    {
      if (out != null){
	out.println("this->ATN='"+ atn +
				"' different from '"+ comp.getATN()+"'");
      }
      ret = false;
    }

    if (!Str.compareStr(aten, comp.getATEN()))
    {
      if (out != null){
	out.println("this->ATEN='"+ aten +
				"' different from '"+comp.getATEN()+"'");
      }
      ret = false;
    }

    return ret;
  }


    /**
     * The key is the attribute name alone; the description plays no part.
     */
    public String getKey() {
        return atn;
    }

}
