/*
 * Answers a getTerminology query for one concept. The release, a required <cui>, the optional
 * <sablist> and language, and a flag for suppressible entries are read from the root element. They
 * are passed to the retriever's getTerminology, whose character data is returned unchanged. Remote
 * failures are reported on standard error and rethrown as DatabaseException.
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
 * Executor for a 'getTerminology' query.
 */
public class TerminologyExecutor extends QueryExecutor
{
   public TerminologyExecutor()
   {
      super();
   }

   public TerminologyExecutor(String kssServerName) throws DatabaseException
   {
      super(kssServerName);
   }

   public TerminologyExecutor(KSSRetrieverV4_2 server)
   {
      super(server);
   }

   public char[] request(Element root, Namespace namespace)
      throws XMLException, DatabaseException
   {
      if (!root.getName().equals("getTerminology"))
      {
         throw new XMLException("TerminologyExecutor:Query is not a 'getTerminology' query");
      }

      try
      {
         // process the data/query elements -- may want to log this
         String dbyear = getRelease(root, namespace);
         String cui = getCUI(root, namespace);
         Vector sabs = getSABS(root, namespace, false);
         String lat = getLAT(root, namespace, false);

         // incSupps is true unless the query holds a <noSuppressibles> child, whatever that child
         // contains.
         boolean incSupps = getIncSuppressibles(root, namespace);

         // make the call -- may want to log this
         return retriever.getTerminology(dbyear, cui, sabs, lat, incSupps);
      }
      catch (RemoteException rex)
      {
            System.err.println("RemoteException: " + rex.getMessage());
            throw new DatabaseException("Unable to connect: " + rex.getMessage());
      }
   }
}
