package gov.nih.nlm.kss.models.meta.concept;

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

/** Class's setters and getters set the values
 * of the private string variables defined by the concept. It will also
 * perform various tasks including input from and output to the outside world.
 */

public class Definition extends XMLInterpreter implements Serializable, Xmlizable, KSComparable {

    /**
     * Root element name: getInstance rejects any other root, and xmlize writes it as the wrapping
     * tag.
     */
    public final static String XmlName = "definition";

	/** SAB setting method.
	 * @param sab value to set <code>sab</code> to.
	 */
	public void setSAB(String sab) {
	    this.sab = sab;
        }

	/** SAB method.
	 * @returns  <code>sab</code>
	 */
	public String getSAB() {
	    return sab;
        }
	private String sab;

	/** DEF setting method.
	 * @param def value to set <code>def</code> to.
	 */
	public void setDEF(String def) {
	    this.def = def;
        }

	/** DEF method.
	 * @returns  <code>def</code>
	 */
	public String getDEF() {
	    return def;
        }
	private String def;


    /**
     * Fields start as empty strings rather than null, so output and xmlize of a fresh instance
     * never print the word null.
     */
    public Definition () {
        sab = "";
        def = "";
    }

    public Definition(String sab, String def) {
        this.sab = sab;
        this.def = def;
    }

    /**
     * Both <sab> and <def> must be present in the given namespace. sab is checked first, so a
     * document missing both reports the missing sab. Other children are ignored.
     */
    public Definition(Element defn, Namespace namespace) throws XMLException {

        Element sabChild = defn.getChild("sab",namespace);
        if (sabChild == null) {
	    throw new XMLException("No source abbreviation <sab> found");
        }
	sab = extractString(sabChild);
        Element defChild = defn.getChild("def",namespace);
        if (defChild == null) {
	    throw new XMLException("No definition <def> found");
        }
	def = extractString(defChild);
    }


    /** Returns an instance of <code>Definition</code> using
     * the information in the specified XML text.
     */
    static public Definition getInstance(String xml) throws XMLException {

        // If a namespace property is unset, an empty string is used for it. The same namespace is
        // then used to look up every child element.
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
                throw new XMLException("definition must be the name of the first element");
            }
            return new Definition (root, namespace);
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

	out.println ("SAB:      " + sab);
	out.println ("DEF:      " + def);
    }

    public String xmlize() {
        StringBuffer xml = new StringBuffer(10000);
        xmlize(xml);
        return xml.toString();
    }

    public void xmlize(StringBuffer xml) {

        String tab0 = "      ";
        String tab = tab0 + "   ";

        // Reserves room beyond what the buffer already holds. The output is not limited to this
        // size.
        xml.ensureCapacity(xml.length()+4000);

        xml.append(tab0);
        xml.append("<");
        xml.append(XmlName);
        xml.append(">\n");

        xml.append(tab);
        xml.append("<sab>");
        xml.append(sab);
        xml.append("</sab>\n");

        xml.append(tab);
        xml.append("<def>");
	// Only def passes through Str.escape; sab is appended as stored.
	xml.append(Str.escape(def));
        xml.append("</def>\n");

        xml.append(tab0);
        xml.append("</");
        xml.append(XmlName);
        xml.append(">\n");
    }


    /** This method &quot;equals&quot; the functional data of <code>this</code> <code>Definition</code>
     * with the data contained in the specified <code>Definition</code>.
     * @param comp - <code>Definition</code> containing the data to compare.
     */
    public boolean equals(KSComparable comp) {
        return equals (comp, null);
    }

    /** This method &quot;equals&quot; the functional data of <code>this</code> <code>Definition</code>
     * with the data contained in the specified <code>Definition</code>.
     * @param comp - <code>Definition</code> containing the data to compare.
     * @param out - A <code>PrintStream</code> to print warning messages
     * to, or <code>null</code> for no output.
     */
    public boolean equals(KSComparable comp, PrintStream out) {
        return doCompare(comp, out, true);
    }


    /** This method determines if the functional data of <code>this</code> <code>Definition</code>
     * is equivalent to the data contained in the specified <code>Definition</code>.
     * @param comp - <code>Definition</code> containing the data to compare.
     */
    public boolean equivalent(KSComparable comp) {
        return equivalent (comp, null);
    }

    /** This method determines if the functional data of <code>this</code> <code>Definition</code>
     * is equivalent to the data contained in the specified <code>Definition</code>.
     * @param comp - <code>Definition</code> containing the data to compare.
     * @param out - A <code>PrintStream</code> to print warning messages
     * to, or <code>null</code> for no output.
     */
    public boolean equivalent(KSComparable comp, PrintStream out) {
        return doCompare(comp, out, false);
    }

    /**
     * With equalsFlag false, both SABs are first mapped through CompareUtil.logicalEquivSAB, so
     * sources that map to the same value match. DEF is always compared exactly. Both fields are
     * checked before returning, so every difference is printed when out is given.
     */
    private boolean doCompare(KSComparable c, PrintStream out, boolean equalsFlag) {

        if (! (c instanceof Definition)) {
            if (out != null) {
                out.println("Attempting to compare instances from different class hierarchies: ");
                out.println("\t" + c.getClass().getName() + " and " + getClass().getName());
            }
            return false;
        }

        Definition comp = (Definition)c;

        boolean ret = true;

        String lsab = sab;
        String csab = comp.getSAB();
        if (!equalsFlag) {
            lsab = CompareUtil.logicalEquivSAB(sab);
            csab = CompareUtil.logicalEquivSAB(csab);
        }
        if (!Str.compareStr(lsab, csab)) {
            if (out != null) {
                // The message shows the stored SABs, not the mapped values that were compared.
                out.println ("this->SAB='" + sab + "' is different from '" + comp.getSAB() + "'");
            }
            ret = false;
        }

        if (!Str.compareStr (def, comp.getDEF())) {
           if (out != null) {
                out.println ("this->DEF='" + def + "' is different from '" + comp.getDEF() + "'");
            }
            ret = false;
        }

        return ret;
    }

    /**
     * Built from the mapped SAB, so two definitions that are equivalent give the same key. The
     * mapped SAB and the definition text are joined directly, with no separator.
     */
    public String getKey() {
        return CompareUtil.logicalEquivSAB(sab) + def;
    }
}
