/*
 * Answers a findSUI query. The root must be named findSUI, and its release, required <string>,
 * optional <sablist> and optional language children are read and passed to the retriever's
 * findSUI. A missing or blank <string> stops the query with XMLException before any remote call. A
 * RemoteException is reported on standard error and rethrown as DatabaseException.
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
 * Executor for a 'findSUI' query.
 */

public class SUIExecutor extends QueryExecutor
{
   public SUIExecutor()
   {
      super();
   }

   public SUIExecutor(String kssServerName) throws DatabaseException
   {
      super(kssServerName);
   }

   public SUIExecutor(KSSRetrieverV4_2 server)
   {
      super(server);
   }

   public char[] request(Element root, Namespace namespace)
      throws XMLException, DatabaseException
   {
      if (!root.getName().equals("findSUI"))
      {
         throw new XMLException("SUIExecutor:Query is not a 'findSUI' query");
      }

      try
      {
         // process the data/query elements -- may want to log this
         String dbyear = getRelease(root, namespace);
         // getString throws "string is a required field", so the retriever is never reached
         // without a search string.
         String str = getString(root, namespace);
         Vector sabs = getSABS(root, namespace, false);
         String lat = getLAT(root, namespace, false);

         // make the call -- may want to log this
         return retriever.findSUI(dbyear, str, sabs, lat);
      }
      catch (RemoteException rex)
      {
            System.err.println("RemoteException: " + rex.getMessage());
            throw new DatabaseException("Unable to connect: " + rex.getMessage());
      }
   }
}
