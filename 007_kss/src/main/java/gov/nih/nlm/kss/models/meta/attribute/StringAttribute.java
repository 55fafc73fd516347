/*
 * Pairs one string, held as the SUI and STR in a StringInfo, with the AttributeContexts attached
 * to it, and converts the pair to and from XML. getInstance checks that the root is named
 * stringAttributes and passes it to the Element constructor. That constructor requires sui and str
 * children and turns each source child into an AttributeContext. xmlize writes the same layout and
 * lets each context write its own XML. equals and equivalent both run doCompare, which pairs the
 * two context lists by getKey rather than by position. The PerformanceEnhanced system property,
 * read in every constructor, makes that comparison stop at the first difference.
 */
package gov.nih.nlm.kss.models.meta.attribute;

import gov.nih.nlm.kss.models.KSComparable;
import gov.nih.nlm.kss.models.Xmlizable;
import gov.nih.nlm.kss.models.meta.concept.StringInfo;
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

public class StringAttribute extends XMLInterpreter 
    implements Serializable, KSComparable, Xmlizable
{
    /**
     * Root tag that getInstance expects and that xmlize emits.
     */
    public static final String XmlName = "stringAttributes";
    
    //
    // An instance of StringAttribute holds the StringInfo
    // of a string and the AttributeContexts associated
    // with that string.
    //
    private StringInfo stringInfo;
    /**
     * A raw Vector whose elements output, xmlize and convert all cast to AttributeContext, so
     * anything passed to setAttribs must hold only AttributeContexts.
     */
    private Vector attribs;
    
    /**
     * Set to true when the PerformanceEnhanced property exists at construction, whatever its
     * value, and otherwise left at the default false. Only doCompare reads it, to return at the
     * first mismatch instead of reporting all of them.
     */
    private boolean performance;

    
    public StringAttribute() {
        stringInfo = null;
        attribs = new Vector();

        // Get platform performance enhancement flag.
        if ( System.getProperty("PerformanceEnhanced") != null )
            performance = true;

    }
    public StringAttribute(StringInfo stringInfo) {
        this.stringInfo = stringInfo;
        attribs = new Vector();
        
        // Get platform performance enhancement flag.
        if ( System.getProperty("PerformanceEnhanced") != null )
            performance = true;
    }

    public StringAttribute(Element ele, Namespace namespace)
        throws XMLException
    {
        //
        // Get platform performance enhancement flag.
        //
        if ( System.getProperty("PerformanceEnhanced") != null )
            performance = true;

        //
        // Get the Sui
        //
        Element suiChild = ele.getChild("sui", namespace);
        // sui and str are both required; either one missing aborts the parse before any context is
        // read.
        if ( null == suiChild ) {
            throw new XMLException("No string unique identifier <sui> found");
        }
        String sui = XMLInterpreter.extractString(suiChild);
        
        //
        // Get the Str
        //
        Element strChild = ele.getChild("str", namespace);
        if ( null == strChild ) {
            throw new XMLException("No string value <str> found");
        }
        String str = XMLInterpreter.extractString(strChild);
        
        //
        // Build the StringInfo object
        //
        this.stringInfo = new StringInfo(sui, "", str);
        
        //
        // Now deal with the list of AttributeContexts
        // Loop and create a list of AttributeContexts
        //
        List cxts = ele.getChildren("source", namespace);
        // A list is always allocated here, so a string with no source children parses to an empty,
        // non-null Vector.
        attribs = new Vector();

        // Contexts are appended in document order, and xmlize later writes them back in that same
        // order.
        for ( int i=0; i<cxts.size(); ++i ) {
            Element acElement = (Element)cxts.get(i);
            AttributeContext t = new AttributeContext(acElement, namespace);
            if ( null == t ) {
                throw new XMLException("Unable to parse attribute context\n");
            }
            addAttrib(t);
        }
    }

    public static StringAttribute getInstance(String xml)
	throws gov.nih.nlm.kss.util.XMLException	
    {
        // Namespace name and URL default to empty strings when the properties are unset, which
        // means unqualified child elements.
        String nsName = System.getProperty("KSSNamespaceName");
        String nsURL = System.getProperty("KSSNamespaceURL");
        if ( null == nsName ) nsName = "";
        if ( null == nsURL ) nsURL = "";

        // configure the parser
        SAXBuilder builder = new SAXBuilder();
        // keep external entities out of the parsed document
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        try {
            Document doc = builder.build(new StringReader(xml));
            Element root = doc.getRootElement();

            //use namespace to identify schema
            Namespace namespace =  Namespace.getNamespace(nsName, nsURL);

            // verify the element name
            if ( ! root.getName().equals(StringAttribute.XmlName) )
                throw new XMLException
                    (StringAttribute.XmlName +
                     " must be the name of the first element");
            
            // Child elements are validated in the constructor, so a missing sui or str is also
            // reported as XMLException.
            return new StringAttribute(root, namespace);
        } catch (JDOMException | java.io.IOException ex) {
            throw new XMLException(ex.getMessage());
        }
    }
    
    /**
     * Both getters return an empty string when no StringInfo is set, so xmlize on a new, empty
     * instance writes empty sui and str elements.
     */
    public String getSUI() {
        if ( stringInfo == null ) return "";
        return stringInfo.getSUI();
    }
    public String getSTR() {
        if ( stringInfo == null ) return "";
        return stringInfo.getSTR();
    }
    public StringInfo getStringInfo() {
        return stringInfo;
    }
    public void setStringInfo(StringInfo info) {
        stringInfo = info;
    }

    /**
     * Returns the field itself, so changes the caller makes to the Vector change this instance.
     */
    public Vector getAttribs() {
        return attribs;
    }
    
    public void setAttribs(Vector attribs) {
        this.attribs = attribs;
    }
    
    /**
     * Recreates the list if setAttribs(null) cleared it, then appends; duplicate contexts are
     * kept.
     */
    public void addAttrib(AttributeContext attrib) {
        if ( attribs == null ) {
	    attribs = new Vector();
	}
	attribs.addElement(attrib);
    }
    
    /**
     * Prints SUI and STR, then lets each context print itself in list order.
     */
    public void output() {
        
        PrintStream out = null;
        try {
            out = new PrintStream(System.out, true, "UTF-8");
        }
        catch (Exception ex) {
            out = new PrintStream(System.out);
        }
        String tab = "\t  ";
        out.println("");
        out.println(tab+"SUI:        "+getSUI());
        out.println(tab+"STR:        "+getSTR());
        Vector attribs = getAttribs();
	if ( attribs != null ) {
	    Iterator vIter = attribs.iterator();
	    while ( vIter.hasNext() ) {
		AttributeContext attrib = (AttributeContext)vIter.next();
		attrib.output();
	    }
	}
    }
    
    public String xmlize() {
	// The 100,000-char starting capacity is a size hint for strings with many contexts.
	StringBuffer xml = new StringBuffer(100*1000);
	xmlize(xml);
        return xml.toString();
    }

    public void xmlize(StringBuffer xml) {
        xmlize(xml, getSUI(), getSTR(), getAttribs());

    }
    /**
     * Writes sui verbatim and str through Str.escape, then the output of each context's xmlize in
     * Vector order; a null Vector writes no contexts.
     */
    public static void xmlize(StringBuffer xml,
                              String sui,
                              String str,
                              Vector attribs)
    {
        
	String tab0 = "         ";
	String tab = "            ";
        
        
        xml.ensureCapacity(xml.length() + 100);
        xml.append(tab0); xml.append("<");
        xml.append(StringAttribute.XmlName); xml.append(">\n");

        xml.ensureCapacity(xml.length() + 30);
        xml.append(tab);
        xml.append("<sui>");
        xml.append(sui);
        xml.append("</sui>\n");

        xml.ensureCapacity(xml.length() + 300);
        xml.append(tab);
        xml.append("<str>");
        xml.append( Str.escape(str) );
        xml.append("</str>\n");

    	if ( attribs != null ) {
            Iterator vIter = attribs.iterator();
            while ( vIter.hasNext() ) {
		AttributeContext attrib = (AttributeContext)vIter.next();
                xml.append(attrib.xmlize());
            }
        }

        xml.ensureCapacity(xml.length() + 100);
        xml.append(tab0); xml.append("</");
        xml.append(StringAttribute.XmlName); xml.append(">\n");
    }
    
    //
    // KSComparable implementation
    //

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
    
    /**
     * Checks run in this order: class, StringInfo, whether either list is null, list size, then
     * key-based matching. The StringInfo is compared with equals in both modes, so equivalence
     * mode relaxes only the comparison of contexts.
     */
    private boolean doCompare(KSComparable c,
                              PrintStream out,
                              boolean equalsFlag)
    {
        if ( ! (c instanceof StringAttribute) ) {
	    if ( out != null ) {
		out.println
		    ("Attempting to compare instances from different class hierarchies: ");
		out.println("\t"+c.getClass().getName()+
			    " and " + this.getClass().getName());
	    }
	    return false;
	}

        StringAttribute comp = (StringAttribute)c;
        boolean ret = true;
        
        //
        // Compare the StringInfos
        //
        StringInfo cstrinfo = comp.getStringInfo();
        // A StringInfo present on only one side fails at once, even without the performance flag.
        if ( (cstrinfo != null && stringInfo == null) ||
             (cstrinfo == null && stringInfo != null) )
        {
            //Catch the conditions when one is null but not the other
            if ( out != null ) out.println("StringInfo doens't match");
            return false;
        }
        if ( stringInfo != null && cstrinfo != null ) {
            if ( ! stringInfo.equals(cstrinfo, out) )
                return false;
        }

	Vector attrs = comp.getAttribs();

        //
        // get the AttributeContexts
        // The incoming Vector of AttributeContexts
        //
        if ( (attribs == null && attrs != null) ||
             (attribs != null && attrs == null) )
        {
            // Catch when one is null, but not the other
            if ( out != null )
                out.println("AttributeContexts are different");
            return false;
        }
        // Two null lists count as a match; a difference in size returns false without printing
        // anything.
        if ( attrs == null && attribs == null ) return true;
        if ( attribs.size() != attrs.size() ) return false;
        
        //
        // Convert both collections to a hashtable keyed using the
        // AttributeContext "Comparable" keys.
        
        // Incoming collection
        Hashtable compht = convert(attrs);
        // Each incoming key is looked up in this instance's table, and matched keys are removed
        // from thisht, so afterwards thisht holds only this instance's extra contexts.
        Enumeration compkeys = compht.keys();

        // This one
        Hashtable thisht = convert(attribs);
	
        // Example: this instance has keys A and B, the incoming one has A and C. A is found,
        // compared and removed; C is reported missing; B is left over and the next loop reports it
        // as added. The result is false. With the performance flag set, it returns at the first of
        // these failures it meets.
        while ( compkeys.hasMoreElements() ) {
            String compkey = (String)compkeys.nextElement();
            //
            // Find the entry for this key in this collection
            //
            AttributeContext val = (AttributeContext)thisht.get(compkey);
            if ( val == null ) {
                // Didn't find a match for one of the entries
                if ( out != null ) {
                    
                    //
                    // And output it
                    //
                    AttributeContext missing = (AttributeContext)compht.get(compkey);
                    out.println("AttributeContext missing from this instance:");
                    out.println(missing.xmlize());
                }
                ret = false;
                if ( performance ) return ret;
            }
            else {
                //
                // Get the matching entry from the incoming collection
                //
                AttributeContext val2 = (AttributeContext)compht.get(compkey);
                // equalsFlag selects the context's equals or equivalent, and out is passed on so
                // the context prints its own differences.
                if ( equalsFlag ) {
                    if ( ! val.equals(val2, out) ) {
			ret = false;
			if ( performance ) return ret;
		    }
                }
                else {
                    if ( ! val.equivalent(val2, out) ) {
			ret = false;
			if ( performance ) return ret;
		    }
                }
                //
                // Remove the entry since we found a match
                //
                thisht.remove(compkey);
            }
        }
        
        
        // Every key still here has no counterpart in the incoming list. ret is cleared before the
        // key is read, so in performance mode the method returns without printing anything.
        Enumeration thiskeys = thisht.keys();
        while ( thiskeys.hasMoreElements() ) {
            //
            // Entries left here have no match in the incoming collection
            //
            ret = false;
            if ( performance ) return ret;
            
            String thiskey = (String)thiskeys.nextElement();
            // Didn't find a match for one of the entries
            AttributeContext val = (AttributeContext)thisht.get(thiskey);
            if ( out != null ) {

                //
                // And output it
                //
                AttributeContext added = (AttributeContext)thisht.get(thiskey);
                out.println("AttributeContext added to this instance:");
                out.println(added.xmlize());
            }
        }
	return ret;
    }
    
    /**
     * Builds a table from AttributeContext.getKey to the context. Contexts that share a key
     * collapse into one entry, with the later one in Vector order replacing the earlier, so the
     * size check before this compares list lengths, not counts of distinct keys.
     */
    private Hashtable convert(Vector vector) {
        Hashtable table = new Hashtable();
        Iterator iter = vector.iterator();
        while ( iter.hasNext() ) {
            AttributeContext val = (AttributeContext)iter.next();
            table.put(val.getKey(), val);
        }
        return table;
    }
    
    //
    // KSComparable implementation
    //
    public String getKey() { 
        // Joins SUI and STT with no separator; for example, SUI "S10" and STT "AB" give "S10AB".
        // Needs a non-null StringInfo.
        return new StringBuffer().
            append(stringInfo.getSUI()).
            append(stringInfo.getSTT()).toString(); 
    }   
    
}
