/*
 * Answers an existsHierRelRelation query. After the root element's name is checked, the release is
 * taken from the query, or from the retriever's current version if it is null or empty. A
 * left-hand semantic relation, a relation and a right-hand semantic relation are then read and
 * passed to the retriever, whose char array reply is returned. A RemoteException from either
 * remote call becomes DatabaseException.
 */
package gov.nih.nlm.kss.query.sem;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

public class ExistsHierRelExecutor extends SemQueryExecutor
{
   /** 
    * Constructor ExistsHierRelExecutor.
    */
   public ExistsHierRelExecutor()
   {
      super();
   }
   
   /**
    * Constructor ExistsHierRelExecutor.
    * 
    * @param kssServerName
    * @throws DatabaseException
    */
   public ExistsHierRelExecutor(String kssServerName) throws DatabaseException
   {
      // Construction fails with DatabaseException if the superclass cannot set up its server
      // connection from this name.
      super(kssServerName);
   }

   /**
    * Constructor ExistsHierRelExecutor.
    * @param server
    */
   public ExistsHierRelExecutor(KSSRetrieverV4_2 server)
   {
      super(server);
   }

   /**
    * @see gov.nih.nlm.kss.query.meta.QueryExecutor#request(org.jdom.Element, org.jdom.Namespace)
    */
   public char[] request(Element rootElement, Namespace namespace) 
      throws XMLException, DatabaseException
   {
      // The check runs before the try block, so a wrong query type never reaches the server.
      if (!rootElement.getName().equals("existsHierRelRelation"))
      {
         throw new XMLException("ExistsHierRelExecutor:Query is not a 'existsHierRelRelation' query");
      }
         
      try
      {
         String dbyear = getRelease(rootElement, namespace);
         // Null is checked first so equals is never called on null. An empty or absent release
         // costs one extra remote call for the current version.
         if ((null == dbyear) || (dbyear.equals("")))
         {
            dbyear = retriever.getCurrentUMLSVersion();
         }
         // Both sides are read with the relation helpers rather than the semantic-type helpers
         // used in ExistsAssocRelExecutor, each with true.
         String lhssemrel = getLHSSemRelation(rootElement, namespace, true);
         String relation = getSemRelation(rootElement, namespace, true);
         String rhssemrel = getRHSSemRelation(rootElement, namespace, true);

         return retriever.existsHierRelRelation(dbyear, lhssemrel,
                                                relation, rhssemrel);
      }
      catch(RemoteException rex)
      {
         System.err.println("RemoteException: " + rex.getMessage());
         // Only the message survives into the DatabaseException; the RemoteException is printed to
         // standard error first.
         throw new DatabaseException("Unable to connect: " + rex.getMessage());
      }

   }

}
