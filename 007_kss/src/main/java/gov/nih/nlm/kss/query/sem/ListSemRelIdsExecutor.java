/*
 * Answers a listSemRelationIds query. The request method confirms the root element's name and
 * resolves the release, using the retriever's current version when the query's release is null or
 * empty. It returns the retriever's listSemRelationIds reply for that release. Nothing else in the
 * query is read, and the constructors only delegate to SemQueryExecutor.
 */
package gov.nih.nlm.kss.query.sem;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

public class ListSemRelIdsExecutor extends SemQueryExecutor
{
   /**
    * Constructor ListSemRelIdsExecutor.
    */
   public ListSemRelIdsExecutor()
   {
      super();
   }
   
   /**
    * Constructor ListSemRelIdsExecutor.
    * 
    * @param kssServerName
    * @throws DatabaseException
    */
   public ListSemRelIdsExecutor(String kssServerName) throws DatabaseException
   {
      // Any DatabaseException from the superclass setup reaches the caller, and no executor is
      // created.
      super(kssServerName);
   }

   /**
    * Constructor ListSemRelIdsExecutor.
    * @param server
    */
   public ListSemRelIdsExecutor(KSSRetrieverV4_2 server)
   {
      super(server);
   }

   /**
    * @see gov.nih.nlm.kss.query.meta.QueryExecutor#request(org.jdom.Element, org.jdom.Namespace)
    */
   public char[] request(Element rootElement, Namespace namespace) 
      throws XMLException, DatabaseException
   {
      // Checked before the try, so a mismatched query fails with XMLException and makes no remote
      // call.
      if (!rootElement.getName().equals("listSemRelationIds"))
      {
         throw new XMLException("ListSemRelIdsExecutor:Query is not a 'listSemRelationIds' query");
      }
         
      try
      {
         String dbyear = getRelease(rootElement, namespace);
         // Null is tested before equals so a missing release causes no exception. Both cases fall
         // back to the current version at the cost of one extra remote call.
         if ((null == dbyear) || (dbyear.equals("")))
         {
            dbyear = retriever.getCurrentUMLSVersion();
         }
         // The retriever's reply passes through unchanged.
         return retriever.listSemRelationIds(dbyear);
      }
      catch(RemoteException rex)
      {
         System.err.println("RemoteException: " + rex.getMessage());
         // This covers the version lookup and the listing. Only the message is carried into the
         // DatabaseException.
         throw new DatabaseException("Unable to connect: " + rex.getMessage());
      }

   }

}
