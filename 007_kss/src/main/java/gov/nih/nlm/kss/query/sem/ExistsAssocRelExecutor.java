/*
 * Answers an existsAssociativeRelation query over the semantic network. The request method
 * validates the root element and settles on a release. It then reads a left-hand semantic type, a
 * relation and a right-hand semantic type through SemQueryExecutor helpers, and returns the
 * retriever's answer for that triple. When the query names no release, the server's current
 * version is fetched first, so one request can make two remote calls.
 */
package gov.nih.nlm.kss.query.sem;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

public class ExistsAssocRelExecutor extends SemQueryExecutor
{
   /**
    * Constructor ExistsAssocRelExecutor.
    */
   public ExistsAssocRelExecutor()
   {
      super();
   }
   
   /**
    * Constructor ExistsAssocRelExecutor.
    * 
    * @param kssServerName
    * @throws DatabaseException
    */
   public ExistsAssocRelExecutor(String kssServerName) throws DatabaseException
   {
      // A DatabaseException from the superclass setup is passed on to the caller.
      super(kssServerName);
   }

   /**
    * Constructor ExistsAssocRelExecutor.
    * @param server
    */
   public ExistsAssocRelExecutor(KSSRetrieverV4_2 server)
   {
      super(server);
   }
   
   /**
    * @see gov.nih.nlm.kss.query.meta.QueryExecutor#request(org.jdom.Element, org.jdom.Namespace)
    */
   public char[] request(Element rootElement, Namespace namespace) 
      throws XMLException, DatabaseException
   {
      if (!rootElement.getName().equals("existsAssociativeRelation"))
      {
         throw new XMLException("ExistsAssocRelExecutor:Query is not a 'existsAssociativeRelation' query");
      }
         
      try
      {
         String dbyear = getRelease(rootElement, namespace);
         // Null is tested before equals, so a missing release cannot cause a NullPointerException.
         // Both null and "" fall back to the server's current version.
         if ((null == dbyear) || (dbyear.equals("")))
         {
            dbyear = retriever.getCurrentUMLSVersion();
         }
         // All three helpers are called with true here; GetAssocRelExecutor calls the same helpers
         // with false.
         String lhssemtype = getLHSSemType(rootElement, namespace, true);
         String relation = getSemRelation(rootElement, namespace, true);
         String rhssemtype = getRHSSemType(rootElement, namespace, true);

         // Arguments follow a fixed order: release, left type, relation, right type.
         return retriever.existsAssociativeRelation(dbyear, lhssemtype,
                                                    relation, rhssemtype);
      }
      catch(RemoteException rex)
      {
         System.err.println("RemoteException: " + rex.getMessage());
         // This handler covers both remote calls, the version lookup and the relation check.
         throw new DatabaseException("Unable to connect: " + rex.getMessage());
      }

   }

}
