package gov.nih.nlm.kss.models.meta.concept;

import gov.nih.nlm.kss.models.KSComparable;
import gov.nih.nlm.kss.models.Xmlizable;
import gov.nih.nlm.kss.util.Str;
import gov.nih.nlm.kss.util.XMLException;
import gov.nih.nlm.kss.util.XMLInterpreter;

import java.io.PrintStream;
import java.io.Serializable;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

/** Class's setters and getters set the values
 * of the private string variables defined by the concept. It will also
 * perform various tasks including input from and output to the outside world.
 */


public class StringId extends XMLInterpreter implements Serializable, Xmlizable, KSComparable {

    /** SUI setting method.
     * @param sui  value to set <code>sui</code> to.
     */
   public void setSUI(String sui) {
	this.sui = sui;
    }

    /** SUI method.
     * @returns  <code>sui</code>
     */
    public String getSUI(){
	return sui;
    }
    private String sui;

    /**
     * Root element name: getInstance rejects any other root, and xmlize writes it as the wrapping
     * tag.
     */
    public final static String XmlName = "stringId";


    /** String within <code>StringId</code> setting method.
     * @param str  sets the value of <code>string</code>.
     */
    public void setString (String str) {
        stringName = str;
    }

    /** string within <code>StringId</code> method.
     * @returns  returns the value of <code>string</code>.
     */
    public String getString () {
        return stringName;
    }

    private String stringName;

    /** List of <code>StringSources</code> that reference <code>this</code>.
     */
    public void setStringSources(Vector strSources) {
        // A null argument leaves the list null. Otherwise the Vector is copied, so later changes
        // to the caller's Vector do not reach this instance; the StringSource elements themselves
        // are shared.
        if (strSources == null) {
            stringSources = null;
            return;
        }
        stringSources = new Vector(strSources);
    }

    /** Adds a string source to stringSources Vector.
     */
    public void addStringSource (StringSource strSource) {
        // Null sources are ignored. The list is created on demand because it may be null after
        // setStringSources(null) or XML parsing.
        if (strSource == null) {
            return;
        }
        if (stringSources == null) {
            stringSources = new Vector();
        }

        stringSources.add (strSource);
    }

    /** List of <code>StringSources</code> that reference <code>this</code>.
     */
    public Vector getStringSources() {
        // Returns the internal Vector itself, so changes made through it change this instance.
        return stringSources;
    }

    private Vector stringSources;

    // When set, source comparison stops at the first difference
    private boolean performance = false;

    public StringId () {
        sui = "";
        stringName = "";
        stringSources = new Vector ();
        // Any value of the property, even an empty one, turns on early exit in source comparison.
        if (System.getProperty("PerformanceEnhanced") != null) {
            performance = true;
        }
    }

    public StringId (String sui, String stringName) {
        this.sui = sui;
        this.stringName = stringName;
        stringSources = new Vector ();
        if (System.getProperty("PerformanceEnhanced") != null) {
            performance = true;
        }
    }

    /**
     * The Vector is stored as given, without a copy, and may be null.
     */
    public StringId (String sui, String stringName, Vector stringSources) {
        this.sui = sui;
        this.stringName = stringName;
        this.stringSources = stringSources;
        if (System.getProperty("PerformanceEnhanced") != null) {
            performance = true;
        }
    }

    /**
     * <sui> and <string> are required; <sources> is optional. Without <sources>, stringSources
     * stays null, unlike the other constructors, which start with an empty Vector. doCompare
     * treats null and empty lists as different.
     */
    public StringId (Element string, Namespace namespace) throws XMLException {

        Element suiChild = string.getChild("sui",namespace);
        if (suiChild == null) {
	    throw new XMLException("No lexical/string unique identifier found");
        }
	sui = extractString(suiChild);

        Element strChild = string.getChild("string", namespace);
        if (strChild == null) {
	    throw new XMLException("No string found");
        }
        stringName = extractString(strChild);

        Element srcsChild = string.getChild("sources",namespace);
        if (srcsChild != null) {
            List strSrcs = srcsChild.getChildren("strSource",namespace);
            if (stringSources == null) {
                stringSources = new Vector();
            }
            for (int i=0; i<strSrcs.size(); ++i) {
                Element ssChild = (Element)strSrcs.get(i);

                // An XMLException from a malformed <strSource> propagates, so no partially built
                // StringId is returned.
                StringSource s = new StringSource (ssChild, namespace);
                if (s == null) {
                    throw new XMLException("Unable to parse string source\n");
                }
                stringSources.add (s);
            }
        }

        if (System.getProperty("PerformanceEnhanced") != null) {
            performance = true;
        }

    }

    /** Returns an instance of <code>StringId</code> using
     * the information in the specified XML text.
     */
    static public StringId getInstance(String xml) throws XMLException {

        String nsName = System.getProperty("KSSNamespaceName");
        String nsURL = System.getProperty("KSSNamespaceURL");
        if (nsName == null) {
            nsName = "";
        }
        if (nsURL == null) {
            nsURL = "";
        }

        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         try {
            Document doc = builder.build(new StringReader(xml));
            Element root = doc.getRootElement();
            Namespace namespace = Namespace.getNamespace(nsName, nsURL);
            if (!root.getName().equals(XmlName)) {
                throw new XMLException("stringId must be  the name of the first element");
            }
            return new StringId (root, namespace);
        } catch (JDOMException | java.io.IOException ex) {
            throw new XMLException(ex.getMessage());
        }

    }

    /** Returns the XML representation of <code>this</code>.
    */
    public String toString () {
        // Returns the XML text, so string concatenation and logging show the full XML.
        return xmlize();
    }

    public void output() {
        PrintStream out;
        try {
            out = new PrintStream(System.out, true, "UTF-8");
        }
        catch (Exception ex) {
            out = new PrintStream(System.out);
        }

        out.println ("SUI:      " + sui);
        out.println ("String:     " + stringName);
        Iterator iter;
        if (stringSources != null) {
            for (iter = stringSources.iterator(); iter.hasNext(); ) {
                StringSource sSrc = (StringSource)iter.next();
                sSrc.output();
            }
        }
    }

    public String xmlize() {
        StringBuffer xml = new StringBuffer(1000);
        xmlize(xml);
        return xml.toString();
    }

    public void xmlize(StringBuffer xml) {

        // Indented three spaces, so it nests less deeply than Definition and SemType.
        String tab0 = "   ";
        String tab = tab0 + "   ";

        xml.ensureCapacity(xml.length()+380);

        xml.append(tab0);
        xml.append("<");
        xml.append(XmlName);
        xml.append(">\n");

        xml.append(tab);
        xml.append("<sui>");
        xml.append(sui);
        xml.append("</sui>\n");
        xml.append(tab);
        xml.append("<string>");
        xml.append(Str.escape(getString()));
        xml.append("</string>\n");

        Iterator iter;
        // <sources> is written only for a non-empty list. Parsing that output back therefore
        // yields a null list, not an empty one.
        if (stringSources != null && stringSources.size() > 0) {
            xml.append(tab);
            xml.append("<sources>\n");
            for (iter = stringSources.iterator(); iter.hasNext(); ) {
                StringSource sSrc = (StringSource)iter.next();
                xml.append(sSrc.xmlize());
            }
            xml.append(tab);
            xml.append("</sources>\n");
        }

        xml.append(tab0);
        xml.append("</");
        xml.append(XmlName);
        xml.append(">\n");
    }

    /** This method &quot;equals&quot; the functional data of <code>this</code> <code>StringId</code>
     * with the data contained in the specified <code>StringId</code>.
     * @param comp - <code>StringId</code> containing the data to compare.
     */
    public boolean equals(KSComparable comp) {
        return equals (comp, null);
    }

    /** This method &quot;equals&quot; the functional data of <code>this</code> <code>StringId</code>
     * with the data contained in the specified <code>StringId</code>.
     * @param comp - <code>StringId</code> containing the data to compare.
     * @param out - A <code>PrintStream</code> to print warning messages
     * to, or <code>null</code> for no output.
     */
    public boolean equals(KSComparable comp, PrintStream out) {
        return doCompare(comp, out, true);
    }


    /** This method determines if the functional data of <code>this</code> <code>StringId</code>
     * is equivalent to the data contained in the specified <code>StringId</code>.
     * @param comp - <code>StringId</code> containing the data to compare.
     */
    public boolean equivalent(KSComparable comp) {
        return equivalent (comp, null);
    }

    /** This method determines if the functional data of <code>this</code> <code>StringId</code>
     * is equivalent to the data contained in the specified <code>StringId</code>.
     * @param comp - <code>StringId</code> containing the data to compare.
     * @param out - A <code>PrintStream</code> to print warning messages
     * to, or <code>null</code> for no output.
     */
    public boolean equivalent(KSComparable comp, PrintStream out) {
        return doCompare(comp, out, false);
    }

    private boolean doCompare(KSComparable c, PrintStream out, boolean equalsFlag) {

        if (! (c instanceof StringId)) {
            if (out != null) {
                out.println("Attempting to compare instances from different class hierarchies: ");
                out.println("\t" + c.getClass().getName() + " and " + getClass().getName());
            }
            return false;
        }

        StringId comp = (StringId)c;

        boolean ret = true;

        String sui = getSUI();
        if (!Str.compareStr(sui, comp.getSUI())) {
            if (out != null) {
                out.println ("this->SUI='" + sui + "' is different from '" + comp.getSUI() + "'");
            }
            ret = false;
        }

        String stringName = getString();
        if (!Str.compareStr (stringName, comp.getString())) {
           if (out != null) {
                out.println ("this->stringName='" + stringName + "' different from '" + comp.getString() + "'");
            }
            ret = false;
        }

        // If only one side has a null source list, the result is false at once and no message is
        // printed. If both are null, only the SUI and string results count.
        Vector thisVec = getStringSources();
        Vector compVec = comp.getStringSources();
        if (thisVec == null && compVec == null) {
            return ret;
        }
        else if ((thisVec == null && compVec != null) ||
                 (thisVec != null && compVec == null)) {
            return false;
        }
        // &= keeps a false from the SUI or string checks even when the sources match.
        ret &= compareSources(getStringSources(), comp.getStringSources(), out, equalsFlag, performance);

        return ret;

    }

    /**
     * Sources are matched by StringSource.getKey(), so their order does not matter. Every source
     * of comp is looked up in this instance, and matches are removed. Whatever remains exists only
     * here. In performance mode the method returns at the first difference, so later differences
     * go unprinted.
     */
    private static boolean compareSources (Vector thisVec, Vector compVec, PrintStream out, boolean equalsFlag, boolean performance) {

        boolean ret = true;

        Hashtable compht = convert(compVec);
        Hashtable thisht = convert(thisVec);

        for (Enumeration compkeys=compht.keys(); compkeys.hasMoreElements();) {
            String compkey = (String)compkeys.nextElement();
            StringSource val = (StringSource)thisht.get(compkey);
            if (val == null) {
                if (out != null) {
                    StringSource missing = (StringSource)compht.get(compkey);
                    out.println ("StringSource missing from this instance:");
                    out.println(missing.xmlize());
                }
                ret = false;
                if (performance) {
                    return ret;
                }
            }
            else {
                StringSource val2 = (StringSource)compht.get(compkey);
                if (equalsFlag) {
                    if (!val.equals(val2, out)) {
                        ret = false;
                        if (performance) {
                            return ret;
                        }
                    }
                } else {
                    if (!val.equivalent (val2, out)) {
                        ret = false;
                        if (performance) {
                            return ret;
                        }
                    }
                }
                // Removing the match leaves only unmatched sources of this instance for the second
                // loop.
                thisht.remove(compkey);
                }
        }

        // Whatever is left exists only in this instance
        for (Enumeration thiskeys=thisht.keys(); thiskeys.hasMoreElements();) {
                // Any leftover source makes the result false. In performance mode the return
                // happens before it is printed.
                ret = false;
                if (performance) {
                        return ret;
                }
            String thiskey = (String)thiskeys.nextElement();
            StringSource val = (StringSource)thisht.get(thiskey);
            if (out != null) {
                StringSource added = (StringSource)thisht.get(thiskey);
                out.println ("StringSource added to this instance:");
                out.println(added.xmlize());
            }
        }
        return ret;
    }

    /**
     * The Vector must not be null. Sources with the same key collapse to the last one. Hashtable
     * rejects null keys, so getKey() must not return null.
     */
    private static Hashtable convert(Vector vector) {

        Hashtable table = new Hashtable();

        Iterator iter;
        for (iter = vector.iterator(); iter.hasNext(); ) {
                StringSource val = (StringSource)iter.next();
            table.put(val.getKey(), val);
        }

        return table;
    }

    /**
     * The key is the SUI alone, so two instances with the same SUI share a key whatever their
     * strings or sources.
     */
    public String getKey() {
        return sui;
    }

}
