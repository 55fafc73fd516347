/*
 * Answers a findSemRelation query. The root element's name is verified first. A missing or empty
 * release is replaced by the retriever's current version. A search string and a tree-expansion
 * flag are then read from the query and passed, with the release, to the retriever's
 * findSemRelation. Its char array reply is returned as is.
 */
package gov.nih.nlm.kss.query.sem;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

public class FindSemRelExecutor extends SemQueryExecutor
{
   /** 
    * Constructor FindSemRelExecutor.
    */
   public FindSemRelExecutor()
   {
      super();
   }

   /**
    * Constructor FindSemRelExecutor.
    * 
    * @param kssServerName
    * @throws DatabaseException
    */
   public FindSemRelExecutor(String kssServerName) throws DatabaseException
   {
      // Any DatabaseException from the superclass setup reaches the caller.
      super(kssServerName);
   }

   /**
    * Constructor FindSemRelExecutor.
    * @param server
    */
   public FindSemRelExecutor(KSSRetrieverV4_2 server)
   {
      super(server);
   }

   /**
    * @see gov.nih.nlm.kss.query.meta.QueryExecutor#request(org.jdom.Element, org.jdom.Namespace)
    */
   public char[] request(Element rootElement, Namespace namespace) 
      throws XMLException, DatabaseException
   {
      // This check is outside the try, so an XMLException for a wrong query type is not converted.
      if (!rootElement.getName().equals("findSemRelation"))
      {
         throw new XMLException("FindSemRelExecutor:Query is not a 'findSemRelation' query");
      }
         
      try
      {
         String dbyear = getRelease(rootElement, namespace);
         // The null test precedes equals so a missing release is handled without error. Either
         // case triggers an extra remote call for the current version.
         if ((null == dbyear) || (dbyear.equals("")))
         {
            dbyear = retriever.getCurrentUMLSVersion();
         }
         String contains = getContains(rootElement, namespace);
         boolean expandTree = getTreeExpansion(rootElement, namespace);

         // The reply goes back unchanged.
         return retriever.findSemRelation(dbyear, contains, expandTree);
      }
      catch(RemoteException rex)
      {
         System.err.println("RemoteException: " + rex.getMessage());
         // The RemoteException is printed to standard error and replaced by a DatabaseException
         // holding its message.
         throw new DatabaseException("Unable to connect: " + rex.getMessage());
      }

   }

}
