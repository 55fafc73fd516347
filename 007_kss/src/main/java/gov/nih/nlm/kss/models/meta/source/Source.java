/*
 * Holds a source's root abbreviation, versioned abbreviation and official name, and compares
 * sources across all three. Only the root abbreviation passes through CompareUtil.logicalEquivSAB,
 * both in equivalent mode and in getKey. The other two fields always have to match exactly.
 */
package gov.nih.nlm.kss.models.meta.source;

import gov.nih.nlm.kss.models.KSComparable;
import gov.nih.nlm.kss.util.CompareUtil;
import gov.nih.nlm.kss.util.Str;

import java.io.PrintStream;
import java.io.Serializable;

/** A source vocabulary: its root abbreviation (RSAB), versioned abbreviation and official name. */
public class Source implements Serializable, KSComparable
{
    private String rsab;
    private String vsab;
    private String son;

    public Source(String rsab, String vsab, String son)
    {
        this.rsab = rsab;
        this.vsab = vsab;
        this.son = son;
    }

    public String getSAB() { return rsab; }
    public String getRSAB() { return rsab; }

    public boolean equals(KSComparable comp) { return equals(comp, null); }
    public boolean equals(KSComparable comp, PrintStream out) { return doCompare(comp, out, true); }
    public boolean equivalent(KSComparable comp) { return equivalent(comp, null); }
    public boolean equivalent(KSComparable comp, PrintStream out) { return doCompare(comp, out, false); }

    private boolean doCompare(KSComparable c, PrintStream out, boolean equalsFlag)
    {
        if (!(c instanceof Source))
        {
            if (out != null)
                out.println("Attempting to compare instances from different class hierarchies: "
                        + c.getClass().getName() + " and " + getClass().getName());
            return false;
        }
        Source comp = (Source) c;
        // The shown logicalEquivSAB returns its argument unchanged, so equals and equivalent give
        // the same answer for this type.
        boolean ret = equalsFlag ? Str.compareStr(rsab, comp.rsab)
                : Str.compareStr(CompareUtil.logicalEquivSAB(rsab), CompareUtil.logicalEquivSAB(comp.rsab));
        ret = ret && Str.compareStr(vsab, comp.vsab) && Str.compareStr(son, comp.son);
        // A mismatch in any field prints a single line showing all three fields of each side,
        // joined by |.
        if (!ret && out != null)
            out.println("this->source '" + rsab + "|" + vsab + "|" + son + "' is different from '"
                    + comp.rsab + "|" + comp.vsab + "|" + comp.son + "'");
        return ret;
    }

    public String getKey()
    {
        return CompareUtil.logicalEquivSAB(rsab);
    }
}
