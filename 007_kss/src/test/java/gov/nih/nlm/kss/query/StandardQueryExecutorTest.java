/*
 * Drives StandardQueryExecutor end to end against a KSSServer started once on a free localhost
 * port under the service name "KSS", sending XML request strings and checking the answers. The
 * helpers build on each other: ask sends one request and turns the char array answer into a
 * String, root parses that String with JDOM, and texts and child pull named descendants out of the
 * tree, so most assertions compare ordered lists of element texts. Each test groups one family of
 * request types, and the last ones cover error answers and the command line mains. The shared port
 * field must be set before any request address is built.
 */
package gov.nih.nlm.kss.query;

import static org.junit.jupiter.api.Assertions.*;

import gov.nih.nlm.kss.models.meta.DocEntryTypeVector;
import gov.nih.nlm.kss.models.meta.attribute.Attr;
import gov.nih.nlm.kss.models.meta.attribute.TermAttributeVector;
import gov.nih.nlm.kss.models.meta.context.StringCxt;
import gov.nih.nlm.kss.models.meta.cooccurrence.COContext;
import gov.nih.nlm.kss.models.meta.cooccurrence.CooccurringConcept;
import gov.nih.nlm.kss.models.meta.cooccurrence.QualifierFrequency;
import gov.nih.nlm.kss.models.meta.meshentry.MeSHEntryVector;
import gov.nih.nlm.kss.models.meta.relation.Relation;
import gov.nih.nlm.kss.models.meta.relation.RelationVector;
import gov.nih.nlm.kss.server.standin.KSSServer;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.filter.ElementFilter;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Requests through StandardQueryExecutor against the terminology server stand-in. */
class StandardQueryExecutorTest
{
    /**
     * Set once by startServer and read by every helper to build the "//localhost:port/KSS"
     * address.
     */
    static int port;

    @BeforeAll
    static void startServer() throws Exception
    {
        // Binding port 0 lets the operating system choose a free port; try-with-resources closes
        // the socket straight away so that KSSServer can bind the same number.
        try (ServerSocket s = new ServerSocket(0))
        {
            port = s.getLocalPort();
        }
        // The service name given here is the path segment that ask appends; errorPaths uses a
        // different name to reach a service that was never started.
        KSSServer.start(port, "KSS");
    }

    /**
     * Builds a new executor on every call, so no state carries over between requests. A null
     * answer is passed on as null, which errorPaths expects from a typed request to an unbound
     * service; root and texts are not meant for that case.
     */
    static String ask(String xml) throws Exception
    {
        char[] answer = new StandardQueryExecutor("//localhost:" + port + "/KSS").request(xml);
        return answer == null ? null : new String(answer);
    }

    static Element root(String request) throws Exception
    {
        // Parses the whole answer as XML, so a plain-text answer such as the "Unable to connect"
        // message makes SAXBuilder throw; use it only where an XML answer is expected.
        return new SAXBuilder().build(new StringReader(ask(request))).getRootElement();
    }

    /** Texts of the answer's elements of that name, in document order. */
    static List<String> texts(String request, String name) throws Exception
    {
        List<String> out = new ArrayList<>();
        // getDescendants searches the whole subtree, not only direct children, so nested elements
        // with the name are collected as well; the raw Iterator and the cast are needed because
        // this JDOM API has no generic types.
        for (Iterator it = root(request).getDescendants(new ElementFilter(name)); it.hasNext(); )
            out.add(((Element) it.next()).getTextTrim());
        return out;
    }

    static Element child(String request, String name) throws Exception
    {
        // Returns the first matching descendant in document order; next() throws
        // NoSuchElementException when nothing matches, so callers use it only for names the answer
        // must contain.
        return (Element) root(request).getDescendants(new ElementFilter(name)).next();
    }

    @Test
    void versions() throws Exception
    {
        // Compares the raw text, including the XML declaration with no encoding and no whitespace
        // before the root, so any change in how the answer is formatted breaks this line, unlike
        // the parsed checks that follow.
        assertEquals("<?xml version=\"1.0\"?><CurrentUMLSYear version=\"1.0\">2004AA</CurrentUMLSYear>",
                ask("<getCurrentUMLSVersion/>"));
        assertEquals("KSS stand-in 4.2", root("<getSWVersion/>").getText());
        assertEquals(List.of("2003AC", "2004AA"), texts("<describeUMLSVersions/>", "name"));
        // The two request names must give character-for-character identical answers.
        assertEquals(ask("<describeUMLSVersions/>"), ask("<getUMLSVersions/>"));
        assertEquals(List.of("2004AA"), texts("<describeCurrentUMLSVersion/>", "name"));
        // An empty release element sits beside a valid one; the answer still lists exactly one
        // cui1, so the empty release neither adds a result nor makes the request fail.
        assertEquals(List.of("C0000005"), texts("<describeUMLSChanges><umlsRelease>2004AA</umlsRelease>"
                + "<release>2003AC</release><release></release></describeUMLSChanges>", "cui1"));
        // Given a cui instead of a release list, the change for that one concept is reported: one
        // SY relation pointing to C0011849.
        String change = "<describeUMLSChanges><umlsRelease>2004AA</umlsRelease><cui>C0000001</cui></describeUMLSChanges>";
        assertEquals(List.of("SY"), texts(change, "rel"));
        assertEquals(List.of("C0011849"), texts(change, "cui2"));
    }

    /**
     * Wraps the given child elements in a findCUI request and returns the cui texts in answer
     * order.
     */
    static List<String> findCUI(String children) throws Exception
    {
        return texts("<findCUI>" + children + "</findCUI>", "cui");
    }

    @Test
    void findConceptsWithMatchModes() throws Exception
    {
        // With no marker "Asthma" matches, while exact with "asthma" finds nothing, so exact
        // compares case. normStr accepts reordered and differently cased words, normWord and word
        // match single words, truncRight matches "diab" as a prefix, truncLeft matches "VIRUS" as
        // a suffix ignoring case, and approx accepts the extra letter in "Asthmaa".
        assertEquals(List.of("C0004096"), findCUI("<conceptName>Asthma</conceptName>"));
        assertEquals(List.of(), findCUI("<conceptName>asthma</conceptName><exact/>"));
        assertEquals(List.of("C0001175"), findCUI("<conceptName>syndrome, immunodeficiency ACQUIRED</conceptName><normStr/>"));
        assertEquals(List.of("C0019693"), findCUI("<conceptName>infection</conceptName><normWord/>"));
        assertEquals(List.of("C0001175", "C0019682"), findCUI("<conceptName>Immunodeficiency</conceptName><word/>"));
        assertEquals(List.of("C0011849"), findCUI("<conceptName>diab</conceptName><truncRight/>"));
        assertEquals(List.of("C0019682"), findCUI("<conceptName>VIRUS</conceptName><truncLeft/>"));
        assertEquals(List.of("C0004096"), findCUI("<conceptName>Asthmaa</conceptName><approx/>"));
        // the first marker in the order normStr, normWord, word, exact, ... wins
        assertEquals(List.of("C0004096"), findCUI("<conceptName>asthma</conceptName><exact/><normStr/>"));

        // The plain lookup finds this name, but noSuppressibles drops it, so the server holds it
        // as suppressible.
        assertEquals(List.of("C0019693"), findCUI("<conceptName>HTLV-III Infections</conceptName>"));
        assertEquals(List.of(), findCUI("<conceptName>HTLV-III Infections</conceptName><noSuppressibles/>"));
        // A sablist holding SNOMEDCT and an empty sab gives no result for "AIDS".
        assertEquals(List.of(), findCUI("<conceptName>AIDS</conceptName><sablist><sab>SNOMEDCT</sab><sab/></sablist>"));
        // language restricts which names may match: "SIDA" is found under FRE and not under ENG.
        assertEquals(List.of("C0001175"), findCUI("<conceptName>SIDA</conceptName><language>FRE</language>"));
        assertEquals(List.of(), findCUI("<conceptName>SIDA</conceptName><language>ENG</language>"));
        assertEquals(List.of("C0020538"), findCUI("<conceptName>Hypertension</conceptName>"));
        // "Hypertension" is found in the default release but not in 2003AC; with dbyear 2003AC and
        // release 2004AA, "Diabetes" resolves to C0000001, the concept that versions reports as
        // having an SY change to C0011849.
        assertEquals(List.of(), findCUI("<release>2003AC</release><conceptName>Hypertension</conceptName>"));
        assertEquals(List.of("C0000001"), findCUI("<dbyear>2003AC</dbyear><release>2004AA</release><conceptName>Diabetes</conceptName>"));

        // conceptName is not needed when a semtype, given as TUI or as name, or a sab with an scd
        // is sent; errorPaths shows that at least one of these criteria is required.
        assertEquals(List.of("C0019682"), findCUI("<semtype>T005</semtype>"));
        assertEquals(5, findCUI("<semtype>Disease or Syndrome</semtype>").size());
        assertEquals(List.of("C0011849"), findCUI("<sab>SNOMEDCT</sab><scd>73211009</scd>"));

        // findConcept returns the full concept: its name, a definition whose text contains "&"
        // after the XML escape is decoded, and two termId elements. findBasicConcept carries the
        // semantic type but no termId.
        Element full = root("<findConcept><conceptName>Asthma</conceptName></findConcept>");
        assertEquals("Asthma", full.getChild("concept").getChildText("cn"));
        assertTrue(full.getChild("concept").getChild("definition").getChildText("def").contains("inflammation & reversible"));
        assertEquals(2, full.getChild("concept").getChildren("termId").size());
        Element basic = root("<findBasicConcept><conceptName>asthma</conceptName><normStr/></findBasicConcept>");
        assertEquals("T047", basic.getChild("concept").getChild("semanticType").getChildText("tui"));
        assertNull(basic.getChild("concept").getChild("termId"));
    }

    @Test
    void conceptProperties() throws Exception
    {
        // The name returned depends on the filter: the French name for FRE, and the SNOMEDCT form
        // for that source list.
        assertEquals("Diabète sucré", root("<getConceptName><cui>C0011849</cui><language>FRE</language></getConceptName>").getChildText("cn"));
        assertEquals("Syndrome, Acquired Immunodeficiency", root("<getConceptName><cui>C0001175</cui>"
                + "<sablist><sab>SNOMEDCT</sab></sablist></getConceptName>").getChildText("cn"));

        // The answer is parsed once here, while the lui check sends the same request again.
        // getChildren only looks at direct children of the root, so the relation and definition
        // counts leave out nested elements.
        Element props = root("<getConceptProperties><cui>C0001175</cui><language>ENG</language></getConceptProperties>");
        assertEquals(List.of("L0001175", "L0001842"), texts("<getConceptProperties><cui>C0001175</cui><language>ENG</language></getConceptProperties>", "lui"));
        assertEquals(2, props.getChildren("relation").size());
        assertEquals(1, props.getChildren("definition").size());
        // The basic form of the same request carries no relation elements.
        assertEquals(0, root("<getBasicConceptProperties><cui>C0001175</cui></getBasicConceptProperties>").getChildren("relation").size());
        assertEquals(List.of("L0019693"), texts("<getTerminology><cui>C0019693</cui><noSuppressibles/></getTerminology>", "lui"));
        assertEquals(List.of("NCI"), texts("<getDefinition><cui>C0011849</cui><sablist><sab>NCI</sab></sablist></getDefinition>", "sab"));
        assertEquals(List.of("Virus"), texts("<getSemanticType><cui>C0019682</cui></getSemanticType>", "sty"));

        // StringCxt is built from the first stringCxt element with no namespace and holds two
        // contexts; with an NCI source filter the answer has no stringCxt at all.
        StringCxt cxt = new StringCxt(child("<getContext><cui>C0001175</cui></getContext>", "stringCxt"), Namespace.NO_NAMESPACE);
        assertEquals(2, cxt.getCXT().size());
        assertEquals(List.of(), texts("<getContext><cui>C0001175</cui><sablist><sab>NCI</sab></sablist></getContext>", "stringCxt"));

        // getAssocExprs accepts a single sab or a sablist; with no filter both expressions are
        // returned.
        assertEquals(List.of("MSH"), texts("<getAssocExprs><cui>C0001175</cui><sab>MSH</sab></getAssocExprs>", "sab"));
        assertEquals(List.of("<AIDS> WITH <Kaposi's sarcoma>"),
                texts("<getAssocExprs><cui>C0001175</cui><sablist><sab>SNOMEDCT</sab></sablist></getAssocExprs>", "atx"));
        assertEquals(2, texts("<getAssocExprs><cui>C0001175</cui></getAssocExprs>", "atx").size());

        // Cooccurrence type L gives two cooccurrence elements. CooccurringConcept takes the
        // queried CUI as its first concept and parses the first element: its first context has
        // frequency 25 and first qualifier VI.
        Element cooc = root("<getCooccurrences><cui>C0001175</cui><coocType>L</coocType></getCooccurrences>");
        assertEquals(2, cooc.getChildren("cooccurrence").size());
        CooccurringConcept cc = new CooccurringConcept("C0001175", cooc.getChild("cooccurrence"), Namespace.NO_NAMESPACE);
        COContext cx = (COContext) cc.getCoContexts().get(0);
        assertEquals("C0019682", cc.getCUI2());
        assertEquals(25, cx.getCOF());
        assertEquals("VI", ((QualifierFrequency) cx.getQualifiers().get(0)).getKey());
        // The requested cooccurrence type LQ comes back in the cot element.
        assertEquals(List.of("LQ"), texts("<getCooccurrences><cui>C0001175</cui><coocType>LQ</coocType></getCooccurrences>", "cot"));

        // RelationVector.getInstance parses the raw answer string; the RB filter leaves one
        // relation whose CUI1 is the concept asked about.
        RelationVector rels = RelationVector.getInstance(ask("<getRelations><cui>C0001175</cui><rel>RB</rel></getRelations>"));
        assertEquals(1, rels.size());
        assertEquals("C0019693", ((Relation) rels.get(0)).getCUI2());
        assertEquals("C0001175", ((Relation) rels.get(0)).getCUI1());

        // With sab MSH and attrName MN the answer holds one attribute carrying two atv values, so
        // the vector size counts attributes, not values.
        TermAttributeVector attrs = TermAttributeVector.getInstance(ask("<getStringAttributes><cui>C0001175</cui>"
                + "<sab>MSH</sab><attrName>MN</attrName></getStringAttributes>"));
        assertEquals(1, attrs.size());
        assertEquals(List.of("C02.782.815.616.400.040", "C20.673.480.100"), texts("<getStringAttributes><cui>C0001175</cui>"
                + "<sab>MSH</sab><attrName>MN</attrName></getStringAttributes>", "atv"));
        assertEquals(List.of("X40J4"), texts("<getStringAttributes><cui>C0011849</cui><sablist><sab>SNOMEDCT</sab></sablist>"
                + "</getStringAttributes>", "atv"));
        // An empty sablist acts as no filter, giving four values across all sources.
        assertEquals(4, texts("<getStringAttributes><cui>C0001175</cui><sablist/></getStringAttributes>", "atv").size());

        assertEquals(List.of("PDQ", "AIDSLINE"), texts("<getLocators><cui>C0001175</cui></getLocators>", "sna"));
        // getRawRecords returns pipe-separated rows from the named table, and language narrows the
        // MRCONSO rows to the French one. An empty tableName yields one tableName element per
        // table instead, nine here.
        assertEquals(List.of("C0019682|T005|Virus"), texts("<getRawRecords><cui>C0019682</cui><tableName>MRSTY</tableName></getRawRecords>", "record"));
        assertEquals(List.of("C0011849|FRE|P|L0162091|PF|S0227464|MSHFRE|MH|D003920|Diabète sucré|3|N"),
                texts("<getRawRecords><cui>C0011849</cui><language>FRE</language><tableName>MRCONSO</tableName></getRawRecords>", "record"));
        assertEquals(9, texts("<getRawRecords><cui>C0001175</cui><tableName></tableName></getRawRecords>", "tableName").size());
    }

    @Test
    void termsAndStrings() throws Exception
    {
        // getTerms and findTerms give the same LUI list for the term, and the sources come back in
        // the order MSH, SNOMEDCT.
        String terms = "<getTerms><term>human immunodeficiency viruses</term></getTerms>";
        assertEquals(List.of("L0019683"), texts(terms, "lui"));
        assertEquals(List.of("MSH", "SNOMEDCT"), texts(terms, "sab"));
        assertEquals(texts(terms, "lui"), texts("<findTerms><term>human immunodeficiency viruses</term></findTerms>", "lui"));
        assertEquals(List.of("L0001175"), texts("<findLUI><term>Syndrome acquired immunodeficiency</term></findLUI>", "lui"));
        // findLUI answers carry no strSource elements.
        assertEquals(List.of(), texts("<findLUI><term>Syndrome acquired immunodeficiency</term></findLUI>", "strSource"));
        // A sablist narrows the source codes returned for a LUI to those of SNOMEDCT.
        assertEquals(List.of("62479008"), texts("<getTermsForLUI><lui>L0001175</lui><sablist><sab>SNOMEDCT</sab></sablist></getTermsForLUI>", "scd"));
        assertEquals(1, texts("<getTermsForLUI><lui>L0019694</lui></getTermsForLUI>", "suppressible").size());
        // The SUI found for the string leads to two strings whose term types are MH and PT, in
        // that order.
        assertEquals(List.of("S0029908"), texts("<findSUI><string>Diabetes Mellitus</string></findSUI>", "sui"));
        assertEquals(List.of("MH", "PT"), texts("<getStringsForSUI><sui>S0029908</sui></getStringsForSUI>", "tty"));
    }

    @Test
    void mesh() throws Exception
    {
        // MeSHEntryVector keeps the term exactly as sent, lower case included, and holds two
        // entries.
        MeSHEntryVector entries = MeSHEntryVector.getInstance(ask("<getMeSHEntries><term>aids</term></getMeSHEntries>"));
        assertEquals("aids", entries.getTermName());
        assertEquals(2, entries.size());
        assertEquals(List.of("D000163"), texts("<getMeSHInfo><dui>D000163</dui></getMeSHInfo>", "dui"));
        // MN appears twice because the descriptor has two tree numbers; attribute names follow the
        // served order. With no dui, all six descriptors are listed.
        assertEquals(List.of("MN", "MN", "DA", "LT"), texts("<getMeSHInfo><dui>D000163</dui></getMeSHInfo>", "atn"));
        assertEquals(6, texts("<getMeSHInfo/>", "dui").size());
        assertEquals(List.of("CO", "DT", "EP", "IM", "VI"), texts("<listMeSHQuals/>", "code"));
    }

    @Test
    void sourceAndMetadataLists() throws Exception
    {
        // describeSource accepts a versioned source name and reports its root name; given release
        // 2003AC and the root name, it reports the versioned name for that release.
        assertEquals(List.of("MSH"), texts("<describeSource><sab>MSH2004_2003_12_15</sab></describeSource>", "rsab"));
        assertEquals(List.of("MSH2003_2002_10_24"), texts("<describeSource><release>2003AC</release><sab>MSH</sab></describeSource>", "vsab"));
        assertEquals(5, texts("<listSources/>", "rsab").size());
        // Attr parses the first stringAttr element with no namespace; its expanded name is
        // checked.
        Attr mn = new Attr(child("<listStrAttrs/>", "stringAttr"), Namespace.NO_NAMESPACE);
        assertEquals("MeSH tree number", mn.getATEN());

        // DocEntryTypeVector records which kind of list it holds, TTY, and the four entries.
        DocEntryTypeVector tty = DocEntryTypeVector.getInstance(ask("<listTermTypes/>"));
        assertEquals("TTY", tty.getListType());
        assertEquals(4, tty.size());
        assertEquals(List.of("L", "LQ"), texts("<listCooccurrenceTypes/>", "value"));
        assertEquals(List.of("RB", "RN", "RO"), texts("<listRelationTypes/>", "value"));
        assertEquals(List.of("PF", "VO"), texts("<listStringTypes/>", "value"));
        // A type and subtype filter gives the two explanations in served order; with no filter all
        // 19 entries are returned.
        assertEquals(List.of("causative_agent_of", "has_causative_agent"), texts("<listDocEntryTypes>"
                + "<docEntryType>RELA</docEntryType><docEntrySubtype>rela_inverse</docEntrySubtype></listDocEntryTypes>", "expl"));
        assertEquals(19, texts("<listDocEntryTypes/>", "entry").size());
        // Table names for 2003AC come back in served order, not sorted.
        assertEquals(List.of("MRCONSO", "MRSTY", "MRSAB", "MRCUI"), texts("<listMetaTableNames><release>2003AC</release></listMetaTableNames>", "tableName"));
    }

    @Test
    void lexicon() throws Exception
    {
        // The dictionary element is optional: without it "asthmai" gets two suggestions, while
        // "asthma" in the general dictionary gets none.
        assertEquals(List.of("diabetes"), texts("<suggestSpelling><dictionary>medical</dictionary><term>Diabetis</term></suggestSpelling>", "suggestion"));
        assertEquals(List.of("asthma", "asthmatic"), texts("<suggestSpelling><term>asthmai</term></suggestSpelling>", "suggestion"));
        assertEquals(List.of(), texts("<suggestSpelling><dictionary>general</dictionary><term>asthma</term></suggestSpelling>", "suggestion"));
        assertEquals(List.of("medical", "general"), texts("<listDictionaries/>", "dictionary"));
        assertEquals(List.of("E0064161"), texts("<getLexicalRecords><term>viruses</term></getLexicalRecords>", "eui"));
    }

    @Test
    void semanticNetwork() throws Exception
    {
        // contains matches ignoring case ("patho" finds "Pathologic Function"), and expandTree
        // adds the subtypes of each match; without expandTree only T046 is returned.
        assertEquals(List.of("Pathologic Function", "Disease or Syndrome", "Cell or Molecular Dysfunction"),
                texts("<findSemType><contains>patho</contains><expandTree/></findSemType>", "name"));
        assertEquals(List.of("T046"), texts("<findBasicSemType><contains>Patho</contains></findBasicSemType>", "tui"));
        // The inverse name of the matched relation is reported in inv.
        assertEquals(List.of("caused_by"), texts("<findSemRelation><contains>caus</contains></findSemRelation>", "inv"));
        assertEquals(List.of("affects", "process_of"), texts("<findBasicSemRelation><contains>affects</contains><expandTree/></findBasicSemRelation>", "name"));
        assertEquals(List.of("B2.2.1"), texts("<getSemTypeProperties><semtype>T047</semtype></getSemTypeProperties>", "stn"));
        assertEquals(List.of("Pathologic Function"), texts("<getSemTypeAncestors><semtype>T047</semtype></getSemTypeAncestors>", "sty"));
        // Without expandTree only the direct parent of T047 is returned; with it the whole chain
        // up to the root, nearest first.
        assertEquals(List.of("Pathologic Function", "Phenomenon or Process", "Event"),
                texts("<getSemTypeAncestors><semtype>Disease or Syndrome</semtype><expandTree/></getSemTypeAncestors>", "sty"));
        // The siblings of T047 leave out T047 itself.
        assertEquals(List.of("Cell or Molecular Dysfunction"), texts("<getSemTypeSiblings><semtype>T047</semtype></getSemTypeSiblings>", "sty"));
        assertEquals(9, texts("<listSemTypeIds/>", "ui").size());
        assertEquals(List.of("has_process"), texts("<getSemRelationProperties><semrel>T169</semrel></getSemRelationProperties>", "inv"));
        assertEquals(List.of("affects", "associated_with"), texts("<getSemRelationAncestors><semrel>process_of</semrel><expandTree/></getSemRelationAncestors>", "name"));
        assertEquals(5, texts("<listSemRelationIds/>", "ui").size());

        // %s is filled with the relation name: associated_with holds between Virus and Disease or
        // Syndrome, while affects does not.
        String exists = "<existsAssociativeRelation><lhs_semtype>Virus</lhs_semtype><semrel>%s</semrel>"
                + "<rhs_semtype>Disease or Syndrome</rhs_semtype></existsAssociativeRelation>";
        assertEquals(List.of("true"), texts(String.format(exists, "associated_with"), "exists"));
        assertEquals(List.of("false"), texts(String.format(exists, "affects"), "exists"));
        // process_of is an isa child of associated_with, but not of causes.
        String hier = "<existsHierRelRelation><lhs_semrel>process_of</lhs_semrel><semrel>isa</semrel>"
                + "<rhs_semrel>%s</rhs_semrel></existsHierRelRelation>";
        assertEquals(List.of("true"), texts(String.format(hier, "associated_with"), "exists"));
        assertEquals(List.of("false"), texts(String.format(hier, "causes"), "exists"));

        assertEquals(3, texts("<getAssociativeRelations/>", "assocRelation").size());
        // With Organism on the right and expandTree, "Disease or Syndrome" appears twice, so
        // duplicate left sides are not merged.
        assertEquals(List.of("Pathologic Function", "Disease or Syndrome", "Cell or Molecular Dysfunction", "Disease or Syndrome"),
                texts("<getBasicAssociativeRelations><rhs_semtype>Organism</rhs_semtype><expandTree/></getBasicAssociativeRelations>", "lhs_semtype"));
        // One request may mix name and TUI forms for semantic types.
        assertEquals(List.of("T005"), texts("<getAssociativeRelations><lhs_semtype>Virus</lhs_semtype><semrel>causes</semrel>"
                + "<rhs_semtype>T047</rhs_semtype><expandTree/></getAssociativeRelations>", "lhs_tui"));
        // The basic form with only Virus on the left returns no semrel elements.
        assertEquals(List.of(), texts("<getBasicAssociativeRelations><lhs_semtype>Virus</lhs_semtype></getBasicAssociativeRelations>", "semrel"));

        assertEquals(List.of("ACTI", "DISO", "LIVB", "OBJC", "PHEN"), texts("<listSemGroups/>", "grp"));
        assertEquals(List.of("T046", "T047", "T049"), texts("<listSemTypes><semgroup>DISO</semgroup></listSemTypes>", "tui"));
        assertEquals(List.of("Living Beings"), texts("<getSemGroup><cui>C0019682</cui></getSemGroup>", "grpname"));
        // The SRGRP table gives nine records, while a Metathesaurus table name through this
        // request gives an empty list rather than an error.
        assertEquals(9, texts("<getSemNetASCIIRecords><tableName>SRGRP</tableName></getSemNetASCIIRecords>", "record").size());
        assertEquals(List.of(), texts("<getSemNetASCIIRecords><tableName>MRCONSO</tableName></getSemNetASCIIRecords>", "record"));
        assertEquals(List.of("SRDEF", "SRSTR", "SRGRP"), texts("<listSemNetTableNames/>", "tableName"));
        // No semantic network table names are listed for release 2003AC.
        assertEquals(List.of(), texts("<listSemNetTableNames><release>2003AC</release></listSemNetTableNames>", "tableName"));
    }

    @Test
    void rawQueryPassesThrough() throws Exception
    {
        // One executor is kept so that its state after the query carries into the next request;
        // request is called both with a String and with a char array.
        StandardQueryExecutor executor = new StandardQueryExecutor("//localhost:" + port + "/KSS");
        String answer = new String(executor.request("<query><release>2003AC</release><table>MRCONSO</table>"
                + "<sab>MSH</sab><tty>EN</tty></query>"));
        // The tty filter keeps only EN rows, so the answer holds those strings and no MH row.
        assertTrue(answer.contains("<str>Diabetes</str>") && answer.contains("<str>AIDS</str>"), answer);
        assertFalse(answer.contains("<tty>MH</tty>"));
        // after the lookup for the query, the same executor runs other requests on that retriever
        assertTrue(new String(executor.request("<getCurrentUMLSVersion/>".toCharArray())).contains("2004AA"));
        // An unknown table in a query request comes back as an answer text starting "Unable to
        // connect", not as an exception.
        assertTrue(ask("<query><table>NONE</table></query>").startsWith("Unable to connect"));
    }

    @Test
    void errorPaths() throws Exception
    {
        // A cui holding only whitespace counts as missing.
        assertEquals("cui is a required field",
                assertThrows(XMLException.class, () -> ask("<getDefinition><cui> </cui></getDefinition>")).getMessage());
        // When none of the accepted criteria is given, the message lists all three alternatives.
        assertEquals("Either conceptName is a required field, semtype is a required field, or sab is a required field",
                assertThrows(XMLException.class, () -> ask("<findCUI/>")).getMessage());
        assertEquals("The <contains/> element is required",
                assertThrows(XMLException.class, () -> ask("<findSemType/>")).getMessage());
        // An unknown root element name is rejected, and so is XML that is not well formed.
        assertEquals("Unknown query type submitted", assertThrows(XMLException.class, () -> ask("<getEverything/>")).getMessage());
        assertThrows(XMLException.class, () -> ask("<getSWVersion>"));
        // An unknown release makes the typed request throw DatabaseException, unlike the query
        // request above, which answers with text.
        assertTrue(assertThrows(DatabaseException.class, () -> ask("<listSources><release>1999AA</release></listSources>"))
                .getMessage().startsWith("Unable to connect: "));

        // For a service name that is not bound, the query request answers with error text, while a
        // typed request answers null.
        StandardQueryExecutor unbound = new StandardQueryExecutor("//localhost:" + port + "/NoSuchService");
        assertTrue(new String(unbound.request("<query><table>MRSTY</table></query>")).startsWith("Unable to connect: "));
        assertNull(unbound.request("<getSWVersion/>"));
    }

    /**
     * Swaps System.out for a UTF-8 buffer while main runs; the finally block puts the old stream
     * back even if main throws, and decoding with the same charset keeps non-ASCII output intact.
     */
    static String run(Runnable main) throws Exception
    {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try
        {
            main.run();
        }
        finally
        {
            System.setOut(old);
        }
        return buf.toString("UTF-8");
    }

    /** The command line query, then the model test mains reading what the server answered. */
    @Test
    void commandLineAndModelMains(@TempDir Path dir) throws Exception
    {
        // The request file has line breaks between elements. The arguments are host:port without
        // the leading slashes, the service name and the file path; the output equals the answer to
        // the same request plus one line separator, so the line breaks do not change the answer.
        Path request = Files.writeString(dir.resolve("request.xml"), "<getRelations>\n<cui>C0001175</cui>\n<rel>RO</rel>\n</getRelations>\n");
        String answer = run(() -> StandardQueryExecutor.main(new String[] { "localhost:" + port, "KSS", request.toString() }));
        assertEquals(ask("<getRelations><cui>C0001175</cui><rel>RO</rel></getRelations>") + System.lineSeparator(), answer);

        // The captured answer is saved as a file for RelationVector.main, which reads it and
        // prints the relation count.
        Path relations = Files.writeString(dir.resolve("relations.xml"), answer);
        assertTrue(run(() -> RelationVector.main(new String[] { relations.toString() })).contains("Number of relations: 1"));
        // Without a source filter the concept has two string attributes, one of them with value
        // ABB.
        Path attributes = Files.writeString(dir.resolve("attributes.xml"), ask("<getStringAttributes><cui>C0001175</cui></getStringAttributes>"));
        String attrOut = run(() -> TermAttributeVector.main(new String[] { attributes.toString() }));
        assertTrue(attrOut.contains("Number of string attributes: 2") && attrOut.contains("AttribVal:  ABB"), attrOut);
        Path entries = Files.writeString(dir.resolve("entries.xml"), ask("<getMeSHEntries><term>HIV</term></getMeSHEntries>"));
        assertTrue(run(() -> MeSHEntryVector.main(new String[] { entries.toString() })).contains("Number of mesh entries: 2"));
    }
}
