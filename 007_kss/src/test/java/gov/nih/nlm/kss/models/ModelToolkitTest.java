/*
 * Tests the result models end to end against a KSSServer started in-process on a free port.
 * Requests go through StandardQueryExecutor to that server. The answers are cut into elements,
 * parsed by each model's getInstance, written back with xmlize and parsed again, checking that
 * equals and getKey survive the trip. Further tests check how collections pair elements and word
 * their difference reports, that values built in code survive xmlize, and that the attribute and
 * qualifier lookup tables load. The static url set before all tests is shared by every request.
 */
package gov.nih.nlm.kss.models;

import static org.junit.jupiter.api.Assertions.*;

import gov.nih.nlm.kss.models.meta.DocEntryTypeVector;
import gov.nih.nlm.kss.models.meta.attribute.Attr;
import gov.nih.nlm.kss.models.meta.attribute.AttributeContext;
import gov.nih.nlm.kss.models.meta.attribute.AttributeValue;
import gov.nih.nlm.kss.models.meta.attribute.StringAttribute;
import gov.nih.nlm.kss.models.meta.attribute.TermAttributeVector;
import gov.nih.nlm.kss.models.meta.concept.Concept;
import gov.nih.nlm.kss.models.meta.concept.Definition;
import gov.nih.nlm.kss.models.meta.concept.SemType;
import gov.nih.nlm.kss.models.meta.concept.StringId;
import gov.nih.nlm.kss.models.meta.concept.StringInfo;
import gov.nih.nlm.kss.models.meta.concept.StringSource;
import gov.nih.nlm.kss.models.meta.concept.TermId;
import gov.nih.nlm.kss.models.meta.context.CxtMember;
import gov.nih.nlm.kss.models.meta.context.SourceCxt;
import gov.nih.nlm.kss.models.meta.context.StringCxt;
import gov.nih.nlm.kss.models.meta.cooccurrence.COContext;
import gov.nih.nlm.kss.models.meta.cooccurrence.CooccurringConcept;
import gov.nih.nlm.kss.models.meta.cooccurrence.MeSHQualifier;
import gov.nih.nlm.kss.models.meta.locator.Locator;
import gov.nih.nlm.kss.models.meta.meshentry.MeSHEntry;
import gov.nih.nlm.kss.models.meta.meshentry.MeSHEntryVector;
import gov.nih.nlm.kss.models.meta.relation.Relation;
import gov.nih.nlm.kss.models.meta.relation.RelationVector;
import gov.nih.nlm.kss.query.StandardQueryExecutor;
import gov.nih.nlm.kss.server.standin.KSSServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.filter.ElementFilter;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The result-XML models read, write and compare what the terminology server stand-in answers. */
class ModelToolkitTest
{
    static String url;

    @BeforeAll
    static void startServer() throws Exception
    {
        int port;
        // Port 0 lets the system pick a free port. The socket is closed before the server starts,
        // so the server can bind that port itself.
        try (ServerSocket s = new ServerSocket(0))
        {
            port = s.getLocalPort();
        }
        KSSServer.start(port, "KSS");
        url = "//localhost:" + port + "/KSS";
    }

    static String ask(String request) throws Exception
    {
        // The answer comes back as bytes and is turned into a String using the platform default
        // charset.
        return new String(new StandardQueryExecutor(url).request(request));
    }

    /**
     * Lets each model's static getInstance be passed as a method reference, so roundTrip works
     * with any model type.
     */
    interface Parser
    {
        KSComparable parse(String xml) throws Exception;
    }

    /** Each element of that name in the answer reads, writes itself, and reads back equal. */
    static void roundTrip(String request, String name, Parser parser) throws Exception
    {
        Document doc = new SAXBuilder().build(new StringReader(ask(request)));
        int n = 0;
        // getDescendants searches the whole tree, so nested elements with that name are tested
        // too, each one separately.
        for (Iterator it = doc.getDescendants(new ElementFilter(name)); it.hasNext(); n++)
        {
            // Each element is cut out as its own XML text, the same form that getInstance receives
            // in the other tests.
            KSComparable read = parser.parse(new XMLOutputter().outputString((Element) it.next()));
            // Writing the parsed model and reading it again checks that xmlize keeps every part
            // that equals looks at. Differences are printed to System.err to explain a failure.
            KSComparable again = parser.parse(((Xmlizable) read).xmlize());
            assertTrue(read.equals(again, System.err), name);
            assertEquals(read.getKey(), again.getKey());
        }
        // Fails if the answer held no element with that name, so a request that stops returning
        // the element cannot pass by checking nothing.
        assertTrue(n > 0, name);
    }

    @Test
    void everyModelReadsAndWritesTheAnswers() throws Exception
    {
        roundTrip("<getDefinition><cui>C0004096</cui></getDefinition>", "definition", Definition::getInstance);
        roundTrip("<getSemanticType><cui>C0019682</cui></getSemanticType>", "semanticType", SemType::getInstance);
        roundTrip("<getTerms><term>diabetes mellitus</term></getTerms>", "termId", TermId::getInstance);
        roundTrip("<getTermsForLUI><lui>L0019694</lui></getTermsForLUI>", "strSource", StringSource::getInstance);
        roundTrip("<getStringsForSUI><sui>S0029908</sui></getStringsForSUI>", "stringId", StringId::getInstance);
        roundTrip("<getContext><cui>C0001175</cui></getContext>", "stringCxt", StringCxt::getInstance);
        roundTrip("<getContext><cui>C0001175</cui></getContext>", "sourceCxt", SourceCxt::getInstance);
        roundTrip("<getContext><cui>C0019693</cui></getContext>", "cxtMember", CxtMember::getInstance);
        roundTrip("<getCooccurrences><cui>C0001175</cui></getCooccurrences>", "cooccurrence", CooccurringConcept::getInstance);
        // The same element name maps to different models depending on the answer: source is read
        // as COContext here and as AttributeContext below.
        roundTrip("<getCooccurrences><cui>C0011849</cui></getCooccurrences>", "source", COContext::getInstance);
        roundTrip("<listMeSHQuals/>", "meshQual", MeSHQualifier::getInstance);
        roundTrip("<getStringAttributes><cui>C0001175</cui></getStringAttributes>", "stringAttributes", StringAttribute::getInstance);
        roundTrip("<getStringAttributes><cui>C0001175</cui></getStringAttributes>", "source", AttributeContext::getInstance);
        roundTrip("<getStringAttributes><cui>C0001175</cui></getStringAttributes>", "attributes", AttributeValue::getInstance);
        roundTrip("<listStrAttrs/>", "stringAttr", Attr::getInstance);
        roundTrip("<getLocators><cui>C0001175</cui></getLocators>", "locator", Locator::getInstance);
        roundTrip("<getMeSHEntries><term>HIV</term></getMeSHEntries>", "MeSHEntry", MeSHEntry::getInstance);
        roundTrip("<getRelations><cui>C0001175</cui></getRelations>", "relation", Relation::getInstance);
        // Whole collections are round-tripped too, not just their members.
        roundTrip("<getRelations><cui>C0001175</cui></getRelations>", "RelationCollection", RelationVector::getInstance);
        roundTrip("<getStringAttributes><cui>C0001175</cui></getStringAttributes>", "StringAttributeCollection", TermAttributeVector::getInstance);
        roundTrip("<getMeSHEntries><term>AIDS</term></getMeSHEntries>", "MeSHEntryCollection", MeSHEntryVector::getInstance);
        roundTrip("<listDocEntryTypes/>", "docEntryTypeList", DocEntryTypeVector::getInstance);
    }

    static String differences(KSComparable a, KSComparable b, boolean equals)
    {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush makes sure every printed line is in the buffer before it is read. A null
        // result means no difference was found.
        boolean same = equals ? a.equals(b, new PrintStream(buf, true)) : a.equivalent(b, new PrintStream(buf, true));
        return same ? null : buf.toString();
    }

    @Test
    void collectionsCompareByKeyAndReportDifferences() throws Exception
    {
        RelationVector rels = RelationVector.getInstance(ask("<getRelations><cui>C0001175</cui></getRelations>"));
        Vector reversed = new Vector(rels);
        Collections.reverse(reversed);
        // Reversing the elements still compares equal, so collections match elements by key rather
        // than by position.
        assertNull(differences(rels, new RelationVector(reversed), true));

        RelationVector fewer = new RelationVector(rels);
        fewer.remove(0);
        // The relation answer for this concept has two elements, so removing one must first be
        // reported as a count mismatch.
        assertTrue(differences(rels, fewer, true).startsWith("Number of elements 2 is different from 1"));
        // A vector of a different model type is rejected up front with the class-hierarchy
        // message, in equivalent mode as well.
        assertTrue(differences(rels, MeSHEntryVector.getInstance(ask("<getMeSHEntries><term>HIV</term></getMeSHEntries>")), false)
                .startsWith("Attempting to compare instances from different class hierarchies"));

        // equivalent ignores the member group; equals reports it
        RelationVector otherGroup = RelationVector.getInstance(rels.xmlize().replace("<mg>1</mg>", "<mg>2</mg>"));
        // The changed member group must be the only difference equals reports. Line ends are
        // normalised because println uses the platform separator.
        assertEquals("this->MG='1' is different from '2'\n", differences(rels, otherGroup, true).replace("\r", ""));
        assertNull(differences(rels, otherGroup, false));

        DocEntryTypeVector tty = DocEntryTypeVector.getInstance(ask("<listTermTypes/>"));
        DocEntryTypeVector rel = DocEntryTypeVector.getInstance(ask("<listRelationTypes/>"));
        // Two doc-entry lists of different types differ in listType, and the report names both
        // values.
        assertTrue(differences(tty, rel, true).contains("this->listType=TTY is different from REL"));

        TermAttributeVector attrs = TermAttributeVector.getInstance(ask("<getStringAttributes><cui>C0001175</cui></getStringAttributes>"));
        // Changing one attribute value makes the report include the changed value's XML, which is
        // checked by looking for the new atv element.
        String changed = differences(attrs, TermAttributeVector.getInstance(attrs.xmlize().replace("ABB", "ACR")), true);
        assertTrue(changed.contains("<atv>ACR</atv>"), changed);

        AttributeContext noValues = AttributeContext.getInstance("<source><scd>D000163</scd><sab>MSH</sab></source>");
        AttributeContext alsoNone = AttributeContext.getInstance("<source><scd>D000163</scd><sab>MSH</sab></source>");
        // Both contexts lose their attribute list, and equals must treat two null lists as equal
        // instead of failing.
        noValues.setAttribs(null);
        alsoNone.setAttribs(null);
        assertTrue(noValues.equals(alsoNone));
    }

    @Test
    void modelsKeepAndCompareEveryPart() throws Exception
    {
        SourceCxt cxt = new SourceCxt();
        // Built through setters rather than parsed, so the round trip below checks that xmlize
        // writes what the setters stored, including the single DES entry.
        cxt.setCCP("Acquired Immunodeficiency Syndrome", "C0001175", "", "C02.782", "", "+");
        cxt.setCXN("Acquired Immunodeficiency Syndrome");
        cxt.addDES("HIV Wasting Syndrome", "C0019700", "1", "C02.782.815", "", "");
        SourceCxt back = SourceCxt.getInstance(cxt.xmlize());
        assertEquals(1, back.getDES().size());
        assertTrue(cxt.equals(back, System.err));

        CooccurringConcept hiv = new CooccurringConcept(new Concept("C0001175", "AIDS"), new Concept("C0019682", "HIV"));
        CooccurringConcept dm = new CooccurringConcept(new Concept("C0001175", "AIDS"), new Concept("C0011849", "Diabetes"));
        // The two share the first concept but differ in the second. Neither equals on the objects
        // nor equivalent after a round trip may match them.
        assertFalse(hiv.equals(dm));
        assertFalse(CooccurringConcept.getInstance(hiv.xmlize()).equivalent(CooccurringConcept.getInstance(dm.xmlize())));
        // The key joins the two concept identifiers with no separator.
        assertEquals("C0001175C0019682", hiv.getKey());

        StringAttribute bare = StringAttribute.getInstance("<stringAttributes><sui>S0010340</sui><str>AIDS</str></stringAttributes>");
        // The XML has no stt child, yet the test expects it to equal a StringInfo built with an
        // empty type, so a missing stt has to read as an empty string.
        assertTrue(bare.equals(new StringAttribute(new StringInfo("S0010340", "", "AIDS")), System.err));
    }

    static String stdout(Runnable r)
    {
        // System.out is swapped for a buffer while r runs and restored in finally, even when r
        // throws, so later output is not lost.
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try
        {
            r.run();
        }
        finally
        {
            System.setOut(old);
        }
        return buf.toString();
    }

    @Test
    void lookupTablesLoadTheShippedFiles()
    {
        // MN is found in the attribute file and carries its expanded name.
        assertEquals("MeSH_tree_number", Attr.lookup("MN").getATEN());
        // An unknown name still yields an Attr with an empty expanded name. Asking again returns
        // the very same object, and afterwards XYZ is listed among the valid names alongside the
        // file's own.
        Attr unknown = Attr.lookup("XYZ");
        assertEquals("", unknown.getATEN());
        assertSame(unknown, Attr.lookup("XYZ"));
        assertTrue(Attr.valids().containsAll(java.util.List.of("CTV3ID", "DA", "LT", "MN", "XYZ")));
        assertTrue(stdout(Attr::dumpHashMap).contains("LT: Lexical_tag"));

        String quals = stdout(MeSHQualifier::dumpHashMap);
        assertTrue(quals.contains("DT: drug therapy") && quals.contains("VI: virology"), quals);
        // The qualifier file is expected to give exactly five dump lines, two of which are checked
        // by content above.
        assertEquals(5, quals.trim().split("\n").length);
    }
}
