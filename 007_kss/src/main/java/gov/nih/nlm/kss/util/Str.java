package gov.nih.nlm.kss.util;

/** String helpers of the XML models. */
public class Str
{
    /** The text with the five XML special characters escaped; null gives "". */
    public static String escape(String text)
    {
        if (text == null)
            return "";
        StringBuffer buf = new StringBuffer(text.length() + 16);
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&': buf.append("&amp;"); break;
                case '<': buf.append("&lt;"); break;
                case '>': buf.append("&gt;"); break;
                case '"': buf.append("&quot;"); break;
                case '\'': buf.append("&apos;"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }

    /** Equality that allows null on either side. */
    public static boolean compareStr(String a, String b)
    {
        return a == null ? b == null : a.equals(b);
    }
}
