/*
 * Answers a getUMLSVersions query, which carries no parameters. Once the root element's name is
 * checked, request returns the retriever's describeUMLSVersions reply directly. A RemoteException
 * is turned into DatabaseException. The constructors only delegate to QueryExecutor, which
 * supplies the retriever.
 */
package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Request to get a list of UMLS versions supported by the server
 */
public class UMLSVersionsExecutor extends QueryExecutor
{
   /**
    * Constructor UMLSVersionsExecutor.
    */
   public UMLSVersionsExecutor()
   {
      super();
   }

   /**
    * Constructor UMLSVersionsExecutor.
    * @param kssServerName
    * @throws DatabaseException
    */
   public UMLSVersionsExecutor(String kssServerName)
      throws DatabaseException
   {
      super(kssServerName);
   }

   /**
    * Constructor UMLSVersionsExecutor.
    * @param server
    */
   public UMLSVersionsExecutor(KSSRetrieverV4_2 server)
   {
      super(server);
   }

   /**
    * @see QueryExecutor#request(Element, Namespace)
    */
   public char[] request(Element rootElement, Namespace namespace) 
      throws XMLException, DatabaseException
   {
      // The element name is the only part of the query that is read.
      if (!rootElement.getName().equals("getUMLSVersions"))
      {
         throw new XMLException("UMLSVersionsExecutor:Query is not a 'getUMLSVersions' query");
      }

      try
      {
         // The reply passes through untouched. UMLSVersionExecutor, by contrast, builds its XML
         // around the retriever's string.
         return retriever.describeUMLSVersions();
      }
      catch(RemoteException rex)
      {
         System.err.println("RemoteException: " + rex.getMessage());
         // Only the RemoteException's message is carried into the DatabaseException, after it is
         // printed to standard error.
         throw new DatabaseException("Unable to connect: " + rex.getMessage());
      }
   }
}
