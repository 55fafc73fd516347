/*
 * Answers a getSemanticType query with only two inputs. The first is the release, taken from
 * <dbyear> or else <release>, and empty when neither exists. The second is a required <cui>. Both
 * go to the retriever's getSemanticType, and its character data is returned as is. A
 * RemoteException is printed to standard error and turned into a DatabaseException.
 */
package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Executor for a 'getSemanticType' query.
 */

public class SemTypeExecutor extends QueryExecutor
{
   public SemTypeExecutor()
   {
      super();
   }

   public SemTypeExecutor(String kssServerName) throws DatabaseException
   {
      super(kssServerName);
   }

   public SemTypeExecutor(KSSRetrieverV4_2 server)
   {
      super(server);
   }

   public char[] request(Element root, Namespace namespace)
      throws XMLException, DatabaseException
   {
      // The name test is exact and case-sensitive, so a root named getSemanticTypes or
      // getsemantictype is rejected with XMLException.
      if (!root.getName().equals("getSemanticType"))
      {
         throw new XMLException("SemTypeExecutor:Query is not a 'getSemanticType' query");
      }

      try
      {
         // process the data/query elements -- may want to log this
         String dbyear = getRelease(root, namespace);
         String cui = getCUI(root, namespace);

         // make the call -- may want to log this
         return retriever.getSemanticType(dbyear, cui);
      }
      catch (RemoteException rex)
      {
            System.err.println("RemoteException: " + rex.getMessage());
            throw new DatabaseException("Unable to connect: " + rex.getMessage());
      }
   }
}
