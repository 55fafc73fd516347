/*
 * Answers a listSemGroups query. It checks the root element's name and takes the release from the
 * query, or from the retriever's current version when that is null or empty. It returns the
 * retriever's listSemGroups reply for that release. No other query content is read. The
 * constructors only delegate to SemQueryExecutor.
 */
package gov.nih.nlm.kss.query.sem;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Executor to list the Semantic Groups
 */
public class ListSemGroupsExecutor extends SemQueryExecutor
{
   public ListSemGroupsExecutor()
   {
      // Delegates to the superclass's no-argument constructor; any retriever setup is left to that
      // constructor.
      super();
   }

   /**
    * Constructor ListSemGroupsExecutor.
    * 
    * @param kssServerName
    * @throws DatabaseException
    */
   public ListSemGroupsExecutor(String kssServerName) throws DatabaseException
   {
      super(kssServerName);
   }

   /**
    * Constructor ListSemGroupsExecutor.
    * 
    * @param server
    */
   public ListSemGroupsExecutor(KSSRetrieverV4_2 server)
   {
      super(server);
   }

   /**
    * @see gov.nih.nlm.kss.query.meta.QueryExecutor#request(org.jdom.Element, org.jdom.Namespace)
    */
   public char[] request(Element rootElement, Namespace namespace) 
      throws XMLException, DatabaseException
   {
      // The root name is verified before the try, so a wrong query never reaches the server.
      if (!rootElement.getName().equals("listSemGroups"))
      {
         throw new XMLException("ListSemGroupsExecutor:Query is not a 'listSemGroups' query");
      }
         
      try
      {
         String dbyear = getRelease(rootElement, namespace);
         // Null is tested first so equals is safe. An empty or missing release means one extra
         // remote call.
         if ((null == dbyear) || (dbyear.equals("")))
         {
            dbyear = retriever.getCurrentUMLSVersion();
         }
         // The reply is returned unchanged.
         return retriever.listSemGroups(dbyear);
      }
      catch(RemoteException rex)
      {
         System.err.println("RemoteException: " + rex.getMessage());
         // Connection failures from either remote call surface as DatabaseException carrying only
         // the message.
         throw new DatabaseException("Unable to connect: " + rex.getMessage());
      }
   }
}
