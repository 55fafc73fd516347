/*
 * Answers a getRawRecords query. After confirming the root element name, it reads the release, a
 * required CUI, an optional language and a required table name from the root's children. It passes
 * them to the retriever's getRawRecords and returns that character data unchanged. A
 * RemoteException from the call is printed to standard error and rethrown as DatabaseException.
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
 * Executor for a 'getRawRecords' query.
 */

public class RawRecordsExecutor extends QueryExecutor
{
   public RawRecordsExecutor()
   {
      super();
   }

   public RawRecordsExecutor(String kssServerName) throws DatabaseException
   {
      super(kssServerName);
   }

   public RawRecordsExecutor(KSSRetrieverV4_2 server)
   {
      super(server);
   }

   public char[] request(Element root, Namespace namespace)
      throws XMLException, DatabaseException
   {
      if (!root.getName().equals("getRawRecords"))
      {
         throw new XMLException("RawRecordsExecutor:Query is not a 'getRawRecords' query");
      }

      try
      {
         // process the data/query elements -- may want to log this
         String dbyear = getRelease(root, namespace);
         // Fields are read in this order, so when several are bad, the first failing one (cui
         // before tableName) decides the exception message.
         String cui = getCUI(root, namespace);
         String lat = getLAT(root, namespace, false);

         String tableName = getTableName(root, namespace);

         // make the call -- may want to log this
         return retriever.getRawRecords(dbyear, cui, lat, tableName);
      }
      catch (RemoteException rex)
      {
            System.err.println("RemoteException: " + rex.getMessage());
            throw new DatabaseException("Unable to connect: " + rex.getMessage());
      }
   }

   public String getTableName(Element element, Namespace namespace)
      throws XMLException
   {
      // Unlike getElement, only the absence of <tableName> is rejected. A present but empty
      // element passes its extracted value through.
      Element tableName = element.getChild("tableName", namespace);
      if (tableName == null)
      {
         throw new XMLException("<tableName> is a required field");
      }
      try
      {
         return XMLInterpreter.extractString(tableName);
      }
      catch (XMLException ex)
      {
         throw new XMLException(ex.getMessage());
      }

   }
}
