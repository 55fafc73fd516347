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

/**
 * A term: its LUI, its name and a Vector of StringSource entries.
 */
public class TermId extends XMLInterpreter implements Serializable, Xmlizable, KSComparable{
    private String lui;
    private String termName;
    private Vector stringSources;
    public static final String XmlName = "termId";
    /**
     * Set when the PerformanceEnhanced system property exists, whatever its value. It makes source
     * comparison return at the first difference, so later differences go unreported.
     */
    private boolean performance=false;

	public TermId(){
		lui="";
		termName="";
		stringSources=new Vector();
		if (System.getProperty("PerformanceEnhanced") != null){
			performance=true;
		}
	}
    /**
     * Construct a instance of This class with LUI and term name
     */	
    public TermId(String lui, String termName){
        this.lui=lui;
        this.termName=termName;
        stringSources=new Vector();
		if (System.getProperty("PerformanceEnhanced") != null){
			performance=true;
		}
    }
    /**
     * Construct a instance of This class with LUI, term name, and a 
     * vector of instances of the StringSource Class
     */	
    public TermId(String lui, String termName, Vector stringSources){
        this.lui=lui;
        this.termName=termName;
        this.stringSources=stringSources;
		if (System.getProperty("PerformanceEnhanced") != null){
			performance=true;
		}
    }
    /**
     * <p>A constructor of this class that combines all of the data from
     * the XML into an instance of this class.
     * @param term is an Element object that contains all of the
     * data for a term ID
     * @param ns is a Namespace object which contains one namespace
     * URI
     * @throws XMLException if some data from the source XML can not
     * be instantiated in this constructor
     */
    public TermId(Element term,Namespace ns) throws XMLException {
        Element child=term.getChild("lui",ns);
        if (child == null) {
            throw new XMLException ("No lexical/term unique identifier found");
        }
        lui=XMLInterpreter.extractString(child);
        child=term.getChild("termName",ns);
        if (child == null) {
            throw new XMLException ("No term name found");
        }
        termName=XMLInterpreter.extractString(child);
        child=term.getChild("sources",ns);
        if (child != null) {
            List children=child.getChildren("strSource",ns);
            if (stringSources == null) {
                stringSources = new Vector();
            }
            for (int i=0;i<children.size();i++){
                Element ele=(Element)children.get(i);
                // An XMLException for a malformed strSource propagates and aborts the whole
                // TermId.
                StringSource s=new StringSource(ele,ns);
                if (s == null) {
                    throw new XMLException("Unable to parse string source\n");
                } else {
                    stringSources.add(s);
                }
            }
        }
		if (System.getProperty("PerformanceEnhanced") != null){
			performance=true;
		}
    }
    /**
     * <p>A method of this class that combines all of the data from
     * the XML into an instance of this class.
     * @param xml is a String object that contains all of the
     * XML for a termId.
     * @throws XMLException if some data from the source XML can not
     * be instantiated in this constructor
     */
    public static TermId getInstance(String xml)
    throws XMLException {        
        // Get the namespace from the system properties
        String prefix=System.getProperty("KSSNamespaceName");
        String ns=System.getProperty("KSSNamespaceURL");
        if (prefix == null){
            prefix="";
        }
        if (ns == null){
            ns="";
        }
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        try {
            // Get the document object.
            Document doc = builder.build(new StringReader(xml));
            Element root = doc.getRootElement();
            Namespace namespace =Namespace.getNamespace(prefix,ns);
            // Look for the termId root element
            if (!root.getName().equals("termId")) {
            	throw new XMLException ("termId must be  the name " +
                "of the first element");
            } else {
                return new TermId(root,namespace);
            }
        } catch(JDOMException | java.io.IOException ex) {
            throw new XMLException (ex.getMessage());
        }
    }
    
    /**
     * Set the termName attribute of this class
     */
    public void setTermName(String tn){
        termName=tn;
    }
    /**
     * Get the termName attribute of this class
     */
    public String getTermName(){
        return termName;
    }

    /**
     * Set the LUI attribute of this class
     */
    public void setLUI(String lui){
        this.lui=lui;
    }
    /**
     * Get the LUI attribute of this class
     */
    public String getLUI(){
        return lui;
    }
    
    /**
     * Set the stringSources attribute of this class
     */
    public void setStringSources(Vector strSources){
        if (strSources == null){
            stringSources = null; 
            return;
        }
        // Shallow copy: the list is new, but it holds the same StringSource objects.
        stringSources=new Vector(strSources);
    }
    /**
     * Add an instances of the StringSource class to the stringSources attribute
     * of this class
     */
    public void addStringSource(StringSource strSource){
        if (stringSources == null){
            stringSources=new Vector();
        }
        stringSources.addElement(strSource);
    }
    /**
     * Get the stringSource attribute of this class
     */
    public Vector getStringSources(){
        // Returns the internal Vector, which may be null. Changes made to it change this instance.
        return stringSources;
    }
	public String toString()
	{
		return xmlize();
	}
    public void output(){
        PrintStream out;
        try {
            out = new PrintStream(System.out,true,"UTF-8");
        } catch (Exception ex) {
            out = new PrintStream(System.out);
        }
        out.println("LUI:      "+lui);
        out.println("Name:     "+termName);
        if (stringSources != null){
            for (Iterator iter=stringSources.iterator(); iter.hasNext(); )
            {
                StringSource s = (StringSource) iter.next();
                s.output();
            }
        }
    }
    public String xmlize() {
        StringBuffer xml = new StringBuffer(1000);
        xmlize(xml);
        return xml.toString();
    }
    public void xmlize(StringBuffer xml) {
        String tab0= "   ";
        String tab = "      ";
        xml.ensureCapacity(xml.length()+380);
        xml.append(tab0);
        xml.append("<"); xml.append(XmlName); xml.append(">\n");
        // The LUI is appended unescaped; the term name is escaped.
        xml.append(tab); xml.append("<lui>"); xml.append(lui);
        xml.append("</lui>\n");
        xml.append(tab); xml.append("<termName>");
        xml.append(Str.escape(getTermName()));
        xml.append("</termName>\n");
        // The sources element is omitted for both null and empty, so parsing the output back
        // always yields a null vector.
        if (stringSources != null && stringSources.size() > 0) {
            xml.append(tab); xml.append("<sources>\n");
            for (Iterator iter=stringSources.iterator();iter.hasNext();){
                StringSource ss = (StringSource)iter.next();
                xml.append(ss.xmlize());
            }
            xml.append(tab); xml.append("</sources>\n");
        }
        xml.append(tab0); xml.append("</"); xml.append(XmlName);
        xml.append(">\n");
    }
    public boolean equals(KSComparable comp)
    {
        return equals(comp,null);
    }
    public boolean equals(KSComparable comp,PrintStream out)
    {
        return doCompare(comp,out,true);
    }
    public boolean equivalent(KSComparable comp)
    {
        return equivalent(comp,null);
    }
    public boolean equivalent(KSComparable comp,PrintStream out)
    {
        return doCompare(comp,out,false);
    }
    /**
     * <p>A private method of this class that compares two instances
     * to determine if they are equivalent in all of their contents.
     * An optional print stream object is taken to artifact the
     * point of failure, if any.
     * @param c is a KSComparable object to be compared to to this object.
     * @param out is a PrintStream object into which any artifacts of the
     * comparison are written.
     * @returns a boolean value set to true if this object and the input
     * object are the same in value and false if they differ in some
     * way.
     */
    private boolean doCompare(KSComparable c,PrintStream out,boolean equalsFlag){
        if (!(c instanceof TermId)){
            if (out != null){
                out.println("Attempting to compare instances from different class hierarchies: ");
                out.println("\t"+c.getClass().getName()+" and "+this.getClass().getName());
            }
            return false;
        }
        TermId comp=(TermId)c;
        boolean ret=true;
        String lui=this.getLUI();
        // LUI and term name are compared exactly in both modes. Only the SAB inside each source
        // gets logical mapping.
        if (!Str.compareStr(lui,comp.getLUI())){
            if (out != null){
                out.println("this->LUI='"+lui+"' is different from '"+comp.getLUI()+"'");
            }
            ret=false;
        }
        String termName=this.getTermName();
        if (!Str.compareStr(termName,comp.getTermName())){
            if (out != null){
                out.println("this->termName='"+termName+"' different from '"+comp.getTermName()+"'");
            }
            ret=false;
        }
        // Sources are compared only when both are defined; only one defined means not equal
        if (stringSources == null && comp.getStringSources() == null){
            return ret;
        } else if (stringSources == null && comp.getStringSources() != null){
            // These early returns give false without writing anything to out, even when LUI and
            // name matched.
            return false;
        } else if (stringSources != null && comp.getStringSources() == null){
            return false;
        }
        // Source differences are still reported after a LUI or name mismatch.
        ret &= compareSources(this.getStringSources(),comp.getStringSources(),out,equalsFlag, performance);
        return ret;
    }
    /**
     * Compare the attributes of two vectors of StringSource objects and determine
     * if they represent the same data in value.  Print out to the output stream any
     * difference in values found between the objects in the two Vectors.
     * @param thisVec The StringSource values found in the current instance of this
     * class        
     * @param  compVec The StringSource vale found in the instance of this class
     * being compared to the current instance of this class
     * @param out The output stream to which String values are to be written
     * to note differences
     * @return true if all values are equal and false otherwise
     */
    private static boolean compareSources(Vector thisVec,Vector compVec,PrintStream out,boolean equalsFlag, boolean performance){
        boolean ret=true;
        Hashtable compht=convert(compVec);
        Hashtable thisht=convert(thisVec);
        for(Enumeration e=compht.keys(); e.hasMoreElements();)
        {
            String compkey=(String)e.nextElement();
            StringSource val=(StringSource)thisht.get(compkey);
            if (val == null){
                if (out != null){
                    StringSource missing=(StringSource)compht.get(compkey);
                    out.println("StringSource missing from this instance:");
                    out.println(missing.xmlize());
                }
                ret=false;
				if (performance){ return ret; } else { continue; }
            }
            StringSource val2=(StringSource)compht.get(compkey);
            if (equalsFlag){
				if (!(val.equals(val2,out))){ ret=false;
					if (performance) { return ret; }
				}
            } else {
				if (!(val.equivalent(val2,out))){ ret=false;
					if (performance) { return ret; }
				}
            }
            // Removing each matched key leaves in thisht only the sources absent from compVec.
            thisht.remove(compkey);
        }
        for(Enumeration e=thisht.keys(); e.hasMoreElements();)
        {
			// Any leftover entry makes the result false. In performance mode it returns before
			// printing anything.
			ret=false;
			if (performance) { return ret; }
            String thiskey=(String)e.nextElement();
            StringSource val=(StringSource)thisht.get(thiskey);
            if (out != null){
                StringSource added=(StringSource)thisht.get(thiskey);
                out.println("StringSource added to this instance:");
                out.println(added.xmlize());
            }
        }
        return ret;
    }
    /**
     * Both vectors must be non-null and hold only StringSource. A later entry with the same key
     * replaces an earlier one.
     */
    private static Hashtable convert(Vector vector)
    {
        Hashtable table=new Hashtable();
        for (Iterator iter=vector.iterator(); iter.hasNext(); )
        {
            StringSource val = (StringSource)iter.next();
            table.put(val.getKey(),val);
        }
        return table;
    }
    /**
     * Plain concatenation: LUI "L1" and name "Fever" give "L1Fever".
     */
    public String getKey(){
        return lui+termName;
    }
	
}
