package gov.nih.nlm.kss.util;

/**
 * Canonical forms used by the models' equivalent() and keys. This layer knows no equivalences
 * between values, so each value is its own canonical form.
 */
public class CompareUtil
{
    public static String logicalEquivSAB(String sab)
    {
        return sab;
    }

    public static String logicalEquivATV(String atn, String atv)
    {
        return atv;
    }

    public static String logicalEquivCXS(String cxs)
    {
        return cxs;
    }
}
