/*
 * Holds a source abbreviation (sab), a code (scd) and a list of SourceCxt entries, and converts
 * them between XML and objects. getInstance parses a string into a JDOM tree, the Element
 * constructor reads sab, scd and each sourceCxt child, and xmlize writes the same shape back out.
 * equals and equivalent both run doCompare, which checks sab, scd and then matches the SourceCxt
 * lists by key. equivalent differs only in passing both sab values through
 * CompareUtil.logicalEquivSAB first. When the PerformanceEnhanced system property is set at
 * construction, comparison stops at the first difference instead of reporting every one to the
 * given stream.
 */
package gov.nih.nlm.kss.models.meta.context;

import gov.nih.nlm.kss.models.KSComparable;
import gov.nih.nlm.kss.models.Xmlizable;
import gov.nih.nlm.kss.util.CompareUtil;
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
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class StringCxt extends XMLInterpreter implements Serializable, KSComparable, Xmlizable
{
    /**
     * Root element name that getInstance requires and xmlize writes.
     */
    public static final String XmlName = "stringCxt";
    private String    sab;
    private String    scd;
    
    /**
     * Vector of SourceCxt. It is null after the no-arg constructor, or after parsing XML with no
     * sourceCxt child, and doCompare does not treat null like an empty Vector.
     */
    private Vector    cxt;
    /**
     * Read once per instance from the PerformanceEnhanced system property; when true, doCompare
     * returns false at the first mismatch rather than continuing to print the rest.
     */
    private boolean   performance = false;
    
    public StringCxt()
    {
        sab = "";
        scd = "";
        cxt = null;
        
        if( (System.getProperty("PerformanceEnhanced")) != null )
            performance = true;
    }
    
    public StringCxt(String sab, String scd, Vector cxt)
    {
        this.sab = sab;
        this.scd = scd;
        this.cxt = cxt;
        
        if( (System.getProperty("PerformanceEnhanced")) != null )
            performance = true;
    }
    
    public StringCxt(String sab, String scd)
    {
        this.sab = sab;
        this.scd = scd;
        this.cxt = new Vector();
        
        if( (System.getProperty("PerformanceEnhanced")) != null )
            performance = true;
    }
    
    public StringCxt(Element cxt, Namespace namespace) throws XMLException
    {
        if( (System.getProperty("PerformanceEnhanced")) != null )
            performance = true;
    	
    	// sab and scd are required, and a missing one throws XMLException. sourceCxt children are
    	// optional; with none of them cxt stays null, because addCXT creates the Vector only on
    	// first use.
    	Element sabChild = cxt.getChild("sab", namespace);
        if( sabChild == null )
            throw new XMLException("No source abbreviation value <sab> found");
        this.sab = extractString(sabChild);
        
        Element scdChild = cxt.getChild("scd", namespace);
        if( scdChild == null )
            throw new XMLException("No source concept id <scd> found");
        this.scd = extractString(scdChild);
        
        List srcs = cxt.getChildren("sourceCxt", namespace);
        for( int i = 0; i < srcs.size(); i++ )
        {
            Element srcElement = (Element) srcs.get(i);
            SourceCxt t = new SourceCxt(srcElement, namespace);
            if( t == null )
                throw new XMLException("Unable to parse source context\n");
            addCXT(t);
        }
    }
    
    public static StringCxt getInstance(String xml) throws XMLException
    {
        // Namespace name and URL come from system properties and default to empty strings. They
        // are used to look up child elements, not to check the root.
        String nsName = System.getProperty("KSSNamespaceName");
        String nsURL  = System.getProperty("KSSNamespaceURL");
        
        if( nsName == null )
            nsName = "";
        if( nsURL == null )
            nsURL = "";
        
        SAXBuilder builder = new SAXBuilder();
        // Every external entity, such as a referenced DTD, is answered with empty input, so
        // parsing reads no outside content.
        builder.setEntityResolver(new EntityResolver()
        {
            public InputSource resolveEntity(String publicId, String systemId)
            {
                return new InputSource(new StringReader(""));
            }
        });
        try
        {
            Document doc = builder.build(new StringReader(xml));
            Element root = doc.getRootElement();
            Namespace namespace = Namespace.getNamespace(nsName, nsURL);
            // Only the root's local name is checked, and a different name throws XMLException.
            // JDOM and I/O failures are rewrapped as XMLException carrying only the original
            // message.
            if( !(root.getName().equals(XmlName)) )
                throw new XMLException(
                        XmlName + " must be the name of the first element"
                );
            return new StringCxt(root, namespace);
        }
        catch(JDOMException | java.io.IOException ex)
        {
            throw new XMLException(ex.getMessage());
        }        
    }
    
    public void setCXT(Vector cxt)
    {
        // Stores the caller's Vector itself, so later changes the caller makes to it show through
        // in this instance.
        this.cxt = cxt;
    }
    
    public Vector getCXT()
    {
        return cxt;
    }
    
    public void addCXT(SourceCxt cxt)
    {
    	// Creating the Vector here lets instances built by the no-arg or Element constructor,
    	// where cxt may be null, still accept entries.
    	if( this.cxt == null )
    		this.cxt = new Vector();
    	
    	this.cxt.addElement(cxt);
    }
    
    public void setSAB(String sab)
    {
        this.sab = sab;
    }
    
    public String getSAB()
    {
        return sab;
    }
    
    public void setSCD(String scd)
    {
        this.scd = scd;
    }
    
    public String getSCD()
    {
        return scd;
    }
    
    public void output()
    {
        PrintStream out;
        // Wraps System.out with autoflush and UTF-8; if that encoding is refused, it falls back to
        // the platform default encoding.
        try
            { out = new PrintStream(System.out, true, "UTF-8"); }
        catch(Exception ex)
            { out = new PrintStream(System.out); }
        
        String tab = "      ";
        out.println(tab + "SAB:      " + sab);
        out.println(tab + "SCD:      " + scd);
        out.println(tab + "Context: ");
        // The header lines always print; a null list then ends output, otherwise each SourceCxt
        // prints itself.
        if( getCXT() == null )
            return;
        Iterator vIter = getCXT().iterator();
        while( vIter.hasNext() )
            ((SourceCxt) vIter.next()).output();        
    }
    
    public String xmlize()
    {
        // Starts with 100000 characters of capacity so that large context lists append with few
        // reallocations.
        StringBuffer xml = new StringBuffer(100000);
        xmlize(xml);
        return xml.toString();
    }
    
    /**
     * Writes sab and scd on one line, escaped, then each SourceCxt through its own xmlize.
     */
    public void xmlize(StringBuffer xml)
    {
        // Opening and closing tags are indented nine spaces and the sab/scd line twelve; the
        // ensureCapacity calls only reserve room ahead of the appends.
        String tab0 =  "         ";
        String tab  = "            ";
        
        xml.ensureCapacity(xml.length() + 90);
        xml.append(tab0);
        xml.append("<");  xml.append(XmlName);   xml.append(">\n");
        xml.append(tab);
        xml.append("<sab>");
        xml.append(Str.escape(sab));
        xml.append("</sab>");
        xml.append("<scd>");
        xml.append(Str.escape(scd));
        xml.append("</scd>\n");
        
        Vector cxt = getCXT();
        if( cxt != null )
        {
            Iterator vIter = cxt.iterator();
            while( vIter.hasNext() )
                ((SourceCxt) vIter.next()).xmlize(xml);         
        }
        
        xml.ensureCapacity(xml.length() + 30);
        xml.append(tab0);
        xml.append("</");  xml.append(XmlName);   xml.append(">\n");
    }
    
    public boolean equals(KSComparable comp)
    {
        return( equals(comp, null) );
    }
    
    public boolean equals(KSComparable comp, PrintStream out)
    {
        return( doCompare(comp, out, true) );
    }
    
    public boolean equivalent(KSComparable comp)
    {
        return( equivalent(comp, null) );
    }
    
    public boolean equivalent(KSComparable comp, PrintStream out)
    {
        return( doCompare(comp, out, false) );
    }
    
    private boolean doCompare(KSComparable c, PrintStream out, boolean equalsFlag)
    {
        if( !(c instanceof StringCxt) )
        {
            if( out != null )
            {
                out.println(
                    "Attempting to compare instances from different class hierarchies: "
                );
                out.println("\t" + c.getClass().getName() +
                            " and " + this.getClass().getName());
            }
            
            return false;
        }

        StringCxt comp = (StringCxt) c;
        boolean   ret  = true;
        
        // SAB
        String  lsab = sab;
        String  csab = comp.getSAB();
        // In equivalent mode both SABs are mapped through CompareUtil.logicalEquivSAB, so two
        // different abbreviations that map to the same value compare as equal, while the message
        // still prints the raw values.
        if( !equalsFlag )
        {
            lsab = CompareUtil.logicalEquivSAB(lsab);
            csab = CompareUtil.logicalEquivSAB(csab);
        }
        if( !Str.compareStr(lsab , csab) )
        {
            if( out != null )
                out.println("this->SAB='" + sab + "' is different from " +
                            "'" + comp.getSAB() + "'"
                );
            
            ret = false;
            if( performance )  return(ret);
        }
        
        // SCD
        String cval = comp.getSCD();
        // scd is compared exactly in both modes.
        if( !Str.compareStr(scd, cval) )
        {
            if( out != null )
                out.println("this->scd='" + scd + "' is different from " +
                            "'" + cval + "'"
                );
            
            ret = false;
            if( performance )  return(ret);
        }
        
        Vector cxts = comp.getCXT();
        // A null list on one side only ends the comparison with false, even when performance is
        // off. Both null returns whatever the sab and scd checks produced.
        if( (cxt == null && cxts != null) ||
            (cxt != null && cxts == null) )
        {
            if( out != null )
                out.println("SourceCxts are different");
            ret = false;
            // one side has no contexts, so there is nothing further to compare
            return(ret);
        }
        else if( cxt == null && cxts == null )
        {
            return( ret == true ? true : false );
        }
        else if( cxt.size() != cxts.size() )
        {
            if( out != null )
                out.println("SourceCxts are different");
            ret = false;
            if( performance )  return(ret);
        }
        
        // Both lists are keyed by SourceCxt.getKey. Each comparison key is looked up in this
        // instance's table and removed once matched, so whatever stays in thisht afterwards exists
        // only here. Example: this holds keys A and B and comp holds A and C; A is compared and
        // removed, C is reported missing, then B is left over and reported added, and the result
        // is false.
        Hashtable compht = convert(cxts);
        Enumeration compkeys = compht.keys();
        Hashtable  thisht = convert(cxt);
        while( compkeys.hasMoreElements() )
        {
            String compkey = (String) compkeys.nextElement();
            SourceCxt val = (SourceCxt) thisht.get(compkey);
            if( val == null )
            {
                if( out != null )
                {
                    SourceCxt missing = (SourceCxt) compht.get(compkey);
                    out.println("SourceCxt missing from this instance:");
                    out.println(missing.xmlize());
                }
                
                ret = false;
                if( performance )  return(ret);
            }
            else
            {
                SourceCxt val2 = (SourceCxt) compht.get(compkey);
                if( equalsFlag )
                {
                    if( !val.equals(val2, out) )
                    {
                        ret = false;
                        if( performance )  return(ret);
                    }
                }
                else
                {
                    if( !val.equivalent(val2, out) )
                    {
                        ret = false;
                        if( performance )  return(ret);
                    }
                }
                thisht.remove(compkey);
            }
        }
        
        // Any key still present here makes the result false.
        Enumeration thiskeys = thisht.keys();
        while( thiskeys.hasMoreElements() )
        {
            ret = false;
            if( performance )  return(ret);
            
            String thiskey = (String) thiskeys.nextElement();
            SourceCxt val = (SourceCxt) thisht.get(thiskey);
            if( out != null )
            {
                SourceCxt added = (SourceCxt) thisht.get(thiskey);
                out.println("SourceCxt added to this instance:");
                out.println(added.xmlize());
            }
        }
        
        return( ret == true ? true : false );
    }

    private Hashtable convert(Vector vector)
    {
        // Entries with the same key collapse, because a later SourceCxt replaces an earlier one in
        // the table, so duplicates take part in comparison only once.
        Hashtable table = new Hashtable();
        Iterator iter = vector.iterator();
        while( iter.hasNext() )
        {
            SourceCxt val = (SourceCxt) iter.next();
            table.put(val.getKey(), val);
        }
        
        return( table );
    }
    
    public String getKey()
    {
        // Uses the logically equivalent SAB rather than the raw one, so instances whose
        // abbreviations map to the same value and that share scd get the same key.
        return( CompareUtil.logicalEquivSAB(sab) + scd );
    }
}
