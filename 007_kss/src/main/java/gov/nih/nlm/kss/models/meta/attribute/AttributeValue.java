/*
 * Holds one attribute as a name (inside an Attr) and a string value, and converts it to and from
 * XML. getInstance parses a string whose root must be named "attributes" and hands that root to
 * the Element constructor, which reads the required atn and atv children; xmlize writes the same
 * shape back. equals and equivalent both run doCompare, and differ only in whether the values are
 * passed through CompareUtil.logicalEquivATV before they are compared. getKey applies that same
 * mapping to build the key.
 */
package gov.nih.nlm.kss.models.meta.attribute;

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

public class AttributeValue extends XMLInterpreter 
    implements Serializable,KSComparable,Xmlizable
{


    /**
     * Root tag that getInstance checks for and that xmlize writes, so parsing and output use one
     * name.
     */
    public static final String XmlName = "attributes";
    
    /**
     * at supplies the name through getATN and getATEN; atv stays as given, and the logical mapping
     * is applied only while comparing and building keys.
     */
    private Attr at;
    private String atv;

    /**
     * An instance made here has no Attr, so call setAT before xmlize, output or getKey, which all
     * read the name from it.
     */
    public AttributeValue() {
	at = null;
	atv = "";
    }

    public AttributeValue(Attr at, String atv) {
	this.at = at;
	this.atv = atv;
    }

    /**
     * Both atn and atv must be children in the given namespace, or XMLException is raised. The
     * Attr gets the parsed name and an empty string as its second argument.
     */
    public AttributeValue(Element av, Namespace namespace)
	throws XMLException
    {
	Element atnChild = av.getChild("atn", namespace);
	if ( null == atnChild )
	    throw new XMLException("No attribute name <atn> found ");
	this.at = new Attr(XMLInterpreter.extractString(atnChild), "");
	
	Element atvChild = av.getChild("atv", namespace);
	if ( null == atvChild )
	    throw new XMLException("No attribute value <atv> found ");
	this.atv = XMLInterpreter.extractString(atvChild);
    }
    
    public static AttributeValue getInstance(String xml)
	throws gov.nih.nlm.kss.util.XMLException	
    {
        // Each property defaults to an empty string when unset, which gives JDOM's no-namespace,
        // so unqualified atn and atv children are found.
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
            if ( ! root.getName().equals(AttributeValue.XmlName) )
                throw new XMLException
                    (AttributeValue.XmlName +
                     " must be the name of the first element");
            
            // Checks for the atn and atv children happen in the constructor, so a bad document and
            // a missing child both surface as XMLException.
            return new AttributeValue(root, namespace);
        } catch (JDOMException | java.io.IOException ex) {
            // JDOM parse errors and reader IO errors are rethrown with only their message kept.
            throw new XMLException(ex.getMessage());
        }
    }
    
    public void setAT(Attr at) {
	this.at = at;
    }
    public Attr getAT() {
	return at;
    }
    public void setATV(String atv) {
	this.atv = atv;
    }
    public String getATV() {
	return atv;
    }
    
    /**
     * Tries an auto-flushing UTF-8 PrintStream over System.out, and falls back to the platform
     * default encoding if building it throws.
     */
    public void output() {
	PrintStream out = null;
	try {
	    out = new PrintStream(System.out, true, "UTF-8");
	}
	catch (Exception ex) {
	    out = new PrintStream(System.out);
	}
	
	String tab = "            ";
	out.println("");
	out.println(tab+"AttribName: "+getAT().getATN());
	out.println(tab+"AttribVal:  "+getATV());
    }
    
    public String xmlize() {
	return xmlize(getAT().getATN(),
                      getATV()
                      );
    }

    public static String xmlize(String attrName,
                                String attrVal)
    {
        // The 10,000-char capacity is only a starting size; the buffer still grows as needed.
        StringBuffer xml = new StringBuffer(10 * 1000);
        xmlize(xml, attrName, attrVal);
        return xml.toString();
    }
    /**
     * Appends an attributes element at a 15-space indent, with atn and atv children at an 18-space
     * indent, each on its own line. Only the value goes through Str.escape; the name is written
     * verbatim.
     */
    public static void xmlize(StringBuffer xml,
                              String attrName,
                              String attrVal)
    {
	String tab0 = "               ";
	String tab = "                  ";
        // These ensureCapacity calls only pre-grow the buffer; they do not limit how much text is
        // appended.
        xml.ensureCapacity(xml.length() + 30);
        xml.append(tab0); xml.append("<");
        xml.append(AttributeValue.XmlName); xml.append(">\n");
        xml.append(tab);
        xml.ensureCapacity(xml.length() + 100);
        xml.append("<atn>");
        xml.append(attrName);
        xml.append("</atn>\n");

        xml.ensureCapacity(xml.length() + 100);
        xml.append(tab);
        xml.append("<atv>");
        xml.append( Str.escape(attrVal) );
        xml.append("</atv>\n");

        xml.ensureCapacity(xml.length() + 30);
        xml.append(tab0); xml.append("</");
        xml.append(AttributeValue.XmlName); xml.append(">\n");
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
     * Checks ATN, then ATEN, then ATV. A mismatch is printed when out is not null and clears ret,
     * but checking goes on so that every difference is reported. Only a foreign class or an Attr
     * present on one side returns at once.
     */
    private boolean doCompare(KSComparable c,
                              PrintStream out,
                              boolean equalsFlag)
    {
	if ( ! (c instanceof AttributeValue) ) {
	    if ( out != null ) {
		out.println
		    ("Attempting to compare instances from different class hierarchies: ");
		out.println("\t"+c.getClass().getName()+
			    " and " + this.getClass().getName());
	    }
	    return false;
	}

	AttributeValue comp = (AttributeValue)c;
        boolean ret = true;
        //
        // ATN
        //
        Attr attr = comp.getAT();
        String catn;
        String atn;
        // When neither side has an Attr the result is true here, before the values are compared;
        // when only one side has an Attr the result is false and nothing is printed.
        if ( at == null && attr == null ) return true;
	else if ( at != null && attr == null ) return false;
	else if ( at == null && attr != null ) return false;
	else {
	    catn = attr.getATN();
	    atn = at.getATN();
	    if ( !Str.compareStr(atn, catn) ) {
		if ( out != null )
		    out.println("this->ATN='"+atn+"' is different from '"+catn+"'");
		ret = false;
	    }
            

            //
            // ATEN
            //
	    String caten = attr.getATEN();
	    String aten = at.getATEN();
	    if ( ! Str.compareStr(aten, caten) ) {
		if ( out != null )
		    out.println("this->ATEN='"+aten+"' is different from '"+caten+"'");
		ret = false;
	    }
	}

        //
        // ATV
        //
	String catv = comp.getATV();
        String latv = atv;
	// Equivalence compares the logical equivalents of both values
	if ( ! equalsFlag ) {
            latv = CompareUtil.logicalEquivATV(atn, atv);
            catv = CompareUtil.logicalEquivATV(catn, catv);
        }
	if ( !Str.compareStr(latv, catv) ) {
	    if ( out != null )
		out.println("this->ATV='"+atv+"' is different from '"+comp.getATV()+"'");
	    ret = false;
	}
        

	return ret;
    }

    //
    // KSComparable implementation
    //
    public String getKey() { 
        // Uses the same mapping as equivalence mode, so the key is only the mapped value. The
        // attribute name chooses the mapping but does not itself appear in the key.
        return CompareUtil.logicalEquivATV(at.getATN(), atv); 
    }   
      
}
