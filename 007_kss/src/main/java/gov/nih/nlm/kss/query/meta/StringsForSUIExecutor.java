/*
 * Answers a getStringsForSUI query. It reads the release, a required <sui>, an optional <sablist>
 * and an optional language from the root element and forwards them to the retriever's
 * getStringsForSUI. A missing or blank <sui> throws XMLException before any remote call. A
 * RemoteException is printed to standard error and rethrown as DatabaseException.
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
 * Executor for a 'getStringsForSUI' query.
 */
public class StringsForSUIExecutor extends QueryExecutor
{
   public StringsForSUIExecutor()
   {
      super();
   }

   public StringsForSUIExecutor(String kssServerName) throws DatabaseException
   {
      super(kssServerName);
   }

   public StringsForSUIExecutor(KSSRetrieverV4_2 server)
   {
      super(server);
   }

   public char[] request(Element root, Namespace namespace)
      throws XMLException, DatabaseException
   {
      if (!root.getName().equals("getStringsForSUI"))
      {
         throw new XMLException("StringsForSUIExecutor:Query is not a 'getStringsForSUI' query");
      }

      try
      {
         // process the data/query elements -- may want to log this
         String dbyear = getRelease(root, namespace);
         String sui = getSUI(root, namespace);
         // With requiredFlag false, getSABS returns an empty Vector when <sablist> is absent, so
         // the retriever always gets a non-null list here.
         Vector sabs = getSABS(root, namespace, false);
         String lat = getLAT(root, namespace, false);

         // make the call -- may want to log this
         return retriever.getStringsForSUI(dbyear, sui, sabs, lat);
      }
      catch (RemoteException rex)
      {
            System.err.println("RemoteException: " + rex.getMessage());
            throw new DatabaseException("Unable to connect: " + rex.getMessage());
      }
   }
}
