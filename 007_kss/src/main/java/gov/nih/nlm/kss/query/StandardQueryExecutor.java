/*
 * Turns an XML request document into a call on the KSS retriever and returns the answer as
 * characters. request(String) parses the text with JDOM and looks at the root element. A root
 * named query is sent whole to the retriever's query method, together with a release read from a
 * dbyear or release child; any other root goes to buildAPI. buildAPI asks determineRoot for a
 * numeric command code and builds the matching Executor from either the stored RMI service name or
 * the stored retriever, then lets that executor answer from the same root element. The retriever
 * field is shared state: it is set by one constructor or by the first RMI lookup made for a query
 * root, and once set it switches buildAPI over to retriever-backed executors.
 */
package gov.nih.nlm.kss.query;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.query.lex.LexicalRecordsExecutor;
import gov.nih.nlm.kss.query.meta.AssocExprsExecutor;
import gov.nih.nlm.kss.query.meta.BasicConceptPropsExecutor;
import gov.nih.nlm.kss.query.meta.CUIExecutor;
import gov.nih.nlm.kss.query.meta.ConceptNameExecutor;
import gov.nih.nlm.kss.query.meta.ConceptPropsExecutor;
import gov.nih.nlm.kss.query.meta.ContextExecutor;
import gov.nih.nlm.kss.query.meta.CooccurrencesExecutor;
import gov.nih.nlm.kss.query.meta.DefinitionExecutor;
import gov.nih.nlm.kss.query.meta.DescribeCurrentExecutor;
import gov.nih.nlm.kss.query.meta.DescribeSrcExecutor;
import gov.nih.nlm.kss.query.meta.DescribeVersionsExecutor;
import gov.nih.nlm.kss.query.meta.FindBasicConceptExecutor;
import gov.nih.nlm.kss.query.meta.FindConceptExecutor;
import gov.nih.nlm.kss.query.meta.LUIExecutor;
import gov.nih.nlm.kss.query.meta.ListCooccurrenceTypesExecutor;
import gov.nih.nlm.kss.query.meta.ListDictsExecutor;
import gov.nih.nlm.kss.query.meta.ListDocEntryTypesExecutor;
import gov.nih.nlm.kss.query.meta.ListMeSHQualsExecutor;
import gov.nih.nlm.kss.query.meta.ListMetaTableNamesExecutor;
import gov.nih.nlm.kss.query.meta.ListRelationTypesExecutor;
import gov.nih.nlm.kss.query.meta.ListSrcExecutor;
import gov.nih.nlm.kss.query.meta.ListStrAttrsExecutor;
import gov.nih.nlm.kss.query.meta.ListStringTypesExecutor;
import gov.nih.nlm.kss.query.meta.ListTermTypesExecutor;
import gov.nih.nlm.kss.query.meta.LocatorExecutor;
import gov.nih.nlm.kss.query.meta.MeSHEntriesExecutor;
import gov.nih.nlm.kss.query.meta.MeSHInfoExecutor;
import gov.nih.nlm.kss.query.meta.RawRecordsExecutor;
import gov.nih.nlm.kss.query.meta.RelationsExecutor;
import gov.nih.nlm.kss.query.meta.SUIExecutor;
import gov.nih.nlm.kss.query.meta.SemTypeExecutor;
import gov.nih.nlm.kss.query.meta.SoftwareExecutor;
import gov.nih.nlm.kss.query.meta.SpellingExecutor;
import gov.nih.nlm.kss.query.meta.StringAttrsExecutor;
import gov.nih.nlm.kss.query.meta.StringsForSUIExecutor;
import gov.nih.nlm.kss.query.meta.TerminologyExecutor;
import gov.nih.nlm.kss.query.meta.TermsExecutor;
import gov.nih.nlm.kss.query.meta.TermsForLUIExecutor;
import gov.nih.nlm.kss.query.meta.UMLSReleaseChangesExecutor;
import gov.nih.nlm.kss.query.meta.UMLSVersionExecutor;
import gov.nih.nlm.kss.query.meta.UMLSVersionsExecutor;
import gov.nih.nlm.kss.query.sem.ExistsAssocRelExecutor;
import gov.nih.nlm.kss.query.sem.ExistsHierRelExecutor;
import gov.nih.nlm.kss.query.sem.FindBasicSemRelExecutor;
import gov.nih.nlm.kss.query.sem.FindBasicSemTypeExecutor;
import gov.nih.nlm.kss.query.sem.FindSemRelExecutor;
import gov.nih.nlm.kss.query.sem.FindSemTypeExecutor;
import gov.nih.nlm.kss.query.sem.GetAssocRelExecutor;
import gov.nih.nlm.kss.query.sem.GetBasicAssocRelExecutor;
import gov.nih.nlm.kss.query.sem.ListSemGroupsExecutor;
import gov.nih.nlm.kss.query.sem.ListSemNetTableNamesExecutor;
import gov.nih.nlm.kss.query.sem.ListSemRelIdsExecutor;
import gov.nih.nlm.kss.query.sem.ListSemTypeForGroupExecutor;
import gov.nih.nlm.kss.query.sem.ListSemTypeIdsExecutor;
import gov.nih.nlm.kss.query.sem.SemGroupExecutor;
import gov.nih.nlm.kss.query.sem.SemNetASCIIExecutor;
import gov.nih.nlm.kss.query.sem.SemRelAncsExecutor;
import gov.nih.nlm.kss.query.sem.SemRelPropsExecutor;
import gov.nih.nlm.kss.query.sem.SemTypeAncsExecutor;
import gov.nih.nlm.kss.query.sem.SemTypePropsExecutor;
import gov.nih.nlm.kss.query.sem.SemTypeSibsExecutor;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;
import gov.nih.nlm.kss.util.XMLInterpreter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.rmi.Naming;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

/**
 * Parses XML query requests and runs them against the KSS retriever.
 * To use the parser, execute the request(String xml) method where XML is the query/xml wrapper.
 */
public class StandardQueryExecutor
{
    /**
     * RMI name given to Naming.lookup for query roots and passed to each executor built in
     * buildAPI while retriever is null; main fills it in the form //machine/service.
     */
    private String kssServerName;
    /**
     * Remote retriever. When it is non-null, buildAPI builds executors from it instead of from
     * kssServerName. It is set by the retriever constructor or by the first lookup in request for
     * a query root, and nothing in this class resets it after that.
     */
    private KSSRetrieverV4_2 retriever;

//  here come the command options
    private static final int CURRENT_UMLS_VERSION = 1;
    /**
     * Numeric command codes returned by determineRoot and switched on in buildAPI. A code becomes
     * usable only when determineRoot returns it and both switches have a case for it; otherwise
     * the request ends in the default XMLException. No constant here takes 12 or 13.
     */
    private static final int UMLS_VERSIONS = 2;
    private static final int SOFTWARE_VERSION = 3;
    private static final int CONCEPT_NAME = 4;
    private static final int FIND_CUI = 5;
    private static final int CONCEPT_PROPERTIES = 6;
    private static final int FIND_CONCEPT = 7;
    private static final int BASIC_PROPERTIES = 8;
    private static final int FIND_BASIC = 9;
    private static final int TERMINOLOGY = 10;
    private static final int TERMS = 11;
    private static final int DEFINITION = 14;
    private static final int SEMANTIC_TYPE = 15;
    private static final int CONTEXT = 16;
    private static final int ASSOC_EXPRS = 17;
    private static final int COOCCURRENCES = 18;
    private static final int RELATIONS = 19;
    private static final int STRING_ATTRIBUTES = 20;
    private static final int LOCATOR = 21;
    private static final int MESH_ENTRIES = 22;
    private static final int MESH_INFO = 23;
    private static final int RAW_RECORDS = 24;
    private static final int DESCRIBE_SOURCE = 25;
    private static final int LIST_SOURCES = 26;
    /**
     * determineRoot returns this code for a query root, but request sends query roots to the
     * retriever before buildAPI is called. Neither switch in buildAPI has a case for it, so
     * reaching buildAPI with this code would end in the default XMLException.
     */
    private static final int QUERY = 27;
    private static final int LIST_MESH_QUALS = 28;
    private static final int LIST_STR_ATTRS = 29;
    private static final int LUI = 30;
    private static final int TERMS_FOR_LUI = 31;
    private static final int SUI = 32;
    private static final int STRINGS_FOR_SUI = 33;
    private static final int LIST_TERM_TYPES = 34;
    private static final int SPELLING = 35;
    private static final int LIST_DICTIONARIES = 36;
    private static final int DESCRIBE_CHANGES = 37;
    private static final int LIST_COOCCURRENCE_TYPES = 38;
    private static final int LIST_RELATION_TYPES = 39;
    private static final int LIST_STRING_TYPES = 40;
    private static final int DESCRIBE_CURRENT_UMLS_VERSION = 41;
    private static final int DESCRIBE_UMLS_VERSIONS = 42;
    private static final int FIND_SEMTYPE = 43;
    private static final int GET_SEMTYPE_PROPS = 44;
    private static final int GET_SEMTYPE_ANCS = 45;
    private static final int GET_SEMTYPE_SIBS = 46;
    private static final int LIST_SEMTYPE_IDS = 47;
    private static final int FIND_SEMREL = 48;
    private static final int GET_SEMREL_PROPS = 49;
    private static final int GET_SEMREL_ANCS = 50;
    private static final int LIST_SEMREL_IDS = 51;
    private static final int EXISTS_ASSOC_REL = 52;
    private static final int GET_ASSOC_REL = 53;
    private static final int EXISTS_HIER_REL = 54;
    private static final int LIST_SEM_GROUPS = 55;
    private static final int LIST_SEMTYPES_FOR_GROUP = 56;
    private static final int GET_SEMNET_ASCII = 57;
    private static final int GET_SEM_GROUP = 58;
    private static final int BASIC_ASSOCIATIVE_RELATIONS = 59;
    private static final int FIND_BASIC_SEM_RELATION = 60;
    private static final int FIND_BASIC_SEM_TYPE = 61;
    private static final int GET_LEXICAL_RECORDS = 62;
    private static final int LIST_META_TABLE_NAMES = 63;
    private static final int LIST_SEMNET_TABLE_NAMES = 64;
    private static final int LIST_DOC_ENTRY_TYPES = 65;
    /**
     * Retriever used only for query roots. request fills it lazily, either from retriever or from
     * an RMI lookup, and every later query request on this instance reuses it.
     */
    private KSSRetrieverV4_2 queryRetriever;
        
    /**
    * Create the standard query executor without a server name or retriever object.
    */
    public StandardQueryExecutor() 
        {
        // Both kssServerName and retriever stay null. buildAPI therefore takes the server-name
        // branch and passes null to whichever executor constructor it picks.
        super();
        }
            
    /**
    * Construct the standard query executor and store the server name for later connection. If the server name is not
    * specified calls to 'request' will fail.
    * @param String - server name (cannot be null)
    */
    public StandardQueryExecutor(String serverName) 
        {
        super();
        // The name is used later, not here: no connection is made until a request needs one.
        kssServerName = serverName;
        // Starting from null sends buildAPI down the server-name branch until a query root
        // triggers a lookup, which stores its result here.
        retriever = null;
        }

    /**
    * Construct the standard query executor with an existing kss retriever object to which all queries will be directed. The parser executes the 'request' using the provided object.
    * @param KSSRetrieverV4_2
    */
    public StandardQueryExecutor(KSSRetrieverV4_2 server) 
        {
        super();
        // kssServerName stays null. Every executor is built from this object, and a query root
        // uses it directly without any Naming lookup.
        retriever = server;
        }

    /**
    * Use the root of the JDOM object and the namespace to determine the type of API query was requested.
    * This routine uses the string version of the enumerated command options.
    * @param Element - unique root of XML object tree, Namespace - XML namespace
    * @return int - enumerated command option about to be executed, or -1 if the command is unknown
    */
    private int determineRoot(Element root, Namespace namespace) throws XMLException
        {
        // Compares the element's local name against each known request name in turn, and the first
        // match decides. Two codes accept two names each: getTerms and findTerms both give TERMS
        // (11), and getLocator and getLocators both give LOCATOR (21). The namespace argument
        // plays no part in the choice. String.equals is case-sensitive, so a root named GetTerms
        // falls through to -1.
        if (root.getName().equals("getCurrentUMLSVersion"))
            return CURRENT_UMLS_VERSION;
        else if (root.getName().equals("getUMLSVersions"))
            return UMLS_VERSIONS;
        else if (root.getName().equals("getSWVersion"))
            return SOFTWARE_VERSION;
        else if (root.getName().equals("getConceptName"))
            return CONCEPT_NAME;
        else if (root.getName().equals("findCUI"))
            return FIND_CUI;
        else if (root.getName().equals("getConceptProperties"))
            return CONCEPT_PROPERTIES;
        else if (root.getName().equals("findConcept"))
            return FIND_CONCEPT;
        else if (root.getName().equals("getBasicConceptProperties"))
            return BASIC_PROPERTIES;
        else if (root.getName().equals("findBasicConcept"))
            return FIND_BASIC;
        else if (root.getName().equals("getTerminology"))
            return TERMINOLOGY;
        else if (root.getName().equals("getTerms") || root.getName().equals("findTerms"))
            return TERMS;
        else if (root.getName().equals("getDefinition"))
            return DEFINITION;
        else if (root.getName().equals("getSemanticType"))
            return SEMANTIC_TYPE;
        else if (root.getName().equals("getContext"))
            return CONTEXT;
        else if (root.getName().equals("getAssocExprs"))
            return ASSOC_EXPRS;
        else if (root.getName().equals("getCooccurrences"))
            return COOCCURRENCES;
        else if (root.getName().equals("getRelations"))
            return RELATIONS;
        else if (root.getName().equals("getStringAttributes"))
            return STRING_ATTRIBUTES;
        else if (root.getName().equals("getLocator") || root.getName().equals("getLocators"))
            return LOCATOR;
        else if (root.getName().equals("getMeSHEntries"))
            return MESH_ENTRIES;
        else if (root.getName().equals("getMeSHInfo"))
            return MESH_INFO;
        else if (root.getName().equals("getRawRecords"))
            return RAW_RECORDS;
        else if (root.getName().equals("describeSource"))
            return DESCRIBE_SOURCE;
        else if (root.getName().equals("listSources"))
            return LIST_SOURCES;
        else if (root.getName().equals("query"))
            return QUERY;
        else if (root.getName().equals("listMeSHQuals"))
            return LIST_MESH_QUALS;
        else if (root.getName().equals("listStrAttrs"))
            return LIST_STR_ATTRS;
        else if (root.getName().equals("findLUI"))
            return LUI;
        else if (root.getName().equals("getTermsForLUI"))
            return TERMS_FOR_LUI;
        else if (root.getName().equals("findSUI"))
            return SUI;
        else if (root.getName().equals("getStringsForSUI"))
            return STRINGS_FOR_SUI;
        else if (root.getName().equals("listTermTypes"))
            return LIST_TERM_TYPES;
        else if (root.getName().equals("suggestSpelling"))
            return SPELLING;
        else if (root.getName().equals("listDictionaries"))
            return LIST_DICTIONARIES;
        else if (root.getName().equals("describeUMLSChanges"))
            return DESCRIBE_CHANGES;
        else if (root.getName().equals("listCooccurrenceTypes"))
            return LIST_COOCCURRENCE_TYPES;
        else if (root.getName().equals("listRelationTypes"))
            return LIST_RELATION_TYPES;
        else if (root.getName().equals("listStringTypes"))
            return LIST_STRING_TYPES;
        else if (root.getName().equals("describeCurrentUMLSVersion"))
            return DESCRIBE_CURRENT_UMLS_VERSION;
        else if (root.getName().equals("describeUMLSVersions"))
            return DESCRIBE_UMLS_VERSIONS;
        else if (root.getName().equals("findSemType"))
            return FIND_SEMTYPE;
        else if (root.getName().equals("getSemTypeProperties"))
            return GET_SEMTYPE_PROPS;
        else if (root.getName().equals("getSemTypeAncestors"))
            return GET_SEMTYPE_ANCS;
        else if (root.getName().equals("getSemTypeSiblings"))
            return GET_SEMTYPE_SIBS;
        else if (root.getName().equals("listSemTypeIds"))
            return LIST_SEMTYPE_IDS;
        else if (root.getName().equals("findSemRelation"))
            return FIND_SEMREL;
        else if (root.getName().equals("getSemRelationProperties"))
            return GET_SEMREL_PROPS;
        else if (root.getName().equals("getSemRelationAncestors"))
            return GET_SEMREL_ANCS;
        else if (root.getName().equals("listSemRelationIds"))
            return LIST_SEMREL_IDS;
        else if (root.getName().equals("existsAssociativeRelation"))
            return EXISTS_ASSOC_REL;
        else if (root.getName().equals("getAssociativeRelations"))
            return GET_ASSOC_REL;
        else if (root.getName().equals("existsHierRelRelation"))
            return EXISTS_HIER_REL;
        else if (root.getName().equals("listSemGroups"))
            return LIST_SEM_GROUPS;
        else if (root.getName().equals("listSemTypes"))
            return LIST_SEMTYPES_FOR_GROUP;
        else if (root.getName().equals("getSemNetASCIIRecords"))
            return GET_SEMNET_ASCII;
        else if (root.getName().equals("getSemGroup"))
            return GET_SEM_GROUP;
        else if (root.getName().equals("listMetaTableNames"))
            return LIST_META_TABLE_NAMES;
        else if (root.getName().equals("listSemNetTableNames"))
            return LIST_SEMNET_TABLE_NAMES;
        else if (root.getName().equals("findBasicSemType"))
            return FIND_BASIC_SEM_TYPE;
        else if (root.getName().equals("findBasicSemRelation"))
            return FIND_BASIC_SEM_RELATION;
        else if (root.getName().equals("getBasicAssociativeRelations"))
            return BASIC_ASSOCIATIVE_RELATIONS;
        else if (root.getName().equals("getLexicalRecords"))
            return GET_LEXICAL_RECORDS;
        else if (root.getName().equals("listDocEntryTypes"))
            return LIST_DOC_ENTRY_TYPES;
        else
            {
        // An unrecognised name such as listFoo yields -1. No case in either switch of buildAPI
        // matches it, so the default branch there turns it into an XMLException.
        return -1;
            }
        } //#end determineRoot

    /**
    * Given an organized JDOM object routine, begin the process of executing the request.
    * This involves a switch statement that determines the specific query executor construction.
    * @param Element - query XML element, Namespace - XML namespace
    * @return char[] - XML representation of request
    * @exception XMLException - invalid query/XML, DatabaseException - database exception
    */
    private char[] buildAPI(Element root, Namespace namespace) throws XMLException, DatabaseException
        {
        // determineRoot never throws for an unknown name. The -1 it returns is rejected below by
        // the default case of whichever switch runs.
        int cmdOpt = determineRoot(root, namespace);
        // If construction throws, the method either returns early or propagates the exception, so
        // executor is never used while still null.
        Executor executor = null;
        // The try covers only executor construction. A DatabaseException thrown later by
        // executor.request is not caught here and propagates to the caller.
        try {
        // The branch is chosen by reading the retriever field at call time. Once request has done
        // a lookup for a query root, this instance builds retriever-backed executors even if it
        // was constructed with a server name.
        if (retriever == null)
            {
            // Each executor receives the service name and reaches the server by itself. Trace: a
            // root named getSemTypeAncestors gives GET_SEMTYPE_ANCS (45) and a SemTypeAncsExecutor
            // built from kssServerName.
            switch (cmdOpt)
                {
                case (CURRENT_UMLS_VERSION):
                    executor = new UMLSVersionExecutor(kssServerName);
                    break;
                case (UMLS_VERSIONS):
                    executor = new UMLSVersionsExecutor(kssServerName);
                    break;
                case (SOFTWARE_VERSION):
                    executor = new SoftwareExecutor(kssServerName);
                    break;
                case (CONCEPT_NAME):
                    executor = new ConceptNameExecutor(kssServerName);
                    break;
                case (FIND_CUI):
                    executor = new CUIExecutor(kssServerName);
                    break;
                case (CONCEPT_PROPERTIES):
                    executor = new ConceptPropsExecutor(kssServerName);
                    break;
                case (FIND_CONCEPT):
                    executor = new FindConceptExecutor(kssServerName);
                    break;
                case (BASIC_PROPERTIES):
                    executor = new BasicConceptPropsExecutor(kssServerName);
                    break;
                case (FIND_BASIC):
                    executor = new FindBasicConceptExecutor(kssServerName);
                    break;
                case (TERMINOLOGY):
                    executor = new TerminologyExecutor(kssServerName);
                    break;
                case (TERMS):
                    executor = new TermsExecutor(kssServerName);
                    break;
                case (DEFINITION):
                    executor = new DefinitionExecutor(kssServerName);
                    break;
                case (SEMANTIC_TYPE):
                    executor = new SemTypeExecutor(kssServerName);
                    break;
                case (CONTEXT):
                    executor = new ContextExecutor(kssServerName);
                    break;
                case (ASSOC_EXPRS):
                    executor = new AssocExprsExecutor(kssServerName);
                    break;
                case (COOCCURRENCES):
                    executor = new CooccurrencesExecutor(kssServerName);
                    break;
                case (RELATIONS):
                    executor = new RelationsExecutor(kssServerName);
                    break;
                case (STRING_ATTRIBUTES):
                    executor = new StringAttrsExecutor(kssServerName);
                    break;
                case (LOCATOR):
                    executor = new LocatorExecutor(kssServerName);
                    break;
                case (MESH_ENTRIES):
                    executor = new MeSHEntriesExecutor(kssServerName);
                    break;
                case (MESH_INFO):
                    executor = new MeSHInfoExecutor(kssServerName);
                    break;
                case (RAW_RECORDS):
                    executor = new RawRecordsExecutor(kssServerName);
                    break;
                case (DESCRIBE_SOURCE):
                    executor = new DescribeSrcExecutor(kssServerName);
                    break;
                case (LIST_SOURCES):
                    executor = new ListSrcExecutor(kssServerName);
                    break;
                case (LIST_MESH_QUALS):
                    executor = new ListMeSHQualsExecutor(kssServerName);
                    break;
                case (LIST_STR_ATTRS):
                    executor = new ListStrAttrsExecutor(kssServerName);
                    break;
                case (LUI):
                    executor = new LUIExecutor(kssServerName);
                    break;
                case (TERMS_FOR_LUI):
                    executor = new TermsForLUIExecutor(kssServerName);
                    break;
                case (SUI):
                    executor = new SUIExecutor(kssServerName);
                    break;
                case (STRINGS_FOR_SUI):
                    executor = new StringsForSUIExecutor(kssServerName);
                    break;
                case (LIST_TERM_TYPES):
                    executor = new ListTermTypesExecutor(kssServerName);
                    break;
                case (SPELLING):
                    executor = new SpellingExecutor(kssServerName);
                    break;
                case (LIST_DICTIONARIES):
                    executor = new ListDictsExecutor(kssServerName);
                    break;
                case (DESCRIBE_CHANGES):
                    executor = new UMLSReleaseChangesExecutor(kssServerName);
                    break;
                case (LIST_COOCCURRENCE_TYPES):
                    executor = new ListCooccurrenceTypesExecutor(kssServerName);
                    break;
                case (LIST_RELATION_TYPES):
                    executor = new ListRelationTypesExecutor(kssServerName);
                    break;
                case (LIST_STRING_TYPES):
                    executor = new ListStringTypesExecutor(kssServerName);
                    break;
                case (DESCRIBE_CURRENT_UMLS_VERSION):
                    executor = new DescribeCurrentExecutor(kssServerName);
                    break;
                case (DESCRIBE_UMLS_VERSIONS):
                    executor = new DescribeVersionsExecutor(kssServerName);
                    break;
                case (FIND_SEMTYPE):
                    executor = new FindSemTypeExecutor(kssServerName);
                    break;
                case (GET_SEMTYPE_PROPS):
                    executor = new SemTypePropsExecutor(kssServerName);
                    break;
                case (GET_SEMTYPE_ANCS):
                    executor = new SemTypeAncsExecutor(kssServerName);
                    break;
                case (GET_SEMTYPE_SIBS):
                    executor = new SemTypeSibsExecutor(kssServerName);
                    break;
                case (LIST_SEMTYPE_IDS):
                    executor = new ListSemTypeIdsExecutor(kssServerName);
                    break;
                case (FIND_SEMREL):
                    executor = new FindSemRelExecutor(kssServerName);
                    break;
                case (GET_SEMREL_PROPS):
                    executor = new SemRelPropsExecutor(kssServerName);
                    break;
                case (GET_SEMREL_ANCS):
                    executor = new SemRelAncsExecutor(kssServerName);
                    break;
                case (LIST_SEMREL_IDS):
                    executor = new ListSemRelIdsExecutor(kssServerName);
                    break;
                case (EXISTS_ASSOC_REL):
                    executor = new ExistsAssocRelExecutor(kssServerName);
                    break;
                case (GET_ASSOC_REL):
                    executor = new GetAssocRelExecutor(kssServerName);
                    break;
                case (EXISTS_HIER_REL):
                    executor = new ExistsHierRelExecutor(kssServerName);
                    break;
                case (LIST_SEM_GROUPS):
                    executor = new ListSemGroupsExecutor(kssServerName);
                    break;
                case (LIST_SEMTYPES_FOR_GROUP):
                    executor = new ListSemTypeForGroupExecutor(kssServerName);
                    break;
                case (GET_SEMNET_ASCII):
                    executor = new SemNetASCIIExecutor(kssServerName);
                    break;
                case (GET_SEM_GROUP):
                    executor = new SemGroupExecutor(kssServerName);
                    break;
                case (BASIC_ASSOCIATIVE_RELATIONS):
                    executor = new GetBasicAssocRelExecutor(kssServerName);
                    break;
                case (FIND_BASIC_SEM_RELATION):
                    executor = new FindBasicSemRelExecutor(kssServerName);
                    break;
                case (FIND_BASIC_SEM_TYPE):
                    executor = new FindBasicSemTypeExecutor(kssServerName);
                    break;
                case (GET_LEXICAL_RECORDS):
                    executor = new LexicalRecordsExecutor(kssServerName);
                    break;
                case (LIST_META_TABLE_NAMES):
                    executor = new ListMetaTableNamesExecutor(kssServerName);
                    break;
                case (LIST_SEMNET_TABLE_NAMES):
                    executor = new ListSemNetTableNamesExecutor(kssServerName);
                    break;
                case (LIST_DOC_ENTRY_TYPES):
                    executor = new ListDocEntryTypesExecutor(kssServerName);
                    break;
                default:
                    // Reached for -1 and for QUERY, which has no case. The XMLException leaves
                    // buildAPI uncaught, because the catch below handles only DatabaseException.
                    throw new XMLException("Unknown query type submitted");
                }
            }
        else
            {
            // Mirrors the switch above case for case, passing the shared retriever so no lookup by
            // name is needed. A case added to one switch must also be added to the other, or that
            // request fails in one mode with the default XMLException. Trace: findTerms gives
            // TERMS (11) and a TermsExecutor built from retriever.
            switch (cmdOpt)
                {
                case (CURRENT_UMLS_VERSION):
                    executor = new UMLSVersionExecutor(retriever);
                    break;
                case (UMLS_VERSIONS):
                    executor = new UMLSVersionsExecutor(retriever);
                    break;
                case (SOFTWARE_VERSION):
                    executor = new SoftwareExecutor(retriever);
                    break;
                case (CONCEPT_NAME):
                    executor = new ConceptNameExecutor(retriever);
                    break;
                case (FIND_CUI):
                    executor = new CUIExecutor(retriever);
                    break;
                case (CONCEPT_PROPERTIES):
                    executor = new ConceptPropsExecutor(retriever);
                    break;
                case (FIND_CONCEPT):
                    executor = new FindConceptExecutor(retriever);
                    break;
                case (BASIC_PROPERTIES):
                    executor = new BasicConceptPropsExecutor(retriever);
                    break;
                case (FIND_BASIC):
                    executor = new FindBasicConceptExecutor(retriever);
                    break;
                case (TERMINOLOGY):
                    executor = new TerminologyExecutor(retriever);
                    break;
                case (TERMS):
                    executor = new TermsExecutor(retriever);
                    break;
                case (DEFINITION):
                    executor = new DefinitionExecutor(retriever);
                    break;
                case (SEMANTIC_TYPE):
                    executor = new SemTypeExecutor(retriever);
                    break;
                case (CONTEXT):
                    executor = new ContextExecutor(retriever);
                    break;
                case (ASSOC_EXPRS):
                    executor = new AssocExprsExecutor(retriever);
                    break;
                case (COOCCURRENCES):
                    executor = new CooccurrencesExecutor(retriever);
                    break;
                case (RELATIONS):
                    executor = new RelationsExecutor(retriever);
                    break;
                case (STRING_ATTRIBUTES):
                    executor = new StringAttrsExecutor(retriever);
                    break;
                case (LOCATOR):
                    executor = new LocatorExecutor(retriever);
                    break;
                case (MESH_ENTRIES):
                    executor = new MeSHEntriesExecutor(retriever);
                    break;
                case (MESH_INFO):
                    executor = new MeSHInfoExecutor(retriever);
                    break;
                case (RAW_RECORDS):
                    executor = new RawRecordsExecutor(retriever);
                    break;
                case (DESCRIBE_SOURCE):
                    executor = new DescribeSrcExecutor(retriever);
                    break;
                case (LIST_SOURCES):
                    executor = new ListSrcExecutor(retriever);
                    break;
                case (LIST_MESH_QUALS):
                    executor = new ListMeSHQualsExecutor(retriever);
                    break;
                case (LIST_STR_ATTRS):
                    executor = new ListStrAttrsExecutor(retriever);
                    break;
                case (LUI):
                    executor = new LUIExecutor(retriever);
                    break;
                case (TERMS_FOR_LUI):
                    executor = new TermsForLUIExecutor(retriever);
                    break;
                case (SUI):
                    executor = new SUIExecutor(retriever);
                    break;
                case (STRINGS_FOR_SUI):
                    executor = new StringsForSUIExecutor(retriever);
                    break;
                case (LIST_TERM_TYPES):
                    executor = new ListTermTypesExecutor(retriever);
                    break;
                case (SPELLING):
                    executor = new SpellingExecutor(retriever);
                    break;
                case (LIST_DICTIONARIES):
                    executor = new ListDictsExecutor(retriever);
                    break;
                case (DESCRIBE_CHANGES):
                    executor = new UMLSReleaseChangesExecutor(retriever);
                    break;
                case (LIST_COOCCURRENCE_TYPES):
                    executor = new ListCooccurrenceTypesExecutor(retriever);
                    break;
                case (LIST_RELATION_TYPES):
                    executor = new ListRelationTypesExecutor(retriever);
                    break;
                case (LIST_STRING_TYPES):
                    executor = new ListStringTypesExecutor(retriever);
                    break;
                case (DESCRIBE_CURRENT_UMLS_VERSION):
                    executor = new DescribeCurrentExecutor(retriever);
                    break;
                case (DESCRIBE_UMLS_VERSIONS):
                    executor = new DescribeVersionsExecutor(retriever);
                    break;
                case (FIND_SEMTYPE):
                    executor = new FindSemTypeExecutor(retriever);
                    break;
                case (GET_SEMTYPE_PROPS):
                    executor = new SemTypePropsExecutor(retriever);
                    break;
                case (GET_SEMTYPE_ANCS):
                    executor = new SemTypeAncsExecutor(retriever);
                    break;
                case (GET_SEMTYPE_SIBS):
                    executor = new SemTypeSibsExecutor(retriever);
                    break;
                case (LIST_SEMTYPE_IDS):
                    executor = new ListSemTypeIdsExecutor(retriever);
                    break;
                case (FIND_SEMREL):
                    executor = new FindSemRelExecutor(retriever);
                    break;
                case (GET_SEMREL_PROPS):
                    executor = new SemRelPropsExecutor(retriever);
                    break;
                case (GET_SEMREL_ANCS):
                    executor = new SemRelAncsExecutor(retriever);
                    break;
                case (LIST_SEMREL_IDS):
                    executor = new ListSemRelIdsExecutor(retriever);
                    break;
                case (EXISTS_ASSOC_REL):
                    executor = new ExistsAssocRelExecutor(retriever);
                    break;
                case (GET_ASSOC_REL):
                    executor = new GetAssocRelExecutor(retriever);
                    break;
                case (EXISTS_HIER_REL):
                    executor = new ExistsHierRelExecutor(retriever);
                    break;
                case (LIST_SEM_GROUPS):
                    executor = new ListSemGroupsExecutor(retriever);
                    break;
                case (LIST_SEMTYPES_FOR_GROUP):
                    executor = new ListSemTypeForGroupExecutor(retriever);
                    break;
                case (GET_SEMNET_ASCII):
                    executor = new SemNetASCIIExecutor(retriever);
                    break;
                case (GET_SEM_GROUP):
                    executor = new SemGroupExecutor(retriever);
                    break;
                case (BASIC_ASSOCIATIVE_RELATIONS):
                    executor = new GetBasicAssocRelExecutor(retriever);
                    break;
                case (FIND_BASIC_SEM_RELATION):
                    executor = new FindBasicSemRelExecutor(retriever);
                    break;
                case (FIND_BASIC_SEM_TYPE):
                    executor = new FindBasicSemTypeExecutor(retriever);
                    break;
                case (GET_LEXICAL_RECORDS):
                    executor = new LexicalRecordsExecutor(retriever);
                    break;
                case (LIST_META_TABLE_NAMES):
                    executor = new ListMetaTableNamesExecutor(retriever);
                    break;
                case (LIST_SEMNET_TABLE_NAMES):
                    executor = new ListSemNetTableNamesExecutor(retriever);
                    break;
                case (LIST_DOC_ENTRY_TYPES):
                    executor = new ListDocEntryTypesExecutor(retriever);
                    break;
                default:
                    throw new XMLException("Unknown query type submitted");
                }
            }
        } //#end try
    catch (DatabaseException ex)
        {
        // A DatabaseException from an executor constructor is written to standard error, and the
        // method returns null instead of an answer. request passes that null on, so callers must
        // be ready for a null array.
        System.err.println("DatabaseException: "+ex.getMessage());
        return null;
        }
        
    // Hands the same root element and the no-namespace object to the chosen executor, which reads
    // its parameters from them and produces the answer as characters.
    char[] retVal = executor.request(root, namespace);
    executor = null;
    return retVal;
    } //#end buildAPI

    /**
    * Take the raw xml, convert it into a string and pass it to the request(String) implementation.
    * @param char[] - xml query
    * @return char[] - xml result
    * @exception XMLException - invalid query/XML, DatabaseException - database exception
    */
    public char[] request(char[] xml) throws XMLException, DatabaseException {
        // new String(char[]) copies the characters, so later changes to the caller's array do not
        // affect the query. A null array makes that String constructor throw NullPointerException.
        return request(new String(xml));
    }   //#end request

    /**
    * Use the XML query and build the database query and build the JDOM for the standard answer. Parsing the
    * XML document will instantiate the JDOM object.
    * The root of the JDOM object then determines which query routine to execute.
    * @param String - xml query
    * @return char[] - xml result
    * @exception XMLException - invalid query/XML, DatabaseException - database exception
    */
    public char[] request(String xml) throws XMLException, DatabaseException
        {
        // A fresh builder is created for each call instead of being kept in a field. The retriever
        // fields are still shared across calls.
        SAXBuilder builder = new SAXBuilder();
        // do not resolve external entities in submitted queries
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        // Both features must be set before build is called, and they apply only to this builder.
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // Stays null until one of the branches below assigns it. Connection failures return early
        // with a message instead.
        char[] result = null;
        try
            {
            // The text is parsed from memory through a StringReader. Malformed XML makes build
            // throw a JDOMException, which is rewrapped as an XMLException at the end of the
            // method.
            Document doc = builder.build(new StringReader(xml));
            // The name of this single top-level element alone decides which path the request takes
            // below.
            Element root = doc.getRootElement();
            // An empty prefix and URI give JDOM's no-namespace, so getChild below matches only
            // unqualified children such as a bare dbyear element.
            Namespace namesp = Namespace.getNamespace("","");
            result = null;

            // A root named query is not dispatched through buildAPI. Its whole text goes to the
            // retriever's query method, and every other root name is handed to buildAPI.
            if (root.getName().equals("query"))
                {
                // queryRetriever is resolved only while it is still null, then reused by every
                // later query request on this instance.
                if (queryRetriever == null)
                    {
                    // Prefers a retriever that is already known, whether it came from the
                    // constructor or from an earlier lookup, so no new RMI lookup is made.
                    if (retriever != null)
                        {
                        queryRetriever = retriever;
                        }
                    else
                        {
                        try
                            {
                            // Looks the service up by kssServerName, for example //host/svc as
                            // built by main. The result is stored in both fields, so later
                            // non-query requests also switch to retriever-backed executors in
                            // buildAPI.
                            retriever = (KSSRetrieverV4_2) Naming.lookup(kssServerName);
                            queryRetriever = retriever;
                            }
                        catch (java.rmi.RemoteException ex)
                            {
                            // A failed lookup is returned as the answer text, "Unable to connect:
                            // " followed by the exception message, rather than thrown, so the
                            // caller receives it in place of XML. queryRetriever stays null, and
                            // the next query request tries the lookup again.
                            return ("Unable to connect: "+ex.getMessage()).toCharArray();
                            }
                        catch (java.rmi.NotBoundException ex)
                            {
                            // A name that is not bound in the registry is reported the same way.
                            return ("Unable to connect: "+ex.getMessage()).toCharArray();
                            }
                        catch (java.net.MalformedURLException ex)
                            {
                            // A kssServerName that Naming cannot parse as an RMI URL is reported
                            // the same way.
                            return ("Unable to connect: "+ex.getMessage()).toCharArray();
                            }
                        }
                    }
                // This try covers only the remote query call; parse failures are handled by the
                // outer try.
                try
                    {
                // get the release from dbyear, otherwise from release
                    Element dbreleaseele = root.getChild("dbyear", namesp);
                    // Defaults to an empty string when neither child is present, and that value is
                    // passed on unchanged.
                    String dbrelease = "";
                    if (dbreleaseele != null)
                        {
                        // A dbyear child takes precedence: when both dbyear and release are
                        // present, only dbyear is read.
                        dbrelease = XMLInterpreter.extractString(dbreleaseele);
                        }
                    else
                        {
                        // release is consulted only when dbyear is absent.
                        dbreleaseele = root.getChild("release", namesp);
                        if (dbreleaseele != null) dbrelease = XMLInterpreter.extractString(dbreleaseele);
                        }
                    // Sends the original xml text, not the parsed tree, together with the release
                    // string. For example, a query root with a release child and no dbyear child
                    // sends that child's extracted text as the first argument.
                    result = queryRetriever.query(dbrelease, xml);
                    }
                catch (java.rmi.RemoteException ex)
                    {
                    // A remote failure during the query itself is reported as text, like the
                    // lookup failures. queryRetriever stays set, so the next query reuses the same
                    // remote reference.
                    return ("Unable to connect: "+ex.getMessage()).toCharArray();
                    }
                }
            else
                {
                // The parsed root and the no-namespace object go to buildAPI. Its result, which
                // can be null after a constructor DatabaseException, becomes the return value.
                result = buildAPI(root, namesp);
                }
                //#end else not a query
            return result;
            } //#end try
        catch (org.jdom.JDOMException | java.io.IOException ex)
            {
            // Parse and read errors surface to the caller as an XMLException carrying the
            // underlying exception's message.
            throw new XMLException(ex.getMessage());
            }
    //#end request(String)
    } 

    /**
    * The main program for the StandardQueryExecutor
    */
    public static void main(String[] args)
        {
        // Exactly three arguments are required. Any other count prints the usage line and returns
        // without contacting a server or opening a file.
        if (args.length != 3)
            {
            System.out.println("Usage: java gov.nih.nlm.kss.query.StandardQueryExecutor <UMLSKS_machine> <serviceName> <XML_URI> ");
            return;
            }
        String machine = args[0];
        String service = args[1];
        String filename = args[2];

        // Builds an RMI URL: the arguments host, svc and q.xml give //host/svc. request later
        // passes this to Naming.lookup for query roots, and buildAPI passes it to each executor.
        String serviceName = "//"+machine+"/"+service;

        // Uses the server-name constructor, so retriever starts null and is filled only if the
        // file's root element is query.
        StandardQueryExecutor parser = new StandardQueryExecutor(serviceName);
        // The file is decoded as UTF-8. Try-with-resources closes the reader and its underlying
        // stream whether the block finishes or one of the catches below runs.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filename), "UTF-8")))
            {
            // Output is encoded as UTF-8 with auto-flush, matching the input encoding. This stream
            // wraps System.out and is not closed here.
            PrintStream out = new PrintStream(System.out, true, "UTF-8");
            // The number is only an initial capacity; the buffer grows for larger files.
            StringBuffer xml = new StringBuffer(50000);
            // Starts non-null so the loop body runs at least once. readLine returns null at end of
            // file, and that stops the loop.
            String line = "";
            // readLine drops line terminators, so each line is joined back with a line break.
            while (line != null)
                {
                line = reader.readLine();
                // The null check keeps the end-of-file marker out of the buffer. A file whose last
                // line has no line break still gets one appended.
                if (line != null) xml.append(line).append('\n');
                }
            // The PrintStream println overload for char[] prints the characters of the result, not
            // an array reference.
            out.println(parser.request(xml.toString()));
            }
        catch (java.io.FileNotFoundException ex)
            {
            // FileNotFoundException is caught before IOException because it is a subclass; in the
            // reverse order the compiler would reject the later catch as unreachable.
            System.out.println("Unable to load file '"+filename+"'");
            ex.printStackTrace();
            }
        catch (java.io.IOException ex)
            {
            // UnsupportedEncodingException from the UTF-8 reader or PrintStream is also an
            // IOException and lands here.
            System.out.println("Unable to read file '"+filename+"'");
            ex.printStackTrace();
            }
        catch (DatabaseException ex)
            {
            // A DatabaseException thrown by executor.request inside buildAPI propagates through
            // request to this point.
            System.out.println("DatabaseException:\n"+ex.getMessage());
            ex.printStackTrace();
            }
        catch (XMLException ex)
            {
            // Both kinds of XMLException arrive here: parse failures rewrapped in request, and
            // unknown root names rejected by buildAPI.
            System.out.println("Unable to parse the XML:\n"+ex.getMessage());
            ex.printStackTrace();
            }
        catch (Exception ex)
            {
            // Anything else, including unchecked exceptions raised during the request, is only
            // printed as a stack trace.
            ex.printStackTrace();
            }
        return;
        }
}
