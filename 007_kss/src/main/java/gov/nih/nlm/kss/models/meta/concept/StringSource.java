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

/**
 * Holds one source entry of a term: sab, tty, scd, srl and a suppressible flag. It is read from
 * and written to a strSource XML element.
 */
public class StringSource extends XMLInterpreter implements Serializable,
KSComparable, Xmlizable {
    private String sab;
    private String tty;
    private String scd;
    private String srl;
    private boolean suppressible;
    public static final String XmlName = "strSource";
	public StringSource(){
		sab="";
		tty="";
		scd="";
		srl="";
		suppressible=false;
	}
	/**
	 * Copies the four strings and the flag through src's getters. A null src throws
	 * NullPointerException.
	 */
	public StringSource(StringSource src){
		this.sab=src.getSAB();
		this.tty=src.getTTY();
		this.scd=src.getSCD();
		this.srl=src.getSRL();
		this.suppressible=src.getSuppressible();
	}
    public StringSource(String sab,String tty,String scd,String srl){
        this.sab=sab;
        this.tty=tty;
        this.scd=scd;
        this.srl=srl;
        this.suppressible=false;
    }
    /**
     * <p>A constructor of this class that combines all of the data from
     * the XML into an instance of this class.
     * @param source is an Element object that contains all of the
     * data for a strSource element.
     * @param ns is a Namespace object which contains one namespace
     * URI
     * @throws XMLException if some data from the source XML can not
     * be instantiated in this constructor
     */
    public StringSource(Element source,Namespace ns)
    throws XMLException {
        // The sab, tty, scd and srl children are each required. The first one missing throws
        // XMLException, and no instance is built.
        Element child=source.getChild("sab",ns);
        if (child == null) {
            throw new XMLException ("No source abbrevation <sab> found");
        }
        sab=XMLInterpreter.extractString(child);
        child=source.getChild("tty",ns);
        if (child == null) {
            throw new XMLException ("No source abbrevation <tty> found");
        }
        tty=XMLInterpreter.extractString(child);
        child=source.getChild("scd",ns);
        if (child == null) {
            throw new XMLException ("No source abbrevation <scd> found");
        }
        scd=XMLInterpreter.extractString(child);
        child=source.getChild("srl",ns);
        if (child == null) {
            throw new XMLException ("No source abbrevation <srl> found");
        }
        srl=XMLInterpreter.extractString(child);
        // Suppressible is decided by presence alone: an empty <suppressible/> gives true, and any
        // content it has is ignored.
        child=source.getChild("suppressible",ns);
        if (child == null) {
            suppressible = false;
        } else {
            suppressible = true;
        }
    }
    /**
     * <p>A method of this class that combines all of the data from
     * the XML into an instance of this class.
     * @param xml is a String object that contains all of the
     * XML that has all of the data for a strSource.
     * @throws XMLException if some data from the source XML can not
     * be instantiated in this constructor
     */
    public static StringSource getInstance(String xml)
    throws XMLException {
        // Get the namespace from the system properties
        String prefix=System.getProperty("KSSNamespaceName");
        // An unset property becomes an empty string, so Namespace.getNamespace never receives
        // null.
        String ns=System.getProperty("KSSNamespaceURL");
        if (prefix == null) {
            prefix="";
        }
        if (ns == null) {
            ns="";
        }
        SAXBuilder builder = new SAXBuilder();
        // These features stop the parser from resolving external entities or loading an external
        // DTD while it builds from the string.
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        try {
            // Get the document object.
            Document doc = builder.build(new StringReader(xml));
            Element root = doc.getRootElement();
            Namespace namespace = Namespace.getNamespace(prefix,ns);
            // Look for the strSource root element
            if (!root.getName().equals("strSource")) {
                throw new XMLException ("strSource must be the name " +
                "of the first element");
            } else {
                return new StringSource(root,namespace);
            }
        } catch(JDOMException | java.io.IOException ex) {
            // Only the message of the JDOM exception is kept.
            throw new XMLException (ex.getMessage());
        }
    }

    /**
     * <p>Set the SAB value for this StringSource
     */
    public void setSAB(String s){sab=s;}
    /**
     * <p>Get the SAB value for this StringSource
     */
    public String getSAB(){return sab;}
    /**
     * <p>Set the TTY
     */
    public void setTTY(String s){tty=s;}
    /**
     * <p>Get the TTY for this StringSource
     */
    public String getTTY(){return tty;}
    /**
     * <p>Set the SCD
     */
    public void setSCD(String s){scd=s;}
    /**
     * <p>Get the SCD for this StringSource
     */
    public String getSCD(){return scd;}
    /**
     * <p>Set the SRL
     */
    public void setSRL(String s){srl=s;}
    /**
     * <p>Get the SRL for this StringSource
     */
    public String getSRL(){return srl;}

    /**
     * Set the suppressible attribute of this StringSource
     * @param s a boolean flag for the suppressibility status
     * of this StringSource
     */
    public void setSuppressible(boolean s){suppressible=s;}
    /**
     * Get the suppressible attribute of this StringSource.
     * @return a boolean flag indicating if this StringSource
     * is suppressible or not
     */
    public boolean getSuppressible(){return suppressible;}

    /**
     * <p>A method of this class that dumps out the information of
     * a StringSource to the terminal.
     */
    public void output(){
        // Autoflushing UTF-8 stream over System.out. If UTF-8 cannot be set up, it falls back to
        // the platform default encoding.
        PrintStream out;
        try {
          out = new PrintStream(System.out,true,"UTF-8");
        } catch (Exception ex) {
          out = new PrintStream(System.out);
        }
        String soTab="         ";
        out.println(soTab+"SAB:    "+sab);
        out.println(soTab+"TTY:    "+tty);
        out.println(soTab+"SCD:    "+scd);
        out.println(soTab+"SRL:    "+srl);
        if (suppressible) {
            out.println(soTab+"Suppressible");
        }
    }
    public String xmlize() {
        StringBuffer xml = new StringBuffer(100000);
        xmlize(xml);
        return xml.toString();
    }
    public void xmlize(StringBuffer xml) {
        String tab0 ="            ";
        String tab1 ="               ";
        // Reserves room for roughly the fixed markup plus short values. Longer values still fit
        // because StringBuffer grows as needed.
        xml.ensureCapacity(xml.length()+210);
        xml.append(tab0); xml.append("<"); xml.append(XmlName);
        xml.append(">\n");
        xml.append(tab1); xml.append("<sab>");
        // A null field is written as an empty element. Only scd goes through Str.escape; sab, tty
        // and srl are appended as they stand.
        if (sab != null) {
            xml.append(sab);
        }
        xml.append("</sab>");
        xml.append("<tty>");
        if (tty != null) {
            xml.append(tty);
        }
        xml.append("</tty>");
        xml.append("<scd>");
        if (scd != null) {
            xml.append(Str.escape(scd));
        }
        xml.append("</scd>");
        xml.append("<srl>");
        if (srl != null) {
            xml.append(srl);
        }
        xml.append("</srl>");
        // Check for suppressibility
        if (suppressible) { xml.append("<suppressible/>");}
        xml.append("\n"); 
        xml.append(tab0); xml.append("</"); xml.append(XmlName);
        xml.append(">\n");
    }
    /**
     * The parameter is KSComparable, so this overloads Object.equals rather than overriding it.
     * Collections that call equals(Object) do not use it.
     */
    public boolean equals(KSComparable comp){
        return equals(comp,null);
    }
    /**
     * A null out compares silently.
     */
    public boolean equals(KSComparable comp,PrintStream out){
        return doCompare(comp,out,true);
    }
    
    public boolean equivalent(KSComparable comp){
        return equivalent(comp,null);
    }
    public boolean equivalent(KSComparable comp,PrintStream out){
        return doCompare(comp,out,false);
    }
    /*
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
        if (!(c instanceof StringSource)){
            if (out != null){
                out.println("Attempting to compare instances from different class hierarchies: ");
                out.println("\t"+c.getClass().getName()+" and "+this.getClass().getName());
            }
            return false;
        }
        StringSource comp=(StringSource)c;
        boolean ret=true;
        String csab=comp.getSAB();
        String lsab=sab;
        if (!equalsFlag){
        	csab=CompareUtil.logicalEquivSAB(csab);
        	lsab=CompareUtil.logicalEquivSAB(lsab);
        }
        if (!Str.compareStr(lsab,csab)){
            if (out != null){
                // Prints the SABs as stored, not as mapped.
                out.println("this->SAB='"+sab+"' is different from '"+comp.getSAB()+"'");
            }
            ret=false;
        }
        String str=comp.getTTY();
        if (!Str.compareStr(tty,str)){
            if (out != null){
                out.println("this->TTY='"+tty+"' different from '"+str+"'");
            }
            ret=false;
        }
        str=comp.getSCD();
        if (!Str.compareStr(scd,str)){
            if (out != null){
                out.println("this->SCD='"+scd+"' different from '"+str+"'");
            }
            ret=false;
        }
        str=comp.getSRL();
        if (!Str.compareStr(srl,str)){
            if (out != null){
                out.println("this->SRL='"+srl+"' different from '"+str+"'");
            }
            ret=false;
        }
        if (suppressible != comp.getSuppressible()) {
            if (out != null){
                out.println("this->suppressible='"+suppressible+"' different from '"+
                comp.getSuppressible()+"'");
            }
            ret=false;
        }
        return ret;
    }
    /**
     * Key used by TermId to match sources. The SAB is mapped, so logically equivalent SABs give
     * the same key in both modes. With the mapped SAB written as M, tty "PT", scd "123" and srl
     * "0" give "MPT1230". A null field appears as "null".
     */
    public String getKey() {
    	return CompareUtil.logicalEquivSAB(sab)+tty+scd+srl;
    }
	
}
