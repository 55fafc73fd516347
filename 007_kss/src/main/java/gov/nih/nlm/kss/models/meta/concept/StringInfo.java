/*
 * Holds one string's identifier, type and text, and compares them field by field, writing one line
 * per mismatch to an optional stream. equals and equivalent run the same check, and getKey joins
 * the identifier and the type.
 */
package gov.nih.nlm.kss.models.meta.concept;

import gov.nih.nlm.kss.models.KSComparable;
import gov.nih.nlm.kss.util.Str;

import java.io.PrintStream;
import java.io.Serializable;

/** One string: its unique identifier (SUI), string type (STT) and text. */
public class StringInfo implements Serializable, KSComparable
{
    private String sui;
    private String stt;
    private String str;

    public StringInfo(String sui, String stt, String str)
    {
        this.sui = sui;
        this.stt = stt;
        this.str = str;
    }

    public String getSUI() { return sui; }
    public String getSTT() { return stt; }
    public String getSTR() { return str; }

    public boolean equals(KSComparable comp) { return equals(comp, null); }
    public boolean equals(KSComparable comp, PrintStream out) { return doCompare(comp, out); }
    public boolean equivalent(KSComparable comp) { return equivalent(comp, null); }
    public boolean equivalent(KSComparable comp, PrintStream out) { return doCompare(comp, out); }

    private boolean doCompare(KSComparable c, PrintStream out)
    {
        if (!(c instanceof StringInfo))
        {
            if (out != null)
                out.println("Attempting to compare instances from different class hierarchies: "
                        + c.getClass().getName() + " and " + getClass().getName());
            return false;
        }
        StringInfo comp = (StringInfo) c;
        boolean ret = same("SUI", sui, comp.sui, out);
        // The non-short-circuit &= and & make sure all three fields are checked and reported even
        // after one differs; && would stop at the first mismatch.
        ret &= same("STT", stt, comp.stt, out);
        return ret & same("STR", str, comp.str, out);
    }

    /**
     * Package-visible, so other models in this package can report mismatches in the same
     * this->NAME='...' form. Null on both sides counts as equal.
     */
    static boolean same(String field, String mine, String other, PrintStream out)
    {
        if (Str.compareStr(mine, other))
            return true;
        if (out != null)
            out.println("this->" + field + "='" + mine + "' is different from '" + other + "'");
        return false;
    }

    public String getKey()
    {
        // The parts are joined with no separator, so S0010340 with type PF gives S0010340PF. The
        // text itself is not part of the key.
        return sui + stt;
    }
}
