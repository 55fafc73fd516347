package gov.nih.nlm.kss.models.meta.relation;

import gov.nih.nlm.kss.models.KSComparable;
import gov.nih.nlm.kss.models.Xmlizable;
import gov.nih.nlm.kss.models.meta.concept.Concept;
import gov.nih.nlm.kss.util.CompareUtil;
import gov.nih.nlm.kss.util.Str;
import gov.nih.nlm.kss.util.XMLException;
import gov.nih.nlm.kss.util.XMLInterpreter;

import java.io.PrintStream;
import java.io.Serializable;
import java.io.StringReader;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 *  This is the class which represents a relation between two NLM concepts.
 *  @see  RelationVector
 */
public class 
  Relation 
  extends XMLInterpreter 
  implements Serializable, Xmlizable, KSComparable
{
  /**
   * When con1 is null (as after the XML constructor), getCUI1 falls back to cui1; once con1 is
   * set, its CUI wins over this field.
   */
  private Concept con1;
  private String cui1;
  private String rel;
  private Concept con2;
  private String cui2;
  private String rela;
  private String sab;
  /**
   * Source level is kept as text, for example "2" in the getInstance sample.
   */
  private String sl;
  /**
   * Null means no member group: xmlize then writes no <mg> element, and the XML constructor sets
   * null again when <mg> is absent.
   */
  private String mg;

  /** XML name of the relation element */
  public  static final String XmlName = "relation";

  /**
   *  Simple constructor.
   */
  public 
    Relation()
  {
    super();
    
    con1 = null;
    cui1 = "";
    rel = "";
    
    con2 = null;
    cui2 = "";
    rela = "";

    sab = "";
    sl = "";
    mg = null;
  }
  
  /**
   * Simple constructor.
   * @param c1 The concept from which the relation proceeds.
   * @param relString The string description of the relationship between c1 and c2.
   * @param c2 The concept to which the relation goes.
   * @param relaString The relation as defined by the NLM solution as defined in the RELA table.
   * @param sabString The source abbreviation as defined in the SAB field of the MRREL table.
   * @param slString The source level.
   * @param mgcMember The member group.
   */
  public 
    Relation(
      Concept c1,
      String relString,
      Concept c2,
      String relaString,
      String sabString,
      String slString,
      String mgcMember
    )
  {
    // Both concepts must be non-null, since their CUIs are read here. cui1 and cui2 are copies
    // taken now; the getters read the live concepts instead.
    super();
    
    con1 = c1;
    cui1 = con1.getCUI();
    
    rel = relString;
    
    con2 = c2;
    cui2 = con2.getCUI();
    
    rela = relaString;
    sab = sabString;
    sl = slString;
    mg = mgcMember;
  }

  /**
   *  Simple constructor from XML.
   *  @param  cui  The identifier of the first concept of the relation.
   *  @param  relationElement  The JDOM 'relation' XML node.
   *  @param  ns  The namespace of the child elements.
   *  @exception  XMLException  The node does not describe an object of
   *  this type.
   */
  public
    Relation(
      String cui,
      Element relationElement, 
      Namespace ns
    )
    throws XMLException
  {
    // cui1 comes from the caller because the relation element carries no first-concept identifier;
    // con1 stays null.
    super();
    
    cui1 = cui;

    // Get the relationship
    Element child = relationElement.getChild("rel", ns);
    if (child == null) {
      throw new XMLException("No relation <rel> found");
    }
    // rel, cui2, cn2, rela, sab and sl are all required; a missing child aborts with XMLException
    // before any later field is read.
    rel = extractString(child);

    // Get the second concept ID.
    child = relationElement.getChild("cui2", ns);
    if (child == null) {
      throw new XMLException("No concept unique identifier for concept 2 <cui2> found");
    }
    cui2 = extractString(child);

    // Get the second concept name.
    child = relationElement.getChild("cn2", ns);
    if (child == null) {
      throw new XMLException("No concept unique identifier for concept 2 <cn2> found");
    }
    String cn2= extractString(child);

    // getCUI2 now reports con2's CUI rather than the cui2 field.
    con2 = new Concept(cui2, cn2);

    // Get the relationship type
    child = relationElement.getChild("rela", ns);
    if (child == null) {
      throw new XMLException("No semantic network relationship <rela> found");
    }
    rela = extractString(child);
    
    // Get the source abbreviation
    child = relationElement.getChild("sab", ns);
    if (child == null) {
      throw new XMLException("No source abbreviation <sab> found");
    }
    sab = extractString(child);

    // Get the source level
    child = relationElement.getChild("sl", ns);
    if (child == null) {
      throw new XMLException("No source level <sl> found");
    }
    sl = extractString(child);

    // Get the optional member group
    child = relationElement.getChild("mg", ns);
    // <mg> is optional; only an absent element yields null, so a round trip through xmlize keeps
    // the distinction.
    if (child == null) {
      mg = null;
    } else {
      mg = extractString(child);
    }
    
    con1 = null;
  }

  /**
   *  Create an instance of an <code>Relation</code>
   *  method by parsing an XML string.
   *  <pre>
   *  System.out.println(Relation.getInstance(
   *    "<relation><rel>BB</rel>"+
   *    "<cui2>C0001175</cui2><cn2>ABC name escaped</cn2>"+
   *    "<rela>BBB</rela><sab>SAB</sab><sl>2</sl>" +
   *    "<mg>mg string</mg>" +
   *    "</relation>").xmlize());
   *  </pre>
   *  <em>is the same as</em>
   *  <pre>
   *  StringBuffer xml = new StringBuffer(1000);
   *  Relation.xmlize(xml, "BB", 
   *  		"C0001175", "ABC name escaped", 
   *  		"BBB", "SAB", "2", "mg string");
   *  System.out.println(xml.toString());
   *  </pre>
   *  @param  xml  The XML string to parse.
   *  @return  Relation  The <code>Relation</code>
   *  instance.
   *  @exception  XMLException  The string does not represent an instance
   *  of this class.
   */
  public static
    Relation
    getInstance(
      String xml
    )
    throws XMLException
  {
      // The namespace comes from system properties; an unset property becomes "", so an unset pair
      // gives an empty namespace.
      String nsName = System.getProperty("KSSNamespaceName");
      String nsURL = System.getProperty("KSSNamespaceURL");
      if (nsName == null) {
	  nsName = "";
      }
      if (nsURL == null) {
	  nsURL = "";
      }
      
      SAXBuilder    builder = new SAXBuilder();
      // Never resolve external entities or DTDs from the input.
      builder.setEntityResolver(new EntityResolver() {
	  public InputSource resolveEntity(String publicId, String systemId) {
	      // Every external entity or DTD resolves to empty input, so parsing never reads files or
	      // the network named in the document.
	      return new InputSource(new StringReader(""));
	  }
      });

      try {
	  Document doc = builder.build(new StringReader(xml));
	  Element root = doc.getRootElement();
	  Namespace ns = Namespace.getNamespace(nsName, nsURL);

	  // Only the local name is checked; a root in any namespace named "relation" is accepted.
	  if (!root.getName().equals(XmlName)) {
	      throw new 
		  XMLException(
			       Relation.XmlName + 
			       " must be the name of the first element"
			       );
	  }
	  
	  // A standalone relation has no owning concept, so cui1 is "".
	  return new Relation("", root, ns);
      } 
      catch (JDOMException | java.io.IOException ex) {
	  // Only the message is kept; the JDOM exception itself is not passed on.
	  throw new XMLException(ex.getMessage());
      }
  }

  /**
   *  Return the first concept of this relation.
   *  @return  Concept  The first concept.
   */
  public Concept
    getCon1()
  {
    return con1;
  }

  /**
   *  Set the first concept for this relation if it is
   *  different from the one set in the constructor.
   *  @param  c1  The first concept.
   */
  public void
    setCon1(
      Concept c1
    )
  {
    con1 = c1;
  }

  /**
   *  Return the CUI of concept 1.
   *  @return  String  The first concept identifier.
   */
  public String
    getCUI1()
  {
    if (con1 == null) {
      return cui1;
    }
    return con1.getCUI();
  }

  /**
   *  Return the relationship between the first and second concept.
   *  @return  String  The relationship.
   */
  public String
    getRel()
  {
    return rel;
  }

  /**
   *  Set the relationship between the first and second concept.
   *  @param  rel  The relationship.
   */
  public void
    setRel(
      String rel
    )
  {
    this.rel = rel;
  }

  /**
   *  Return the second concept of this relation.
   *  @return  Concept  The second concept.
   */
  public Concept
    getCon2()
  {
    return con2;
  }

  /**
   * Sets the second concept for this relation if it is
   * different from the one set in the constructor.
   * @param  c2  The second concept.
   */
  public void
    setCon2(
      Concept c2
    )
  {
    con2 = c2;
  }

  /**
   *  Return the CUI of concept 2.
   *  @return  String  The second concept identifier.
   */
  public String
    getCUI2()
  {
    if (con2 == null) {
      return cui2;
    }
    return con2.getCUI();
  }

  /**
   *  Sets the type of relationship.
   *  @param  rela  The relationship.
   */
  public void
    setRelA(
      String rela
    )
  {
    this.rela = rela;
  }

  /**
   *  Return the type of relationship.  This corresponds
   *  to the NLM solution as defined in the RELA table.
   *  @return  String  The relationship.
   */
  public String
    getRelA()
  {
    return rela;
  }

  /**
   *  Set the source abreviation.
   *  @param  sab  The source abreviation.
   */
  public void
    setSAB(
      String sab
    )
  {
    this.sab = sab;
  }

  /**
   *  Return the source abreviation of this relation.
   *  @return  String  The source abreviation.
   */
  public String
    getSAB()
  {
    return sab;
  }

  /**
   *  Set the source level.
   *  @param  sl  The source level.
   */
  public void
    setSL(
      String sl
    )
  {
    this.sl = sl;
  }

  /**
   *  Return the source level.
   *  @return  String  The source level.
   */
  public String
    getSL()
  {
    return sl;
  }

  /**
   * Sets the Group member count.
   * @param  mg  The Group member count.
   */
  public void
    setMG(
      String mg
    )
  {
    this.mg = mg;
  }

  /**
   *  Return the Group membership (if any)
   *  @return  String Group.
   */
  public String
    getMG()
  {
    return mg;
  }

  /**
   * Display a human readable description of this object.
   */
  public void
    output()
  {
    PrintStream out = null;
    try {
      // Autoflushing UTF-8 wrapper so concept names print intact; if UTF-8 is refused, the
      // platform default encoding is used. It is not closed, since that would close System.out.
      out = new PrintStream(System.out, true, "UTF-8");
    } catch(Exception ex) {
      out = new PrintStream(System.out);
    }
    
    out.println("");
    out.println("Rel:      "+rel);
    if (con2 != null) {
    	out.println("Name:     "+con2.getCN());
    } else {
    	out.println("Name:     UNKNOWN");
    }
    out.println("RelA:     "+rela);
    out.println("SAB:      "+sab);
    out.println("SL:       "+sl);
    // Prints "null" when there is no member group.
    out.println("MG:       "+mg);
  }

  /**
   *  Export to XML using the 
   *  <code>gov.nih.nlm.kss.models.meta.relation.Relation</code>
   *  data typing.
   *  @return  String  The XML string.
   */
  public String
    xmlize()
  {
    StringBuffer xml = new StringBuffer(1000);
    
    xmlize(xml);
    
    return xml.toString();
  }

  /**
   *  Export to XML using the 
   *  <code>gov.nih.nlm.kss.models.meta.relation.Relation</code>
   *  data typing.
   *  @param  xml  The buffer to append this node as an XML string.
   */
  public void
    xmlize(
      StringBuffer xml
    )
  {
      // cui1 and con1 are never written, so a reader must supply the first CUI again. Without
      // con2, empty <cui2> and <cn2> are written even if the cui2 field is set.
      if (con2 != null) {
	  xmlize(
		 xml, 
		 rel,
		 con2.getCUI(), 
		 con2.getCN(),
		 rela, 
		 sab,
		 sl,
		 mg
		 );
      } else {
	  xmlize(
		 xml, 
		 rel,
		 "", 
		 "",
		 rela, 
		 sab,
		 sl,
		 mg
		 );
      }
  }

  /**
   *  Assist in formatting the output of this class in XML.
   *  @param  xml  The buffer to append this node as an XML string.
   */
  public static void
    xmlize(
      StringBuffer xml, 
      String rel,
      String cui2, 
      String cn2, 
      String rela, 
      String sab, 
      String sl, 
      String mg
    )
  {
    String  tab0 = "      ";
    String  tab = "         ";

    // Reserve room for the element in advance.
    xml.ensureCapacity(xml.length() + 480);

    xml.append(tab0);
    xml.append("<");
    xml.append(Relation.XmlName);
    xml.append(">\n");
      
    // Nulls are written as empty elements so that every child the XML constructor requires is
    // present.
    String mrel = rel;
    if (mrel == null) {
      mrel = "";
    }
    xml.append(tab);
    xml.append("<rel>");
    xml.append(mrel);
    xml.append("</rel>\n");
      
    String mcui2 = cui2;
    if (mcui2 == null) {
      mcui2 = "";
    }
    xml.append(tab);
    xml.append("<cui2>");
    xml.append(mcui2);
    xml.append("</cui2>\n");
      
    String mcn2 = cn2;
    if (mcn2 == null) {
      mcn2 = "";
    }
    xml.append(tab);
    xml.append("<cn2>");
    // Only the concept name goes through Str.escape; every other value is appended as is and must
    // already be valid XML text.
    xml.append(Str.escape(mcn2));
    xml.append("</cn2>\n");
      
    String mrela = rela;
    if (mrela == null) {
      mrela = "";
    }
    xml.append(tab);
    xml.append("<rela>");
    xml.append(mrela);
    xml.append("</rela>\n");
      
    String msab = sab;
    if (msab == null) {
      msab = "";
    }
    xml.append(tab);
    xml.append("<sab>");
    xml.append(msab);
    xml.append("</sab>\n");
      
    String msl = sl;
    if (msl == null) {
      msl = "";
    }
    xml.append(tab);
    xml.append("<sl>");
    xml.append(msl);
    xml.append("</sl>\n");
      
    // Omitted when null, matching the optional <mg> on input.
    if (mg != null) {
	xml.append(tab);
	xml.append("<mg>");
	xml.append(mg);
	xml.append("</mg>\n");
    }

    xml.append(tab0);
    xml.append("</");
    xml.append(Relation.XmlName);
    xml.append(">\n");
  }

  /**
   * Compare the equality of this instance to the KSComparable instance passed in.
   * @param c The KSComparable instance for which we wish to compare ourselves.
   * @return <code>true</code> if the class is the same and the data members values are the same.
   */
  public boolean
  equals(KSComparable c)
  {
    return equals(c, null);
  } // end of equals

  /**
   * Compare the equality of this instance to the KSComparable instance passed in.
   * @param c The KSComparable instance for which we wish to compare ourselves.
   * @param out The out PrintStream in which to output the differences.
   * @return <code>true</code> if the class is the same and the data members values are the same.
   */
  public boolean
  equals(KSComparable c, PrintStream out)
  {
    return doCompare(c, out, true);
  } // end of equals

  /**
   * Compare the equivalence of this instance to the KSComparable instance passed in.
   * @param c The KSComparable instance for which we wish to compare ourselves.
   * @return <code>true</code> if the class is the same and the data members values are logically the same.
   */
  public boolean
  equivalent(KSComparable c)
  {
    return equivalent(c, null);
  } // end of equivalent

  /**
   * Compare the equivalence of this instance to the KSComparable instance passed in.
   * @param c The KSComparable instance for which we wish to compare ourselves.
   * @param out The out PrintStream in which to output the differences.
   * @return <code>true</code> if the class is the same and the data members values are logically the same.
   */
  public boolean
  equivalent(KSComparable c, PrintStream out)
  {
    return doCompare(c, out, false);
  } // end of equivalent

  /**
   * Non-public method to do the comparison.
   * @param c The KSComparable instance for which we wish to compare ourselves.
   * @param out The out PrintStream in which to output the differences.
   * @param equalsFlag <code>true</code> for strict equality, <code>false</code> for logical equivalence.
   * @return <code>true</code> if the class is the same and the data members values are the same.
   */
  private boolean
  doCompare(KSComparable c, PrintStream out, boolean equalsFlag)
  {
    // Make sure the other instance is a Relation
    if (! (c instanceof Relation)) {
      if (out != null) {
        out.println("Attempting to compare instances from different class hierarchies: ");
        out.println("\t"+c.getClass().getName()+" and "+this.getClass().getName());
      }
      return false;
    }
        
    Relation comp = (Relation)c;

    // The checks do not stop at the first mismatch, so every differing field is reported to out.
    boolean ret = true;
    
    // CUI1
    String cui1 = getCUI1();
    // Uses the getters, so a concept set with setCon1 or setCon2 is compared by its own CUI.
    if (! Str.compareStr(cui1, comp.getCUI1())) {
      if (out != null) {
        out.println("this->CUI1='" + cui1 + "' is different from '"+ comp.getCUI1()+"'");
      }
      ret = false;
    }

    // Relation
    String rel = getRel();
    if (! Str.compareStr(rel, comp.getRel())) {
      if (out != null) {
        out.println("this->REL='" + rel + "' is different from '"+ comp.getRel()+"'");
      }
      ret = false;
    }

    // CUI2
    String cui2 = getCUI2();
    if (! Str.compareStr(cui2, comp.getCUI2())) {
      if (out != null) {
        out.println("this->CUI2='" + cui2 + "' is different from '"+ comp.getCUI2()+"'");
      }
      ret = false;
    }

    // Relationship type
    String rela = getRelA();
    if (! Str.compareStr(rela, comp.getRelA())) {
      if (out != null) {
        out.println("this->RELA='" + rela + "' is different from '"+ comp.getRelA()+"'");
      }
      ret = false;
    }

    // Source Abbreviation.
    String lsab = getSAB();
    String csab = comp.getSAB();
    // In equivalence mode both SABs are normalized with CompareUtil.logicalEquivSAB before
    // comparing; strict mode compares them as stored.
    if (! equalsFlag) {
      lsab = CompareUtil.logicalEquivSAB(lsab);
      csab = CompareUtil.logicalEquivSAB(csab);
    }
    if (! Str.compareStr(lsab, csab)) {
      if (out != null) {
        // The message shows the raw values, not the normalized ones that were compared.
        out.println("this->SAB='" + sab + "' is different from '"+ comp.getSAB()+"'");
      }
      ret = false;
    }

    // Source Level.
    String lsl = getSL();
    String csl = comp.getSL();
    // In equivalence mode the source levels also go through logicalEquivSAB before comparing.
    if (! equalsFlag) {
      lsl = CompareUtil.logicalEquivSAB(lsl);
      csl = CompareUtil.logicalEquivSAB(csl);
    }
    if (! Str.compareStr(lsl, csl)) {
      if (out != null) {
        out.println("this->SL='" + sl + "' is different from '"+ comp.getSL()+"'");
      }
      ret = false;
    }

    // Group Member count
    if (equalsFlag) {
      String mg = getMG();
      if (! Str.compareStr(mg, comp.getMG())) {
        if (out != null) {
          out.println("this->MG='" + mg + "' is different from '"+ comp.getMG()+"'");
        }
        ret = false;
      }
    }

    return ret;
  } // end of doCompare

 /**
  * Generate a key for this object based on the data members.
  * @return The generated key.
  */
  public String
  getKey()
  {
    // Built from the fields, not the getters, so setCon1 and setCon2 do not change it; mg and sl
    // are not part of it. The parts have no separators: cui1 "C1", cui2 "C2", rel "RB" and rela ""
    // give "C1C2RB" followed by the normalized SAB. A null field appears as "null".
    return cui1+cui2+rel+rela+CompareUtil.logicalEquivSAB(sab);
  } // end of getKey

}
