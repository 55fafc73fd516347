package gov.nih.nlm.kss.models.meta.concept;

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

/** Class's setters and getters set the values
 * of the private string variables defined by the concept. It will also
 * perform various tasks including input from and output to the outside world.
 */

public class SemType extends XMLInterpreter implements Serializable, Xmlizable, KSComparable {

    /**
     * Root element name: getInstance rejects any other root, and xmlize writes it as the wrapping
     * tag.
     */
    public final static String XmlName = "semanticType";


    /** TUI setting method.
     * @param tui  value to set <code>tui</code> to.
     */
    public void setTUI(String tui) {
        this.tui = tui;
    }

    /** TUI method.
     * @returns  <code>tui</code>
     */
    public String getTUI() {
        return tui;
    }
    private String tui;

    /** STY setting method.
     * @param sty  value to set <code>sty</code> to.
     */
    public void setSTY(String sty) {
        this.sty = sty;
    }

    /** STY method.
     * @returns  <code>sty</code>
     */
    public String getSTY() {
        return sty;
    }
    private String sty;

    /**
     * Fields start as empty strings rather than null, so output and xmlize of a fresh instance
     * never print the word null.
     */
    public SemType() {
        tui = "";
        sty = "";
    }

    public SemType(String tui, String sty) {
        this.tui = tui;
        this.sty = sty;
    }

    /**
     * Both <tui> and <sty> must be present in the given namespace. tui is checked first, so a
     * document missing both reports the missing tui. Other children are ignored.
     */
    public SemType(Element semtype, Namespace namespace) throws XMLException {

        Element tuiChild = semtype.getChild("tui",namespace);
        if (tuiChild == null) {
	    throw new XMLException("No term unique identifier <tui> found");
        }
	tui = extractString(tuiChild);
        Element styChild = semtype.getChild("sty",namespace);
        if (styChild == null) {
	    throw new XMLException("No semantic type name <sty> found");
        }
	sty = extractString(styChild);
    }

    /** Returns an instance of <code>SemType</code> using
     * the information in the specified XML text.
     */
    static public SemType getInstance(String xml) throws XMLException {

        // If a namespace property is unset, an empty string is used for it. The same namespace is
        // then used to look up both children.
        String nsName = System.getProperty("KSSNamespaceName");
        String nsURL = System.getProperty("KSSNamespaceURL");
        if (nsName == null) {
            nsName = "";
        }
        if (nsURL == null) {
            nsURL = "";
        }

        SAXBuilder builder = new SAXBuilder();
        // External general and parameter entities are not loaded, so the parse reads only the text
        // of the given string.
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         try {
            Document doc = builder.build(new StringReader(xml));
            Element root = doc.getRootElement();
            Namespace namespace = Namespace.getNamespace(nsName, nsURL);
            // Only the root's local name is checked, not its namespace.
            if (!root.getName().equals(XmlName)) {
                throw new XMLException("semanticType must be the name of the first element");
            }
            return new SemType (root, namespace);
        } catch (JDOMException | java.io.IOException ex) {
            // Only the JDOM message is carried into the XMLException.
            throw new XMLException(ex.getMessage());
        }

    }

    /** Prints out the value of various properties of <code>this</code> to
     * <code>standard output</code>.
     */
    public void output() {
        PrintStream out;
        try {
            // Prints in UTF-8 with autoflush. If that encoding cannot be set, a stream in the
            // platform default encoding is used instead.
            out = new PrintStream(System.out, true, "UTF-8");
        }
        catch (Exception ex) {
            out = new PrintStream(System.out);
        }

	out.println ("TUI:      " + tui);
	out.println ("STY:      " + sty);
    }


    public String xmlize() {
        StringBuffer xml = new StringBuffer(100000);
        xmlize(xml);
        return xml.toString();
    }

    public void xmlize(StringBuffer xml) {

        String tab0 = "      ";
        String tab = tab0 + "   ";

        // Reserves room beyond what the buffer already holds. The output is not limited to this
        // size.
        xml.ensureCapacity(xml.length()+380);

        xml.append(tab0);
        xml.append("<");
        xml.append(XmlName);
        xml.append(">\n");

        xml.append(tab);
        xml.append("<tui>");
        xml.append(tui);
        // tui and sty share one indented line. Only sty passes through Str.escape; tui is appended
        // as stored.
        xml.append("</tui><sty>");
	xml.append(Str.escape(sty));
        xml.append("</sty>\n");

        xml.append(tab0);
        xml.append("</");
        xml.append(XmlName);
        xml.append(">\n");

    }

    /** This method &quot;equals&quot; the functional data of <code>this</code> <code>SemType</code>
     * with the data contained in the specified <code>SemType</code>.
     * @param comp - <code>SemType</code> containing the data to compare.
     */
    public boolean equals(KSComparable comp) {
        return equals (comp, null);
    }

    /** This method &quot;equals&quot; the functional data of <code>this</code> <code>SemType</code>
     * with the data contained in the specified <code>SemType</code>.
     * @param comp - <code>SemType</code> containing the data to compare.
     * @param out - A <code>PrintStream</code> to print warning messages
     * to, or <code>null</code> for no output.
     */
    public boolean equals(KSComparable comp, PrintStream out) {
        return doCompare(comp, out, true);
    }


    /** This method determines if the functional data of <code>this</code> <code>SemType</code>
     * is equivalent to the data contained in the specified <code>SemType</code>.
     * @param comp - <code>SemType</code> containing the data to compare.
     */
    public boolean equivalent(KSComparable comp) {
        return equivalent (comp, null);
    }

    /** This method determines if the functional data of <code>this</code> <code>SemType</code>
     * is equivalent to the data contained in the specified <code>SemType</code>.
     * @param comp - <code>SemType</code> containing the data to compare.
     * @param out - A <code>PrintStream</code> to print warning messages
     * to, or <code>null</code> for no output.
     */
    public boolean equivalent(KSComparable comp, PrintStream out) {
        return doCompare(comp, out, false);
    }

    /**
     * TUI and STY are both compared with Str.compareStr. A mismatch in TUI does not stop the STY
     * check, so every difference is printed when out is given.
     */
    private boolean doCompare(KSComparable c, PrintStream out, boolean equalsFlag) {

        if (! (c instanceof SemType)) {
            if (out != null) {
                out.println("Attempting to compare instances from different class hierarchies: ");
                out.println("\t" + c.getClass().getName() + " and " + getClass().getName());
            }
            return false;
        }

        SemType comp = (SemType)c;

        boolean ret = true;

        String tui = getTUI();
        if (!Str.compareStr(tui, comp.getTUI())) {
            if (out != null) {
                out.println ("this->TUI='" + tui + "' is different from '" + comp.getTUI() + "'");
            }
            ret = false;
        }

        String sty = getSTY();
        if (!Str.compareStr (sty, comp.getSTY())) {
           if (out != null) {
                out.println ("this->STY='" + sty + "' is different from '" + comp.getSTY() + "'");
            }
            ret = false;
        }

        return ret;
    }

    /**
     * The key is the TUI alone, so two instances with the same TUI but different STY share a key.
     */
    public String getKey() {
        return tui;
    }

}
