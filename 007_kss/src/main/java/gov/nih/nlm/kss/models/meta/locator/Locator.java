package gov.nih.nlm.kss.models.meta.locator;

import gov.nih.nlm.kss.models.KSComparable;
import gov.nih.nlm.kss.models.Xmlizable;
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
 * The class represents a locator meta definition.<br/><br/>
 * 
 * <p><code>&lt;locator&gt;</code> structure:<br/>
 * <code>&lt;locator&gt;<br/>
 * <div style="margin-left: 30px;">
 * &lt;sui&gt; string unique identifier &lt;/sui&gt;<br/>
 * &lt;isn&gt; definition instance string &lt;/isn&gt;<br/>
 * &lt;fr&gt; ext loc &lt;/fr&gt;<br/>
 * &lt;un&gt; ext loc &lt;/un&gt;<br/>
 * &lt;sna&gt; source name &lt;/sna&gt;<br/>
 * &lt;soui&gt; source OUI &lt;/soui&gt;<br/>
 *</div>
 * <code>&lt;/locator&gt;</code></p>
 */
public class Locator extends XMLInterpreter
    implements Serializable, Xmlizable, KSComparable {

    /**
     * String unique identifier
     */
    private String sui;
    /**
     * Instance string name for definition
     */
    private String isn;
    /**
     * Instance definition external file reference
     */
    private String fr;
    /**
     * Instance definition external URL reference
     */
    private String un;

    /**
     * Source name and source OUI. getKey falls back to sna when sui is null.
     */
    private String sna;
    private String soui;
    
    /**
     * XML parent tag for instance of Locator
     */
    final static public String XmlName =
        "locator";

    /**
     * Initialize a blank Locator
    */
    public Locator() {
        // Every field starts as an empty string, so output and xmlize on a fresh instance print no
        // nulls.
        this.sui = "";
        this.isn = "";
        this.fr = "";
        this.un = "";
        this.sna = "";
        this.soui = "";
    }

    /**
     * Initialize a Locator
     *
     * @param sui string unique identifier
     * @param isn instance name
     * @param fr file reference
     * @param un URL
     * @param sna source name
     * @param soui source OUI
    */
    public Locator(String sui, String isn, String fr, String un, String sna, String soui) {
        // Values are stored as given and may be null. xmlize writes a null as an empty element,
        // and getKey falls back to sna only when sui is null.
        this.sui = sui;
        this.isn = isn;
        this.fr = fr;
        this.un = un;
        this.sna = sna;
        this.soui = soui;
    }

    /**
     * Creates a new instance of Locator given a valid instance XML
     * element and namespace
     *
     * @param loc element
     * @param namespace element
     * @throws XMLException if an error in the XML definition is
     * encountered
     */
    public Locator(Element loc, Namespace namespace)
        throws XMLException {
        
        // All six children are required and are checked in the order sui, isn, fr, un, sna, soui.
        // The first missing one throws, and fields read before it are lost with the object. A
        // child in a different namespace from the one given counts as missing.
        Element suiChild = loc.getChild("sui", namespace);
        if (suiChild == null)
            throw new XMLException("No string unique identifier <sui> found");
        sui = extractString(suiChild);
        
        Element isnChild = loc.getChild("isn", namespace);
        if (isnChild == null)
            throw new XMLException("No <isn> found");
        isn = extractString(isnChild);
        
        Element frChild = loc.getChild("fr", namespace);
        if (frChild == null)
            throw new XMLException("No <fr> found");
        fr = extractString(frChild);

        Element unChild = loc.getChild("un", namespace);
        if (unChild == null)
            throw new XMLException("No <un> found");
        un = extractString(unChild);
        
        Element snaChild = loc.getChild("sna", namespace);
        if (snaChild == null)
            throw new XMLException("No <sna> found");
        sna = extractString(snaChild);
        
        Element souiChild = loc.getChild("soui", namespace);
        if (souiChild == null)
            throw new XMLException("No <soui> found");
        soui = extractString(souiChild);
    }

    /**
     * Return a Locator from an XML instance. Invoked to create a
     * Locator from within a <code>getInstance()</code> call for
     * another Xmlized class.
     *
     * @param xml string containing XML of type defined by Locator
     * <code>&lt;locator&gt;</code> definition
     * @return instance of Locator defined by the given XML string
     * @throws XMLException if an error in the XML definition is
     * encountered
     */
    public static Locator getInstance(String xml)
        throws XMLException {
        // The namespace comes from system properties. An unset property becomes an empty string,
        // and an empty prefix with an empty URI selects JDOM's no-namespace, which matches
        // unqualified child elements.
        String nsName = System.getProperty("KSSNamespaceName");
        String nsURL = System.getProperty("KSSNamespaceURL");
        if (nsName == null)
            nsName = "";
        if (nsURL == null)
            nsURL = "";
        SAXBuilder builder = new SAXBuilder();
        // External general entities, external parameter entities and external DTD loading are all
        // turned off. Parsing therefore reads only the given string and fetches nothing from
        // outside it.
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        try {
            Document doc =
                builder.build(new StringReader(xml));
            Element root = doc.getRootElement();
            Namespace namespace =
                Namespace.getNamespace(nsName,
                                      nsURL);
            // Only the local name of the root is compared, case-sensitively. A root named
            // "Locator" is rejected.
            if (!root.getName().equals(XmlName))
                throw new XMLException(XmlName +
                                       " must be the name of the first element");
            return new Locator(root, namespace);
        } catch (JDOMException | java.io.IOException ex) {
            // Only the parser's message is kept. The JDOMException itself is not attached to the
            // XMLException.
            throw new XMLException(ex.getMessage());
        }
    }

    /**
     * Set the string unique identifier
     *
     * @param sui string unique identifier
    */
    public void setSUI(String sui) {
        this.sui = sui;
    }

    /**
     * Get the string unique identifier
     *
     * @return string unique identifier
    */
    public String getSUI() {
        return this.sui;
    }

    /**
     * Set the instance string name
     *
     * @param isn instance name
    */
    public void setISN(String isn) {
        this.isn = isn;
    }

    /**
     * Get the instance string name
     *
     * @return instance string name
    */
    public String getISN() {
        return this.isn;
    }

    /**
     * Set the external file location
     *
     * @param fr external file location
    */
    public void setFR(String fr) {
        this.fr = fr;
    }

    /**
     * Get the external file location
     *
     * @return external file location
    */
    public String getFR() {
        return this.fr;
    }

    /**
     * Set the external URL
     *
     * @param un external URL
    */
    public void setUN(String un) {
        this.un = un;
    }

    /**
     * Get the external URL
     *
     * @return external URL
     */
    public String getUN() {
        return this.un;
    }

    /**
     * Set the source name
     *
     * @param sna Source Name
    */
    public void setSNA(String sna) {
        this.sna = sna;
    }

    /**
     * Get the source name
     *
     * @return source name
    */
    public String getSNA() {
        return this.sna;
    }
    
    /**
     * Set the source OUI
     *
     * @param soui Source OUI
    */
    public void setSOUI(String soui) {
        this.soui = soui;
    }

    /**
     * Get the source Oui
     *
     * @return source oui
    */
    public String getSOUI() {
        return this.soui;
    }

    /**
     * Print the contents of this instance to standard out
    */
    public void output() {
        PrintStream out;
        try {
            // Printing in UTF-8 keeps non-ASCII values readable. If that encoding cannot be set
            // up, output falls back to the platform default.
            out = new PrintStream (System.out, true, "UTF-8");
        } catch (Exception ex) {
            out = new PrintStream (System.out);
        }
        out.println("");
        out.println("SUI:      " +sui);
        out.println("ISN:      " +isn);
        out.println("FR:       " +fr);
        out.println("UN:       " +un);
        out.println("SNA:       " +sna);
        out.println("SOUI:       " +soui);
    }

    /**
     * Convert this instance into an XML <code>&lt;locator&gt;</code>
     * string
     *
     * @return XML definition instance of type '<code>locator</code>'
    */
    public String xmlize() {
        final StringBuffer xml = new StringBuffer(1000);
        xmlize(xml);
        return xml.toString();
    }

    /**
     * Appends to the caller's buffer, so one buffer can collect a locator nested inside a larger
     * document.
     */
    public void xmlize(final StringBuffer xml) {
        xmlize(xml, sui, isn, fr, un, sna, soui);
    }
    /**
     * Append an XML <code>&lt;locator&gt;</code> definition built from
     * the given values to the buffer; null values are written as empty
    */
    public static void xmlize(final StringBuffer xml, String sui, String isn, String fr, String un, String sna, String soui) {
        // The opening and closing tags are indented by six spaces and each child by nine.
        final String tab0 = "      ";
        final String tab  = "         ";

        // Reserves 340 characters beyond the current length for the tags and indentation. Longer
        // values simply grow the buffer.
        xml.ensureCapacity(xml.length() + 340);

        xml.append(tab0);
        xml.append("<");
        xml.append(XmlName);
        xml.append(">\n");

        // Each null value is written as an empty element, so a null field and an empty field
        // produce identical XML.
        String msui = sui;

        if (msui == null)
            msui = "";
        xml.append(tab);
        xml.append("<sui>");
        xml.append(Str.escape(msui));
        xml.append("</sui>\n");

        String misn = isn;
        if (misn == null)
            misn = "";
        xml.append(tab);
        xml.append("<isn>");
        xml.append(Str.escape(misn));
        xml.append("</isn>\n");

        String mfr = fr;
        if (mfr == null)
            mfr = "";
        xml.append(tab);
        xml.append("<fr>");
        xml.append(Str.escape(mfr));
        xml.append("</fr>\n");

        String mun = un;
        if (mun == null)
            mun = "";
        xml.append(tab);
        xml.append("<un>");
        xml.append(Str.escape(mun));
        xml.append("</un>\n");

        String msna = sna;
        if (msna == null)
            msna = "";
        xml.append(tab);
        xml.append("<sna>");
        xml.append(Str.escape(msna));
        xml.append("</sna>\n");

       String msoui = soui;
        if (msoui == null)
            msoui = "";
        xml.append(tab);
        xml.append("<soui>");
        xml.append(Str.escape(msoui));
        xml.append("</soui>\n");
        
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
    public boolean equivalent(KSComparable comp) {
        return equivalent(comp, null);
    }

    /**
     * Compare this instance to another to determine content equivalence
     *
     * @param comp to be compared to
     * @param out   PrintStream to use for reporting comparison errors
     * @return boolean if instances are content equivalent
    */
    public boolean equivalent(KSComparable comp, PrintStream out) {
        return doCompare(comp, out, false);
    }

    /**
     * equalsFlag does not change anything here. Every field is compared exactly, so equals and
     * equivalent give the same result. All fields are checked even after a mismatch, so every
     * difference is reported when out is given.
     */
    private boolean doCompare(KSComparable c, PrintStream out,
                              boolean equalsFlag) {

        // Any object that is not a Locator compares unequal.
        if (!(c instanceof Locator)) {
            if (out != null) {
                out.println("Attempting to compare instances from different class hierarchies: ");
                out.println("\t" + (c == null ? null : c.getClass().getName()) +
                                   " and " + this.getClass().getName());
            }
            return false;
        }

        Locator comp = (Locator)c;
        boolean ret = true;
        String sui = getSUI();
        if (!Str.compareStr(sui, comp.getSUI())) {
            if (out != null) {
                out.println("this->SUI='" + sui +
                            "' is different from '" + comp.getSUI() + "'");
            }
            ret = false;

        }
        
        String isn = getISN();
        if (!Str.compareStr(isn, comp.getISN())) {
            if (out != null) {
                out.println("this->ISN='" + isn +
                            "' is different from '" + comp.getISN() + "'");
            }
            ret = false;

        }
        
        String fr = getFR();
        if (!Str.compareStr(fr, comp.getFR())) {
            if (out != null) {
                out.println("this->FR='" + fr +
                            "' is different from '" + comp.getFR() + "'");
            }
            ret = false;

        }

        String un = getUN();
        if (!Str.compareStr(un, comp.getUN())) {
            if (out != null) {
                out.println("this->UN='" + un +
                            "' is different from '" + comp.getUN() + "'");
            }
            ret = false;

        }

        String sna = getSNA();
        if (!Str.compareStr(sna, comp.getSNA())) {
            if (out != null) {
                out.println("this->SNA='" + sna +
                            "' is different from '" + comp.getSNA() + "'");
            }
            ret = false;

        }

        String soui = getSOUI();
        if (!Str.compareStr(soui, comp.getSOUI())) {
            if (out != null) {
                out.println("this->SOUI='" + soui +
                            "' is different from '" + comp.getSOUI() + "'");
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
        // The key is sui and falls back to sna only when sui is null. An empty sui is still
        // returned as the key.
        if (sui == null)
            return sna;
        return sui;
    }

} // end of Locator class
