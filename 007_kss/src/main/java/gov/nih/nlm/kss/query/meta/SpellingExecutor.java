/*
 * Answers a suggestSpelling query. It reads an optional <dictionary> name and a required <term>
 * from the root element and returns the retriever's suggestSpelling result. Unlike most sibling
 * executors, it reads no release, source list or language.
 */
package gov.nih.nlm.kss.query.meta;

import gov.nih.nlm.kss.api.KSSRetrieverV4_2;
import gov.nih.nlm.kss.util.DatabaseException;
import gov.nih.nlm.kss.util.XMLException;
import gov.nih.nlm.kss.util.XMLInterpreter;

import java.rmi.RemoteException;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Executor for a 'suggestSpelling' query.
 */

public class SpellingExecutor extends QueryExecutor
{
   public SpellingExecutor()
   {
      super();
   }

   public SpellingExecutor(String kssServerName) throws DatabaseException
   {
      super(kssServerName);
   }

   public SpellingExecutor(KSSRetrieverV4_2 server)
   {
      super(server);
   }

   public char[] request(Element root, Namespace namespace)
      throws XMLException, DatabaseException
   {
      if (!root.getName().equals("suggestSpelling"))
      {
         throw new XMLException("SpellingExecutor:Query is not a 'suggestSpelling' query");
      }


      try
      {
         // process the data/query elements -- may want to log this
         String dict = getDict(root, namespace);
         String term = getTN(root, namespace);

         // make the call -- may want to log this
         return retriever.suggestSpelling(dict, term);
      }
      catch (RemoteException rex)
      {
            System.err.println("RemoteException: " + rex.getMessage());
            throw new DatabaseException("Unable to connect: " + rex.getMessage());
      }
   }

   protected String getDict(Element element, Namespace namespace)
      throws XMLException
   {
      // Only absence is mapped to the empty string. A present <dictionary> returns whatever
      // extractString yields, empty or not.
      Element dictionary = element.getChild("dictionary", namespace);
      if (dictionary == null)
      {
         return "";
      }
      try
      {
         return XMLInterpreter.extractString(dictionary);
      }
      catch (XMLException ex)
      {
         throw new XMLException(ex.getMessage());
      }
   }
}
