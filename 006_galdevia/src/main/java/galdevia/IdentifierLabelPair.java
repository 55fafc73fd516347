/*
 * Holds a class name, an identifier and a label with getters only; the two-argument constructor
 * sets the class name to an empty string.
 */
package galdevia;

public class IdentifierLabelPair 
{

	private String fIdentifier = null;
	private String fLabel = null;
	private String fClsName = null;
	
	
	public IdentifierLabelPair (String clsName, String ID, String lbl)
	{
		fClsName = clsName;		
		fIdentifier = ID;	
		fLabel = lbl;
	}
	
	public IdentifierLabelPair(final String ID, final String lbl)
	{
		this("", ID, lbl);
	}
	
	public String getClsName()
	{
		return fClsName;
	}
	
	public String getIdentifier( )
	{
		return fIdentifier;
	}
	
	public String getLabel( )
	{
		return fLabel;
	}
	
	
}
