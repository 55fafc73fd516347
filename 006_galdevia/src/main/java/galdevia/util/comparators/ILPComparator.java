package galdevia.util.comparators;

import java.util.Comparator;

import galdevia.IdentifierLabelPair;

    /**
     * An ILPComparator can be used to compare two instances of the <a href="{@docRoot}/galdevia/IdentifierLabelPair.html">IdentifierLabelPair</a> class.
     * When its compare() method is called it returns a negative, zero or positive value depending on the result of the
     * Comparable compareTo() applied to the labels of the elements (converted to upper case before comparison).
     */
public class ILPComparator implements Comparator
{
    /**
     * compare method
     * @param a Object
     * @param b Object
     * @return int negative, zero or positive depending on comparison
     */
    public int compare(Object a, Object b)
    {
  // Both labels are upper-cased with the default locale before comparing, so order can differ
  // between locales; a null label throws NullPointerException.
  String aStr = ((IdentifierLabelPair) a).getLabel().toUpperCase();
  String bStr = ((IdentifierLabelPair) b).getLabel().toUpperCase();
  return (aStr.compareTo(bStr));
    }
}
