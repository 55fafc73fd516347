/*
 * Holds one documentation-table entry as four strings in an array that runs parallel to FIELDS.
 * Parsing, writing, comparing and reporting therefore all walk the same four names in the same
 * order. parse fills the array from the like-named children of an entry element, and xmlize writes
 * them back in that order. equals and equivalent share one field-by-field comparison.
 */
package gov.nih.nlm.kss.models.meta;

import gov.nih.nlm.kss.models.KSComparable;
import gov.nih.nlm.kss.models.Xmlizable;
import gov.nih.nlm.kss.util.Str;
import gov.nih.nlm.kss.util.XMLException;
import gov.nih.nlm.kss.util.XMLInterpreter;

import java.io.PrintStream;
import java.io.Serializable;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * One &lt;entry&gt; of the documentation tables: the key (e.g. TTY), a value (e.g. PT), the kind
 * of the entry (e.g. expanded_form) and its explanation.
 */
public class DocEntryType implements Serializable, Xmlizable, KSComparable
{
    /**
     * Element names in the order of values. Index 0 to 3 must match the constructor's argument
     * order, and getKey relies on the first three.
     */
    private static final String[] FIELDS = { "key", "value", "type", "expl" };
    /**
     * Starts as four empty strings, so an entry made with the no-argument constructor writes and
     * compares without nulls.
     */
    private String[] values = { "", "", "", "" };

    public DocEntryType()
    {
    }

    public DocEntryType(String key, String value, String type, String expl)
    {
        values = new String[] { key, value, type, expl };
    }

    /** All four children are required. */
    public void parse(Element entry, Namespace namespace) throws XMLException
    {
        for (int i = 0; i < FIELDS.length; i++)
        {
            Element e = entry.getChild(FIELDS[i], namespace);
            // The first missing child stops parsing with an XMLException, but the fields read
            // before it have already been overwritten.
            if (e == null)
                throw new XMLException("No <" + FIELDS[i] + "> found");
            values[i] = XMLInterpreter.extractString(e);
        }
    }

    public String xmlize()
    {
        // With key TTY, value PT, type expanded_form and expl a & b, the result is "
        // <entry><key>TTY</key><value>PT</value><type>expanded_form</type><expl>a &amp;
        // b</expl></entry>" plus a newline. A null value is written as an empty element.
        StringBuffer xml = new StringBuffer("    <entry>");
        for (int i = 0; i < FIELDS.length; i++)
            xml.append("<" + FIELDS[i] + ">" + Str.escape(values[i]) + "</" + FIELDS[i] + ">");
        return xml.append("</entry>\n").toString();
    }

    public boolean equals(KSComparable comp) { return equals(comp, null); }
    public boolean equals(KSComparable comp, PrintStream out) { return doCompare(comp, out); }
    public boolean equivalent(KSComparable comp) { return equivalent(comp, null); }
    public boolean equivalent(KSComparable comp, PrintStream out) { return doCompare(comp, out); }

    private boolean doCompare(KSComparable c, PrintStream out)
    {
        if (!(c instanceof DocEntryType))
        {
            if (out != null)
                out.println("Attempting to compare instances from different class hierarchies: "
                        + c.getClass().getName() + " and " + getClass().getName());
            return false;
        }
        boolean ret = true;
        // The loop keeps going after a mismatch, so every differing field is reported, not just
        // the first. equals and equivalent both come here, so they always agree for this type.
        for (int i = 0; i < FIELDS.length; i++)
            if (!Str.compareStr(values[i], ((DocEntryType) c).values[i]))
            {
                if (out != null)
                    out.println("this->" + FIELDS[i] + "='" + values[i] + "' is different from '"
                            + ((DocEntryType) c).values[i] + "'");
                ret = false;
            }
        return ret;
    }

    public String getKey()
    {
        // The explanation is left out: TTY, PT and expanded_form give TTY|PT|expanded_form, so two
        // entries that differ only in expl share a key.
        return values[0] + "|" + values[1] + "|" + values[2];
    }
}
