/*
 * Keeps a list of TermAttribute objects on top of KSCuiVector, which supplies the release, CUI and
 * CN values, the base parsing and the xmlize output, under the root name
 * StringAttributeCollection. Parsing lets the superclass read the root first and then adds one
 * TermAttribute per matching child. main loads an XML file, parses it, prints each term and then
 * prints the XML again.
 */
package gov.nih.nlm.kss.models.meta.attribute;

import gov.nih.nlm.kss.models.KSCuiVector;
import gov.nih.nlm.kss.util.XMLException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.Namespace;

public class TermAttributeVector extends KSCuiVector {
    /**
     * Root name and structure version passed to every superclass constructor.
     */
    public static final String XmlName = "StringAttributeCollection";
    public static final String XmlStructure = "1.0";
    
    public TermAttributeVector(Vector attrs) {
        super(attrs, XmlName, XmlStructure);
    }

    public TermAttributeVector(TermAttributeVector attrs) {
        super(attrs, XmlName, XmlStructure);
    }

    public TermAttributeVector() {
        super(XmlName, XmlStructure);
    }
    
    public TermAttributeVector(String xml)
        throws gov.nih.nlm.kss.util.XMLException
    {
        super(XmlName, XmlStructure);
        parse(xml);
    }
    
    /**
     * Lets the superclass read its part of the root first, then appends one TermAttribute per
     * child named TermAttribute.XmlName, in document order. When there are no such children, the
     * vector keeps only what the superclass set.
     */
    protected void parse(Element root,
                         Namespace namespace)
        throws gov.nih.nlm.kss.util.XMLException
    {
        super.parse(root, namespace);

        //
        // Add each TermAttribute
        //
        List terms = root.getChildren(TermAttribute.XmlName, namespace);
        if ( terms == null || terms.size() == 0 ) return;
        
        for ( int i=0; i<terms.size(); ++i ) {
            Element termEle = (Element)terms.get(i);
            TermAttribute term = new TermAttribute(termEle, namespace);
            if ( null == term )
                throw new XMLException("Invalid term attribute definition");
            add(term);
        }
    }
    
    /**
     * Returns null rather than throwing when the XML cannot be parsed, printing the message to
     * standard error, so callers must check for null, as main does.
     */
    public static TermAttributeVector getInstance(String xml)
    {
        TermAttributeVector vector = null;
        try {
            vector = new TermAttributeVector(xml);
        }
        catch (XMLException ex) {
            System.err.println("XMLException: " + ex.getMessage());
            return null;
        }
        return vector;
    }
    
    /**
     * Swaps in the given release, CUI and CN only for the length of one serialization, then puts
     * the old values back, so the instance is unchanged after a normal return.
     */
    public String xmlize(String release, String cui, String cn)
    {
        String oldRel = getRelease();
        String oldCUI = getCUI();
        String oldCN = getCN();

        setRelease(release);
        setCUI(cui);
        setCN(cn);

        String xml = xmlize();

        setRelease(oldRel);
        setCUI(oldCUI);
        setCN(oldCN);
        return xml;
    }
    /**
     * Wraps attrs in a new vector and serializes it with the given release, CUI and CN, leaving no
     * instance state behind.
     */
    public static String xmlize(String release, String cui, String cn, Vector attrs)
    {
        TermAttributeVector vec = new TermAttributeVector(attrs);
        vec.setRelease(release);
        vec.setCUI(cui);
        vec.setCN(cn);
        
        return vec.xmlize();
    }
    
    public static void main(String[] args)
    {
        if ( args.length != 1 ) {
            System.out.print("Usage: java ");
            System.out.print
                ("gov.nih.nlm.kss.models.meta.attribute.TermAttributeVector");
            System.out.println(" <XML_URI> ");
            return;
        }
        String name = "";
        String url = "";
        // Empty namespace properties make getInstance look for unqualified elements.
        System.setProperty("KSSNamespaceName", name);
        System.setProperty("KSSNamespaceURL", url);

        String filename = args[0];
        
        try (BufferedReader reader =
                new BufferedReader(new InputStreamReader
                                   (new FileInputStream(filename), "UTF-8"))) {
            // Only the final XML is printed through this UTF-8 stream; the other messages go to
            // System.out directly.
            PrintStream out = new PrintStream(System.out, true, "UTF-8");
            StringBuffer xml = new StringBuffer(50*1000);
            String line="";
            // Lines are appended without separators, so line breaks inside text content are lost
            // before parsing.
            while ( line != null ) {
                line = reader.readLine();
                if ( line != null )
                    xml.append(line);
            }
                
            TermAttributeVector vec =
                TermAttributeVector.getInstance(xml.toString());
            if ( null == vec ) {
                System.out.println("No terms read");
                return; 
            }

            System.out.println("Number of string attributes: " + vec.size());
            Iterator iter = vec.iterator();
            while ( iter.hasNext() ) {
                TermAttribute term = (TermAttribute)iter.next();
                System.out.println("StringAttribute----------------");
                term.output();
                System.out.println("StringAttribute END------------");
            }
            System.out.println("XML Version:");
            out.println(vec.xmlize());
        }
        catch (FileNotFoundException ex) {
            System.out.println("Unable to load file '"+filename+"'");
            ex.printStackTrace();
        }
        catch (IOException ex) {
            System.out.println("Unable to read file '"+filename+"'");
            ex.printStackTrace();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
}
