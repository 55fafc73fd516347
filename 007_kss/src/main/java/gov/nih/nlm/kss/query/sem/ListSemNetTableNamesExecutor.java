/*
 * Answers a listSemNetTableNames query. This class extends QueryExecutor directly, since it needs
 * only the release helper. After the root element's name is checked, the release read from the
 * query is passed to the retriever's listSemNetTableNames. The release is not checked for null or
 * empty first, and the reply is returned as is.
 */
package gov.nih.nlm.kss.query.sem;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.query.meta.QueryExecutor;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

public class ListSemNetTableNamesExecutor extends QueryExecutor
{
   /**
    * Constructor ListSemNetTableNamesExecutor.
    */
   public ListSemNetTableNamesExecutor()
   {
      super();
   }
   
   /**
    * Constructor ListSemNetTableNamesExecutor.
    * 
    * @param kssServerName
    * @throws DatabaseException
    */
   public ListSemNetTableNamesExecutor(String kssServerName) throws DatabaseException
   {
      // Passes the name up; a DatabaseException there prevents the executor from being created.
      super(kssServerName);
   }

   /**
    * Constructor ListSemNetTableNamesExecutor.
    * @param server
    */
   public ListSemNetTableNamesExecutor(KSSRetrieverV4_2 server)
   {
      super(server);
   }

   /**
    * @see gov.nih.nlm.kss.query.meta.QueryExecutor#request(org.jdom.Element, org.jdom.Namespace)
    */
   public char[] request(Element rootElement, Namespace namespace) 
      throws XMLException, DatabaseException
   {
      // The check runs outside the try, so XMLException for a wrong root is not wrapped.
      if (!rootElement.getName().equals("listSemNetTableNames"))
      {
         throw new XMLException("ListSemNetTableNamesExecutor:Query is not a 'listSemNetTableNames' query");
      }
         
      try
      {
         // Unlike the sem executors, there is no fallback here. A null or empty release reaches
         // the retriever exactly as read.
         String dbyear = getRelease(rootElement, namespace);

         return retriever.listSemNetTableNames(dbyear);
      }
      catch(RemoteException rex)
      {
         System.err.println("RemoteException: " + rex.getMessage());
         // The RemoteException is printed to standard error and rethrown as DatabaseException with
         // its message only.
         throw new DatabaseException("Unable to connect: " + rex.getMessage());
      }

   }

}
