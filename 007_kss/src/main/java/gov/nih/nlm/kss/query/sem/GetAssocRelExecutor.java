/*
 * Answers a getAssociativeRelations query. It checks the root element's name, resolves the
 * release, and falls back to the server's current version when it is null or empty. It then reads
 * a left-hand semantic type, a relation, a right-hand semantic type and a tree-expansion flag, and
 * returns the retriever's getAssociativeRelations reply. The constructors only delegate to
 * SemQueryExecutor.
 */
package gov.nih.nlm.kss.query.sem;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

public class GetAssocRelExecutor extends SemQueryExecutor
{
   /**
    * Constructor GetAssocRelExecutor.
    */
   public GetAssocRelExecutor()
   {
      super();
   }
   
   /**
    * Constructor GetAssocRelExecutor.
    * 
    * @param kssServerName
    * @throws DatabaseException
    */
   public GetAssocRelExecutor(String kssServerName) throws DatabaseException
   {
      // Construction fails with the superclass's DatabaseException if its setup from this name
      // fails.
      super(kssServerName);
   }

   /**
    * Constructor GetAssocRelExecutor.
    * @param server
    */
   public GetAssocRelExecutor(KSSRetrieverV4_2 server)
   {
      super(server);
   }

   /**
    * @see gov.nih.nlm.kss.query.meta.QueryExecutor#request(org.jdom.Element, org.jdom.Namespace)
    */
   public char[] request(Element rootElement, Namespace namespace) 
      throws XMLException, DatabaseException
   {
      // The check runs before the try, so an XMLException here reaches the caller as is.
      if (!rootElement.getName().equals("getAssociativeRelations"))
      {
         throw new XMLException("GetAssocRelExecutor:Query is not a 'getAssociativeRelations' query");
      }
         
      try
      {
         String dbyear = getRelease(rootElement, namespace);
         // Null is tested first so equals is never called on null. A missing release costs one
         // extra remote call.
         if ((null == dbyear) || (dbyear.equals("")))
         {
            dbyear = retriever.getCurrentUMLSVersion();
         }
         // The three helpers are called with false, whereas ExistsAssocRelExecutor passes true to
         // the same helpers.
         String lhssemtype = getLHSSemType(rootElement, namespace, false);
         String relation = getSemRelation(rootElement, namespace, false);
         String rhssemtype = getRHSSemType(rootElement, namespace, false);
         boolean expandTree = getTreeExpansion(rootElement, namespace);

         // The five values go in a fixed order: release, left type, relation, right type,
         // expansion flag.
         return retriever.getAssociativeRelations(dbyear, lhssemtype, 
                                  relation, rhssemtype, expandTree);
      }
      catch(RemoteException rex)
      {
         System.err.println("RemoteException: " + rex.getMessage());
         // The failure is logged to standard error. The message alone is rethrown inside a
         // DatabaseException.
         throw new DatabaseException("Unable to connect: " + rex.getMessage());
      }

   }

}
