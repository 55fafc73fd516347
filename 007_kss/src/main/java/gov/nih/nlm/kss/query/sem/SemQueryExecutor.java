package gov.nih.nlm.kss.query.sem;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.query.Executor;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;
import gov.nih.nlm.kss.util.XMLInterpreter;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Abstract class for all SemNet Executors.  
 */ 
public abstract class SemQueryExecutor extends Executor {

    /**
     * Default constructor
     */
    public SemQueryExecutor() {
    }
    
    /**
     * Constructor: tries to get KSS server
     */
    public SemQueryExecutor(String kssServerName) throws DatabaseException {
        super(kssServerName);
    }
    
    /**
     * Constructor with an existing KSS server
     */
    public SemQueryExecutor(KSSRetrieverV4_2 server) {
        super(server);
    }
    
    /**
     * Any query should have a request(Element, Namespace) method
     * that returns the response to the query.
     * @return the response to the query as a character array
     * @param root the query as a JDOM element
     * @param namespace the namespace for the query
     * @see org.jdom.Element
     * @see org.jdom.Namespace
     */
    public abstract char[] request(Element root, Namespace namespace) throws XMLException, DatabaseException;
    
    /**
     * Return the db year or the release version from the query, or an
     * empty string if neither is specified in the query.
     * @return the db year as a string
     */
    protected String getDBYear(Element element, Namespace namespace) throws XMLException {
        // Delegates fully, so a release element is accepted here too, and absence yields "" rather
        // than null.
        return getRelease(element, namespace);
    }

    /**
     * Return the db year or the release version from the query, or an
     * empty string if neither is specified.
     * @return the db year or the release version as a string
     */
    protected String getRelease(Element element, Namespace namespace) throws XMLException {
	// dbyear wins when both dbyear and release are present; release is only read when dbyear is
	// absent. A child in a different namespace counts as absent.
	Element dbyear = element.getChild("dbyear", namespace);
	if (dbyear == null) {
            dbyear = element.getChild("release", namespace);
	    if (dbyear == null) {
		// An empty string signals that no release was given; the executors treat "" as "use the
		// current version".
		return "";
	    }
        }
	try {
	    return XMLInterpreter.extractString(dbyear);
	}
	catch (XMLException ex) {
	    // Only the message is carried over; the original stack trace is lost.
	    throw new XMLException(ex.getMessage());
	}
    }

    /**
     * Return whether or not to expand the tree.
     * @return true to expand the tree, false otherwise
     */
    protected boolean getTreeExpansion(Element element, Namespace namespace) throws XMLException {
	// Only presence matters: <expandTree>false</expandTree> still returns true, because the
	// element's content is never read.
	Element exp = element.getChild("expandTree", namespace);
	if (exp != null) {
	    return true;
        }
	return false;
    }

    /**
     * Return the search string to use
     * @return the search string
     */
    protected String getContains(Element element, Namespace namespace) throws XMLException {
	Element exp = element.getChild("contains", namespace);
	if (exp == null) {
	    // Always required, unlike the relation and side getters below, which can return null.
	    throw new XMLException("The <contains/> element is required");
	}
	try {
	    return XMLInterpreter.extractString(exp);
	}
	catch (XMLException ex) {
	    throw new XMLException(ex.getMessage());
	}
    }

    /**
     * Return the semantic type to use.
     * @return the semantic type
     */
    protected String getSemType(Element element, Namespace namespace) throws XMLException {
	Element exp = element.getChild("semtype", namespace);
	if (exp == null) {
	    throw new XMLException("The <semtype/> element is required");
	}
	try {
	    return XMLInterpreter.extractString(exp);
	}
	catch (XMLException ex) {
	    throw new XMLException(ex.getMessage());
	}
    }

    /**
     * Return the relation to use.
     * @return the relation
     */
    protected String getSemRelation(Element element, Namespace namespace, boolean required) throws XMLException {
	// With required false, an absent element yields null, not "", so callers must handle null
	// themselves.
	Element exp = element.getChild("semrel", namespace);
	if (exp == null) {
	    if (required) {
		throw new XMLException("The <semrel/> element is required");
	    }
	    else {
		return null;
	    }
	}
	try {
	    return XMLInterpreter.extractString(exp);
	}
	catch (XMLException ex) {
	    throw new XMLException(ex.getMessage());
	}
    }

    /**
     * Return the left hand side semantic type to use.
     * @return the left hand side semantic type
     */
    protected String getLHSSemType(Element element, Namespace namespace, boolean required) throws XMLException {
	// Same contract as getSemRelation: throws when required and absent, otherwise null.
	Element semtype = element.getChild("lhs_semtype", namespace);
	if (semtype == null) {
	    if (required) {
		throw new XMLException("<lhs_semtype> is a required field");
	    }
	    else {
		return null;
	    }
	}
	try {
	    return XMLInterpreter.extractString(semtype);
	}
	catch (XMLException ex) {
	    throw new XMLException(ex.getMessage());
	}
    }

    /**
     * Return the right hand side semantic type to use.
     * @return the right hand side semantic type
     */
    protected String getRHSSemType(Element element, Namespace namespace, boolean required) throws XMLException {
	Element semtype = element.getChild("rhs_semtype", namespace);
	if (semtype == null) {
	    if (required) {
		throw new XMLException("<rhs_semtype> is a required field");
	    }
	    else {
		return null;
	    }
	}
	try {
	    return XMLInterpreter.extractString(semtype);
	}
	catch (XMLException ex) {
	    throw new XMLException(ex.getMessage());
	}
    }

    /**
     * Gets the left hand side Semantic Relation
     * @return the left hand side Semantic Relation
     */
    protected String getLHSSemRelation(Element element, Namespace namespace, boolean required) throws XMLException {
	// Same contract as the other optional getters: null only when absent and not required.
	Element semrel = element.getChild("lhs_semrel", namespace);
	if (semrel == null) {
	    if (required) {
		throw new XMLException("<lhs_semrel> is a required field");
	    }
	    else {
		return null;
	    }
	}
	try {
	    return XMLInterpreter.extractString(semrel);
	}
	catch (XMLException ex) {
	    throw new XMLException(ex.getMessage());
	}
    }

    /**
     * Gets the right hand side Semantic Relation
     * @return the right hand side Semantic Relation
     */
    protected String getRHSSemRelation(Element element, Namespace namespace, boolean required) throws XMLException {
	Element semrel = element.getChild("rhs_semrel", namespace);
	if (semrel == null) {
	    if (required) {
		throw new XMLException("<rhs_semrel> is a required field");
	    }
	    else {
		return null;
	    }
	}
	try {
	    return XMLInterpreter.extractString(semrel);
	}
	catch (XMLException ex) {
	    throw new XMLException(ex.getMessage());
	}
    }

    /**
     * Gets the semantic group
     * @return the semantic group
     */
    protected String getSemGroup(Element element, Namespace namespace) throws XMLException {
	// semgroup, tableName and cui are always required; absence throws XMLException.
	Element semgrp = element.getChild("semgroup", namespace);
	if (semgrp == null) {
	    throw new XMLException("<semgroup> is a required field");
	}
	try {
	    return XMLInterpreter.extractString(semgrp);
	}
	catch (XMLException ex) {
	    throw new XMLException(ex.getMessage());
	}
    }

    /**
     * Gets the table name
     * @return the table name
     */
    protected String getTableName(Element element, Namespace namespace) throws XMLException {
	Element tableName = element.getChild("tableName", namespace);
	if (tableName == null) {
	    throw new XMLException("<tableName> is a required field");
	}
	try {
	    return XMLInterpreter.extractString(tableName);
	}
	catch (XMLException ex) {
	    throw new XMLException(ex.getMessage());
	}
    }

    /**
     * Gets the CUI
     * @return the CUI
     */
    protected String getCUI(Element element, Namespace namespace) throws XMLException {
	Element cui = element.getChild("cui", namespace);
	if (cui == null) {
	    throw new XMLException("<cui> is a required field");
	}
	try {
	    return XMLInterpreter.extractString(cui);
	}
	catch (XMLException ex) {
	    throw new XMLException(ex.getMessage());
	}
    }
}
