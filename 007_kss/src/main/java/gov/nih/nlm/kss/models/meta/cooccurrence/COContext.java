/*
 * Holds one co-occurrence record: a Source (parsing fills only its SAB), a type string cot, an
 * integer frequency cof and a QualifierFrequencyVector. The Element constructor reads sab, cot,
 * cof and every qualifiers child. getInstance wraps it for XML strings whose root is "source", and
 * xmlize writes that same layout, passing qualifier output to the vector. equals and equivalent
 * both run doCompare, which checks source, cot and cof directly and hands the qualifier lists to
 * the vector's own equals or equivalent. The PerformanceEnhanced system property, read at
 * construction, makes comparison stop at the first difference.
 */
package gov.nih.nlm.kss.models.meta.cooccurrence;

import gov.nih.nlm.kss.models.KSComparable;
import gov.nih.nlm.kss.models.Xmlizable;
import gov.nih.nlm.kss.models.meta.source.Source;
import gov.nih.nlm.kss.util.Str;
import gov.nih.nlm.kss.util.XMLException;
import gov.nih.nlm.kss.util.XMLInterpreter;

import java.io.PrintStream;
import java.io.Serializable;
import java.io.StringReader;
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

public class COContext extends XMLInterpreter implements Serializable, KSComparable, Xmlizable
{
    /**
     * Root element name, shared by the check in getInstance and the tags in xmlize.
     */
    public static final String XmlName = "source";
    /**
     * Null after the no-arg constructor. output, the instance xmlize and getKey all call
     * source.getSAB(), so it must be set before any of them runs.
     */
    private Source   source;
    private String   cot;
    private int      cof;
    /**
     * Null after the no-arg constructor, or after parsing XML with no qualifiers child; doCompare
     * treats null differently from an empty vector.
     */
    private QualifierFrequencyVector qualifiers;
    private boolean  performance = false;
    
    public COContext()
    {
        this.source = null;
        this.cot = "";
        this.cof = 0;
        this.qualifiers = null;
        
        if( (System.getProperty("PerformanceEnhanced")) != null )
            performance = true;
    }
    
    public COContext(Source source, String cot, int cof)
    {
        this.source = source;
        this.cot = cot;
        this.cof = cof;
        this.qualifiers = new QualifierFrequencyVector();
        
        if( (System.getProperty("PerformanceEnhanced")) != null )
            performance = true;
    }
    
    public COContext(Element coc, Namespace namespace) throws XMLException
    {
        if( (System.getProperty("PerformanceEnhanced")) != null )
            performance = true;
    	
    	Element sabChild = coc.getChild("sab", namespace);
        if( sabChild == null )
            throw new XMLException("No source abbrevation <sab> found");
        String sab = extractString(sabChild);
        // Only the abbreviation is carried in the XML, so the Source gets empty strings for its
        // other two fields.
        this.source = new Source(sab, "", "");
        
        Element cotChild = coc.getChild("cot", namespace);
        if( cotChild == null )
            throw new XMLException("No source abbrevation <cot> found");
        cot = extractString(cotChild);
        
        Element cofChild = coc.getChild("cof", namespace);
        if( cofChild == null )
            throw new XMLException("No source abbrevation <cof> found");
        String cofstr = extractString(cofChild);
        // cof must be decimal integer text. Anything else makes the Integer constructor throw
        // NumberFormatException, which is not rewrapped as XMLException.
        Integer cofint = new Integer(cofstr);
        cof = cofint.intValue();
        
        // qualifiers children are optional; with none of them, qualifiers stays null.
        List qualfreqs = coc.getChildren("qualifiers", namespace);
        for( int i = 0; i < qualfreqs.size(); i++ )
        {
            Element qfelem = (Element) qualfreqs.get(i);
            QualifierFrequency t = new QualifierFrequency(qfelem, namespace);
            if( t == null )
                throw new XMLException("Unable to parse qualifier frequency\n");
            addQualifier(t);
        }
    }
    
    public static COContext getInstance(String xml) throws XMLException
    {
        String nsName = System.getProperty("KSSNamespaceName");
        String nsURL  = System.getProperty("KSSNamespaceURL");
        
        if( nsName == null )
            nsName = "";
        if( nsURL == null )
            nsURL = "";
        
        SAXBuilder builder = new SAXBuilder();
        // External entities resolve to empty input, so parsing reads no outside content.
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
            // Only the root's local name is checked. JDOM and I/O errors become XMLException
            // carrying only the original message.
            if( !(root.getName().equals(XmlName)) )
                throw new XMLException(
                        XmlName + " must be the name of the first element"
                );
            return new COContext(root, namespace);
        }
        catch(JDOMException | java.io.IOException ex)
        {
            throw new XMLException(ex.getMessage());
        }        
    }
    
    public void setSource(Source source)
    {
        this.source = source;
    }
    
    public Source getSource()
    {
        return source;
    }
    
    public void setCOT(String cot)
    {
        this.cot = cot;
    }
    
    public String getCOT()
    {
        return cot;
    }
    
    public void setCOF(int cof)
    {
        this.cof = cof;
    }
    
    public int getCOF()
    {
        return cof;
    }
    
    public QualifierFrequencyVector getQualifiers()
    {
        return qualifiers;
    }
    
    public void setQualifiers(QualifierFrequencyVector qualifiers)
    {
        this.qualifiers = qualifiers;
    }
    
    public void addQualifier(QualifierFrequency qualifier)
    {
    	// Creating the vector here lets instances built with a null vector still accept
    	// qualifiers.
    	if( qualifiers == null )
    		qualifiers = new QualifierFrequencyVector();
    	
    	qualifiers.addElement(qualifier);
    }
    
    public void output()
    {
        PrintStream out;
        try
            { out = new PrintStream(System.out, true, "UTF-8"); }
        catch(Exception ex)
            { out = new PrintStream(System.out); }
        
        String tab = "      ";
        out.println("");
        // Prints the header fields, then each qualifier's own output; a null vector stops after
        // the Qualifiers label.
        out.println(tab + "Source:     " + source.getSAB());
        out.println(tab + "CoType:     " + getCOT());
        out.println(tab + "Freq:       " + getCOF());
        out.println(tab + "Qualifiers:  ");
        
        Vector quals = getQualifiers();
        if( quals == null )
            return;
        Iterator iter = quals.iterator();
        while( iter.hasNext() )
            ((QualifierFrequency) iter.next()).output();
        
    }
    
    public String xmlize()
    {
        StringBuffer xml = new StringBuffer(10000);
        xmlize(xml);
        return xml.toString();
    }
    
    public void xmlize(StringBuffer xml)
    {
        // Passes the current fields to the static writer, so source must be non-null here.
        xmlize(xml, source.getSAB(), getCOT(), getCOF(), getQualifiers());
    }
    
    /**
     * Being static, it lets callers that hold only the raw values write the same element without
     * building a COContext. cof is appended as decimal text, and a null vector writes no qualifier
     * elements.
     */
    public static void xmlize(StringBuffer xml,
                              String sab, String cot, int cof,
                              QualifierFrequencyVector quals)
    {
        String tab0 =  "         ";
        String tab  = "            ";
        
        xml.ensureCapacity(xml.length() + 110);
        xml.append(tab0);
        xml.append("<");  xml.append(XmlName);   xml.append(">\n");
        xml.append(tab);
        xml.append("<sab>");
        xml.append(sab);
        xml.append("</sab>\n");
        xml.append(tab);
        xml.append("<cot>");
        xml.append(cot);
        xml.append("</cot>\n");
        xml.append(tab);
        xml.append("<cof>");
        xml.append(cof);
        xml.append("</cof>\n");
        
        if( quals != null )
        	quals.xmlize(xml);
        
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
        if( !(c instanceof COContext) )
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

        COContext comp = (COContext) c;
        boolean   ret  = true;
        
        // source
        Source sabsrc = comp.getSource();
        // The source is compared with Source.equals in both modes, with no logical SAB mapping.
        // When this instance's source is null, the check is skipped.
        if( source != null && !source.equals(sabsrc, out) )
        {
            if( out != null )
                out.println("this->source is different from the comparison source");
            
            ret = false;
            if( performance )  return(ret);
        }
        
        // COT
        String cval = comp.getCOT();
        if( !Str.compareStr(cot, cval) )
        {
            if( out != null )
                out.println("this->cot='" + cot + "' is different from " +
                            "'" + cval + "'"
                );
            
            ret = false;
            if( performance )  return(ret);
        }
        
        // COF
        int ival = comp.getCOF();
        // cof must match numerically in both modes.
        if( cof != ival )
        {
            if( out != null )
                out.println("this->cof='" + cof + "' is different from " +
                            "'" + ival + "'"
                );
            ret = false;
            if( performance )  return(ret);
        }
        
        Vector quals = comp.getQualifiers();
        // A null vector on one side only returns false at once, even when performance is off. Both
        // null returns the result of the earlier checks.
        if( (qualifiers == null && quals != null) ||
            (qualifiers != null && quals == null) )
        {
            if( out != null )
                out.println("QualifierFrequencies are different");
            return( false );
        }
        else if( qualifiers == null && quals == null )
        {
            return( ret == true ? true : false );
        }
        else if( qualifiers.size() != quals.size() )
        {
            if( out != null )
                out.println("QualifierFrequencies sizes are different");
            ret = false;
            if( performance )  return(ret);
        }
        
        if( equalsFlag )
            ret = ret & qualifiers.equals((QualifierFrequencyVector) quals, out);
        else
            ret = ret & qualifiers.equivalent((QualifierFrequencyVector) quals, out);
        
        return( ret );
    }

    private Hashtable convert(Vector vector)
    {
        Hashtable table = new Hashtable();
        Iterator iter = vector.iterator();
        while( iter.hasNext() )
        {
            QualifierFrequency val = (QualifierFrequency) iter.next();
            table.put(val.getKey(), val);
        }
        
        return( table );
    }
    
    public String getKey()
    {
        // Joins the SAB and cot with no separator, and needs source to be set.
        return( source.getSAB() + cot );
    }
}
