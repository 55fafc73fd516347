package gov.nih.nlm.kss.models.meta.cooccurrence;

import gov.nih.nlm.kss.models.KSComparable;
import gov.nih.nlm.kss.models.Xmlizable;
import gov.nih.nlm.kss.models.meta.concept.Concept;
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

/**
 * This holds the co-occurring concept and a vector of COContexts.
 */
public class CooccurringConcept extends XMLInterpreter
	implements Serializable, Xmlizable, KSComparable {

    /**
     * Initialization constructor
     */
    public CooccurringConcept() {
        // Both concepts start null, so getCUI1 and getCUI2 fall back to the cui1 and cui2 fields,
        // which this constructor leaves null.
        this.con1 = null;
        this.con2 = null;
        this.coContexts = new Vector();
	// Only the presence of the PerformanceEnhanced property matters, not its value; when present,
	// doCompare stops at the first difference.
	if (System.getProperty("PerformanceEnhanced") != null)
	     this.performance = true;
    }

    /**
     * Initialization constructor
     *
     */
    public CooccurringConcept(Concept con1, Concept con2) {
        // cui1 and cui2 stay null here; getCUI1, getCUI2 and getKey answer from the concepts.
        this.con1 = con1;
        this.con2 = con2;
        this.coContexts = new Vector();
	if (System.getProperty("PerformanceEnhanced") != null)
	     this.performance = true;
    }
    /**
     * Initialization constructor from XML source
     *
     * @param cui1 First concept unique identifier of the Instance
     * @param cooc <cooccurrence> XML source
     * @param namespace Namespace with which to interpret the XML
     * @throws XMLException if attributes not parsable
     */
    public CooccurringConcept(String cui1, Element cooc, Namespace namespace) throws XMLException {

	if (System.getProperty("PerformanceEnhanced") != null)
	     this.performance = true;

        // con1 stays null, so getCUI1 answers from the cui1 argument; only the second concept is
        // built from the XML.
        this.con1 = null;
	this.cui1 = cui1;
        Element cui2Child = cooc.getChild("cui2", namespace);
        if (cui2Child == null)
            throw new XMLException("No second concept unique identifier <cui2> found");
        cui2 = extractString(cui2Child);
        Element cn2Child = cooc.getChild("cn2", namespace);
        if (cn2Child == null)
            throw new XMLException("No second concept name <cn2> found");
        String cn2 = extractString(cn2Child);
	this.con2 = new Concept(cui2, cn2);

        // Every <source> child becomes one COContext, in document order; with none the vector is
        // empty, not null.
        List cocxts = cooc.getChildren("source", namespace);
        Vector vec = new Vector();
        for (int i = 0; i < cocxts.size(); i++) {
            Element cocont = (Element) cocxts.get(i);
            COContext t = new COContext(cocont, namespace);
            if (t == null)
                throw new XMLException("Unable to parse cooccurrence context\n");
            vec.add(t);
        }
        setCoContexts(vec);
    }
    /**
     * Get CooccurringConcept from XML fragment.
     * Call this to do most initialization.
     *
     * @param xml XML string containing one CooccurringConcept
     * @throws XMLException if xml string is unparsable or can't be used to initialize object
     */
    public static CooccurringConcept getInstance(String xml) throws XMLException {
	// Unset properties fall back to an empty prefix and URL, which JDOM treats as no namespace, so
	// child lookups then match unqualified elements.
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
            // The fragment carries no first concept, so cui1 is "" and getCUI1 and getKey see an
            // empty first CUI.
            return new CooccurringConcept("", root, namespace);
        } catch (JDOMException | java.io.IOException ex) {
            // Parse failures reach the caller as XMLException carrying only the JDOM message.
            throw new XMLException(ex.getMessage());
        }
    }

    /**
     * Return the con1 instance
     */
    public Concept getCon1() {
       return con1;
    }

    /**
     * Return the CUI for the con1 instance
     */
    public String getCUI1() {
	// con1 takes precedence once set, for getKey too.
	if (this.con1 == null)
	    return cui1;
	else
           return con1.getCUI();
    }
    
    /**
     * Set the con1 instance
     */
    public void setCon1(Concept c1) {
       con1 = c1;
    }
    
    /**
     * Return the con2 instance
     */
    public Concept getCon2() {
       return con2;
    }

    /**
     * Return the CUI for the con2 instance
     */
    public String getCUI2() {
	if (this.con2 == null)
	    return cui2;
	else
           return con2.getCUI();
    }

    /**
     * Set the con2 instance
     */
    public void setCon2(Concept c2) {
       con2 = c2;
    }

    /**
     * Get the CoOccurring Contexts
     */
    public Vector getCoContexts() {
        return coContexts;
    }

    /**
     * Set the CoOccurring Contexts
     */
    public void setCoContexts(Vector coContexts) {
        // Keeps the caller's vector itself, so later changes to it show here; null is accepted,
        // and addCoContext and doCompare allow for it.
        this.coContexts = coContexts;
    }

    /**
     * Add cooccurring contexts to end of vector.
     */
    public void addCoContext(COContext cxt) {
        if (coContexts == null)
	    coContexts = new Vector();
        coContexts.addElement(cxt);
    }

    /**
     * Dump the Object to System out
     */
    public void output() {

        PrintStream out;
        try {
           // Autoflushing UTF-8 stream; if that encoding is refused, the platform default encoding
           // is used instead.
           out = new PrintStream(System.out, true, "UTF-8");
        } catch(Exception ex) {
           out = new PrintStream(System.out);
        }

        String tab = "   ";

        out.println("");
        out.println("CoOccurring Concepts:      ");
        // Only the second concept is printed, so con2 must be set.
        out.println(tab + "Name:     " + con2.getCN());
        out.println(tab + "CoOccurring Contexts:      ");
        Vector cocs = this.getCoContexts();
        if (cocs == null) return;
        Iterator vIter = cocs.iterator();
        while (vIter.hasNext())
            ((COContext)vIter.next()).output();
    }

    /**
     * Transform the object into an XML <code>String</code>
     */
    public String xmlize() {
        StringBuffer xml = new StringBuffer(10000);
        xmlize(xml);
        return xml.toString();
    }

    /**
     * Transform the object into a <code>StringBuffer</code> for performance
     * using the member instances
     */
    public void xmlize(StringBuffer xml) {
	// Takes the CUI and name from con2, not the cui2 field, so con2 must be non-null.
	xmlize(xml, con2.getCUI(), con2.getCN(), this.getCoContexts());
    }

    /**
     * Transform the object into a <code>StringBuffer</code> for performance
     *
     */
    public static void xmlize(StringBuffer xml, 
	String cui2, String cn2, Vector cocontexts) {
        String tab0 = "      ";
        String tab = "         ";

        // A capacity hint only; the buffer still grows past it.
        xml.ensureCapacity(xml.length() + 350);
        xml.append(tab0); xml.append("<"); xml.append(XmlName); xml.append(">\n");
        xml.append(tab); xml.append("<cui2>"); xml.append(cui2); xml.append("</cui2>\n");
        xml.append(tab); xml.append("<cn2>"); xml.append(Str.escape(cn2)); xml.append("</cn2>\n");
        // Contexts are written inside the element, after cui2 and cn2, in vector order.
        Iterator vIter = cocontexts.iterator();
        while (vIter.hasNext()) {
            ((COContext)vIter.next()).xmlize(xml);
        }
        xml.ensureCapacity(xml.length() + 30);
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
     * Compare this instance to a <code>CooccurringConcept</code> instance
     */
    private boolean doCompare(KSComparable c, 
				PrintStream out, 
				boolean equalsFlag) {

        // Any other KSComparable is unequal.
        if (!(c instanceof CooccurringConcept)) {
            if (out != null) {
		out.println("Attempting to compare instances from different class hierarchies: ");
		out.println("\t" + c.getClass().getName() + " and " + 
		  this.getClass().getName());
	    }
            return false;
        }
        CooccurringConcept comp  = (CooccurringConcept) c;
        boolean ret = true;   
	// Note: don't use comp.getCon1() - it will be null - it uses comp.cui1
        String cui1  = getCUI1();
        String cval  = comp.getCUI1();
        if (!Str.compareStr(cui1, cval)) {
            if (out != null) 
                out.println("this->cui1='" + cui1 + "' is different from '" + cval + "'");
            ret = false;
	    // With performance on, the first difference returns at once and later differences go
	    // unreported.
	    if (performance) return ret;
        }
        String cui2  = getCUI2();
        String cval2 = comp.getCUI2();
        if (!Str.compareStr(cui2, cval2)) {
            if (out != null) 
                out.println("this->cui2='" + cui2 + "' is different from '" + cval2 + "'");
            ret = false;
	    if (performance) return ret;
        }
        Vector cocxts  = comp.getCoContexts();
        // Exactly one side null counts as a difference; both null leaves ret as it stood after the
        // CUI check.
        if ( (coContexts == null && cocxts != null) ||
             (coContexts != null && cocxts == null) ) {
            if (out != null) 
                out.println("COContexts are different");
            ret = false;
	    if (performance) return ret;
        }
        if (coContexts == null || cocxts == null) return ret;

        // Without performance, the size mismatch is noted but matching continues, so each missing
        // or extra context is still listed.
        if (coContexts.size() != cocxts.size()) {
            if (out != null) 
                out.println("COContexts are different");
            ret = false;
	    if (performance) return ret;
        }
        // Do complete check of all COContexts
        Hashtable compht = convert(cocxts);
        Enumeration compkeys = compht.keys();
        // Contexts are keyed by COContext.getKey(); within one vector, entries sharing a key
        // collapse to the last, so duplicates are not counted.
        Hashtable thisht = convert(coContexts);
	while (compkeys.hasMoreElements()) {
               String compkey = (String)compkeys.nextElement();
	       COContext val = (COContext) thisht.get(compkey);
               if (val == null) {
                   if (out != null) {
		       COContext missing = (COContext) compht.get(compkey);
                       out.println("COContext missing from this instance:");
                       out.println(missing.xmlize());
                   }
                   ret =  false;
		   if (performance)
                       return ret;
		   else
		       continue;
               }
	       COContext val2 = (COContext) compht.get(compkey);

	       // equalsFlag picks the COContext test: equals for equals(), equivalent for
	       // equivalent().
	       if (equalsFlag) {
                   if (!val.equals(val2, out)) {
                       ret =  false;
                       if (performance) return ret;
		     }
	       }
               else {
                   if (!val.equivalent(val2, out)) {
                       ret =  false;
                       if (performance) return ret;
		     }
	       }
	       // Matched keys are removed, so what remains in thisht after the loop exists only in
	       // this instance.
	       thisht.remove(compkey);
        }
	// Let them know about additions to 'this' set of COContexts
	Enumeration thiskeys  = thisht.keys();
	while (thiskeys.hasMoreElements()) {
               // Any leftover key means this instance holds a context that comp lacks.
               ret =  false;
               if (performance) return ret;
               String thiskey = (String)thiskeys.nextElement();
	       COContext val = (COContext) thisht.get(thiskey);
               if (out != null) {
		   COContext added = (COContext) thisht.get(thiskey);
                   out.println("COContext added to this instance:");
                   out.println(added.xmlize());
               }
	}

        return ret;
    }

    private Hashtable convert(Vector vector) { 

	Hashtable table = new Hashtable();
        Iterator iter = vector.iterator();
        while (iter.hasNext()) {
            COContext val = (COContext)iter.next();
	    // A later context with the same key replaces an earlier one.
	    table.put(val.getKey(), val);
        }
	return table;

    }

    /**
     * Get the key which is cui1 followed by cui2
     */
    public String getKey() {
        // There is no separator between the two CUIs, e.g. "AB"+"C" and "A"+"BC" both give "ABC";
        // an instance from getInstance has cui1 "", so its key is just cui2.
        StringBuffer str = new StringBuffer();
        str.append(getCUI1());
        str.append(getCUI2());
        return str.toString();
    }

    // Member variables
    private String cui1;
    private Concept con1;
    
    private String cui2;
    private Concept con2;
    
    private Vector coContexts;
    /**
     * Set only by the constructors, from the PerformanceEnhanced system property.
     */
    private boolean performance = false;

    final public static String XmlName = "cooccurrence";
}
