/*
 * Handles a describeUMLSChanges XML query. After confirming the root element's name, it gathers
 * one release, a Vector of releases and a Vector of CUIs from the element through inherited
 * helpers. All three go to the retriever, and its char array reply is returned as is. The
 * constructors just delegate to QueryExecutor, which owns the retriever.
 */
package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Request for all UMLS release changes regarding a given set of concepts
*/
public class UMLSReleaseChangesExecutor extends QueryExecutor 
{
   /**
    * Constructor UMLSReleaseChangesExecutor.
    */
   public UMLSReleaseChangesExecutor()
   {
      super();
   }

   /**
    * Constructor UMLSReleaseChangesExecutor.
    * @param kssServerName
    * @throws DatabaseException
    */
   public UMLSReleaseChangesExecutor(String kssServerName)
      throws DatabaseException
   {
      // A DatabaseException from the superclass setup propagates, so construction fails as a
      // whole.
      super(kssServerName);
   }

   /**
    * Constructor UMLSReleaseChangesExecutor.
    * @param server
    */
   public UMLSReleaseChangesExecutor(KSSRetrieverV4_2 server)
   {
      super(server);
   }

   /**
    * @see QueryExecutor#request(Element, Namespace)
    */
   public char[] request(Element rootElement, Namespace namespace) 
      throws XMLException, DatabaseException
   {
      // Checked before the try block, so a mismatched root raises XMLException without touching
      // the server.
      if (!rootElement.getName().equals("describeUMLSChanges"))
      {
         throw new XMLException("UMLSReleaseChangesExecutor:Query is not a 'describeUMLSChanges' query");
      }

      try
      {
         String release = getUMLSRelease(rootElement, namespace);
         Vector releases = getReleases(rootElement, namespace);
         Vector cuis = getCUIs(rootElement, namespace);

         // The arguments go in a fixed order: the single release, then the releases Vector, then
         // the CUIs.
         return retriever.describeUMLSChanges(release, releases, cuis);
      }
      catch(RemoteException rex)
      {
         System.err.println("RemoteException: " + rex.getMessage());
         // Callers see one exception type for connection failures. The RemoteException is logged
         // to standard error, and only its message is kept.
         throw new DatabaseException("Unable to connect: " + rex.getMessage());
      }
   }
}
