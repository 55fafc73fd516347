/*
 * Answers a getCurrentUMLSVersion query by asking the retriever for its current version string. It
 * wraps that string in a small XML document that it builds itself. Apart from the root element's
 * name, nothing in the query is read.
 */
package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Request for get current UMLS version supported by server
 *
 */
public class UMLSVersionExecutor extends QueryExecutor
{
   /**
    * Constructor UMLSVersionExecutor.
    */
   public UMLSVersionExecutor()
   {
      super();
   }

   /**
    * Constructor UMLSVersionExecutor.
    * @param kssServerName
    * @throws DatabaseException
    */
   public UMLSVersionExecutor(String kssServerName)
      throws DatabaseException
   {
      super(kssServerName);
   }

   /**
    * Constructor UMLSVersionExecutor.
    * @param server
    */
   public UMLSVersionExecutor(KSSRetrieverV4_2 server)
   {
      super(server);
   }

   /**
    * @see QueryExecutor#request(Element, Namespace)
    */
   public char[] request(Element rootElement, Namespace namespace) 
      throws XMLException, DatabaseException
   {
      // Only the name of the root element is inspected; its children and attributes play no part.
      if (!rootElement.getName().equals("getCurrentUMLSVersion"))
      {
         throw new XMLException("UMLSVersionExecutor:Query is not a 'getCurrentUMLSVersion' query");
      }

      try
      {
         String year = retriever.getCurrentUMLSVersion();
         // 100 is just the starting capacity; the buffer grows if the version string makes the
         // document longer.
         StringBuffer message = new StringBuffer(100);
         message.append("<?xml version=\"1.0\"?>");
         message.append("<CurrentUMLSYear version=\"1.0\">");
         // The retriever's string is appended as is, and a null reply would appear as the text
         // null. For a reply of V1 the result is <?xml version="1.0"?><CurrentUMLSYear
         // version="1.0">V1</CurrentUMLSYear>.
         message.append(year);
         message.append("</CurrentUMLSYear>");
         return message.toString().toCharArray();
      }
      catch(RemoteException rex)
      {
         System.err.println("RemoteException: " + rex.getMessage());
         // A lookup that fails remotely surfaces as DatabaseException, after the message is logged
         // to standard error.
         throw new DatabaseException("Unable to connect: " + rex.getMessage());
      }
   }
}
