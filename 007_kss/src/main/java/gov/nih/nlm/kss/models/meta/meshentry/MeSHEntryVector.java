package gov.nih.nlm.kss.models.meta.meshentry;

import gov.nih.nlm.kss.models.KSComparable;
import gov.nih.nlm.kss.models.KSVector;
import gov.nih.nlm.kss.models.Xmlizable;
import gov.nih.nlm.kss.util.Str;
import gov.nih.nlm.kss.util.XMLException;
import gov.nih.nlm.kss.util.XMLInterpreter;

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
 * The class represents a collection of MeSH entries.
 * <p>
 * <code>&lt;MeSHEntryCollection&gt;</code> structure:<br/>
 * <code>&lt;MeSHEntryCollection&gt;<br/>
 * <div style="margin-left: 30px;">
 * &lt;termName&gt;(termName)&lt;/termName&gt;<br/>&lt;MeSHEntry&gt;(MeSHEntry)&lt;/MeSHEntry&gt;<br/>
 * </div>
 * <code>&lt;/MeSHEntryCollection&gt;</code></p>
 */
public class MeSHEntryVector extends KSVector {

    /**
     * XML tag for an instance of MeSHEntryVector
     */
    final static public String XmlName = "MeSHEntryCollection";
    /**
     * Passed together with XmlName to every superclass constructor.
     */
    final static public String XmlStructure = "1.0";

    /**
     * Only parse and setTermName assign this. The other constructors leave it null.
     */
    private String termName;

    /**
     * Creates a new instance of MeSHEntryVector
     */
    public MeSHEntryVector(MeSHEntryVector entries) {
        super(entries, XmlName, XmlStructure);
    }
	
	 /**
     * Creates a new instance of MeSHEntryVector
     */
    public MeSHEntryVector(Vector entries) {
        super(entries, XmlName, XmlStructure);
    }

    /**
     * Creates a new instance of MeSHEntryVector
     */
    public MeSHEntryVector() {
        super(XmlName, XmlStructure);
    }

    /**
     * Creates a new instance of MeSHEntryVector given a valid
     * <code>&lt;MeSHEntryCollection&gt;</code> XML definition
     * represented within a string.
     *
     * @param xml string containing XML of type defined by
     * <code>&lt;MeSHEntryCollection&gt;</code>
     * @throws XMLException if an error in the XML definition is
     * encountered
     */
    public MeSHEntryVector(String xml)
            throws XMLException {
        super(XmlName, XmlStructure);
        // Any error in the XML surfaces from this constructor as an XMLException.
        this.parse(xml);
    }

    /**
     * Implements the in-line custom parsing for the MeSHEntryVector XML
     * definition within the KSS <code>&lt;MeSHEntryCollection&gt;</code> element.
     *
     * @param root The root KSS meshentries element caller
     * @param namespace KSS
     * @throws XMLException if an error in the XML definition is
     * encountered
     */
    protected void parse(Element root,
            Namespace namespace)
            throws XMLException {

        // termName is optional. When it is absent, the name becomes an empty string rather than
        // null.
        Element tn = root.getChild("termName", namespace);
        if (tn == null) {
            this.termName = "";
        } else {
            this.termName = this.extractString(tn);
        }

        // Only direct children named MeSHEntry in this namespace are read, and other children are
        // ignored. With none, the vector stays empty but termName is still set.
        List entries = root.getChildren(MeSHEntry.XmlName, namespace);
        if (entries == null || entries.size() == 0) {
            return;
        }
        for (int i = 0; i < entries.size(); i++) {
            Element entryElem = (Element) entries.get(i);
            // An invalid entry throws out of the loop. Entries added before it stay in this
            // instance, but getInstance discards the whole object.
            MeSHEntry entry = new MeSHEntry(entryElem, namespace);
            if (entry != null) {
                this.add(entry);
            } else {
                throw new XMLException("Invalid MeSH Entry definition");
            }
        }
    }

    /**
     * Return a MeSHEntryVector from an XML instance. Invoked to create a
     * MeSHEntryVector from within a <code>getInstance()</code> call for
     * another Xmlized class.
     *
     * @param xml string containing XML of type defined by
     * MeSHEntryVector <code>&lt;MeSHEntryCollection&gt;</code>
     * definition
     * @return instance of MeSHEntryVector defined by the given XML
     * string, or null if the XML definition is invalid
     */
    public static MeSHEntryVector getInstance(String xml) {
        // XMLException is not passed on. It is printed to standard error and null is returned, so
        // callers must check for null.
        try {
            return new MeSHEntryVector(xml);
        } catch (XMLException ex) {
            System.err.println("XMLException: " + ex.getMessage());
			return null;
        }
    }

    /**
     * Get termName
     *
     * @return termName
     */
    public String getTermName() {
        return this.termName;
    }

    /**
     * Set TermName
     *
     * @param termName
     */
    public void setTermName(String termName) {
        this.termName = termName;
    }

    /**
     * Implements the custom XML serialization of this instance,
     * appending the termName and each entry to the buffer
     */
    protected void writeContents(StringBuffer xml) {
        String tab = "      ";
        // termName is written before the entries, the same order parse reads them in.
        xml.append(tab);
        xml.append("<termName>");
        xml.append(Str.escape(this.termName));
        xml.append("</termName>\n");
        Iterator iter = iterator();
        while (iter.hasNext()) {
            // Each entry writes its own element through its no-argument xmlize.
            xml.append(((Xmlizable) iter.next()).xmlize());
        }
    }

    /**
     * Implements the comparison of two MeSHEntryVector instances
     *
     * @param c comparable element for comparison
     * @return boolean of if c is equal to the local instance
     */
    protected boolean doCompare(KSComparable c, PrintStream out,
            boolean equalsFlag) {
        if (!(c instanceof MeSHEntryVector)) {
            if (out != null) {
                out.println("Attempting to compare instances from different class hierarchies: ");
                out.println("\t" + c.getClass().getName()
                        + " and " + this.getClass().getName());
            }
            return false;
        }

        // compare Vector portion
        boolean ret = super.doCompare(c, out, equalsFlag);
        // In performance mode the first difference ends the comparison, so the termName check and
        // its report are skipped.
        if (!ret & this.performanceMode()) {
            return false;
        }

        // compare special MeSHEntryVector portion
        MeSHEntryVector comp = (MeSHEntryVector) c;

        // termName is compared exactly for both equality and equivalence.
        String t = this.getTermName();
        if (!Str.compareStr(t, comp.getTermName())) {
            if (out != null) {
                out.println("this->TermName=" + t
                        + " is different from " + comp.getTermName());
            }
            ret = false;
            if (this.performanceMode()) {
                return false;
            }
        }

        return ret;
    }

    /**
     * Entry point for MeSHEntryVector validation testing
     *
     */
    public static void main(String[] args) {
        if (args.length != 1) {
            System.out.print("Usage: java ");
            System.out.print("gov.nih.nlm.kss.models.meta.meshentry.MeSHEntryVector");
            System.out.println(" <XML_URI> ");

            return;
        }


        String name = "";
        String url = "";
        // Clears the namespace properties so the file is parsed without a namespace, whatever the
        // environment set.
        System.setProperty("KSSNamespaceName", name);
        System.setProperty("KSSNamespaceURL", url);

        String filename = args[0];
        // The file is read as UTF-8, and its lines are joined with the line breaks removed.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filename), "UTF-8"))) {
            // A UTF-8 stream for the XML dump, so non-ASCII text prints intact.
            PrintStream out = new PrintStream(System.out, true, "UTF-8");
            StringBuffer xml = new StringBuffer(50000);
            String line = "";
            while (line != null) {
                line = reader.readLine();
                if (line != null) {
                    xml.append(line);
                }
            }
            MeSHEntryVector vec = MeSHEntryVector.getInstance(xml.toString());
            if (vec == null) {
                System.out.println("No mesh entries read");
                return;
            }
            System.out.println("Number of mesh entries: " + vec.size());
            Iterator iter = vec.iterator();
            while (iter.hasNext()) {
                MeSHEntry entry = (MeSHEntry) iter.next();
                System.out.println("MeSHEntry----------------");
                entry.output();
                System.out.println("MeSHEntry END------------");
            }
            System.out.println("XML Version:");
            out.println(vec.xmlize());
        } catch (FileNotFoundException ex) {
            System.out.println("Unable to load file '" + filename + "'");
            ex.printStackTrace();
        } catch (IOException ex) {
            System.out.println("Unable to read file '" + filename + "'");
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
