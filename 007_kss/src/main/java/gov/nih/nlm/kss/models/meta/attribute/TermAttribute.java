/*
 * Pairs a term identifier with the attribute records of the term's strings, each one a
 * StringAttribute. It is built either directly or from an XML element, reading a required lui
 * child and then the repeated string children in document order. xmlize writes the same shape
 * back, with each StringAttribute appending into the shared buffer. Comparison checks the
 * identifier here and leaves the per-string records to KSVector.compareElements; equals and
 * equivalent differ only in the flag passed down.
 */
package gov.nih.nlm.kss.models.meta.attribute;

import gov.nih.nlm.kss.models.KSComparable;
import gov.nih.nlm.kss.models.KSVector;
import gov.nih.nlm.kss.models.Xmlizable;
import gov.nih.nlm.kss.util.Str;
import gov.nih.nlm.kss.util.XMLException;
import gov.nih.nlm.kss.util.XMLInterpreter;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.Namespace;

/** The attributes of one term (LUI): one StringAttribute per string of the term. */
public class TermAttribute implements Serializable, Xmlizable, KSComparable
{
    public static final String XmlName = "termAttributes";

    private String lui;
    private Vector stringAttributes;

    public TermAttribute(String lui, Vector stringAttributes)
    {
        this.lui = lui;
        // Keeps the caller's Vector itself rather than a copy, so later changes to that Vector
        // show up in this term.
        this.stringAttributes = stringAttributes;
    }

    /** &lt;lui&gt; is required; each &lt;stringAttributes&gt; child is one string's attributes. */
    public TermAttribute(Element term, Namespace namespace) throws XMLException
    {
        Element luiChild = term.getChild("lui", namespace);
        if (luiChild == null)
            throw new XMLException("No term unique identifier <lui> found");
        lui = XMLInterpreter.extractString(luiChild);
        // Having no string children is not an error; the term then holds an empty Vector.
        stringAttributes = new Vector();
        List strs = term.getChildren(StringAttribute.XmlName, namespace);
        for (int i = 0; i < strs.size(); i++)
            stringAttributes.add(new StringAttribute((Element) strs.get(i), namespace));
    }

    public void output()
    {
        System.out.println("LUI:        " + lui);
        for (Iterator iter = stringAttributes.iterator(); iter.hasNext(); )
            ((StringAttribute) iter.next()).output();
    }

    public String xmlize()
    {
        StringBuffer xml = new StringBuffer(1000);
        xml.append("      <" + XmlName + ">\n");
        xml.append("         <lui>" + Str.escape(lui) + "</lui>\n");
        // Each StringAttribute writes into this same buffer, so its output lands between the lui
        // line and the closing tag.
        for (Iterator iter = stringAttributes.iterator(); iter.hasNext(); )
            ((StringAttribute) iter.next()).xmlize(xml);
        xml.append("      </" + XmlName + ">\n");
        return xml.toString();
    }

    public boolean equals(KSComparable comp) { return equals(comp, null); }
    public boolean equals(KSComparable comp, PrintStream out) { return doCompare(comp, out, true); }
    public boolean equivalent(KSComparable comp) { return equivalent(comp, null); }
    public boolean equivalent(KSComparable comp, PrintStream out) { return doCompare(comp, out, false); }

    private boolean doCompare(KSComparable c, PrintStream out, boolean equalsFlag)
    {
        if (!(c instanceof TermAttribute))
        {
            if (out != null)
                out.println("Attempting to compare instances from different class hierarchies: "
                        + c.getClass().getName() + " and " + getClass().getName());
            return false;
        }
        TermAttribute comp = (TermAttribute) c;
        // Any value of the PerformanceEnhanced system property, even an empty one, turns on the
        // early exit below. The same setting is also passed on to the element comparison.
        boolean performance = System.getProperty("PerformanceEnhanced") != null;
        boolean ret = Str.compareStr(lui, comp.lui);
        if (!ret && out != null)
            out.println("this->LUI='" + lui + "' is different from '" + comp.lui + "'");
        // Without that property, a LUI mismatch still goes on to compare the strings, so the
        // report lists their differences as well.
        if (!ret && performance)
            return false;
        // compareElements is the first operand of the &&, so it runs even when the LUIs already
        // differ. Swapping the operands would cut the report short.
        return KSVector.compareElements(stringAttributes, comp.stringAttributes, out, equalsFlag, performance) && ret;
    }

    public String getKey()
    {
        return lui;
    }
}
