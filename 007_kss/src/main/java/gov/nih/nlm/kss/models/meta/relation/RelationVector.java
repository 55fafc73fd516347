package gov.nih.nlm.kss.models.meta.relation;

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

/**
 *  A collection of Relations as a group are called a collection.
 *  This vector of Relations has no restrictions
 *  on membership.
 *  @see  Relation
 */
public class RelationVector extends KSCuiVector 
{
  /**
   * Element name and structure version handed to KSCuiVector for this collection.
   */
  public static final String XmlName = "RelationCollection";
  public static final String XmlStructure = "1.0";
  
  /**
   *  Simple constructor.
   *  @param  rels  Any vector containing Relations.
   */
  public
    RelationVector(
        Vector rels
    )
  {
    super(rels, XmlName, XmlStructure);
  }
  
  /**
   * Simple constructor.
   * @param rels Any Relation vector.
   */
  public
    RelationVector(RelationVector rels)
  {
    super(rels, XmlName, XmlStructure);
  }
  
  /**
   * Simple constructor.
   */
  public
    RelationVector()
  {
    super(XmlName, XmlStructure);
  }
  
  /**
   *  Simple constructor from an XML string.
   *  @param  xml  The XML string of a <code>RelationCollection</code>
   *  element.
   *  @exception  XMLException  The XML does not represent a
   *              <code>RelationCollection</code> element.
   */
  public
    RelationVector(
        String xml
    )
    throws XMLException
  {
    super(XmlName, XmlStructure);
        
    parse(xml);
  }
  
  /**
   * Parse the XML to find the value for this object.
   * @param root The root element.
   * @param ns The name space.
   * @throws XMLException A relation element is invalid.
   */
  protected void parse(
      Element root,
      Namespace ns
  )
  throws XMLException
  {
    // Runs before the loop, so whatever the superclass takes from the root is in place when
    // getCUI() supplies each relation's first CUI.
    super.parse(root, ns);
    // Children in another namespace than ns are not found.
    List<?> relations = root.getChildren(Relation.XmlName, ns);
    if (relations == null || relations.size() == 0) {
      // No relations to add.
      return;
    }
    Element rel = null;
    int numRels = relations.size();
    Relation relation = null;
    for (int i = 0; i < numRels; ++i) {
      rel = (Element) relations.get(i);
      // A relation missing a required child throws XMLException here, which ends the whole parse.
      relation = new Relation(this.getCUI(), rel, ns);
      if (relation == null) {
        throw new XMLException("Invalid relation definition");
      }
      this.add(relation);
    }
    
  } // end of parse

  /**
   *  Create an instance of an <code>RelationCollection</code>
   *  method by parsing an XML string.
   *  @param  xml  The XML string to parse.
   *  @return  RelationVector  The <code>RelationVector</code>
   *  instance or null if an error occurred.
   */
  public static
    RelationVector
    getInstance(
      String xml
    )
  {
    // Errors are printed to standard error and become a null result; callers must check for null.
    RelationVector vector = null;
    
    try {
      vector = new RelationVector(xml);
      
    } catch (XMLException ex) {
      System.err.println("XMLException: "+ex.getMessage());
      vector = null;
    }
    
    return vector;
  }

  public static void main(
      String args[]
  )
  {
    if (args.length != 1) {
      System.out.print("Usage: java ");
      System.out.print("gov.nih.nlm.kss.models.meta.relation.RelationVector");
      System.out.println(" <XML_URI> ");
      return;
    }
    
    String name = "";
    String url = "";
        
    // Both properties are set to "", the same values Relation.getInstance falls back to when they
    // are unset.
    System.setProperty("KSSNamespaceName", name);
    System.setProperty("KSSNamespaceURL", url);
    
    String filename = args[0];
    try (BufferedReader reader = 
        new BufferedReader(new InputStreamReader(new FileInputStream(filename), "UTF-8"))) {
      // Only the XML dump goes through this UTF-8 stream; the other messages use System.out's
      // default encoding.
      PrintStream out = new PrintStream(System.out, true, "UTF-8");
 
      // Initial capacity only; larger files grow the buffer.
      StringBuffer xml = new StringBuffer(50000);

      String line = "";
      while (line != null) {
        // readLine drops line terminators and the lines are appended back to back, so text broken
        // across lines is joined with no space.
        line = reader.readLine();
        if (line != null) {
          xml.append(line);
        }
      }

      RelationVector vec = RelationVector.getInstance(xml.toString());
      if (vec == null) {
        System.out.println("No relations read");
        return;
      }
      
      System.out.println("Number of relations: "+vec.size());
      
      Iterator iter = vec.iterator();
      Relation relation;
      while (iter.hasNext()) {
        relation = (Relation) iter.next();
        System.out.println("Relation----------------");
        relation.output();
        System.out.println("Relation END------------");
      }

      System.out.println("XML Version:");
      out.println(vec.xmlize());
    } catch (FileNotFoundException ex) {
      System.out.println("Unable to load file '"+filename+"'");
      ex.printStackTrace();
    } catch (IOException ex) {
      System.out.println("Unable to read file '"+filename+"'");
      ex.printStackTrace();
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }
}
