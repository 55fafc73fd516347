/*
 * Holds one editable row of the annotation table, with column indexes 0 to 3 mapping to property
 * name, value, type and use flag, in the same order as fieldNames and fieldClasses.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard.model;

/**
 * One row of the annotation table: annotation property, value, type and whether to use it.
 */
public class AnnotationEntry {
	static String[] fieldNames = {"Annotation Property", "Value", "Type", "Use?"};
	static Class[] fieldClasses = {String.class, String.class, String.class, Boolean.class};

	String annotationPropName;
	String value;
	String type;
	Boolean use;

	public AnnotationEntry(String annotationPropName, String value, String type, Boolean use){
		this.annotationPropName = annotationPropName;
		this.value = value;
		this.type = type;
		this.use = use;
	}

	public Object get(int col){
		switch(col){
			case 0: return annotationPropName;
			case 1: return value;
			case 2: return type;
			// Any index other than 0, 1 or 2, including out-of-range ones, reads or writes the use
			// flag.
			default: return use;
		}
	}

	/**
	 * A value of the wrong type for its column throws ClassCastException.
	 */
	public void set(int col, Object o){
		switch(col){
			case 0: annotationPropName = (String)o; break;
			case 1: value = (String)o; break;
			case 2: type = (String)o; break;
			default: use = (Boolean)o;
		}
	}
}
