/*
 * Holds models as a Vector of Xmlizable, KSComparable elements that writes itself to XML and reads
 * itself back. parse(String) builds a JDOM document, checks the root name and hands the root to
 * the subclass's parse(Element, Namespace); xmlize writes the opening tag, calls writeContents,
 * which subclasses extend, and closes the tag. equals and equivalent both go through doCompare and
 * compareElements, differing only in which element method is called.
 */
package gov.nih.nlm.kss.models;

import gov.nih.nlm.kss.util.XMLException;
import gov.nih.nlm.kss.util.XMLInterpreter;

import java.io.PrintStream;
import java.io.StringReader;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

/**
 * A collection of models written as &lt;xmlName version="xmlStructure"&gt; around its elements.
 * Collections compare by size and by their elements matched on getKey().
 */
public abstract class KSVector extends Vector implements Xmlizable, KSComparable
{
    private String xmlName;
    private String xmlStructure;

    public KSVector(Vector elems, String xmlName, String xmlStructure)
    {
        super(elems);
        this.xmlName = xmlName;
        this.xmlStructure = xmlStructure;
    }

    public KSVector(String xmlName, String xmlStructure)
    {
        this.xmlName = xmlName;
        this.xmlStructure = xmlStructure;
    }

    /** Parses a whole document whose root is this collection's element. */
    protected void parse(String xml) throws XMLException
    {
        // Both properties are read on every call, so the namespace used for child lookups follows
        // the current system properties; the root is checked by local name only.
        String nsName = System.getProperty("KSSNamespaceName", "");
        String nsURL = System.getProperty("KSSNamespaceURL", "");
        SAXBuilder builder = new SAXBuilder();
        // With these two SAX features off, external general and parameter entities are not read
        // into the document.
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        try
        {
            Document doc = builder.build(new StringReader(xml));
            Element root = doc.getRootElement();
            // A wrong root throws before the subclass parse runs, so the collection is left
            // unchanged.
            if (!root.getName().equals(xmlName))
                throw new XMLException(xmlName + " must be the name of the first element");
            parse(root, Namespace.getNamespace(nsName, nsURL));
        }
        catch (JDOMException | java.io.IOException ex)
        {
            throw new XMLException(ex.getMessage());
        }
    }

    protected abstract void parse(Element root, Namespace namespace) throws XMLException;

    public String extractString(Element element) throws XMLException
    {
        return XMLInterpreter.extractString(element);
    }

    public String xmlize()
    {
        return xmlize(true);
    }

    /** The collection's element, after an XML declaration when withHeader is set. */
    public String xmlize(boolean withHeader)
    {
        StringBuffer xml = new StringBuffer(10000);
        if (withHeader)
            xml.append("<?xml version=\"1.0\"?>\n");
        xml.append("<" + xmlName + " version=\"" + xmlStructure + "\">\n");
        writeContents(xml);
        xml.append("</" + xmlName + ">\n");
        return xml.toString();
    }

    protected void writeContents(StringBuffer xml)
    {
        // Each element must implement Xmlizable, or the cast throws ClassCastException; elements
        // are written in Vector order, each by its own xmlize().
        for (Iterator iter = iterator(); iter.hasNext(); )
            xml.append(((Xmlizable) iter.next()).xmlize());
    }

    public boolean performanceMode()
    {
        // Any value of PerformanceEnhanced, even an empty one, turns this on; doCompare passes it
        // as stopFirst, so comparison quits at the first difference.
        return System.getProperty("PerformanceEnhanced") != null;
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

    protected boolean doCompare(KSComparable comp, PrintStream out, boolean equalsFlag)
    {
        // isInstance also accepts a subclass instance, so a.equals(b) can pass while b.equals(a)
        // fails when b's class extends a's.
        if (!getClass().isInstance(comp))
        {
            if (out != null)
                out.println("Attempting to compare instances from different class hierarchies: "
                        + comp.getClass().getName() + " and " + getClass().getName());
            return false;
        }
        return compareElements(this, (Collection) comp, out, equalsFlag, performanceMode());
    }

    /**
     * Same size, and each element of one has an element of the other under the same key that
     * equals (or is equivalent to) it. Stops at the first difference when stopFirst is set.
     */
    public static boolean compareElements(Collection mine, Collection other, PrintStream out,
            boolean equalsFlag, boolean stopFirst)
    {
        boolean ret = true;
        // With stopFirst off, a size mismatch is reported and the element pass still runs; for
        // example, sizes 3 and 2 print the count line and then each missing key.
        if (mine.size() != other.size())
        {
            if (out != null)
                out.println("Number of elements " + mine.size() + " is different from " + other.size());
            ret = false;
            if (stopFirst)
                return false;
        }
        // When two elements of other share a key, the later put replaces the earlier, and a null
        // key makes Hashtable throw NullPointerException.
        Hashtable byKey = new Hashtable();
        for (Iterator iter = other.iterator(); iter.hasNext(); )
        {
            KSComparable c = (KSComparable) iter.next();
            byKey.put(c.getKey(), c);
        }
        // Only mine is walked, so with equal sizes and unique keys each element of other is
        // reached through its key; the loop stops after a failure only when stopFirst is set.
        for (Iterator iter = mine.iterator(); iter.hasNext() && (ret || !stopFirst); )
        {
            KSComparable c = (KSComparable) iter.next();
            // For example, mine keys a and b against other keys a and c: a is compared by equals
            // or equivalent according to equalsFlag, while b finds no match and ret becomes false.
            KSComparable match = (KSComparable) byKey.get(c.getKey());
            if (match == null)
            {
                if (out != null)
                    out.println("No element with key '" + c.getKey() + "' in the comparison instance");
                ret = false;
            }
            else if (!(equalsFlag ? c.equals(match, out) : c.equivalent(match, out)))
                ret = false;
        }
        return ret;
    }

    public String getKey()
    {
        // Collections are keyed by element name, so two nested collections with the same xmlName
        // collide in a parent's compareElements index.
        return xmlName;
    }
}
