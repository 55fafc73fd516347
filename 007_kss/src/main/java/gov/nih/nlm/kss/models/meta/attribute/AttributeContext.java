/*
 * Groups the attribute values attached to one source code (scd) within one source, identified by
 * its sab. The XML constructor and getInstance build it from a <source> element, xmlize writes the
 * same shape back, and output prints it for people. Comparison matches scd and the source
 * abbreviation, then pairs attribute values by their keys; equivalent mode first normalises the
 * abbreviation through CompareUtil. Methods that read so.getRSAB() need a Source to be set, which
 * the no-argument constructor leaves null.
 */
package gov.nih.nlm.kss.models.meta.attribute;

import gov.nih.nlm.kss.models.KSComparable;
import gov.nih.nlm.kss.models.Xmlizable;
import gov.nih.nlm.kss.models.meta.source.Source;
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

public class AttributeContext extends XMLInterpreter implements Serializable, KSComparable, Xmlizable
{
    public static final String XmlName = "source";

    private String scd; 
    private Source so;
    /**
     * Holds AttributeValue objects. It may be null, because setAttribs accepts null and the XML
     * constructor never assigns it, so xmlize, output and comparison each handle a null vector.
     */
    private Vector attribs;

    public AttributeContext()
    {
        this.scd = "";
        this.so = null;
        this.attribs = new Vector();
    }

    public AttributeContext(String scd, Source so)
    {
        this.scd = scd;
        this.so = so;
        this.attribs = new Vector();
    }

    public AttributeContext(Element ac, Namespace namespace)
        throws XMLException
    {
        Element e = ac.getChild("scd", namespace);
        if (e == null)
            throw new XMLException("No source code <scd> found");
        scd = XMLInterpreter.extractString(e);

        e = ac.getChild("sab", namespace);
        if (e == null)
            throw new XMLException("No source abbreviation <sab> found");
        String sab = XMLInterpreter.extractString(e);
        // Only the abbreviation comes from the XML; the Source is built from it plus two empty
        // strings.
        so = new Source(sab, "", "");

        // Each <attributes> child becomes one AttributeValue, kept in document order. attribs
        // starts null in this constructor and addAttrib creates it on the first value, so a source
        // with no <attributes> child keeps attribs null.
        List values = ac.getChildren("attributes", namespace);

        for (int i =0; i < values.size(); i++) 
        {
            Element valueElement = (Element) values.get(i);
            AttributeValue t = new AttributeValue(valueElement, namespace);
            if (t == null)
                throw new XMLException("Unable to parse attribute value\n");
            addAttrib(t);
        }
    }

    public static AttributeContext getInstance(String xml)
                                               throws XMLException 
    {
        // The namespace comes from the KSSNamespaceName and KSSNamespaceURL system properties,
        // each empty when unset.
        String nsName = System.getProperty("KSSNamespaceName");
        String nsURL =  System.getProperty("KSSNamespaceURL");
        if (nsName == null)
            nsName = "";
        if (nsURL == null)
            nsURL = "";

        SAXBuilder builder = new SAXBuilder();
        // do not resolve external entities from the input
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        try 
        {
            Document doc = builder.build(new StringReader(xml));
            Element root = doc.getRootElement();

            Namespace namespace = Namespace.getNamespace(nsName, nsURL);

            // The root must be named source; any other name is rejected before parsing the
            // children.
            if(!root.getName().equals(XmlName)) 
                throw new XMLException(XmlName + " must be the name of the first element");

            return new AttributeContext(root, namespace);
        } 
        catch (JDOMException | java.io.IOException ex) 
        {
            // Parse and I/O errors are rewrapped with only their message.
            throw new XMLException(ex.getMessage());
        }
    }

    public String getSCD()
    {
        return this.scd;
    }

    public void setSCD(String scd)
    {
        this.scd = scd;
    }

    public Source getSource()
    {
        return this.so;
    }

    public void setSource(Source src)
    {
        this.so = src;
    }

    public Vector getAttribs()
    {
        // Returns the live vector, not a copy, so changes made by the caller show up in this
        // object.
        return this.attribs;
    }
    
    public void setAttribs(Vector attribs)
    {
        // Stores the given vector itself and accepts null.
        this.attribs = attribs;
    }

    public void addAttrib(AttributeValue attrib)
    {
        if (this.attribs == null) 
        {
            this.attribs = new Vector();
        }
        this.attribs.addElement(attrib);
    }

    public void output()
    {
        PrintStream output;
        try {
            // Uses an autoflushing UTF-8 stream over standard output; if that encoding is refused,
            // it falls back to the platform default.
            output = new PrintStream(System.out, true, "UTF-8");
        }
        catch (Exception ex) {
            output = new PrintStream(System.out);
        }

        String tab = "         ";
        output.println("");
        output.println(tab + "SoCode:     " + this.getSCD());
        // Needs a non-null Source, because so.getRSAB() is called unconditionally.
        output.println(tab + "SAB:        " + so.getRSAB());
        if (this.getAttribs() == null) return;
        Iterator vIter = this.getAttribs().iterator();
        while (vIter.hasNext())
        {
            AttributeValue entry = (AttributeValue)(vIter.next());
            entry.output();
        }
    }

    public String xmlize()
    {
        // Delegates to the static form using the source's abbreviation, so a Source must be set
        // first.
        return xmlize(this.getSCD(), so.getRSAB(), this.getAttribs()); 
    }

  /**
   * Construct and return an XML string representation of an AttributeContext
   * object.
   * @param scd java.lang.String
   * @param sab java.lang.String
   * @param attribs java.util.Vector of AttributeValues
   */
    public static String xmlize(String scd, String sab, Vector attribs)
    {
        // The wrapper is indented twelve spaces and its children fifteen. Each AttributeValue
        // supplies its own text through its xmlize, and the buffer grows past its initial capacity
        // if needed.
        String tab0 = "            ";
        String tab  = "               ";
        StringBuffer xml = new StringBuffer(100000);

        xml.append(tab0);
        xml.append("<");
        xml.append(XmlName);
        xml.append(">\n");

        xml.append(tab);
        xml.append("<scd>");
        xml.append(Str.escape(scd));
        xml.append("</scd>\n");

        xml.append(tab);
        xml.append("<sab>");
        xml.append(Str.escape(sab));
        xml.append("</sab>\n");

        // When attribs is null, only scd and sab are written.
        if (attribs != null)
        {
            Iterator vIter = attribs.iterator();
            while (vIter.hasNext())
            {
                AttributeValue entry = (AttributeValue)(vIter.next());
                xml.append( entry.xmlize() );
            }
        }

        xml.append(tab0);
        xml.append("</");
        xml.append(XmlName);
        xml.append(">\n");

        return xml.toString();
    }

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

    private boolean doCompare(KSComparable c, PrintStream out, 
                              boolean equalsFlag) 
    {
        // Any argument that is not an AttributeContext compares unequal.
        if (! (c instanceof AttributeContext)) {
            if (out != null) {
                out.println("Attempting to compare instances from different class hierarchies: ");
                out.println("\t"+c.getClass().getName()+" and "+this.getClass().getName());
            }
            return false;
        }
        
        AttributeContext comp = (AttributeContext)c;

        // SCD is compared exactly in both modes, and a mismatch returns at once rather than going
        // on to report later differences.
        if (! Str.compareStr(this.scd, comp.getSCD())) 
        {
            if (out != null) {
                out.println("this->SCD='" + this.scd +
                    "' different from '" + comp.getSCD() + "'");
            }
            return false;
        }
        // Both objects need a Source. In equivalent mode both abbreviations are first mapped by
        // CompareUtil.logicalEquivSAB, so two different abbreviations that map to the same value
        // count as matching. In equals mode they must match as given.
        String tsab = getSource().getRSAB();
        String csab = comp.getSource().getRSAB();
        if (!equalsFlag) {
            tsab = CompareUtil.logicalEquivSAB(tsab);
            csab = CompareUtil.logicalEquivSAB(csab);
        }
        if (!Str.compareStr(tsab, csab)) 
        {
            if (out != null) {
                out.println("this->RSAB='" + this.getSource().getRSAB() +
                    "' is different from '" + comp.getSource().getRSAB() + "'");
            }
            return false;
        }

        Vector v = this.attribs;
        Vector attrs = comp.getAttribs();
        // Two null vectors count as equal, with no further checks.
        if (v == null && attrs == null) return true;

        // if both vectors are nonNull, then check for equality of size
        if ( (v == null && attrs != null) ||
             (v != null && attrs == null) ||
             (v.size() != attrs.size()) ) 
        {
            if (out != null)
                out.println("AttributeValues vector different sizes");

            return false;
        }

        // Values are paired by AttributeValue.getKey rather than by position, so order does not
        // matter. For example, [a(k1), b(k2)] against [b(k2), a(k1)] matches when each pair
        // sharing a key matches.
        Hashtable compht = this.convert(attrs);
        Enumeration compkeys = compht.keys();
        Hashtable thisht = this.convert(v);
        while(compkeys.hasMoreElements()) 
        {
            String compkey = (String)compkeys.nextElement();

            AttributeValue val = (AttributeValue)thisht.get(compkey);

            if (val == null) 
            {
                if (out != null) {
                    AttributeValue missing = (AttributeValue)compht.get(compkey);
                    out.println("AttributeValue missing from this instance:");
                    out.println(missing.xmlize());
                }
                return false;
            }
            AttributeValue val2 = (AttributeValue) compht.get(compkey);
            // Equals mode uses AttributeValue.equals and equivalent mode uses its equivalent
            // method; on a mismatch, both values are printed to out and the comparison stops.
            if (equalsFlag) {
                if (!val.equals(val2, out)) {
                    if (out != null) {
                        out.println("AttributeValues differ. This instance:");
                        out.println(val.xmlize());
                        out.println("Comparison instance:");
                        out.println(val2.xmlize());
                    }
                    return false;
                }
            }
            else if (! val.equivalent(val2, out)) {
                if (out != null) {
                    out.println("AttributeValues differ. This instance:");
                    out.println(val.xmlize());
                    out.println("Comparison instance:");
                    out.println(val2.xmlize());
                }
                return false;
            }
            thisht.remove(compkey);
        }
        // Reaching here means every key of comp was found in this instance and its values matched.
        return true;
    }

    private Hashtable convert(Vector vector) 
    {
        Hashtable table = new Hashtable();
        Iterator iter = vector.iterator();
        while (iter.hasNext()) 
        {
            AttributeValue val = (AttributeValue)iter.next();
            // A later value with the same key replaces an earlier one, so only distinct keys take
            // part in the pairing.
            table.put(val.getKey(), val);
        }
        return table;
    }

    public String getKey()
    {
        // The key is the source code alone; the source abbreviation is not part of it.
        return scd;
    }

}
