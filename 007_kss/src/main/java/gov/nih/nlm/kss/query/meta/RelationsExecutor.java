/*
 * Answers a getRelations query. It reads the release, a required CUI, an optional source list, an
 * optional language and an optional relation from the root's children, then forwards them to the
 * retriever's getRelations. An absent <sablist> is passed as an empty Vector, and an absent
 * language or <rel> as the empty string. Remote failures become DatabaseException after a message
 * on standard error.
 */
package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;
import gov.nih.nlm.kss.util.XMLInterpreter;

import java.rmi.RemoteException;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Executor for a 'getRelations' query.
 */

public class RelationsExecutor extends QueryExecutor
{
   public RelationsExecutor()
   {
      super();
   }

   public RelationsExecutor(String kssServerName) throws DatabaseException
   {
      super(kssServerName);
   }

   public RelationsExecutor(KSSRetrieverV4_2 server)
   {
      super(server);
   }

   public char[] request(Element root, Namespace namespace)
      throws XMLException, DatabaseException
   {
      if (!root.getName().equals("getRelations"))
      {
         throw new XMLException("RelationsExecutor:Query is not a 'getRelations' query");
      }

      try
      {
         // process the data/query elements -- may want to log this
         String dbyear = getRelease(root, namespace);
         String cui = getCUI(root, namespace);
         Vector sabs = getSABS(root, namespace, false);
         String lat = getLAT(root, namespace, false);

         String rel = getREL(root, namespace);

         // make the call -- may want to log this
         return retriever.getRelations(dbyear, cui, sabs, lat, rel);
      }
      catch (RemoteException rex)
      {
            // The RemoteException is written to standard error and replaced by a DatabaseException
            // whose message puts "Unable to connect: " before the remote message.
            System.err.println("RemoteException: " + rex.getMessage());
            throw new DatabaseException("Unable to connect: " + rex.getMessage());
      }
   }

   public String getREL(Element element, Namespace namespace)
      throws XMLException
   {
      // Optional: a missing <rel> gives the empty string, and that is what the retriever receives
      // when no relation is named.
      Element rel = element.getChild("rel", namespace);
      if (rel == null)
      {
         return "";
      }
      try
      {
         return XMLInterpreter.extractString(rel);
      }
      catch (XMLException ex)
      {
         throw new XMLException(ex.getMessage());
      }

   }
}
