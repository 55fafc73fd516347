package galdevia;

import java.util.Collection;

import galdevia.exception.KBException;

/**
 * Format codes for the type argument of getHeaders and viewAsRow.
 */
public interface BioObject
{
  // Define some constants
  int COLLECTION = 0;
  int COMMA      = 1;
  int HTML       = 2;
  int NAME_MAP   = 3;
  int TAB_DELIM  = 4;


  // Aspects of the object
  public Object   getImplementation( );
  public boolean  equals( Object other );
  public int      compareTo( Object other );

  // Field accessors, modifiers, etc
  public Object       getField(      String fieldName                  ) throws KBException;
  public Object       getFieldValue( String fieldName                  ) throws KBException;
  public Collection   getFieldValues( String fieldName                 );
  public int          getFieldCardinality( String fieldName                  );
  public Object       getFieldDateLastModified(      String fieldName  );
  public Object       getFieldDateCreated(      String fieldName       );
  public Object       getFieldUserWhoModified(      String fieldName  );
  public Object       getFieldUserWhoCreated(      String fieldName  );



  // Get name (preferably ID) of this object
  public String getName( );

  // Get rows of objects based on this object
  public Collection getFields();
  public Object getHeaders(final int type);
  public Object viewAsRow(final int type);

  // Basic manipulation functions
  public Collection sort(
    final Collection   data,
    final String       fieldName,
    final String       sortAs,
    final String       sortAscending
    );

  public Collection filter(
    final Collection   data,
    final String       fieldName,
    final String       relation,
    final String       testValue,
    final String       filterFlags
    ) throws KBException;


} // end interface BioObject
