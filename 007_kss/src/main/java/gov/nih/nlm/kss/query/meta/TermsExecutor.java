/*
 * Answers getTerms and findTerms queries the same way. Both root names are accepted and then
 * treated identically: the release, a required <term>, the optional <sablist> and language, and
 * the suppressible flag are passed to the retriever's getTerms. Remote failures are printed to
 * standard error and rethrown as DatabaseException.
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
 * Executor for a 'getTerms' or 'findTerms' query.
 */
public class TermsExecutor extends QueryExecutor
{
   public TermsExecutor()
   {
      super();
   }

   public TermsExecutor(String kssServerName) throws DatabaseException
   {
      super(kssServerName);
   }

   public TermsExecutor(KSSRetrieverV4_2 server)
   {
      super(server);
   }

   public char[] request(Element root, Namespace namespace)
      throws XMLException, DatabaseException
   {
      // The query is rejected only when the root name matches neither accepted name. Nothing after
      // this point records which of the two was used.
      if (!root.getName().equals("getTerms") &&
          !root.getName().equals("findTerms"))
      {
         throw new XMLException("TermsExecutor:Query is not a 'getTerms' or 'findTerms' query");
      }

      try
      {
         // process the data/query elements -- may want to log this
         String dbyear = getRelease(root, namespace);
         String tn = getTN(root, namespace);
         Vector sabs = getSABS(root, namespace, false);
         String lat = getLAT(root, namespace, false);

         // Adding <noSuppressibles/> sets incSupps to false; without it, suppressible entries are
         // requested.
         boolean incSupps = getIncSuppressibles(root, namespace);

         // make the call -- may want to log this
         return retriever.getTerms(dbyear, tn, sabs, lat, incSupps);
      }
      catch (RemoteException rex)
      {
            System.err.println("RemoteException: " + rex.getMessage());
            throw new DatabaseException("Unable to connect: " + rex.getMessage());
      }
   }
}
