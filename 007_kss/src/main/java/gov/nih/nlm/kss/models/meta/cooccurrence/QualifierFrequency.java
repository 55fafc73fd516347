/*
 * Pairs a MeSHQualifier with an integer count, and reads, writes, prints and compares that pair.
 * The XML constructor requires both the qualifier child and a freq child. xmlize writes them in
 * that order, with the qualifier appending into the shared buffer. Comparison hands the qualifier
 * to its own equals or equivalent while checking the count exactly.
 */
package gov.nih.nlm.kss.models.meta.cooccurrence;

import gov.nih.nlm.kss.models.KSComparable;
import gov.nih.nlm.kss.models.Xmlizable;
import gov.nih.nlm.kss.util.XMLException;
import gov.nih.nlm.kss.util.XMLInterpreter;

import java.io.PrintStream;
import java.io.Serializable;

import org.jdom.Element;
import org.jdom.Namespace;

/** A MeSH qualifier with the number of co-occurrences it was used in: &lt;qualifiers&gt;. */
public class QualifierFrequency implements Serializable, Xmlizable, KSComparable
{
    public static final String XmlName = "qualifiers";

    private MeSHQualifier qualifier;
    private int frequency;

    public QualifierFrequency(MeSHQualifier qualifier, int frequency)
    {
        this.qualifier = qualifier;
        this.frequency = frequency;
    }

    /** A &lt;meshQual&gt; and a &lt;freq&gt; child, both required. */
    public QualifierFrequency(Element qf, Namespace namespace) throws XMLException
    {
        // getChild looks children up by name, so the order of the two children in the input does
        // not matter when reading.
        Element q = qf.getChild(MeSHQualifier.XmlName, namespace);
        if (q == null)
            throw new XMLException("No MeSH qualifier <" + MeSHQualifier.XmlName + "> found");
        qualifier = new MeSHQualifier(q, namespace);
        Element f = qf.getChild("freq", namespace);
        if (f == null)
            throw new XMLException("No frequency <freq> found");
        try
        {
            // extractString trims, so " 12 " reads as 12. Empty text or 12a throws
            // NumberFormatException, which is rethrown as XMLException so that callers see one
            // exception type for bad input.
            frequency = Integer.parseInt(XMLInterpreter.extractString(f));
        }
        catch (NumberFormatException ex)
        {
            throw new XMLException("<freq> is not a number: " + ex.getMessage());
        }
    }

    public void output()
    {
        System.out.println("            Qualifier:  " + qualifier.getCode() + " " + qualifier.getName()
                + " (" + frequency + ")");
    }

    public String xmlize()
    {
        StringBuffer xml = new StringBuffer(200);
        xml.append("            <" + XmlName + ">\n");
        // The qualifier appends its own element here, between the opening tag and the freq line.
        qualifier.xmlize(xml);
        xml.append("             <freq>" + frequency + "</freq>\n");
        xml.append("            </" + XmlName + ">\n");
        return xml.toString();
    }

    public boolean equals(KSComparable comp) { return equals(comp, null); }
    public boolean equals(KSComparable comp, PrintStream out) { return doCompare(comp, out, true); }
    public boolean equivalent(KSComparable comp) { return equivalent(comp, null); }
    public boolean equivalent(KSComparable comp, PrintStream out) { return doCompare(comp, out, false); }

    private boolean doCompare(KSComparable c, PrintStream out, boolean equalsFlag)
    {
        if (!(c instanceof QualifierFrequency))
        {
            if (out != null)
                out.println("Attempting to compare instances from different class hierarchies: "
                        + c.getClass().getName() + " and " + getClass().getName());
            return false;
        }
        QualifierFrequency comp = (QualifierFrequency) c;
        // Only the qualifier part depends on the flag. The count below is compared exactly in both
        // modes, and both differences are reported before returning.
        boolean ret = equalsFlag ? qualifier.equals(comp.qualifier, out) : qualifier.equivalent(comp.qualifier, out);
        if (frequency != comp.frequency)
        {
            if (out != null)
                out.println("this->freq='" + frequency + "' is different from '" + comp.frequency + "'");
            ret = false;
        }
        return ret;
    }

    public String getKey()
    {
        // Only the qualifier gives the key, so the same qualifier with counts 3 and 5 has one key;
        // the count difference shows up only in comparison.
        return qualifier.getKey();
    }
}
