/*
 * Answers a getTermsForLUI XML query. The request method checks the root element's name, then
 * reads the release, the LUI, a Vector of SABs, a language and the suppressible flag from the
 * element through inherited helpers. It hands them in that order to the shared retriever and
 * returns its char array reply unchanged. The constructors only pass their argument up to
 * QueryExecutor, which provides the retriever that request uses.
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
 * Class to retrieve the terms corresponding to a given LUI
 */
public class TermsForLUIExecutor extends QueryExecutor
{
   /**
    * Constructor TermsForLUIExecutor.
    */
   public TermsForLUIExecutor()
   {
      super();
   }

   /**
    * Constructor TermsForLUIExecutor.
    * @param kssServerName
    * @throws DatabaseException
    */
   public TermsForLUIExecutor(String kssServerName) throws DatabaseException
   {
      // Passes the server name up to QueryExecutor. A DatabaseException raised there reaches the
      // caller, and no executor is created.
      super(kssServerName);
   }

   /**
    * Constructor TermsForLUIExecutor.
    * @param server
    */
   public TermsForLUIExecutor(KSSRetrieverV4_2 server)
   {
      super(server);
   }

   /**
    * @see QueryExecutor#request(Element,Namespace)
    */
   public char[] request(Element rootElement, Namespace namespace) 
      throws XMLException, DatabaseException
   {
      // The name check sits outside the try block, so a query with another root fails with
      // XMLException before any remote call is made.
      if (!rootElement.getName().equals("getTermsForLUI"))
      {
         throw new XMLException("TermsForLUIExecutor:Query is not a 'getTermsForLUI' query");
      }

      try
      {
         // The release is passed on as read. This executor does not fall back to the current UMLS
         // version when the release is missing.
         String dbyear = getRelease(rootElement, namespace);
         String lui = getLUI(rootElement, namespace);
         Vector sabs = getSABS(rootElement, namespace, false);
         String lat = getLAT(rootElement, namespace, false);
         boolean incSupps = getIncSuppressibles(rootElement, namespace);

         return retriever.getTermsForLUI(dbyear, lui, sabs, lat, incSupps);
      }
      catch(RemoteException rex)
      {
         System.err.println("RemoteException: " + rex.getMessage());
         // The failure is logged to standard error and rethrown as DatabaseException. Only the
         // RemoteException's message is carried over, not the exception itself.
         throw new DatabaseException("Unable to connect: " + rex.getMessage());
      }
   }
}
