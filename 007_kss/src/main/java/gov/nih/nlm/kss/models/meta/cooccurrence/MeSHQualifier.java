package gov.nih.nlm.kss.models.meta.cooccurrence;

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

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

/**
 * A helper to capture the important information contained in a MeSH qualifier.
 */
public class MeSHQualifier extends XMLInterpreter
	implements Serializable, Xmlizable, KSComparable
{
    /**
     * Init constructor
     */
    public MeSHQualifier() {
	// Empty strings rather than null, so the fields stay non-null until a setter is given null.
	this.code = "";
	this.name = "";
    }
    /**
     * Init constructor
     */
    public MeSHQualifier(String code, String name) {
	this.code = code;
        this.name = name;
    }
    /**
     * Initialization constructor from XML source
     *
     * @param source <meshQual> XML source
     * @param namespace Namespace with which to interpret the XML
     * @throws XMLException if attributes not parsable
     */
    public MeSHQualifier(Element source, Namespace namespace) throws XMLException {

        // Both <code> and <name> are required; a missing one aborts with XMLException.
        Element codeChild = source.getChild("code", namespace);
        if (codeChild == null)
            throw new XMLException("No source abbreviation <code> found");
        code = extractString(codeChild);
        Element nameChild = source.getChild("name", namespace);
        if (nameChild == null)
            throw new XMLException("No source long name <name> found");
        name = extractString(nameChild);
    }
    /**
     * Get MeSHQualifier from XML fragment.
     * Call this to do most initialization.
     *
     * @param xml XML string containing one MeSHQualifier
     * @throws XMLException if xml string is unparsable or can't be used to initialize object
     */
    public static MeSHQualifier getInstance(String xml) throws XMLException {
	// Unset properties fall back to an empty prefix and URL, which JDOM treats as no namespace.
	String nsName = System.getProperty("KSSNamespaceName");
	String nsURL = System.getProperty("KSSNamespaceURL");
	if (nsName == null) nsName = "";
	if (nsURL == null) nsURL = "";
        SAXBuilder builder = new SAXBuilder();
        // Do not resolve external entities
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        try {
            Document doc = builder.build(new StringReader(xml));
            Element root = doc.getRootElement();
            Namespace namespace = Namespace.getNamespace(nsName, nsURL);
            // Only the root's name is checked, not its namespace.
            if (!root.getName().equals(XmlName))
                throw new XMLException(XmlName + " must be the name of the first element");
	    return new MeSHQualifier(root, namespace);
        } catch (JDOMException | java.io.IOException ex) {
            throw new XMLException(ex.getMessage());
        }
    }
    
    /**
     * Set the MeSH Qualifier Code
     */
    public void setCode(String code) {
	this.code = code;
    }
    public String getCode() {
	return code;
    }

    /**
     * Set the Preferred Name of the MeSH Qualifier
     */
    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    /**
     * Whether the MeSH Qualifier Table has been loaded
     */
    private static boolean initialized = false;

    /**
     * Declare the hashmap
     */
    private static HashMap hashMap = new HashMap();

    /**
     * Initialization of MeSH Qualifier Table
     */
    private static void init()
	throws Exception
   {
	// The flag is set before the file is read, so a failed or partial load is not retried by later
	// calls.
	if (initialized) return;
	initialized = true;

	// Get the filename from the settings
        String fileName = ConstantSettings.getMeSHQualifierFileName();

	// The file name comes from ConstantSettings; a missing file throws FileNotFoundException here.
	FileReader fr = new FileReader(fileName);
	try (BufferedReader br = new BufferedReader(fr)) {

	// line from the file
	String s;

	// StringTokenizer
	StringTokenizer st = null;

	// Temporary elements
	String qualifCode = null;
	String qualifName = null;
	
	// Add all tokens to the hashmap
	while ((s = br.readLine()) != null) {
	    // Each line is code|name, e.g. "AB|Some name"; tokens after the second are ignored, and
	    // because StringTokenizer skips empty tokens, "|AB|Some name" reads the same.
	    st = new StringTokenizer(s, "|"); // Use | as the delimiter
	    if (st.hasMoreTokens()) {         // If the line had some content
		qualifCode = st.nextToken();  // Get the first token (abbr)
		// A line with a code but no name gets an empty name.
		qualifName = st.hasMoreTokens() ? st.nextToken() : "";  // Get the second token (qualif name)
	    } // Done getting the content of the line
	    // A repeated code replaces the earlier entry.
	    hashMap.put(qualifCode, new MeSHQualifier(qualifCode, qualifName)); // Put the abbr and name in the hash map
	
	} // Done reading the entire file
	}
   }
    
    /**
     * Debug It
     */
    public static void dumpHashMap() {

	// Order follows HashMap iteration and is unspecified; the first call loads the table.
	try { init(); } catch (Exception ex) { System.err.println("MeSHQualifier.init Exception: " + ex.getMessage()); }
	Set set = hashMap.entrySet();
	Iterator i = set.iterator();

	while (i.hasNext()) {
	    Map.Entry me = (Map.Entry)i.next();
	    System.out.print(me.getKey() + ": ");
	    System.out.println( ((MeSHQualifier)me.getValue()).getName());
	}  
    }

    /**
     * Transform the object into an XML <code>String</code>
     */
    public String xmlize() {
        // A capacity hint only; the buffer still grows past it.
        StringBuffer xml = new StringBuffer(2500);
        xmlize(xml);
        return xml.toString();
    }

    /**
     * Transform the object into a <code>StringBuffer</code> for performance
     */
    public void xmlize(StringBuffer xml) {
        String tab0 = " ";
        String tab1 = "     ";

        // Code and name are both escaped before being written as element text.
        xml.append(tab0); xml.append("<"); xml.append(XmlName); xml.append(">\n");
        xml.append(tab1); xml.append("<code>"); xml.append(Str.escape(code)); xml.append("</code>\n");
        xml.append(tab1); xml.append("<name>"); xml.append(Str.escape(name)); xml.append("</name>\n");
        xml.append(tab0); xml.append("</"); xml.append(XmlName); xml.append(">\n");
    }

    ///////////////////////////////////////////////////////////////
    // KSComparable interface methods
    ///////////////////////////////////////////////////////////////

    /**
     * Return true if these two objects are equal.
     *
     * @param comp   Object to be compared to this object instance.
     * @returns      True if these values are the same, false if different.
     */
    public boolean equals(KSComparable comp) { return equals(comp, null); }

    /**
     * Return true if these two objects are equal.
     * Print a message to out if they are not equal listing the differences.
     *
     * @param comp   Object to be compared to this object instance.
     * @param out    If different, print the differences to this <code>PrintStream</code>.
     * @returns      True if these values are the same, false if different.
     */
    public boolean equals(KSComparable comp, PrintStream out) { 
        return doCompare(comp, out, true);
    }

    /**
     * Return true if these two objects are equivalent.
     *
     * @param comp   Object to be compared to this object instance.
     * @returns      True if these values are the same, false if different.
     */
    public boolean equivalent(KSComparable comp) { return equivalent(comp, null); }

    /**
     * Return true if these two objects are equivalent.
     * Print a message to out if they are not equal listing the differences.
     *
     * @param comp   Object to be compared to this object instance.
     * @param out    If different, print the differences to this <code>PrintStream</code>.
     * @returns      True if these values are the same, false if different.
     */
    public boolean equivalent(KSComparable comp, PrintStream out) { 
        return doCompare(comp, out, false);
    }

    /**
     * Compare this instance to a <code>MeSH Qualifier</code> instance
     */
    private boolean doCompare(KSComparable c, 
				PrintStream out, 
				boolean equalsFlag) {
        if (!(c instanceof MeSHQualifier)) {
            if (out != null) {
		out.println("Attempting to compare instances from different class hierarchies: ");
		out.println("\t" + c.getClass().getName() + " and " + 
		  this.getClass().getName());
	    }
            return false;
        }
        MeSHQualifier comp  = (MeSHQualifier) c;
        // equalsFlag is not read, so equals and equivalent give the same result; both fields are
        // always checked, so every difference is printed.
        boolean ret = true;   
        String code  = getCode();
        if (!Str.compareStr(code, comp.getCode())) {
            if (out != null) 
                out.println("this->Code='" + code + "' is different from '" + comp.getCode() + "'");
            ret = false;
        }
        String name  = getName();
        if (!Str.compareStr(name, comp.getName())) {
            if (out != null) 
                out.println("this->Name='" + name + "' is different from '" + comp.getName() + "'");
            ret = false;
        }
        return ret;
    }

    /**
     * Get the key which is same as code
     */
    public String getKey() {
        // The key is the code alone, so two qualifiers with the same code share a key whatever
        // their names.
        return code;
    }

    // Member variables
    private String code;
    private String name;

    final public static String XmlName = "meshQual";
}
