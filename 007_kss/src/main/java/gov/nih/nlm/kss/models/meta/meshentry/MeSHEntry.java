package gov.nih.nlm.kss.models.meta.meshentry;

import gov.nih.nlm.kss.models.KSComparable;
import gov.nih.nlm.kss.models.Xmlizable;
import gov.nih.nlm.kss.util.CompareUtil;
import gov.nih.nlm.kss.util.Str;
import gov.nih.nlm.kss.util.XMLException;
import gov.nih.nlm.kss.util.XMLInterpreter;

import java.io.PrintStream;
import java.io.Serializable;
import java.io.StringReader;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

/**
 * The class represents a MeSH entry.
 *
 * <p><code>&lt;MeSHEntry&gt;</code> structure:<br/>
 * <code>&lt;MeSHEntry&gt;<br/>
 * <div style="margin-left: 30px;">
 * &lt;sui&gt;(sui)&lt;/sui&gt;<br/>
 * &lt;lui&gt;(lui)&lt;/lui&gt;<br/>
 * &lt;str&gt;(str)&lt;/str&gt;<br/>
 * &lt;sab&gt;(sab)&lt;/sab&gt;<br/>
 * &lt;tty&gt;(tty)&lt;/tty&gt;<br/>
 * &lt;scd&gt;(scd)&lt;/scd&gt;<br/>
 * </div>
 * <code>&lt;/MeSHEntry&gt;</code></p>
 */
public class MeSHEntry extends XMLInterpreter implements Serializable,
        Xmlizable, KSComparable {

    private String sui;
    private String lui;
    private String str;
    private String sab;
    private String tty;
    private String scd;
    /**
     * Every constructor sets this when the PerformanceEnhanced system property exists, whatever
     * its value. An empty value also turns it on.
     */
    private boolean performance = false;

    /**
     * XML tag for an instance of MeSHEntry
     */
    final static public String XmlName = "MeSHEntry";

    /**
     * Initialize a blank MeSHEntry
     *
    */
    public MeSHEntry() {
        // Every field starts as an empty string rather than null.
        this.sui = "";
        this.lui = "";
        this.str = "";
        this.sab = "";
        this.tty = "";
        this.scd = "";
        if (System.getProperty("PerformanceEnhanced") != null) {
            this.performance = true;
        }
    }

    /**
     * Initialize a MeSHEntry
     *
     * @param sui string unique identifier
     * @param lui lexical unique identifier
     * @param st string
     * @param sab Source Vocabulary abbreviation
     * @param tty Term Type in Vocabulary
     * @param scd Source Concept Descriptor
     *
    */
    public MeSHEntry(String sui, String lui, String st, String sab, String tty, String scd) {
        // Values are stored as given, with no null replacement.
        this.sui = sui;
        this.lui = lui;
        this.str = st;
        this.sab = sab;
        this.tty = tty;
        this.scd = scd;
        if (System.getProperty("PerformanceEnhanced") != null) {
            this.performance = true;
        }
    }

    /**
     * Creates a new instance of MeSHEntry given a valid instance
     * XML element and namespace
     *
     * @param entry element
     * @param namespace element
     * @throws XMLException if an error in the XML definition is
     * encountered
     */
    public MeSHEntry(Element entry, Namespace namespace) throws XMLException {
        if (System.getProperty("PerformanceEnhanced") != null) {
            this.performance = true;
        }
        
        // All six children are required, checked in the order sui, lui, str, sab, tty, scd. The
        // first missing one throws. A child in another namespace counts as missing.
        Element suiChild = entry.getChild("sui", namespace);
        if (suiChild == null) {
            throw new XMLException("No string unique identifier <sui> found");
        }
        sui = extractString(suiChild);

        Element luiChild = entry.getChild("lui", namespace);
         if (luiChild == null) {
            throw new XMLException("No lexical unique identifier <lui> found");
        }
        lui = extractString(luiChild);
        
        Element strChild = entry.getChild("str", namespace);
         if (strChild == null) {
            throw new XMLException("No string <str> found");
        }
        str = extractString(strChild);
        
        Element sabChild = entry.getChild("sab", namespace);
        if (sabChild == null) {
            throw new XMLException("No source abbreviation <sab> found");
        }
        sab = extractString(sabChild);

        Element ttyChild = entry.getChild("tty", namespace);
        if (ttyChild == null) {
            throw new XMLException("No source abbreviation <tty> found");
        }
        tty = extractString(ttyChild);
        
        Element scdChild = entry.getChild("scd", namespace);
        if (scdChild == null) {
            throw new XMLException("No source abbreviation <scd> found");
        }
        scd = extractString(scdChild);
    }
    
    /**
     * Return a MeSHEntry from an XML instance. Invoked to create a
     * MeSHEntry from within a <code>getInstance()</code> call for
     * another Xmlized class.
     *
     * @param xml string containing XML of type defined by MeSHEntry
     * <code>&lt;MeSHEntry&gt;</code> definition
     * @return instance of MeSHEntry defined by the given XML string
     *
     * @exception XMLException if an error in the XML definition is encountered
     */
    public static MeSHEntry getInstance(String xml) throws XMLException {
        // The namespace comes from the same system properties as Locator. Unset properties become
        // empty, which means no namespace.
        String nsName = System.getProperty("KSSNamespaceName");
        String nsURL = System.getProperty("KSSNamespaceURL");
        if (nsName == null) {
            nsName = "";
        }
        if (nsURL == null) {
            nsURL = "";
        }
        SAXBuilder builder = new SAXBuilder();
        // Turns off external entities and external DTD loading, so only the given string is
        // parsed.
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        try {
            Document doc = builder.build(new StringReader(xml));
            Element root = doc.getRootElement();
            Namespace namespace = Namespace.getNamespace(nsName, nsURL);
            // The root's local name must be exactly "MeSHEntry", case included.
            if (!root.getName().equals(XmlName)) {
                throw new XMLException(XmlName + " must be the name of the first element");
            }
            return new MeSHEntry(root, namespace);
        } catch (JDOMException | java.io.IOException ex) {
            throw new XMLException(ex.getMessage());
        }
    }
    
    /**
     * Set the String Unique Identifier
     *
     * @param sui String Unique Identifier
     */
    public void setSUI(String sui) {
        this.sui = sui;
    }

    /**
     * Get the String Unique Identifier
     *
     * @return String Unique Identifier
     */
    public String getSUI() {
        return this.sui;
    }

    /**
     * Set the Lexical Unique Identifier
     *
     * @param lui Lexical Unique Identifier
     */
    public void setLUI(String lui) {
        this.lui = lui;
    }

    /**
     * Get the Lexical Unique Identifier
     *
     * @return Lexical Unique Identifier
     */
    public String getLUI() {
        return this.lui;
    }
    
    /**
     * Set the String
     *
     * @param st String
     */
    public void setSTR(String st) {
        this.str = st;
    }

    /**
     * Get the String
     *
     * @return String
     */
    public String getSTR() {
        return this.str;
    }

    /**
     * Set the Source Abbreviation
     *
     * @param sab Source Abbreviation
     */
    public void setSAB(String sab) {
        this.sab = sab;
    }

    /**
     * Get the Source Abbreviation
     *
     * @return Source Abbreviation
     */
    public String getSAB() {
        return this.sab;
    }
    
    /**
     * Set the Term Type in Vocabulary
     *
     * @param tty Term Type in Vocabulary
     */
    public void setTTY(String tty) {
        this.tty = tty;
    }

    /**
     * Get the Term Type in Vocabulary
     *
     * @return Term Type in Vocabulary
     */
    public String getTTY() {
        return this.tty;
    }

    /**
     * Set the Source Concept Descriptor
     *
     * @param scd Source Concept Descriptor
     */
    public void setSCD(String scd) {
        this.scd = scd;
    }

    /**
     * Get the Source Concept Descriptor
     *
     * @return Source Concept Descriptor
     */
    public String getSCD() {
        return this.scd;
    }


    /*
    * 	Print the contents of this instance to standard out
    *
    */
    public void output() {
        PrintStream out;
        try {
            out = new PrintStream(System.out, true, "UTF-8");
        } catch (Exception ex) {
            out = new PrintStream(System.out);
        }
        out.println("");
        out.println("SUI:      " + sui);
        out.println("LUI:      " + lui);
        out.println("STR:      " + str);
        out.println("SAB:      " + sab);
        out.println("TTY:      " + tty);
        out.println("SCD:      " + scd);
    }

    /**
     * Convert this instance into an XML
     * <code>&lt;MeSHEntry&gt;</code> string
     *
     * @return XML definition instance of type '<code>MeSHEntry</code>'
     */
    public String xmlize() {
        final StringBuffer xml = new StringBuffer(1000);
        xmlize(xml);
        return xml.toString();
    }

    /**
     * Appends to the caller's buffer so an entry can be written inside a larger document.
     */
    public void xmlize(final StringBuffer xml) {
        xmlize(xml, sui, lui, str, sab, tty, scd);
    }

    /**
     * Append an XML <code>&lt;MeSHEntry&gt;</code> definition built
     * from the given values to the buffer
     */
    public static void xmlize(final StringBuffer xml, String sui, String lui, String st, String sab, String tty, String scd) {
        // Same six and nine space indentation as Locator, so nested elements line up.
        final String tab0 = "      ";
        final String tab = "         ";

        // Reserves 500 characters beyond the current length before appending.
        xml.ensureCapacity(xml.length() + 500);

        xml.append(tab0);
        xml.append("<");
        xml.append(XmlName);
        xml.append(">\n");

        xml.append(tab);
        xml.append("<sui>");
        xml.append(gov.nih.nlm.kss.util.Str.escape(sui));
        xml.append("</sui>\n");

        xml.append(tab);
        xml.append("<lui>");
        xml.append(lui);
        xml.append("</lui>\n");
        
        xml.append(tab);
        xml.append("<str>");
        xml.append(gov.nih.nlm.kss.util.Str.escape(st));
        xml.append("</str>\n");
        
        xml.append(tab);
        xml.append("<sab>");
        xml.append(sab);
        xml.append("</sab>\n");
        
        xml.append(tab);
        xml.append("<tty>");
        xml.append(gov.nih.nlm.kss.util.Str.escape(tty));
        xml.append("</tty>\n");

        xml.append(tab);
        xml.append("<scd>");
        xml.append(scd);
        xml.append("</scd>\n");    
        
        xml.append(tab0);
        xml.append("</");
        xml.append(XmlName);
        xml.append(">\n");
    }

    /**
     * Compare this instance to another to determine content equality
     *
     * @param comp to be compared to
     * @return boolean if instances are content equal
     */
    public boolean equals(KSComparable comp) {
        return equals(comp, null);
    }

    /**
     * Compare this instance to another to determine content equality
     *
     * @param comp to be compared to
     * @param out PrintStream to be use for reporting errors is not equal
     * @return boolean if instances are content equal
     */
    public boolean equals(KSComparable comp, PrintStream out) {
        return doCompare(comp, out, true);
    }

    /**
     * Compare this instance to another to determine content equivalence
     *
     * @param comp to be compared to
     * @return boolean if instances are content equivalent
     */
    public boolean equivalent(KSComparable comp
    ) {
        return equivalent(comp, null);
    }

    /**
     * Compare this instance to another to determine content equivalence
     *
     * @param comp to be compared to
     * @param out   PrintStream to use for reporting comparison errors
     * @return boolean if instances are content equivalent
     */
    public boolean equivalent(KSComparable comp, PrintStream out
    ) {
        return doCompare(comp, out, false);
    }

    /**
     * equalsFlag affects only the SAB check. For equivalence, both abbreviations are first mapped
     * through CompareUtil.logicalEquivSAB. Every other field is compared exactly either way. All
     * fields are checked, so every difference is reported when out is given.
     */
    private boolean doCompare(KSComparable c, PrintStream out,
            boolean equalsFlag) {

        // Any object that is not a MeSHEntry compares unequal.
        if (!(c instanceof MeSHEntry)) {
            if (out != null) {
                out.println("Attempting to compare instances from different class hierarchies: ");
                out.println("\t" + c.getClass().getName()
                        + " and " + this.getClass().getName());
            }
            return false;
        }

        MeSHEntry comp = (MeSHEntry) c;
        boolean ret = true;
        String sui = getSUI();
        if (!Str.compareStr(sui, comp.getSUI())) {
            if (out != null) {
                out.println("this->SUI='" + sui
                        + "' is different from '" + comp.getSUI() + "'");
            }
            ret = false;

        }
        String lui = getLUI();
        if (!Str.compareStr(lui, comp.getLUI())) {
            if (out != null) {
                out.println("this->LUI='" + lui
                        + "' is different from '" + comp.getLUI() + "'");
            }
            ret = false;

        }
        String st = getSTR();
        if (!Str.compareStr(st, comp.getSTR())) {
            if (out != null) {
                out.println("this->STR='" + st
                        + "' is different from '" + comp.getSTR() + "'");
            }
            ret = false;

        }
        String lsab = getSAB();
        String csab = comp.getSAB();
        // Two different abbreviations that map to the same logical value count as equivalent but
        // not equal.
        if (!equalsFlag) {
            lsab = CompareUtil.logicalEquivSAB(lsab);
            csab = CompareUtil.logicalEquivSAB(csab);
        }
        if (!Str.compareStr(lsab, csab)) {
            if (out != null) {
                // The report shows the stored abbreviations, not the mapped values that were
                // compared.
                out.println("this->SAB='" + sab
                        + "' is different from '" + comp.getSAB() + "'");
            }
            ret = false;

        }
        String tty = getTTY();
        if (!Str.compareStr(tty, comp.getTTY())) {
            if (out != null) {
                out.println("this->TTY='" + tty
                        + "' is different from '" + comp.getTTY() + "'");
            }
            ret = false;

        }
        String scd = getSCD();
        if (!Str.compareStr(scd, comp.getSCD())) {
            if (out != null) {
                out.println("this->SCD='" + scd
                        + "' is different from '" + comp.getSCD() + "'");
            }
            ret = false;

        }
        return ret;
    }

    /**
     * Get the key portion of this object
     *
     * @return key associated with this object
     */
    public String getKey() {
        // The key joins sui and lui with no separator. For example, sui "ab" with lui "c" gives
        // the key "abc".
        return sui + lui;
    }
}
