// Stand-in for the remote terminology server (an RMI object implementing KSSRetrieverV4_2): it
// answers every query from the small UMLS-like data set in data/ (pipe-delimited tables after a
// # comment and a header line, one directory per release) and writes each answer with the models' xmlize.
package gov.nih.nlm.kss.server.standin;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.models.meta.DocEntryType;
import gov.nih.nlm.kss.models.meta.DocEntryTypeVector;
import gov.nih.nlm.kss.models.meta.attribute.Attr;
import gov.nih.nlm.kss.models.meta.attribute.AttributeContext;
import gov.nih.nlm.kss.models.meta.attribute.AttributeValue;
import gov.nih.nlm.kss.models.meta.attribute.StringAttribute;
import gov.nih.nlm.kss.models.meta.attribute.TermAttribute;
import gov.nih.nlm.kss.models.meta.attribute.TermAttributeVector;
import gov.nih.nlm.kss.models.meta.concept.Concept;
import gov.nih.nlm.kss.models.meta.concept.Definition;
import gov.nih.nlm.kss.models.meta.concept.SemType;
import gov.nih.nlm.kss.models.meta.concept.StringId;
import gov.nih.nlm.kss.models.meta.concept.StringInfo;
import gov.nih.nlm.kss.models.meta.concept.StringSource;
import gov.nih.nlm.kss.models.meta.concept.TermId;
import gov.nih.nlm.kss.models.meta.context.SourceCxt;
import gov.nih.nlm.kss.models.meta.context.StringCxt;
import gov.nih.nlm.kss.models.meta.cooccurrence.COContext;
import gov.nih.nlm.kss.models.meta.cooccurrence.CooccurringConcept;
import gov.nih.nlm.kss.models.meta.cooccurrence.MeSHQualifier;
import gov.nih.nlm.kss.models.meta.cooccurrence.QualifierFrequency;
import gov.nih.nlm.kss.models.meta.locator.Locator;
import gov.nih.nlm.kss.models.meta.meshentry.MeSHEntry;
import gov.nih.nlm.kss.models.meta.meshentry.MeSHEntryVector;
import gov.nih.nlm.kss.models.meta.relation.Relation;
import gov.nih.nlm.kss.models.meta.relation.RelationVector;
import gov.nih.nlm.kss.models.meta.source.Source;
import gov.nih.nlm.kss.util.Str;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.*;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class KSSRetrieverStandIn implements KSSRetrieverV4_2
{
    static final List<String> META = Arrays.asList("MRCONSO", "MRSTY", "MRDEF", "MRREL", "MRCXT",
            "MRCOC", "MRSAT", "MRATX", "MRLO", "MRSAB", "MRDOC", "MRCUI", "MSHQUAL", "LEXICON");
    static final List<String> SEMNET = Arrays.asList("SRDEF", "SRSTR", "SRGRP");

    /** A table: rows keyed by the header's column names, in file order. */
    static final class Table
    {
        final List<Map<String, String>> rows = new ArrayList<>();
    }

    private final String version;
    private final Table releases;
    private final Table dictionary;
    private final Map<String, Map<String, Table>> data = new HashMap<>();
    private String current;

    public KSSRetrieverStandIn(String version) throws IOException
    {
        this.version = version;
        releases = read("RELEASES");
        dictionary = read("DICT");
        for (Map<String, String> rel : releases.rows)
        {
            Map<String, Table> tables = new LinkedHashMap<>();
            for (List<String> names : Arrays.asList(META, SEMNET))
                for (String name : names)
                {
                    Table t = read(rel.get("name") + "/" + name);
                    if (t != null)
                        tables.put(name, t);
                }
            data.put(rel.get("name"), tables);
            if ("Y".equals(rel.get("current")))
                current = rel.get("name");
        }
    }

    private static Table read(String path) throws IOException
    {
        InputStream in = KSSRetrieverStandIn.class.getResourceAsStream("data/" + path + ".txt");
        if (in == null)
            return null;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
        {
            Table t = new Table();
            String[] cols = null;
            for (String line; (line = r.readLine()) != null; )
            {
                if (line.startsWith("#"))
                    continue;
                String[] v = line.split("\\|", -1);
                if (cols == null)
                {
                    cols = v;
                    continue;
                }
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < cols.length; i++)
                    row.put(cols[i], v[i]);
                t.rows.add(row);
            }
            return t;
        }
    }

    // ---- data access ----

    private String release(String r)
    {
        return r == null || r.isEmpty() ? current : r;
    }

    private Map<String, Table> tables(String r) throws RemoteException
    {
        Map<String, Table> t = data.get(release(r));
        if (t == null)
            throw new RemoteException("Unknown release: " + r);
        return t;
    }

    /** Rows of the release's table whose columns hold the given values; an empty or null value matches all. */
    private List<Map<String, String>> rows(String r, String table, String... colVals) throws RemoteException
    {
        return rows(tables(r).getOrDefault(table, new Table()), colVals);
    }

    private static List<Map<String, String>> rows(Table t, String... colVals)
    {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : t.rows)
            if (matches(row, colVals))
                out.add(row);
        return out;
    }

    private static boolean matches(Map<String, String> row, String... colVals)
    {
        for (int i = 0; i < colVals.length; i += 2)
            if (colVals[i + 1] != null && !colVals[i + 1].isEmpty() && !colVals[i + 1].equals(row.get(colVals[i])))
                return false;
        return true;
    }

    private static boolean in(Collection<String> values, String v)
    {
        return values == null || values.isEmpty() || values.contains(v);
    }

    /** The strings of the release in the given sources and language, suppressible ones on request. */
    private List<Map<String, String>> conso(String r, Vector<String> sabs, String lat, boolean incSupps,
            String... colVals) throws RemoteException
    {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows(r, "MRCONSO", colVals))
            if (in(sabs, row.get("sab")) && matches(row, "lat", lat) && (incSupps || "N".equals(row.get("suppress"))))
                out.add(row);
        return out;
    }

    /** The concept's name: its preferred string in the sources and language, else its first string there. */
    private String cn(String r, String cui, Vector<String> sabs, String lat) throws RemoteException
    {
        String name = "";
        for (Map<String, String> row : conso(r, sabs, lat, true, "cui", cui))
        {
            if ("P".equals(row.get("ts")))
                return row.get("str");
            if (name.isEmpty())
                name = row.get("str");
        }
        return name;
    }

    private static Set<String> column(List<Map<String, String>> rows, String col)
    {
        Set<String> out = new LinkedHashSet<>();
        for (Map<String, String> row : rows)
            out.add(row.get(col));
        return out;
    }

    // ---- string matching ----

    static boolean match(String str, String term, int manip)
    {
        switch (manip)
        {
            case 2: return norm(str).equals(norm(term));
            case 3: return words(norm(str)).containsAll(words(norm(term)));
            case 4: return words(str.toLowerCase()).containsAll(words(term.toLowerCase()));
            case 5: return str.toLowerCase().startsWith(term.toLowerCase());
            case 6: return str.toLowerCase().endsWith(term.toLowerCase());
            case 7: return distance(norm(str), norm(term)) <= 2;
            default: return str.equals(term);
        }
    }

    private static List<String> words(String s)
    {
        return Arrays.asList(s.trim().split("\\s+"));
    }

    /** Normalised form: lower case, punctuation dropped, plural s dropped, words sorted. */
    static String norm(String s)
    {
        List<String> words = new ArrayList<>();
        for (String w : s.toLowerCase().split("[^\\p{L}\\p{N}]+"))
            if (!w.isEmpty())
                words.add(w.length() > 3 ? w.replaceFirst("(?<=s|x|ch|sh)es$|(?<![sui])s$", "") : w);
        Collections.sort(words);
        return String.join(" ", words);
    }

    static int distance(String a, String b)
    {
        int[] d = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++)
            d[j] = j;
        for (int i = 1; i <= a.length(); i++)
        {
            int diag = d[0];
            d[0] = i;
            for (int j = 1; j <= b.length(); j++)
            {
                int up = d[j];
                d[j] = Math.min(Math.min(d[j] + 1, d[j - 1] + 1), diag + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
                diag = up;
            }
        }
        return d[b.length()];
    }

    // ---- XML writing ----

    private static char[] doc(String root, StringBuffer body)
    {
        return ("<?xml version=\"1.0\"?>\n<" + root + " version=\"1.0\">\n" + body + "</" + root + ">\n").toCharArray();
    }

    private static StringBuffer el(StringBuffer b, String name, String value)
    {
        return b.append("   <").append(name).append('>').append(Str.escape(value)).append("</").append(name).append(">\n");
    }

    private static StringBuffer row(StringBuffer b, String name, Map<String, String> row, String... cols)
    {
        b.append("   <").append(name).append(">\n");
        for (String c : cols.length == 0 ? row.keySet().toArray(new String[0]) : cols)
            el(b.append("   "), c, row.get(c));
        return b.append("   </").append(name).append(">\n");
    }

    private static StringBuffer rowsOf(StringBuffer b, String name, List<Map<String, String>> rows, String... cols)
    {
        for (Map<String, String> r : rows)
            row(b, name, r, cols);
        return b;
    }

    private StringBuffer head(String r)
    {
        return el(new StringBuffer(), "release", release(r));
    }

    private StringBuffer head(String r, String key, String value)
    {
        return el(head(r), key, value);
    }

    // ---- versions ----

    public String getCurrentUMLSVersion()
    {
        return current;
    }

    public String getSWVersion()
    {
        return version;
    }

    public char[] describeUMLSVersions()
    {
        return doc("UMLSVersions", rowsOf(new StringBuffer(), "umlsRelease", releases.rows));
    }

    public char[] describeCurrentUMLSVersion()
    {
        return doc("CurrentUMLSVersion", rowsOf(new StringBuffer(), "umlsRelease", rows(releases, "name", current)));
    }

    /** The concept history of umlsRelease: changes made in the given releases to the given CUIs. */
    public char[] describeUMLSChanges(String umlsRelease, Vector<String> rels, Vector<String> cuis) throws RemoteException
    {
        StringBuffer b = el(new StringBuffer(), "release", umlsRelease);
        for (Map<String, String> row : rows(umlsRelease, "MRCUI"))
            if (in(rels, row.get("ver")) && in(cuis, row.get("cui1")))
                row(b, "change", row);
        return doc("UMLSChanges", b);
    }

    /** The rows of &lt;table&gt; whose columns equal the values of the other children. */
    public char[] query(String r, String requestXml) throws RemoteException
    {
        try
        {
            SAXBuilder builder = new SAXBuilder();
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Element root = builder.build(new StringReader(requestXml)).getRootElement();
            String table = root.getChildTextTrim("table");
            if (table == null || !tables(r).containsKey(table))
                throw new RemoteException("<table> names no table of release " + release(r));
            List<String> filter = new ArrayList<>();
            for (Object o : root.getChildren())
            {
                Element e = (Element) o;
                if (!Arrays.asList("table", "release", "dbyear").contains(e.getName()))
                    Collections.addAll(filter, e.getName(), e.getTextTrim());
            }
            return doc("QueryResult", rowsOf(head(r, "table", table), "row", rows(r, table, filter.toArray(new String[0]))));
        }
        catch (org.jdom.JDOMException | IOException ex)
        {
            throw new RemoteException(ex.getMessage());
        }
    }

    // ---- concepts ----

    private Set<String> findCUIs(String r, String cn, Vector<String> sabs, String lat, int manip, boolean inc) throws RemoteException
    {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : conso(r, sabs, lat, inc))
            if (match(row.get("str"), cn, manip))
                found.add(row);
        return column(found, "cui");
    }

    private char[] conceptIds(String r, Set<String> cuis) throws RemoteException
    {
        StringBuffer b = head(r);
        for (String cui : cuis)
            el(el(b.append("   <concept>\n"), "cui", cui), "cn", cn(r, cui, null, "")).append("   </concept>\n");
        return doc("ConceptIdCollection", b);
    }

    public char[] findCUI(String r, String cn, Vector<String> sabs, String lat, int manip, boolean inc) throws RemoteException
    {
        return conceptIds(r, findCUIs(r, cn, sabs, lat, manip, inc));
    }

    public char[] findCUI(String r, String semType) throws RemoteException
    {
        Set<String> cuis = column(rows(r, "MRSTY", "sty", semType), "cui");
        cuis.addAll(column(rows(r, "MRSTY", "tui", semType), "cui"));
        return conceptIds(r, cuis);
    }

    public char[] findCUI(String r, String sab, String scd) throws RemoteException
    {
        return conceptIds(r, column(rows(r, "MRCONSO", "sab", sab, "scd", scd), "cui"));
    }

    private char[] concepts(String r, Set<String> cuis, Vector<String> sabs, String lat, boolean inc, boolean full) throws RemoteException
    {
        StringBuffer b = head(r);
        for (String cui : cuis)
            concept(b.append("   <concept>\n"), r, cui, sabs, lat, inc, full).append("   </concept>\n");
        return doc("ConceptCollection", b);
    }

    public char[] findConcept(String r, String cn, Vector<String> sabs, String lat, int manip, boolean inc) throws RemoteException
    {
        return concepts(r, findCUIs(r, cn, sabs, lat, manip, inc), sabs, lat, inc, true);
    }

    public char[] findBasicConcept(String r, String cn, Vector<String> sabs, String lat, int manip, boolean inc) throws RemoteException
    {
        return concepts(r, findCUIs(r, cn, sabs, lat, manip, inc), sabs, lat, inc, false);
    }

    public char[] getConceptName(String r, String cui, Vector<String> sabs, String lat) throws RemoteException
    {
        return doc("ConceptName", el(head(r, "cui", cui), "cn", cn(r, cui, sabs, lat)));
    }

    /** cui, name, semantic types and definitions; the full form adds terms and relations. */
    private StringBuffer concept(StringBuffer b, String r, String cui, Vector<String> sabs, String lat, boolean inc,
            boolean full) throws RemoteException
    {
        el(el(b, "cui", cui), "cn", cn(r, cui, sabs, lat));
        semTypes(b, r, cui);
        definitions(b, r, cui, sabs);
        if (full)
        {
            terms(b, conso(r, sabs, lat, inc, "cui", cui), true);
            for (Relation rel : relations(r, cui, sabs, lat, ""))
                rel.xmlize(b);
        }
        return b;
    }

    public char[] getConceptProperties(String r, String cui, Vector<String> sabs, String lat, boolean inc) throws RemoteException
    {
        return doc("ConceptProperties", concept(head(r), r, cui, sabs, lat, inc, true));
    }

    public char[] getBasicConceptProperties(String r, String cui, Vector<String> sabs, String lat, boolean inc) throws RemoteException
    {
        return doc("BasicConceptProperties", concept(head(r), r, cui, sabs, lat, inc, false));
    }

    public char[] getTerminology(String r, String cui, Vector<String> sabs, String lat, boolean inc) throws RemoteException
    {
        return doc("Terminology", terms(head(r, "cui", cui), conso(r, sabs, lat, inc, "cui", cui), true));
    }

    private StringBuffer definitions(StringBuffer b, String r, String cui, Vector<String> sabs) throws RemoteException
    {
        for (Map<String, String> row : rows(r, "MRDEF", "cui", cui))
            if (in(sabs, row.get("sab")))
                new Definition(row.get("sab"), row.get("def")).xmlize(b);
        return b;
    }

    public char[] getDefinition(String r, String cui, Vector<String> sabs) throws RemoteException
    {
        return doc("DefinitionCollection", definitions(head(r, "cui", cui), r, cui, sabs));
    }

    private StringBuffer semTypes(StringBuffer b, String r, String cui) throws RemoteException
    {
        for (Map<String, String> row : rows(r, "MRSTY", "cui", cui))
            new SemType(row.get("tui"), row.get("sty")).xmlize(b);
        return b;
    }

    public char[] getSemanticType(String r, String cui) throws RemoteException
    {
        return doc("SemanticTypeCollection", semTypes(head(r, "cui", cui), r, cui));
    }

    /** One stringCxt per source string, one sourceCxt per context number. */
    public char[] getContext(String r, String cui, Vector<String> sabs) throws RemoteException
    {
        Map<String, StringCxt> strings = new LinkedHashMap<>();
        Map<String, SourceCxt> contexts = new HashMap<>();
        for (Map<String, String> row : rows(r, "MRCXT", "cui", cui))
        {
            if (!in(sabs, row.get("sab")))
                continue;
            String key = row.get("sab") + "|" + row.get("scd");
            StringCxt sc = strings.computeIfAbsent(key, k -> new StringCxt(row.get("sab"), row.get("scd")));
            SourceCxt cx = contexts.get(key + "|" + row.get("cxn"));
            if (cx == null)
            {
                contexts.put(key + "|" + row.get("cxn"), cx = new SourceCxt());
                sc.addCXT(cx);
            }
            String[] m = { row.get("cxs"), row.get("cui2"), row.get("rank"), row.get("hcd"), row.get("rel"), row.get("xc") };
            switch (row.get("cxl"))
            {
                case "CCP": cx.setCCP(m[0], m[1], m[2], m[3], m[4], m[5]); cx.setCXN(m[0]); break;
                case "ANC": cx.addANC(m[0], m[1], m[2], m[3], m[4], m[5]); break;
                case "SIB": cx.addSIB(m[0], m[1], m[2], m[3], m[4], m[5]); break;
                case "CHD": cx.addCHD(m[0], m[1], m[2], m[3], m[4], m[5]); break;
                default: cx.addDES(m[0], m[1], m[2], m[3], m[4], m[5]);
            }
        }
        StringBuffer b = head(r, "cui", cui);
        for (StringCxt sc : strings.values())
            sc.xmlize(b);
        return doc("ContextCollection", b);
    }

    private char[] assocExprs(String r, String cui, Collection<String> sabs) throws RemoteException
    {
        StringBuffer b = head(r, "cui", cui);
        for (Map<String, String> row : rows(r, "MRATX", "cui", cui))
            if (in(sabs, row.get("sab")))
                row(b, "assocExpr", row, "sab", "rel", "atx");
        return doc("AssocExprCollection", b);
    }

    public char[] getAssocExprs(String r, String cui, String sab) throws RemoteException
    {
        return assocExprs(r, cui, sab.isEmpty() ? null : Collections.singleton(sab));
    }

    public char[] getAssocExprs(String r, String cui, Vector<String> sabs) throws RemoteException
    {
        return assocExprs(r, cui, sabs);
    }

    /** One cooccurrence per co-occurring concept, one source per source and type; COA gives the qualifiers. */
    public char[] getCooccurrences(String r, String cui, String lat, String sab, String cot) throws RemoteException
    {
        Map<String, CooccurringConcept> cocs = new LinkedHashMap<>();
        for (Map<String, String> row : rows(r, "MRCOC", "cui1", cui, "sab", sab, "cot", cot))
        {
            String cui2 = row.get("cui2");
            if (!cocs.containsKey(cui2))
                cocs.put(cui2, new CooccurringConcept(new Concept(cui, cn(r, cui, null, lat)), new Concept(cui2, cn(r, cui2, null, lat))));
            COContext cx = new COContext(new Source(row.get("sab"), "", ""), row.get("cot"), Integer.parseInt(row.get("cof")));
            for (String coa : row.get("coa").split(","))
                if (!coa.isEmpty())
                {
                    String[] qf = coa.split("=");
                    List<Map<String, String>> q = rows(r, "MSHQUAL", "code", qf[0]);
                    cx.addQualifier(new QualifierFrequency(new MeSHQualifier(qf[0], q.isEmpty() ? "" : q.get(0).get("name")), Integer.parseInt(qf[1])));
                }
            cocs.get(cui2).addCoContext(cx);
        }
        StringBuffer b = el(head(r, "cui", cui), "cn", cn(r, cui, null, lat));
        for (CooccurringConcept c : cocs.values())
            c.xmlize(b);
        return doc("CooccurrenceCollection", b);
    }

    private List<Relation> relations(String r, String cui, Vector<String> sabs, String lat, String rel) throws RemoteException
    {
        List<Relation> out = new ArrayList<>();
        Concept c1 = new Concept(cui, cn(r, cui, null, lat));
        for (Map<String, String> row : rows(r, "MRREL", "cui1", cui, "rel", rel))
            if (in(sabs, row.get("sab")))
                out.add(new Relation(c1, row.get("rel"), new Concept(row.get("cui2"), cn(r, row.get("cui2"), null, lat)),
                        row.get("rela"), row.get("sab"), row.get("sl"), row.get("mg").isEmpty() ? null : row.get("mg")));
        return out;
    }

    public char[] getRelations(String r, String cui, Vector<String> sabs, String lat, String rel) throws RemoteException
    {
        RelationVector v = new RelationVector(new Vector(relations(r, cui, sabs, lat, rel)));
        v.setRelease(release(r));
        v.setCUI(cui);
        v.setCN(cn(r, cui, null, lat));
        return v.xmlize().toCharArray();
    }

    /** MRSAT grouped by term, string, and source code of the string. */
    private char[] stringAttributes(String r, String cui, Collection<String> sabs, String atn) throws RemoteException
    {
        Map<String, Vector<StringAttribute>> terms = new LinkedHashMap<>();
        Map<String, StringAttribute> strings = new HashMap<>();
        Map<String, AttributeContext> contexts = new HashMap<>();
        for (Map<String, String> row : rows(r, "MRSAT", "cui", cui, "atn", atn))
        {
            if (!in(sabs, row.get("sab")))
                continue;
            String sui = row.get("sui");
            StringAttribute sa = strings.get(sui);
            if (sa == null)
            {
                Map<String, String> s = rows(r, "MRCONSO", "sui", sui).get(0);
                strings.put(sui, sa = new StringAttribute(new StringInfo(sui, s.get("stt"), s.get("str"))));
                terms.computeIfAbsent(row.get("lui"), k -> new Vector<>()).add(sa);
            }
            String key = sui + "|" + row.get("scd") + "|" + row.get("sab");
            AttributeContext ac = contexts.get(key);
            if (ac == null)
            {
                contexts.put(key, ac = new AttributeContext(row.get("scd"), new Source(row.get("sab"), "", "")));
                sa.addAttrib(ac);
            }
            ac.addAttrib(new AttributeValue(new Attr(row.get("atn"), ""), row.get("atv")));
        }
        Vector<TermAttribute> v = new Vector<>();
        for (Map.Entry<String, Vector<StringAttribute>> e : terms.entrySet())
            v.add(new TermAttribute(e.getKey(), e.getValue()));
        return TermAttributeVector.xmlize(release(r), cui, cn(r, cui, null, ""), v).toCharArray();
    }

    public char[] getStringAttributes(String r, String cui, String sab, String atn) throws RemoteException
    {
        return stringAttributes(r, cui, sab.isEmpty() ? null : Collections.singleton(sab), atn);
    }

    public char[] getStringAttributes(String r, String cui, Vector<String> sabs, String atn) throws RemoteException
    {
        return stringAttributes(r, cui, sabs, atn);
    }

    public char[] getLocators(String r, String cui) throws RemoteException
    {
        StringBuffer b = head(r, "cui", cui);
        for (Map<String, String> l : rows(r, "MRLO", "cui", cui))
            Locator.xmlize(b, l.get("sui"), l.get("isn"), l.get("fr"), l.get("un"), l.get("sna"), l.get("soui"));
        return doc("LocatorCollection", b);
    }

    /** The lines of the concept in one table (or in every table when tableName is empty). */
    public char[] getRawRecords(String r, String cui, String lat, String tableName) throws RemoteException
    {
        StringBuffer b = head(r, "cui", cui);
        for (String t : tableName.isEmpty() ? META : Collections.singletonList(tableName))
        {
            StringBuffer recs = new StringBuffer();
            for (Map<String, String> row : rows(r, t))
                if (cui.equals(row.getOrDefault("cui", row.get("cui1"))) && (lat.isEmpty() || lat.equals(row.getOrDefault("lat", lat))))
                    el(recs, "record", String.join("|", row.values()));
            if (recs.length() > 0)
                el(b.append("   <records>\n"), "tableName", t).append(recs).append("   </records>\n");
        }
        return doc("RawRecords", b);
    }

    // ---- terms and strings ----

    private static StringSource source(Map<String, String> row)
    {
        StringSource s = new StringSource(row.get("sab"), row.get("tty"), row.get("scd"), row.get("srl"));
        s.setSuppressible(!"N".equals(row.get("suppress")));
        return s;
    }

    /** One termId per LUI, named by its first string, with the sources of its strings. */
    private static StringBuffer terms(StringBuffer b, List<Map<String, String>> rows, boolean withSources)
    {
        Map<String, TermId> terms = new LinkedHashMap<>();
        for (Map<String, String> row : rows)
        {
            TermId t = terms.computeIfAbsent(row.get("lui"), k -> new TermId(k, row.get("str")));
            if (withSources)
                t.addStringSource(source(row));
        }
        for (TermId t : terms.values())
            t.xmlize(b);
        return b;
    }

    private static StringBuffer strings(StringBuffer b, List<Map<String, String>> rows, boolean withSources)
    {
        Map<String, StringId> strings = new LinkedHashMap<>();
        for (Map<String, String> row : rows)
        {
            StringId s = strings.computeIfAbsent(row.get("sui"), k -> new StringId(k, row.get("str")));
            if (withSources)
                s.addStringSource(source(row));
        }
        for (StringId s : strings.values())
            s.xmlize(b);
        return b;
    }

    /** The strings whose normalised form is that of the term: a term is a normalised-string class. */
    private List<Map<String, String>> termRows(String r, String term, Vector<String> sabs, String lat, boolean inc) throws RemoteException
    {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : conso(r, sabs, lat, inc))
            if (match(row.get("str"), term, 2))
                out.add(row);
        return out;
    }

    public char[] getTerms(String r, String term, Vector<String> sabs, String lat, boolean inc) throws RemoteException
    {
        return doc("TermCollection", terms(head(r, "term", term), termRows(r, term, sabs, lat, inc), true));
    }

    public char[] findLUI(String r, String term, Vector<String> sabs, String lat, boolean inc) throws RemoteException
    {
        return doc("LUICollection", terms(head(r, "term", term), termRows(r, term, sabs, lat, inc), false));
    }

    public char[] getTermsForLUI(String r, String lui, Vector<String> sabs, String lat, boolean inc) throws RemoteException
    {
        return doc("TermCollection", terms(head(r, "lui", lui), conso(r, sabs, lat, inc, "lui", lui), true));
    }

    public char[] findSUI(String r, String string, Vector<String> sabs, String lat) throws RemoteException
    {
        return doc("SUICollection", strings(head(r, "string", string), conso(r, sabs, lat, true, "str", string), false));
    }

    public char[] getStringsForSUI(String r, String sui, Vector<String> sabs, String lat) throws RemoteException
    {
        return doc("StringCollection", strings(head(r, "sui", sui), conso(r, sabs, lat, true, "sui", sui), true));
    }

    // ---- MeSH ----

    /** The MeSH strings of the concepts that have a string normalising like the term. */
    public char[] getMeSHEntries(String r, String term) throws RemoteException
    {
        MeSHEntryVector v = new MeSHEntryVector();
        v.setTermName(term);
        for (String cui : findCUIs(r, term, null, "", 2, true))
            for (Map<String, String> m : rows(r, "MRCONSO", "cui", cui, "sab", "MSH"))
                v.add(new MeSHEntry(m.get("sui"), m.get("lui"), m.get("str"), m.get("sab"), m.get("tty"), m.get("scd")));
        return v.xmlize().toCharArray();
    }

    /** Each descriptor (all when dui is empty) with its strings and its attributes. */
    public char[] getMeSHInfo(String r, String dui) throws RemoteException
    {
        StringBuffer b = head(r);
        for (String d : column(rows(r, "MRCONSO", "sab", "MSH", "scd", dui), "scd"))
        {
            el(b.append("   <descriptor>\n"), "dui", d);
            for (Map<String, String> m : rows(r, "MRCONSO", "sab", "MSH", "scd", d))
                MeSHEntry.xmlize(b, m.get("sui"), m.get("lui"), m.get("str"), m.get("sab"), m.get("tty"), m.get("scd"));
            Vector<AttributeValue> attrs = new Vector<>();
            for (Map<String, String> a : rows(r, "MRSAT", "sab", "MSH", "scd", d))
                attrs.add(new AttributeValue(new Attr(a.get("atn"), ""), a.get("atv")));
            b.append(AttributeContext.xmlize(d, "MSH", attrs)).append("   </descriptor>\n");
        }
        return doc("MeSHInfo", b);
    }

    public char[] listMeSHQuals(String r) throws RemoteException
    {
        StringBuffer b = head(r);
        for (Map<String, String> q : rows(r, "MSHQUAL"))
            new MeSHQualifier(q.get("code"), q.get("name")).xmlize(b);
        return doc("MeSHQualifierCollection", b);
    }

    // ---- sources and metadata ----

    public char[] describeSource(String r, String sab) throws RemoteException
    {
        List<Map<String, String>> found = rows(r, "MRSAB", "rsab", sab);
        found.addAll(rows(r, "MRSAB", "vsab", sab));
        return doc("SourceDescription", rowsOf(head(r), "source", found));
    }

    public char[] listSources(String r) throws RemoteException
    {
        return doc("SourceCollection", rowsOf(head(r), "source", rows(r, "MRSAB")));
    }

    /** The attribute names in use, expanded by the documentation table. */
    public char[] listStrAttrs(String r) throws RemoteException
    {
        StringBuffer b = head(r);
        for (String atn : column(rows(r, "MRSAT"), "atn"))
        {
            Set<String> expl = column(rows(r, "MRDOC", "dockey", "ATN", "value", atn, "type", "expanded_form"), "expl");
            b.append(new Attr(atn, expl.isEmpty() ? "" : expl.iterator().next()).xmlize());
        }
        return doc("StringAttributeNames", b);
    }

    public char[] listTermTypes(String r) throws RemoteException
    {
        return listDocEntryTypes(r, "TTY", "");
    }

    public char[] listCooccurrenceTypes(String r) throws RemoteException
    {
        return listDocEntryTypes(r, "COT", "");
    }

    public char[] listRelationTypes(String r) throws RemoteException
    {
        return listDocEntryTypes(r, "REL", "");
    }

    public char[] listStringTypes(String r) throws RemoteException
    {
        return listDocEntryTypes(r, "STT", "");
    }

    private char[] tableNames(String r, String root, List<String> names) throws RemoteException
    {
        StringBuffer b = head(r);
        for (String t : names)
            if (tables(r).containsKey(t))
                el(b, "tableName", t);
        return doc(root, b);
    }

    public char[] listMetaTableNames(String r) throws RemoteException
    {
        return tableNames(r, "MetaTableNames", META);
    }

    /** Documentation entries of one key (all keys, listed as the type, when empty) and one kind (all when empty). */
    public char[] listDocEntryTypes(String r, String type, String subtype) throws RemoteException
    {
        DocEntryTypeVector v = new DocEntryTypeVector();
        List<Map<String, String>> docs = rows(r, "MRDOC", "dockey", type, "type", subtype);
        v.setListType(type.isEmpty() ? String.join(",", column(docs, "dockey")) : type);
        for (Map<String, String> d : docs)
            v.add(new DocEntryType(d.get("dockey"), d.get("value"), d.get("type"), d.get("expl")));
        return v.xmlize().toCharArray();
    }

    // ---- lexicon ----

    /** The dictionary words within two edits of the term, nearest first. */
    public char[] suggestSpelling(String dict, String term)
    {
        List<String> words = new ArrayList<>(column(rows(dictionary, "dictionary", dict), "word"));
        String t = term.toLowerCase();
        words.removeIf(w -> distance(w, t) > 2);
        words.sort(Comparator.comparingInt((String w) -> distance(w, t)).thenComparing(w -> w));
        StringBuffer b = el(el(new StringBuffer(), "dictionary", dict), "term", term);
        for (String w : words)
            el(b, "suggestion", w);
        return doc("SpellingSuggestions", b);
    }

    public char[] listDictionaries()
    {
        StringBuffer b = new StringBuffer();
        for (String d : column(dictionary.rows, "dictionary"))
            el(b, "dictionary", d);
        return doc("DictionaryCollection", b);
    }

    public char[] getLexicalRecords(String r, String term) throws RemoteException
    {
        StringBuffer b = head(r, "term", term);
        for (Map<String, String> row : rows(r, "LEXICON"))
            if (row.get("base").equalsIgnoreCase(term) || Arrays.asList(row.get("infl").split(",")).contains(term.toLowerCase()))
                row(b, "lexRecord", row);
        return doc("LexicalRecordCollection", b);
    }

    // ---- semantic network ----

    /** The SRDEF row of a semantic type (rt STY) or relation (rt RL), by name or identifier. */
    private Map<String, String> def(String r, String rt, String nameOrUi) throws RemoteException
    {
        for (Map<String, String> row : rows(r, "SRDEF", "rt", rt))
            if (row.get("name").equals(nameOrUi) || row.get("ui").equals(nameOrUi))
                return row;
        return null;
    }

    private String name(String r, String rt, String nameOrUi) throws RemoteException
    {
        Map<String, String> d = def(r, rt, nameOrUi);
        return d == null ? nameOrUi : d.get("name");
    }

    /** Direct isa neighbours: parents when up, children otherwise. */
    private List<String> isa(String r, String name, boolean up) throws RemoteException
    {
        List<String> out = new ArrayList<>();
        for (Map<String, String> row : rows(r, "SRSTR", "rl", "isa", up ? "name1" : "name2", name))
            out.add(row.get(up ? "name2" : "name1"));
        return out;
    }

    /** All isa ancestors (up) or descendants, nearest first. */
    private List<String> closure(String r, String name, boolean up) throws RemoteException
    {
        List<String> out = new ArrayList<>();
        for (int i = -1; i < out.size(); i++)
            for (String n : isa(r, i < 0 ? name : out.get(i), up))
                if (!out.contains(n))
                    out.add(n);
        return out;
    }

    private List<String> withDescendants(String r, List<String> names, boolean expand) throws RemoteException
    {
        List<String> out = new ArrayList<>(names);
        if (expand)
            for (String n : names)
                for (String d : closure(r, n, false))
                    if (!out.contains(d))
                        out.add(d);
        return out;
    }

    /** SRDEF rows of the names; basic rows give identifier and name only. */
    private char[] semRows(String r, String root, String rt, List<String> names, boolean full) throws RemoteException
    {
        StringBuffer b = head(r);
        for (String n : names)
        {
            Map<String, String> d = def(r, rt, n);
            if (d == null)
                continue;
            if (full)
                row(b, rt.equals("STY") ? "semType" : "semRelation", d);
            else if (rt.equals("STY"))
                new SemType(d.get("ui"), d.get("name")).xmlize(b);
            else
                row(b, "semRelation", d, "ui", "name");
        }
        return doc(root, b);
    }

    private char[] find(String r, String rt, String contains, boolean expand, boolean full) throws RemoteException
    {
        List<String> names = new ArrayList<>();
        for (Map<String, String> row : rows(r, "SRDEF", "rt", rt))
            if (row.get("name").toLowerCase().contains(contains.toLowerCase()))
                names.add(row.get("name"));
        return semRows(r, rt.equals("STY") ? "SemTypeCollection" : "SemRelationCollection", rt, withDescendants(r, names, expand), full);
    }

    public char[] findSemType(String r, String contains, boolean expand) throws RemoteException
    {
        return find(r, "STY", contains, expand, true);
    }

    public char[] findBasicSemType(String r, String contains, boolean expand) throws RemoteException
    {
        return find(r, "STY", contains, expand, false);
    }

    public char[] findSemRelation(String r, String contains, boolean expand) throws RemoteException
    {
        return find(r, "RL", contains, expand, true);
    }

    public char[] findBasicSemRelation(String r, String contains, boolean expand) throws RemoteException
    {
        return find(r, "RL", contains, expand, false);
    }

    public char[] getSemTypeProperties(String r, String sty, boolean expand) throws RemoteException
    {
        return semRows(r, "SemTypeProperties", "STY", withDescendants(r, Collections.singletonList(name(r, "STY", sty)), expand), true);
    }

    public char[] getSemTypeAncestors(String r, String sty, boolean expand) throws RemoteException
    {
        String n = name(r, "STY", sty);
        return semRows(r, "SemTypeAncestors", "STY", expand ? closure(r, n, true) : isa(r, n, true), false);
    }

    /** The other children of the type's parents; with expandTree their descendants too. */
    public char[] getSemTypeSiblings(String r, String sty, boolean expand) throws RemoteException
    {
        String n = name(r, "STY", sty);
        List<String> sibs = new ArrayList<>();
        for (String p : isa(r, n, true))
            for (String c : isa(r, p, false))
                if (!c.equals(n))
                    sibs.add(c);
        return semRows(r, "SemTypeSiblings", "STY", withDescendants(r, sibs, expand), false);
    }

    private char[] ids(String r, String root, String rt) throws RemoteException
    {
        StringBuffer b = head(r);
        for (Map<String, String> row : rows(r, "SRDEF", "rt", rt))
            el(b, "ui", row.get("ui"));
        return doc(root, b);
    }

    public char[] listSemTypeIds(String r) throws RemoteException
    {
        return ids(r, "SemTypeIds", "STY");
    }

    public char[] getSemRelationProperties(String r, String rel, boolean expand) throws RemoteException
    {
        return semRows(r, "SemRelationProperties", "RL", withDescendants(r, Collections.singletonList(name(r, "RL", rel)), expand), true);
    }

    public char[] getSemRelationAncestors(String r, String rel, boolean expand) throws RemoteException
    {
        String n = name(r, "RL", rel);
        return semRows(r, "SemRelationAncestors", "RL", expand ? closure(r, n, true) : isa(r, n, true), false);
    }

    public char[] listSemRelationIds(String r) throws RemoteException
    {
        return ids(r, "SemRelationIds", "RL");
    }

    private List<String> selfAnd(String r, String name, boolean up) throws RemoteException
    {
        List<String> out = closure(r, name, up);
        out.add(0, name);
        return out;
    }

    /**
     * The associative relations of the network, with expandTree also those inherited by the
     * descendants of both types; null or empty arguments match any.
     */
    private List<String[]> assocRelations(String r, String lhs, String rel, String rhs, boolean expand) throws RemoteException
    {
        List<String[]> out = new ArrayList<>();
        for (Map<String, String> row : rows(r, "SRSTR"))
        {
            if (row.get("rl").equals("isa") || (rel != null && !rel.isEmpty() && !name(r, "RL", rel).equals(row.get("rl"))))
                continue;
            for (String a : expand ? selfAnd(r, row.get("name1"), false) : Collections.singletonList(row.get("name1")))
                for (String c : expand ? selfAnd(r, row.get("name2"), false) : Collections.singletonList(row.get("name2")))
                    if ((lhs == null || lhs.isEmpty() || name(r, "STY", lhs).equals(a)) && (rhs == null || rhs.isEmpty() || name(r, "STY", rhs).equals(c)))
                        out.add(new String[] { a, row.get("rl"), c });
        }
        return out;
    }

    /** True when the relation or one below it links the types or types above them. */
    public char[] existsAssociativeRelation(String r, String lhs, String rel, String rhs) throws RemoteException
    {
        boolean exists = false;
        for (String[] t : assocRelations(r, null, null, null, false))
            exists |= selfAnd(r, name(r, "STY", lhs), true).contains(t[0]) && selfAnd(r, name(r, "STY", rhs), true).contains(t[2])
                    && selfAnd(r, t[1], true).contains(name(r, "RL", rel));
        StringBuffer b = el(el(el(new StringBuffer(), "lhs_semtype", lhs), "semrel", rel), "rhs_semtype", rhs);
        return doc("AssociativeRelationExists", el(b, "exists", String.valueOf(exists)));
    }

    /** isa is answered over the whole relation hierarchy, other links as stated. */
    public char[] existsHierRelRelation(String r, String lhs, String rel, String rhs) throws RemoteException
    {
        String l = name(r, "RL", lhs);
        String h = name(r, "RL", rhs);
        boolean exists = rel.equals("isa") ? closure(r, l, true).contains(h) : !rows(r, "SRSTR", "name1", l, "rl", rel, "name2", h).isEmpty();
        StringBuffer b = el(el(el(new StringBuffer(), "lhs_semrel", lhs), "semrel", rel), "rhs_semrel", rhs);
        return doc("HierarchicalRelationExists", el(b, "exists", String.valueOf(exists)));
    }

    private char[] assocRelations(String r, String lhs, String rel, String rhs, boolean expand, boolean full) throws RemoteException
    {
        StringBuffer b = head(r);
        for (String[] t : assocRelations(r, lhs, rel, rhs, expand))
        {
            el(el(el(b.append("   <assocRelation>\n"), "lhs_semtype", t[0]), "semrel", t[1]), "rhs_semtype", t[2]);
            if (full)
                el(el(el(b, "lhs_tui", def(r, "STY", t[0]).get("ui")), "semrel_ui", def(r, "RL", t[1]).get("ui")), "rhs_tui", def(r, "STY", t[2]).get("ui"));
            b.append("   </assocRelation>\n");
        }
        return doc("AssociativeRelations", b);
    }

    public char[] getAssociativeRelations(String r, String lhs, String rel, String rhs, boolean expand) throws RemoteException
    {
        return assocRelations(r, lhs, rel, rhs, expand, true);
    }

    public char[] getBasicAssociativeRelations(String r, String lhs, String rel, String rhs, boolean expand) throws RemoteException
    {
        return assocRelations(r, lhs, rel, rhs, expand, false);
    }

    private char[] groups(StringBuffer b, List<Map<String, String>> rows)
    {
        Set<String> seen = new HashSet<>();
        for (Map<String, String> g : rows)
            if (seen.add(g.get("grp")))
                row(b, "semGroup", g, "grp", "grpname");
        return doc("SemGroupCollection", b);
    }

    public char[] listSemGroups(String r) throws RemoteException
    {
        return groups(head(r), rows(r, "SRGRP"));
    }

    public char[] listSemTypes(String r, String group) throws RemoteException
    {
        StringBuffer b = head(r, "semgroup", group);
        for (Map<String, String> g : rows(r, "SRGRP", "grp", group))
            new SemType(g.get("tui"), name(r, "STY", g.get("tui"))).xmlize(b);
        return doc("SemTypeCollection", b);
    }

    public char[] getSemGroup(String r, String cui) throws RemoteException
    {
        List<Map<String, String>> g = new ArrayList<>();
        for (String tui : column(rows(r, "MRSTY", "cui", cui), "tui"))
            g.addAll(rows(r, "SRGRP", "tui", tui));
        return groups(head(r, "cui", cui), g);
    }

    public char[] getSemNetASCIIRecords(String r, String tableName) throws RemoteException
    {
        StringBuffer b = head(r, "tableName", tableName);
        if (SEMNET.contains(tableName))
            for (Map<String, String> row : rows(r, tableName))
                el(b, "record", String.join("|", row.values()));
        return doc("SemNetRecords", b);
    }

    public char[] listSemNetTableNames(String r) throws RemoteException
    {
        return tableNames(r, "SemNetTableNames", SEMNET);
    }
}
