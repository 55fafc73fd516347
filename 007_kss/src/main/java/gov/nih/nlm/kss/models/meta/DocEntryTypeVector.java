/*
 * Holds a list of DocEntryType entries together with a listType label, reading both from XML and
 * writing them back. Parsing requires a <listType> child and turns each <entry> child into a
 * DocEntryType appended to the list. Writing emits the label before the inherited list content.
 * Comparison checks the label first, then defers to the inherited element comparison.
 */
package gov.nih.nlm.kss.models.meta;

import gov.nih.nlm.kss.models.KSComparable;
import gov.nih.nlm.kss.models.KSVector;
import gov.nih.nlm.kss.util.Str;
import gov.nih.nlm.kss.util.XMLException;
import gov.nih.nlm.kss.util.XMLInterpreter;

import java.io.PrintStream;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.Namespace;

public class DocEntryTypeVector extends KSVector
{

  public static final String XmlName = "docEntryTypeList";
  public static final String XmlStructure = "1.0";

  private String listType;

  public DocEntryTypeVector(Vector descs)
  {
    super(descs, XmlName, XmlStructure);
    // The label is copied only when the argument's runtime class is exactly this class; any other
    // Vector, including a subclass, leaves listType null.
    if (descs.getClass().getName().equals(getClass().getName()))
      listType = ((DocEntryTypeVector) descs).getListType();
  }

  public DocEntryTypeVector(DocEntryTypeVector descs)
  {
    super(descs, XmlName, XmlStructure);
    listType = descs.getListType();
  }

  public DocEntryTypeVector()
  { 
    super(XmlName, XmlStructure);
    listType = "";
  }

  public DocEntryTypeVector(String xml) throws XMLException
  {
    super(XmlName, XmlStructure);
    // This constructor does not set listType, so it stays null unless parsing supplies it; parse
    // errors reach the caller as XMLException.
    parse(xml);
  }

  protected void parse(Element root, Namespace namespace)
      throws XMLException
  {
    Element e = root.getChild("listType", namespace);
    if (e == null)
      throw new XMLException("No source abbreviation <listType> tag found");
    listType = XMLInterpreter.extractString(e);

    String childName = "entry";
    List descs = root.getChildren(childName, namespace);

    if (descs != null && descs.size() != 0)
    {
      for (int i=0; i < descs.size(); i++)
      {
        Element edesc = (Element) descs.get(i);
        DocEntryType det = new DocEntryType();
        try
        {
          det.parse(edesc, namespace);
        }
        catch (XMLException ex)
        {
          // The cause's message is not kept, so callers learn only that an entry failed, not which
          // one or why.
          throw new XMLException("Invalid document entry type definition");
        }
        this.add(det);
      }
    }

  }

  public static DocEntryTypeVector getInstance(String xml)
  {
    DocEntryTypeVector vector = null;
    try {
      vector = new DocEntryTypeVector(xml);
    } catch (XMLException ex) {
      System.err.println("XMLException: " + ex.getMessage());
      // Parse failures are printed to standard error and become a null result, so callers must
      // check for null.
      return null;
    }
    return vector;
  }

  public void writeContents(StringBuffer xml)
  {
    // A null or empty label produces no <listType> element at all; the inherited content is still
    // written.
    if (listType != null && !listType.equals(""))
    {
      xml.ensureCapacity(xml.length() + 30 + listType.length());
      xml.append("    <listType>");
      xml.append(Str.escape(listType));
      xml.append("</listType>\n");
    }
    super.writeContents(xml);
  }

  public void setListType(String listType)
  {
    this.listType = listType;
  }

  public String getListType()
  {
    return listType;
  }

  protected boolean doCompare(KSComparable val, PrintStream out,
                              boolean equalsFlag)
  {
    if (! (val instanceof DocEntryTypeVector))
    {
      if (out != null){
        out.println("Attempting to compare instances from different class hierarchies: ");
        out.println("\t"+val.getClass().getName()+" and "+this.getClass().getName());
      }
      return false;
    }

    DocEntryTypeVector comp = (DocEntryTypeVector)val;
    boolean ret = true;

    if (!Str.compareStr(listType, comp.getListType()))
    {
      if (out != null) {
        out.println("this->listType=" + listType +
                    " is different from " + comp.getListType());
      }
      ret = false;
      // In performance mode a label mismatch ends the comparison at once, without comparing the
      // elements.
      if(performanceMode()){
        return ret;
      }
    }

    ret &= super.doCompare(val, out, equalsFlag);

    return ret;
  }

  public String xmlize()
  {
    return xmlize(false);
  }

    /**
     * The key is the label, so two lists with the same listType share a key.
     */
    public String getKey() {
        return listType;
    }
}
