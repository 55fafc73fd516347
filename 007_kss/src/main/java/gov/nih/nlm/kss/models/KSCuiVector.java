/*
 * Adds release, cui and cn values to a KSVector collection: parse fills them from child elements,
 * and writeContents writes them ahead of the elements written by the inherited writer. The three
 * values sit outside the collection's elements, so KSVector's comparison by size and key does not
 * look at them.
 */
package gov.nih.nlm.kss.models;

import gov.nih.nlm.kss.util.Str;
import gov.nih.nlm.kss.util.XMLException;

import java.util.Vector;

import org.jdom.Element;
import org.jdom.Namespace;

/** A collection about one concept: release, CUI and concept name come before the elements. */
public abstract class KSCuiVector extends KSVector
{
    /**
     * All three start as empty strings, so a collection built in code writes empty elements until
     * the setters are called.
     */
    private String release = "";
    private String cui = "";
    private String cn = "";

    public KSCuiVector(Vector elems, String xmlName, String xmlStructure)
    {
        super(elems, xmlName, xmlStructure);
    }

    public KSCuiVector(String xmlName, String xmlStructure)
    {
        super(xmlName, xmlStructure);
    }

    /** Reads the optional &lt;release&gt;, &lt;cui&gt; and &lt;cn&gt;; subclasses read the elements. */
    protected void parse(Element root, Namespace namespace) throws XMLException
    {
        // A missing child leaves the field as the empty string rather than null, matching the
        // field defaults.
        release = text(root.getChild("release", namespace));
        cui = text(root.getChild("cui", namespace));
        cn = text(root.getChild("cn", namespace));
    }

    private String text(Element e) throws XMLException
    {
        return e == null ? "" : extractString(e);
    }

    protected void writeContents(StringBuffer xml)
    {
        xml.append("   <release>" + Str.escape(release) + "</release>\n");
        xml.append("   <cui>" + Str.escape(cui) + "</cui>\n");
        xml.append("   <cn>" + Str.escape(cn) + "</cn>\n");
        super.writeContents(xml);
    }

    public String getRelease() { return release; }
    public void setRelease(String release) { this.release = release; }
    public String getCUI() { return cui; }
    public void setCUI(String cui) { this.cui = cui; }
    public String getCN() { return cn; }
    public void setCN(String cn) { this.cn = cn; }
}
