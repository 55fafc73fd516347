/*
 * Answers a findBasicSemRelation query. The request method confirms the root element's name and
 * resolves the release, defaulting to the server's current version when it is null or empty. It
 * then reads a search string and a tree-expansion flag. These three values go to the retriever's
 * findBasicSemRelation, whose char array reply is returned. The constructors only delegate to
 * SemQueryExecutor.
 */
package gov.nih.nlm.kss.query.sem;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

public class FindBasicSemRelExecutor extends SemQueryExecutor
{
   /** 
    * Constructor FindBasicSemRelExecutor.
    */
   public FindBasicSemRelExecutor()
   {
      super();
   }

   /**
    * Constructor FindBasicSemRelExecutor.
    * 
    * @param kssServerName
    * @throws DatabaseException
    */
   public FindBasicSemRelExecutor(String kssServerName) throws DatabaseException
   {
      // A DatabaseException from the superclass propagates, and no executor is created.
      super(kssServerName);
   }

   /**
    * Constructor FindBasicSemRelExecutor.
    * @param server
    */
   public FindBasicSemRelExecutor(KSSRetrieverV4_2 server)
   {
      super(server);
   }

   /**
    * @see gov.nih.nlm.kss.query.meta.QueryExecutor#request(org.jdom.Element, org.jdom.Namespace)
    */
   public char[] request(Element rootElement, Namespace namespace) 
      throws XMLException, DatabaseException
   {
      if (!rootElement.getName().equals("findBasicSemRelation"))
      {
         throw new XMLException("FindBasicSemRelExecutor:Query is not a 'findBasicSemRelation' query");
      }
         
      try
      {
         String dbyear = getRelease(rootElement, namespace);
         // Null comes first in the test so equals is safe. For a query with an empty release, the
         // retriever is asked for its current version before the search runs.
         if ((null == dbyear) || (dbyear.equals("")))
         {
            dbyear = retriever.getCurrentUMLSVersion();
         }
         // The search string and the expansion flag come from SemQueryExecutor helpers; the flag
         // is read as a boolean directly.
         String contains = getContains(rootElement, namespace);
         boolean expandTree = getTreeExpansion(rootElement, namespace);

         return retriever.findBasicSemRelation(dbyear, contains, expandTree);
      }
      catch(RemoteException rex)
      {
         System.err.println("RemoteException: " + rex.getMessage());
         // This catches failures from both remote calls and logs the message to standard error.
         // The message is then rethrown inside a DatabaseException.
         throw new DatabaseException("Unable to connect: " + rex.getMessage());
      }

   }

}
