/*
 * Answers a getSWVersion query, which takes no child elements. It asks the retriever for its
 * version string and wraps it in a small XML document returned as a char array.
 */
package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Executor for a 'getSWVersion' query.
 */

public class SoftwareExecutor extends QueryExecutor
{
   public SoftwareExecutor()
   {
      super();
   }

   public SoftwareExecutor(String kssServerName) throws DatabaseException
   {
      super(kssServerName);
   }

   public SoftwareExecutor(KSSRetrieverV4_2 server)
   {
      super(server);
   }

   public char[] request(Element root, Namespace namespace)
      throws XMLException, DatabaseException
   {
      if (!root.getName().equals("getSWVersion"))
      {
         throw new XMLException("SoftwareExecutor:Query is not a 'getSWVersion' query");
      }

      try
      {
         // make the call -- may want to log this
         String version = retriever.getSWVersion();

         // The result is the XML declaration, an opening SoftwareVersion tag, the version text
         // appended as is, and the closing tag, with no whitespace between them. 100 is only the
         // starting capacity; the buffer grows for longer text.
         StringBuffer result = new StringBuffer(100);
         result.append("<?xml version=\"1.0\"?>");
         result.append("<SoftwareVersion version=\"1.0\">");
         result.append(version);
         result.append("</SoftwareVersion>");

         return result.toString().toCharArray();
      }
      catch (RemoteException rex)
      {
            // The only remote call is getSWVersion, so any connection problem surfaces here as a
            // DatabaseException.
            System.err.println("RemoteException: " + rex.getMessage());
            throw new DatabaseException("Unable to connect: " + rex.getMessage());
      }
   }
}
