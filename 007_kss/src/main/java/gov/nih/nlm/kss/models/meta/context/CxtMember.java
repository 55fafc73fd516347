/*
 * Holds one context member as six string fields and converts it between XML and objects.
 * getInstance parses an XML string, checks the root element name and passes the root to the
 * Element constructor, which reads each field from a child tag. xmlize writes the same six
 * children back out as indented text. Comparisons all run through doCompare: equals matches
 * context source names exactly, while equivalent first maps both through
 * CompareUtil.logicalEquivCXS. The PerformanceEnhanced system property, read when an instance is
 * built, makes comparisons return at the first mismatch.
 */
package gov.nih.nlm.kss.models.meta.context;

import gov.nih.nlm.kss.models.KSComparable;
import gov.nih.nlm.kss.models.Xmlizable;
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

/**
 *  A context member
 */
public class CxtMember extends XMLInterpreter
    implements Serializable, KSComparable, Xmlizable {
	
	/**
	 * Root element name; getInstance requires it and xmlize writes it as the opening and closing
	 * tag.
	 */
	public final static String XmlName="cxtMember";
	private String cxs;
	private String cui2;
	private String rank;
	private String hcd;
	private String rel;
	private String xc;
	
    /* when set, comparisons stop at the first difference
     */
    private boolean performance=false;	
	
	public CxtMember() {
		// Rank defaults to Unknown, the same value the XML constructor uses when no rank tag is
		// present; the other fields start empty.
		init("","","Unknown","","","");
	}
	
	public CxtMember(String cxs,String cui2,String rank,String hcd,
		String rel,String xc)
	{
		init(cxs,cui2,rank,hcd,rel,xc);
	}
	
	/**
	 * Shared by both field-based constructors. Besides storing the values, it turns on performance
	 * when the PerformanceEnhanced system property exists at all, whatever its value.
	 */
	private void init(String cxs,String cui2,String rank,String hcd,
		String rel,String xc)
	{
		this.cxs=cxs;
		this.cui2=cui2;
		this.rank=rank;
		this.hcd=hcd;
		this.rel=rel;
		this.xc=xc;	
		
		//check for performance enhanced flag	
		if(System.getProperty("PerformanceEnhanced")!=null)
			performance=true;		
	}
	
	/**
	 * Reads each field from the text of a same-named child in the given namespace. A missing cxs,
	 * cui2, hcd, rel or xc child throws XMLException naming that tag. Tags are checked in field
	 * order, so the first absent one is reported.
	 */
	public CxtMember(Element cxt,Namespace namespace)
	  throws XMLException {
	
		//check for performance enhanced flag	
		if(System.getProperty("PerformanceEnhanced")!=null)
			performance=true;

  	    Element child;
	    
      child = cxt.getChild("cxs", namespace);
	    if (child == null) {
	    	throw new XMLException(
	    		"No source context name value <cxs> found");
	    }
	    cxs = extractString (child);
	    
      child = cxt.getChild("cui2", namespace);
	    if (child == null) {
	    	throw new XMLException(
	    		"No source concept identifier value <cui2> found");
	    }
	    cui2 = extractString (child);

      child = cxt.getChild("rank", namespace);
	    if (child == null) {
	    	// Rank is the only optional child; when it is absent the constructor stores Unknown
	    	// instead of failing.
	    	rank="Unknown";
	    }
	    else
	    	rank = extractString (child);
	    
      child = cxt.getChild("hcd", namespace);
	    if (child == null) {
	    	throw new XMLException(
	    		"No hierarchical code value <hcd> found");
	    }
	    hcd = extractString (child);	    

      child = cxt.getChild("rel", namespace);
	    if (child == null) {
	    	throw new XMLException(
	    		"No relationship value <rel> found");
	    }
	    rel = extractString (child);	

      child = cxt.getChild("xc", namespace);
	    if (child == null) {
	    	throw new XMLException(
	    		"No has children flag value <xc> found");
	    }
	    xc = extractString (child);		    	    				
	}

	  /**
   * Create an instance of the class from the passed XML representation.
   */
  public static CxtMember getInstance(String xml)
    throws XMLException {
    // When either property is unset it becomes empty. With both empty, the namespace has no prefix
    // or URI, so children are matched without a namespace.
    String nsName = System.getProperty("KSSNamespaceName");
    String nsURL = System.getProperty("KSSNamespaceURL");

    if (nsName == null) {
      nsName = "";
    }
    if (nsURL == null) {
      nsURL = "";
    }
    SAXBuilder builder = new SAXBuilder();
    // do not resolve external entities or DTDs
    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    try {
      Document doc = builder.build(new StringReader(xml));
      Element root = doc.getRootElement();
      Namespace namespace = Namespace.getNamespace(nsName, nsURL);

      // Only the root's local name is checked; the namespace chosen above is applied to the
      // children.
      if (!root.getName().equals(CxtMember.XmlName)) {
        throw new XMLException(
            CxtMember.XmlName+" must be the name of the first element");
      }

      return new CxtMember(root, namespace);
    }
    catch (JDOMException | java.io.IOException ex) {
      // Parse and read failures are rethrown as XMLException, keeping only the message text.
      throw new XMLException(ex.getMessage());
    }
  }	
	
  /**
   * a equals function for unboxed arguments
   */
  public boolean equals(String cxs,String cui2,String rank,
		String hcd,String rel,String xc)
	{
		// Builds a temporary member and compares it strictly. Creating it also reads the
		// PerformanceEnhanced property.
		CxtMember memb=new CxtMember(cxs,cui2,rank,hcd,rel,xc);
		return equals(memb);		
	}
	

  /**
   * strict equals function for comparing.
   */
  public boolean equals(KSComparable cxt) {
    return equals(cxt, null);
  }

  /**
   * strict comparison with logging stream out
   */
  public boolean equals(KSComparable cxt, PrintStream out) {
    return doCompare(cxt, out, true);
  }

  /**
   * logical equivalence function for comparing.
   */
  public boolean equivalent(KSComparable cxt) {
    return equivalent(cxt, null);
  }

  /**
   * logical equivalence for compare with output stream for logging
   */
  public boolean equivalent(KSComparable cxt, PrintStream out) {
    return doCompare(cxt, out, false);
  }

  /**
   * Fields are compared in the order cxs, cui2, rank, hcd, rel, xc using Str.compareStr. Each
   * mismatch writes both values to out when out is non-null and sets ret to false. With
   * performance off, all six fields are checked, so every difference is logged. With it on, the
   * first difference returns immediately. An argument that is not a CxtMember gives false.
   */
  private boolean doCompare(KSComparable c, PrintStream out,
      boolean equalsFlag) {

    if (! (c instanceof CxtMember)) {
      if (out != null) {
        out.println(
            "Attempting to compare instances from different class hierarchies: ");
        out.println("\t" + c.getClass().getName() +
                    " and " +
                    this.getClass().getName());
      }
      return false;
    }

    CxtMember cxt = (CxtMember) c;
    boolean ret = true;
    
    String lcxs=cxs;
    String ccxs=cxt.getCXS();
    
    /* if equivalent (ie equalsFlag false)
     * then get the logical equiv values for the context source
     * names
     */
    if(!equalsFlag)
    {
    	// Only the context source name is mapped for equivalence; the other five fields are
    	// compared exactly in both modes.
    	lcxs=CompareUtil.logicalEquivCXS(lcxs);
    	ccxs=CompareUtil.logicalEquivCXS(ccxs);
    }

    if (!Str.compareStr(lcxs, ccxs)) {
    
      if (out != null) {
        // The message shows the stored cxs values, not the mapped ones, so two names can look
        // equal here yet differ after mapping.
        out.println("this->CXS=" +
                    cxs + " is different from " +
                    cxt.getCXS());
      }
      
      ret = false;
      if(performance)
      return ret;           
    }
    if (!Str.compareStr(cui2, cxt.getCUI2())) {
      if (out != null) {
        out.println("this->CUI2=" +
                    cui2 + " is different from " +
                    cxt.getCUI2());
      }
      ret = false;
      if(performance)
        return ret; 
    }
    if (!Str.compareStr(rank, cxt.getRank())) {
      if (out != null) {
        out.println("this->Rank=" +
                    rank + " is different from " +
                    cxt.getRank());
      }
      ret = false;
      if(performance)
        return ret;         
    }
    if (!Str.compareStr(hcd, cxt.getHCD())) {
      if (out != null) {
        out.println("this->HCD=" +
                    hcd + " is different from " +
                    cxt.getHCD());
      }
      ret = false;
      if(performance)
        return ret;              
    }
    if (!Str.compareStr(rel, cxt.getREL())) {
      if (out != null) {
        out.println("this->REL=" +
                    rel + " is different from " +
                    cxt.getREL());
      }
      ret = false;  
      if(performance)
        return ret;        
    }    
    if (!Str.compareStr(xc, cxt.getXC())) {
      if (out != null) {
        out.println("this->XC=" +
                    xc + " is different from " +
                    cxt.getXC());
      }
      ret = false;
      if(performance)
        return ret;          
    }                
    
    return ret;
  }
  
	/**
	* Get method for cxs
	* Context Source Name
	*/
  public String getCXS() {
    return cxs;
  }
	/**
	* Set method for cxs
	* Context Source Name
	*/
  public void setCXS(String cxs) {
    this.cxs = cxs;
  }
	/**
	* Get method for cui2
	* Source concept identifier value
	*/
  public String getCUI2() {
    return cui2;
  }
	/**
	* Set method for cui2
	* Source concept identifier value
	*/
  public void setCUI2(String cui2) {
    this.cui2 = cui2;
  }
	/**
	* Get method for rank
	* Rank of this member
	*/
  public String getRank() {
    return rank;
  }
	/**
	* Set method for rank
	* Rank of this member
	*/
  public void setRank(String rank) {
    this.rank = rank;
  }
	/**
	* Get method for hcd
	* Hierarchical code value
	*/
  public String getHCD() {
    return hcd;
  }
	/**
	* Set method for hcd
	* Hierarchical code value
	*/
  public void setHCD(String hcd) {
    this.hcd = hcd;
  }
	/**
	* Get method for rel
	* Relationship attribute
	*/
  public String getREL() {
    return rel;
  }
	/**
	* Set method for rel
	* Relationship attribute
	*/
  public void setREL(String rel) {
    this.rel = rel;
  }
	/**
	* Get method for xc
	* Has children flag
	*/
  public String getXC() {
    return xc;
  }
	/**
	* Set method for xc
	* Has children flag
	*/
  public void setXC(String xc) {
    this.xc = xc;
  } 
  
	/**
   * Dump out our state to stdout.
   */
  public void output() {
	    PrintStream out;
	    try {
	      // Uses UTF-8 with autoflush; if that stream cannot be created, it falls back to the
	      // platform default encoding.
	      out = new PrintStream(System.out, true, "UTF-8");
	    }
	    catch (Exception ex) {
	      out = new PrintStream(System.out);
	    }  
	  	
	  	String tab="\t\t\t";
	    // Prints only cxs, hcd in brackets, and rel, after three tabs; cui2, rank and xc are left
	    // out.
	    out.println(tab+cxs+" ["+hcd+"] "+rel);
  }  	
	
  /**
   * Return our XML representation
   */
  public String xmlize() {
    // Serializes the current field values through the static helper.
    return CxtMember.xmlize(cxs,cui2,rank,hcd,rel,xc);
  }  
  
	public static String 
	xmlize(String cxs,String cui2,String rank,
		String hcd,String rel,String xc) 
	{
		// Starts a fresh buffer, so the returned text holds exactly this one member.
		StringBuffer xml = new StringBuffer(1000);
	    CxtMember.xmlize(xml,cxs,cui2,rank,hcd,rel,xc);	

	    return xml.toString();
	} 

	/**
	 * Appends to the caller's buffer and returns the whole buffer as a string. If the buffer
	 * already holds one member, the result contains both, which lets callers build a list of
	 * members in one buffer.
	 */
	public static String 
	xmlize(StringBuffer xml,String cxs,String cui2,String rank,
		String hcd,String rel,String xc) 
	{		
		String tab="                  ";
		String tab1="                     ";
	    // Grows the buffer once up front for the fixed tags and indentation plus typical values.
	    xml.ensureCapacity(xml.length() + 450);		    
	    xml.append(tab);
	    xml.append("<");
	    xml.append(CxtMember.XmlName);
	    xml.append(">\n");	    
	    
	    // A null field is written as an empty element, for example <cxs></cxs>, so all six tags
	    // are always present.
	    String mcxs=cxs;
	    if(cxs==null)
	    	mcxs="";
	    xml.append(tab1);
	    xml.append("<cxs>");
	    // The cxs value goes through Str.escape; the other five values are appended as they are.
	    xml.append(Str.escape(mcxs));
	    xml.append("</cxs>\n");
	    
	    String mcui2=cui2;
	    if(cui2==null)
	    	mcui2="";
	    xml.append(tab1);
	    xml.append("<cui2>");
	    xml.append(mcui2);
	    xml.append("</cui2>\n"); 
	    
	    String mrank=rank;
	    if(rank==null)
	    	mrank="";
	    xml.append(tab1);
	    xml.append("<rank>");
	    xml.append(mrank);
	    xml.append("</rank>\n");	    	    	    
	    
	    String mhcd=hcd;
	    if(hcd==null)
	    	mhcd="";
	    xml.append(tab1);
	    xml.append("<hcd>");
	    xml.append(mhcd);
	    xml.append("</hcd>\n");	
	    
	    String mrel=rel;
	    if(rel==null)
	    	mrel="";
	    xml.append(tab1);
	    xml.append("<rel>");
	    xml.append(mrel);
	    xml.append("</rel>\n");	
	    
	    String mxc=xc;
	    if(xc==null)
	    	mxc="";
	    xml.append(tab1);
	    xml.append("<xc>");
	    xml.append(mxc);
	    xml.append("</xc>\n");					    	
	    	    						
	    xml.append(tab);	    
	    xml.append("</");
	    xml.append(CxtMember.XmlName);
	    xml.append(">\n");
	    
	    return xml.toString();
	} 
	  /**
	   * Method for creating unique key to represent this context member
	   */	
		public String getKey()
		{
			// The key joins the logically mapped context source name, cui2 and hcd with no
			// separator. Rank, rel and xc are not part of it, so members that differ only in those
			// fields share a key.
			return CompareUtil.logicalEquivCXS(cxs)+
				cui2+hcd;
		}
}
