/*
 * Holds a sourceCxt record made of a cxn string, one ccp CxtMember and four CxtMember vectors
 * (anc, sib, chd, des), and converts it to and from XML. getInstance parses an XML string, checks
 * that the root is named sourceCxt and passes it to the element constructor, which fills ccp and
 * each group from its child elements. An object can also be built empty and then filled through
 * setCCP and the add methods. xmlize writes the groups back out, and equals and equivalent both
 * run doCompare, which matches group members by their getKey value.
 */
package gov.nih.nlm.kss.models.meta.context;

import gov.nih.nlm.kss.models.KSComparable;
import gov.nih.nlm.kss.models.Xmlizable;
import gov.nih.nlm.kss.util.Str;
import gov.nih.nlm.kss.util.XMLException;
import gov.nih.nlm.kss.util.XMLInterpreter;

import java.io.PrintStream;
import java.io.Serializable;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

public class SourceCxt extends XMLInterpreter implements Serializable,
        KSComparable, Xmlizable
{

	/**
	 * Used both as the root name getInstance requires and as the outer tag xmlize writes.
	 */
	public static final String XmlName = "sourceCxt";
	/**
	 * Null after the no-argument constructor, the ccp's CXS after parsing a ccp element, and ""
	 * when a parsed element has no ccp. getKey treats null and "" differently.
	 */
	private String cxn;
	private CxtMember ccp;
	private Vector anc; // vector of <CxtMember>
	private Vector sib; // vector of <CxtMember>
	private Vector chd; // vector of <CxtMember>
	private Vector des; // vector of <CxtMember>

	/**
	 * Set when the PerformanceEnhanced system property exists at construction time. It makes
	 * doCompare and compare return at the first difference instead of going on to report every
	 * one.
	 */
	private boolean performance=false;
	
	public SourceCxt( )
	{
		cxn = null;
		ccp = null;
		anc = new Vector();
		sib = new Vector();
		chd = new Vector();
		des = new Vector();

		if( System.getProperty("PerformanceEnhanced") != null )
			performance  = true;

	}

	/**
	 * JDOM getChild returns only the first matching child, so any further cxtMember elements under
	 * ccp are ignored.
	 */
	private void processCCP( Element ccp, Namespace namespace ) throws XMLException
	{
		// Here we are assuming one cxtMember; only the first one is used

		Element cxtMember = ccp.getChild("cxtMember", namespace );
		this.ccp = new CxtMember( cxtMember, namespace );
		// cxn is derived from the ccp here, but setCCP does not do the same, so after setCCP the
		// cxn value is whatever it was before.
		cxn = this.ccp.getCXS();
	}

	private void processRelatives( Element relative, Namespace namespace, Vector vector ) throws XMLException
	{
		// Every cxtMember child is appended in document order, and nothing is dropped as a
		// duplicate here, unlike in the add methods.
		List cxtMembers = relative.getChildren( "cxtMember", namespace );

		for( int i=0; i<cxtMembers.size(); i++ )
		{
			Element member = (Element)cxtMembers.get(i);
			CxtMember memb = new CxtMember(member, namespace);
			if( memb != null )
				vector.add(memb);
			else
				throw new XMLException("Unable to parse the relative\n");
		}
	}
		
	/**
	 * A group element that is absent leaves its vector empty rather than null. The child elements
	 * are looked up by name, so their order in the input does not matter.
	 */
	public SourceCxt( Element cxt, Namespace namespace ) throws XMLException
	{
		// we are going to assume that we are
		// already at the sourceCxt element when
		// we are called to process sourceCxt
		if( System.getProperty("PerformanceEnhanced") != null )
			performance  = true;

		Element ccp = null;
		Element ancs = null;
		Element sibs = null;
		Element chds = null;
		Element dess = null;

		anc = new Vector();
		sib = new Vector();
		chd = new Vector();
		des = new Vector();

		ccp = cxt.getChild("ccp", namespace);

		if( ccp != null )
			processCCP( ccp, namespace );
		else
			cxn = "";

		ancs = cxt.getChild("anc", namespace );
		if( ancs != null )
			processRelatives(ancs, namespace, anc );

		sibs = cxt.getChild("sib", namespace );
		if( sibs != null )
			processRelatives(sibs, namespace, sib );

		chds = cxt.getChild("chd", namespace );
		if( chds != null )
			processRelatives(chds, namespace, chd );

		dess = cxt.getChild("des", namespace );
		if( dess != null )
			processRelatives(dess, namespace, des );
	}

	public static SourceCxt getInstance( String xml ) throws XMLException
	{
		String nsName, nsURL;
		
		// The namespace comes from system properties, and each one that is not set becomes an
		// empty string.
		nsName = System.getProperty("KSSNamespaceName");
		nsURL  = System.getProperty("KSSNamespaceURL");

		if( nsName == null )
			nsName = "";
		if( nsURL == null )
			nsURL = "";

		SAXBuilder builder = new SAXBuilder();
		// do not resolve external entities
		builder.setFeature( "http://xml.org/sax/features/external-general-entities", false );
		builder.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
		try
		{
			Document doc = builder.build( new StringReader(xml) );
			Element root  = doc.getRootElement();
			Namespace namespace = Namespace.getNamespace( nsName, nsURL );


			// Only the root's local name is checked, not its namespace.
			if( ! root.getName().equals( SourceCxt.XmlName )  )
				throw new XMLException( "sourceCxt must be the name of the first element");
			return new SourceCxt( root, namespace );
		}
		catch( JDOMException | java.io.IOException ex )
		{
			// Only the message of the parse or IO failure is kept, so the original exception type
			// and stack trace are lost.
			throw new XMLException( ex.getMessage() );
		}
	}

	public void setCCP(String cxs, String cui2, String rank, String hcd, String rel, String xc)
	{
		this.ccp = new CxtMember( cxs, cui2, rank, hcd, rel, xc );
	}
	
	/**
	 * Does a linear scan so that a member equal in all six fields is not added twice. The cost is
	 * O(n) per call, and the same pattern is used by addSIB, addCHD and addDES.
	 */
	public void addANC(String cxs, String cui2, String rank, String hcd, String rel, String xc)
	{
		if (anc == null)
			anc = new Vector();

		Iterator iter = anc.iterator();
		while (iter.hasNext() )
			if( ((CxtMember)iter.next()).equals(cxs, cui2, rank, hcd, rel, xc) )
				return;
		anc.addElement(new CxtMember( cxs, cui2, rank, hcd, rel, xc ));
	}
	public void addSIB(String cxs, String cui2, String rank, String hcd, String rel, String xc)
	{
		if (sib == null)
			sib = new Vector();

		Iterator iter = sib.iterator();
		while (iter.hasNext() )
			if( ((CxtMember)iter.next()).equals(cxs, cui2, rank, hcd, rel, xc) )
				return;
		sib.addElement(new CxtMember( cxs, cui2, rank, hcd, rel, xc ));
	}
	public void addCHD(String cxs, String cui2, String rank, String hcd, String rel, String xc)
	{
		if (chd == null)
			chd = new Vector();

		Iterator iter = chd.iterator();
		while (iter.hasNext() )
			if( ((CxtMember)iter.next()).equals(cxs, cui2, rank, hcd, rel, xc) )
				return;
		chd.addElement(new CxtMember( cxs, cui2, rank, hcd, rel, xc ));
	}
	public void addDES(String cxs, String cui2, String rank, String hcd, String rel, String xc)
	{
		if (des == null)
			des = new Vector();

		Iterator iter = des.iterator();
		while (iter.hasNext() )
			if( ((CxtMember)iter.next()).equals(cxs, cui2, rank, hcd, rel, xc) )
				return;
		des.addElement(new CxtMember( cxs, cui2, rank, hcd, rel, xc ));
	}
	public String getCXN()
	{
		return cxn;
	}
	public void setCXN(String c)
	{
		cxn = c;
	}
	public CxtMember getCCP()
	{
		return ccp;
	}
	/**
	 * The live vector is returned, so callers that change it change this object, and doCompare
	 * reads the other instance's groups through these getters.
	 */
	public Vector getANC()
	{
		return anc;
	}
	public Vector getSIB()
	{
		return sib;
	}
	public Vector getCHD()
	{
		return chd;
	}
	public Vector getDES()
	{
		return des;
	}

	/**
	 * Each ancestor line is indented one space more than the previous one. A null group prints
	 * "None", but an empty group prints only its heading. The des group is not printed.
	 */
	public void output( )
	{
		PrintStream out=null;
		try
		{
			// Falls back to the platform default encoding if UTF-8 output cannot be set up.
			out = new PrintStream( System.out, true, "UTF-8" );
		}
		catch( Exception ex )
		{
			out = new PrintStream( System.out );
		}

		String tab = "         ";

		if (getCCP() != null)
			out.println(tab+"Concept: " + getCCP().getCXS());
		else
			out.println(tab+"Null Concept: ");

		out.println(tab+"Ancestors: ");
		if (getANC() != null)
			
		{
			Iterator vIter = getANC().iterator();
			String anctab = tab+"   ";
			CxtMember cxtMemb = null;
			while( vIter.hasNext()) 
			{
				cxtMemb = (CxtMember)vIter.next();
				out.println(anctab+cxtMemb.getCXS()+" ["+ cxtMemb.getHCD()+"] ");
				anctab = anctab + " ";
			}
		}
		else
		{
			out.println(tab+tab+"None");
		}


		out.println(tab+"Children:");
		if (getCHD() != null)
		{
			Iterator vIter = getCHD().iterator();
			while( vIter.hasNext())
			{
				((CxtMember)vIter.next()).output();
			}
		}
		else
		{
			out.println(tab+tab+"None");
		}

		out.println(tab+"Siblings:");
		if (getSIB() != null)
		{
			Iterator vIter = getSIB().iterator();
			while( vIter.hasNext())
			{
				((CxtMember)vIter.next()).output();
			}
		}
		else
			out.println(tab+tab+"None");
	}
	
	/**
	 * Starts with a 100000-character buffer so that large groups seldom force the buffer to grow
	 * while appending.
	 */
	public String xmlize( )
	{
		StringBuffer xml = new StringBuffer(  100000 );
		xmlize( xml );		
		return xml.toString();
	}
	

	public void xmlize( StringBuffer xml )
	{		
		String tab = "               ";
		String tab0 = "            ";

		xml.ensureCapacity( xml.length() + 30 );
		xml.append(tab0);
		xml.append("<");
		xml.append(SourceCxt.XmlName);
		xml.append(">");
		xml.append("\n");

		// This indentation is appended whether or not a ccp exists, so without a ccp it ends up in
		// front of the anc line.
		xml.append(tab);
		if (ccp != null)
		{
			xml.append("<ccp>" + "\n" );
			xml.append(ccp.xmlize());
			xml.append(tab);
			xml.append("</ccp>" + "\n");
		}
		// The groups are written in the order anc, chd, sib, des. This differs from the parse
		// order but still reads back correctly, because the constructor looks each group up by
		// name.
		xmlizeVector( xml, "<anc>", anc, "</anc>" );
		xmlizeVector( xml, "<chd>", chd, "</chd>" );
		xmlizeVector( xml, "<sib>", sib, "</sib>" );
		xmlizeVector( xml, "<des>", des, "</des>" );
		xml.ensureCapacity( xml.length() + 30 );
		xml.append( tab0 );		
		xml.append("</");
		xml.append(SourceCxt.XmlName);
		xml.append(">");
		xml.append("\n");
	}
		

	/**
	 * A null vector still produces its empty start and stop tags, so the output always contains
	 * all four groups.
	 */
	protected static void xmlizeVector(StringBuffer xml, String start, Vector v, String stop )
	{
		String tab = "               ";

		xml.ensureCapacity( xml.length() + 30 );
		xml.append( tab );
		xml.append( start );
		xml.append( "\n" );
		if( v != null )
		{
			Iterator vIter = v.iterator();
			CxtMember cxtMemb = null;
			while( vIter.hasNext())
			{
				cxtMemb = (CxtMember)vIter.next();
				String tmp =  cxtMemb.xmlize();
				xml.ensureCapacity( xml.length() + tmp.length() );
				xml.append( tmp );
			}
		}
		xml.ensureCapacity( xml.length() + 30 );
		xml.append( tab );
		xml.append( stop );
		xml.append( "\n" );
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
		return doCompare( comp, out, false );
	}

	/**
	 * When the argument is not a SourceCxt this returns false, printing a message only if out is
	 * given. equalsFlag chooses CxtMember.equals or CxtMember.equivalent for the ccp and every
	 * group member. Without performance mode, each failing part is still checked so that all
	 * differences reach out.
	 */
	private boolean doCompare(KSComparable c, PrintStream out, boolean equalsFlag)
	{
		if (!(c instanceof SourceCxt))
		{
			if (out != null)
			{
				out.println("Attempting to compare instances from different class hierarchies: ");
				out.println("\t" +	c.getClass().getName() +	" and " +	this.getClass().getName());
			}
			return false;
		}

		SourceCxt comp = (SourceCxt)c;
		boolean ret = true;

		if (!Str.compareStr(cxn, comp.getCXN()))
		{
			if (out != null)
				out.println("this->CXN='" + cxn + "' is different from '" + comp.getCXN() + "'");

			ret = false;

			if (performance)
				return ret;
		}

		CxtMember cccp = comp.getCCP();

		// If only one side has a ccp the result is false, and no message is printed for this case.
		if ((ccp != null && cccp == null) || (ccp == null && cccp != null))
		{
			ret = false;

			if (performance)
				return ret;
		}
		else if (ccp != null && cccp != null)
		{
			if (equalsFlag)
			{
				if (!ccp.equals(comp.getCCP()))
				{
					if (out != null)
						out.println("this->CCP is different from comparison instance");

					ret = false;

					if (performance)
						return ret;
				}
			}
			else
			{
				if (!ccp.equivalent(comp.getCCP()))
				{
					if (out != null)
						out.println("this->CCP is different from comparison instance");

					ret = false;

					if (performance)
						return ret;
				}
			}
		}

		if (!compare(anc, comp.getANC(), out, equalsFlag))
		{
			if (out != null)
				out.println("this->Ancestors are different from comparison instance");

			ret = false;

			if (performance)
				return ret;
		}

		if (!compare(sib, comp.getSIB(), out, equalsFlag))
		{
			if (out != null)
				out.println("this->siblings are different from comparison instance");

			ret = false;

			if (performance)
				return ret;
		}

		if (!compare(chd, comp.getCHD(), out, equalsFlag))
		{
			if (out != null)
				out.println("this->children are different from comparison instance");

			ret = false;

			if (performance)
				return ret;
		}

		if (!compare(des, comp.getDES(), out, equalsFlag))
		{
			if (out != null)
				out.println("this->descendants are different from comparison instance");

			ret = false;

			if (performance)
				return ret;
		}

		return ret;
	}

	/**
	 * Two null vectors match, and a null vector never matches a non-null one. A size mismatch is
	 * recorded but the member-by-member check still runs. Each key from comp is looked up in this
	 * side, and matched keys are removed, so whatever is left at the end was added on this side.
	 * For example, with this = [A,B] and comp = [A], the sizes differ, A matches and is removed,
	 * and B is reported as added.
	 */
	private boolean compare(Vector thisvec, Vector comp, PrintStream out, boolean equalsFlag)
	{
		if ((thisvec == null && comp != null) ||
			(thisvec != null && comp == null) )
		{
			if (out != null)
				out.println("CxtMembers are different");

			return false;
		}
		if (thisvec == null && comp == null)
			return true;

		boolean ret=true;

		if (comp.size() != thisvec.size())
		{
			if (out != null)
				out.println("CxtMember sizes are different");

			ret = false;

			if (performance)
				return ret;
		}

		Hashtable compht = convert( comp );

		Enumeration compkeys = compht.keys();

		Hashtable thisht = convert(thisvec);
		while (compkeys.hasMoreElements())
		{

			String compkey = (String)compkeys.nextElement();

			CxtMember exp = (CxtMember)thisht.get(compkey);
			if (exp == null)
			{
				if (out != null)
				{
					CxtMember missing = (CxtMember)compht.get(compkey);
					out.println("CxtMember missing from this instance:");
					out.println(missing.xmlize());
				}
				ret = false;

				if (performance)
					return ret;

				// A missing key is skipped before the removal step, which is fine because it is
				// not in thisht anyway.
				continue;
			}

			CxtMember exp2 = (CxtMember)compht.get(compkey);
			if (equalsFlag)
			{
				if (!exp.equals(exp2, out))
				{
					ret = false;
					if (performance)
						return ret;
				}
			}
			else
			{
				if (!exp.equivalent(exp2, out))
				{
					ret = false;
					if (performance)
						return ret;
				}
			}

			// Removing the matched key is what allows the loop that follows to treat any keys
			// still left as extras on this side.
			thisht.remove(compkey);
		}

		Enumeration thiskeys = thisht.keys();
		while (thiskeys.hasMoreElements())
		{
			// Any remaining key already makes the result false, so performance mode returns before
			// printing anything.
			ret = false;
			if (performance)
				return ret;

			String thiskey = (String)thiskeys.nextElement();
			CxtMember val = (CxtMember)thisht.get(thiskey);
			if (out != null)
			{
				CxtMember added = (CxtMember)thisht.get(thiskey);
				out.println("CxtMember added to this instance:");
				out.println(added.xmlize());
			}
		}
		return ret;
	}


	/**
	 * Members that share a key collapse into one entry, and the last one wins, so duplicate keys
	 * count only once when comparing. A member whose getKey returns null would make Hashtable.put
	 * throw NullPointerException.
	 */
	private Hashtable convert(Vector vector)
	{
		Hashtable table = new Hashtable();

		Iterator iter = vector.iterator();
		while (iter.hasNext())
		{
			CxtMember exp = (CxtMember)iter.next();
			table.put(exp.getKey(), exp);
		}

		return table;
	}

	/**
	 * The key joins cxn and the ccp's CUI2. For example, a cxn of "X" with a CUI2 of "Y" gives
	 * "XY". If both are null the key is "BlankCXN". A parsed element with no ccp has cxn "", so
	 * its key is "" rather than "BlankCXN".
	 */
	public String getKey()
	{
		if (cxn == null && ccp == null)
			return "BlankCXN";
		if (cxn == null)
			return ccp.getCUI2();
		if (ccp == null)
			return cxn;

		return cxn + ccp.getCUI2();
	}

}
