/*
 * Answers a getStringAttributes query for one concept, filtered either by a single source or by a
 * list of sources. It reads the release, a required <cui>, an optional bare <sab> and an optional
 * <attrName>. It then chooses between two retriever overloads of getStringAttributes, depending on
 * whether a single source was given.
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
 * Executor for a 'getStringAttributes'
 * query.
 */

public class StringAttrsExecutor extends QueryExecutor
{
   public StringAttrsExecutor()
   {
      super();
   }

   public StringAttrsExecutor(String kssServerName) throws DatabaseException
   {
      super(kssServerName);
   }

   public StringAttrsExecutor(KSSRetrieverV4_2 server)
   {
      super(server);
   }

   public char[] request(Element root, Namespace namespace)
      throws XMLException, DatabaseException
   {
      if (!root.getName().equals("getStringAttributes"))
      {
         throw new XMLException("StringAttrsExecutor:Query is not a 'getStringAttributes' query");
      }

      try
      {
         // process the data/query elements -- may want to log this
         String dbyear = getRelease(root, namespace);
         String cui = getCUI(root, namespace);
         String sab = getSAB(root, namespace, false);
         String attrName = getATN(root, namespace);


         // make the call -- may want to log this
         char []result = null;
         // A non-blank single <sab> wins, and any <sablist> is then not read at all. For example,
         // <sab>A</sab> together with <sablist><sab>B</sab></sablist> queries A only.
         if ((sab != null) && !sab.equals(""))
         {
            result = retriever.getStringAttributes(dbyear, cui, sab, attrName);
         }
         else
         {
            Vector sablist = getSABS(root, namespace, false);
            // An empty source list is sent as null rather than as an empty Vector. The variable's
            // static type Vector still selects the list overload even when it holds null.
            if (sablist.isEmpty())
            {
               sablist = null;
            }
            result = retriever.getStringAttributes(dbyear, cui, sablist, attrName);
         }

         return result;
      }
      catch (RemoteException rex)
      {
            System.err.println("RemoteException: " + rex.getMessage());
            throw new DatabaseException("Unable to connect: " + rex.getMessage());
      }
   }

   public String getATN(Element element, Namespace namespace)
      throws XMLException
   {
      // A missing <attrName> is sent to the retriever as the empty string.
      Element attrName = element.getChild("attrName", namespace);
      if (attrName == null)
      {
         return "";
      }
      try
      {
         return XMLInterpreter.extractString(attrName);
      }
      catch (XMLException ex)
      {
         throw new XMLException(ex.getMessage());
      }

   }


}
