/*
 * Declares the remote calls a client makes to read terminology data from a server: versions and
 * changes, concept, term and string lookups, source and type listings, spelling suggestions and
 * semantic type and relation queries. As a java.rmi.Remote interface it is called through an RMI
 * stub, so every method declares RemoteException and each argument, including every Vector, is
 * serialized to the server rather than shared with it. Apart from the two version methods, every
 * answer comes back as a char array, and most methods take the release as their first argument.
 */
package gov.nih.nlm.kss.api;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * The remote terminology server: each method answers one query type with the answer's XML
 * (getCurrentUMLSVersion and getSWVersion answer plain text). An empty release means the current one.
 */
public interface KSSRetrieverV4_2 extends Remote
{
    /**
     * This method and getSWVersion are the only ones returning a String; like the two describe
     * methods below them, they take no release.
     */
    String getCurrentUMLSVersion() throws RemoteException;
    String getSWVersion() throws RemoteException;
    char[] describeUMLSVersions() throws RemoteException;
    char[] describeCurrentUMLSVersion() throws RemoteException;
    /**
     * Takes its release under the name umlsRelease, then two Vectors of strings; since RMI sends
     * them as copies, any change the server makes to releases or cuis is not seen by the caller.
     */
    char[] describeUMLSChanges(String umlsRelease, Vector<String> releases, Vector<String> cuis) throws RemoteException;
    /**
     * The general entry point: the request itself is XML in requestXml, and the answer returns as
     * a char array like those of the typed lookups.
     */
    char[] query(String release, String requestXml) throws RemoteException;

    /**
     * Java picks among the three findCUI overloads by argument list alone: one String after
     * release selects the semType form, two select the sab and scd form, and this long form is the
     * only one taking sabs, lat, manip and includeSuppressibles.
     */
    char[] findCUI(String release, String conceptName, Vector<String> sabs, String lat, int manip, boolean includeSuppressibles) throws RemoteException;
    char[] findCUI(String release, String semType) throws RemoteException;
    char[] findCUI(String release, String sab, String scd) throws RemoteException;
    /**
     * findConcept and findBasicConcept share the long findCUI parameter list, so a caller can
     * switch among the three without changing its arguments.
     */
    char[] findConcept(String release, String conceptName, Vector<String> sabs, String lat, int manip, boolean includeSuppressibles) throws RemoteException;
    char[] findBasicConcept(String release, String conceptName, Vector<String> sabs, String lat, int manip, boolean includeSuppressibles) throws RemoteException;
    char[] getConceptName(String release, String cui, Vector<String> sabs, String lat) throws RemoteException;
    char[] getConceptProperties(String release, String cui, Vector<String> sabs, String lat, boolean includeSuppressibles) throws RemoteException;
    char[] getBasicConceptProperties(String release, String cui, Vector<String> sabs, String lat, boolean includeSuppressibles) throws RemoteException;
    char[] getTerminology(String release, String cui, Vector<String> sabs, String lat, boolean includeSuppressibles) throws RemoteException;
    char[] getDefinition(String release, String cui, Vector<String> sabs) throws RemoteException;
    char[] getSemanticType(String release, String cui) throws RemoteException;
    char[] getContext(String release, String cui, Vector<String> sabs) throws RemoteException;
    /**
     * The two getAssocExprs overloads differ only in taking one sab String or a Vector of sabs, so
     * a bare null as the third argument is ambiguous and does not compile without a cast.
     */
    char[] getAssocExprs(String release, String cui, String sab) throws RemoteException;
    char[] getAssocExprs(String release, String cui, Vector<String> sabs) throws RemoteException;
    char[] getCooccurrences(String release, String cui, String lat, String sab, String coocType) throws RemoteException;
    char[] getRelations(String release, String cui, Vector<String> sabs, String lat, String rel) throws RemoteException;
    /**
     * The same String-or-Vector overload pair as getAssocExprs, with the same need to cast a null
     * third argument.
     */
    char[] getStringAttributes(String release, String cui, String sab, String attrName) throws RemoteException;
    char[] getStringAttributes(String release, String cui, Vector<String> sabs, String attrName) throws RemoteException;
    char[] getLocators(String release, String cui) throws RemoteException;
    char[] getRawRecords(String release, String cui, String lat, String tableName) throws RemoteException;

    char[] getTerms(String release, String term, Vector<String> sabs, String lat, boolean includeSuppressibles) throws RemoteException;
    char[] findLUI(String release, String term, Vector<String> sabs, String lat, boolean includeSuppressibles) throws RemoteException;
    char[] getTermsForLUI(String release, String lui, Vector<String> sabs, String lat, boolean includeSuppressibles) throws RemoteException;
    char[] findSUI(String release, String string, Vector<String> sabs, String lat) throws RemoteException;
    char[] getStringsForSUI(String release, String sui, Vector<String> sabs, String lat) throws RemoteException;

    char[] getMeSHEntries(String release, String term) throws RemoteException;
    char[] getMeSHInfo(String release, String dui) throws RemoteException;
    char[] listMeSHQuals(String release) throws RemoteException;

    char[] describeSource(String release, String sab) throws RemoteException;
    char[] listSources(String release) throws RemoteException;
    char[] listStrAttrs(String release) throws RemoteException;
    char[] listTermTypes(String release) throws RemoteException;
    char[] listCooccurrenceTypes(String release) throws RemoteException;
    char[] listRelationTypes(String release) throws RemoteException;
    char[] listStringTypes(String release) throws RemoteException;
    char[] listMetaTableNames(String release) throws RemoteException;
    char[] listDocEntryTypes(String release, String type, String subtype) throws RemoteException;

    /**
     * Unlike most lookups, this one and listDictionaries take no release; suggestSpelling names
     * its dictionary instead.
     */
    char[] suggestSpelling(String dictionary, String term) throws RemoteException;
    char[] listDictionaries() throws RemoteException;
    char[] getLexicalRecords(String release, String term) throws RemoteException;

    /**
     * From here on, most semantic type and relation lookups come as a full and a Basic form with
     * identical parameters, as findConcept and findBasicConcept do above.
     */
    char[] findSemType(String release, String contains, boolean expandTree) throws RemoteException;
    char[] findBasicSemType(String release, String contains, boolean expandTree) throws RemoteException;
    char[] findSemRelation(String release, String contains, boolean expandTree) throws RemoteException;
    char[] findBasicSemRelation(String release, String contains, boolean expandTree) throws RemoteException;
    char[] getSemTypeProperties(String release, String semType, boolean expandTree) throws RemoteException;
    char[] getSemTypeAncestors(String release, String semType, boolean expandTree) throws RemoteException;
    char[] getSemTypeSiblings(String release, String semType, boolean expandTree) throws RemoteException;
    char[] listSemTypeIds(String release) throws RemoteException;
    char[] getSemRelationProperties(String release, String semRel, boolean expandTree) throws RemoteException;
    char[] getSemRelationAncestors(String release, String semRel, boolean expandTree) throws RemoteException;
    char[] listSemRelationIds(String release) throws RemoteException;
    /**
     * Like every char[] method, this answers XML rather than a boolean, so the caller reads the
     * result out of the returned document.
     */
    char[] existsAssociativeRelation(String release, String lhsSemType, String semRel, String rhsSemType) throws RemoteException;
    char[] existsHierRelRelation(String release, String lhsSemRel, String semRel, String rhsSemRel) throws RemoteException;
    char[] getAssociativeRelations(String release, String lhsSemType, String semRel, String rhsSemType, boolean expandTree) throws RemoteException;
    char[] getBasicAssociativeRelations(String release, String lhsSemType, String semRel, String rhsSemType, boolean expandTree) throws RemoteException;
    char[] listSemGroups(String release) throws RemoteException;
    char[] listSemTypes(String release, String semGroup) throws RemoteException;
    char[] getSemGroup(String release, String cui) throws RemoteException;
    char[] getSemNetASCIIRecords(String release, String tableName) throws RemoteException;
    char[] listSemNetTableNames(String release) throws RemoteException;
}
