/*
 * Maps rows of KSS_IPADDRESSES to KssIpaddresses objects through Torque. The nested map builder
 * registers the table with USERNAME and IP as a composite key. criteria() asks Torque for that
 * builder before building the user-and-address criteria that insert and delete share. doSelect
 * reads the three columns by position into new row objects and does not call criteria().
 */
package gov.nih.nlm.kss.torque;

import com.workingdogs.village.Record;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.adapter.IDMethod;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;

/** Peer of the table KSS_IPADDRESSES(USERNAME, IP, STATUS) of the database kss. */
public abstract class BaseKssIpaddressesPeer extends BasePeer
{
    public static final String DATABASE_NAME = "kss";
    public static final String TABLE_NAME = "KSS_IPADDRESSES";
    /**
     * Column names are qualified with the table name, the form that both Criteria and the table
     * map use.
     */
    public static final String USERNAME = "KSS_IPADDRESSES.USERNAME";
    public static final String IP = "KSS_IPADDRESSES.IP";
    public static final String STATUS = "KSS_IPADDRESSES.STATUS";

    /** Makes the table and its key (USERNAME, IP) known to Torque, which inserts and deletes need. */
    public static class KssIpaddressesMapBuilder implements MapBuilder
    {
        private DatabaseMap dbMap;

        public void doBuild() throws TorqueException
        {
            dbMap = Torque.getDatabaseMap(DATABASE_NAME);
            dbMap.addTable(TABLE_NAME);
            TableMap table = dbMap.getTable(TABLE_NAME);
            // NO_ID_METHOD means Torque generates no key value; the username and IP held in the
            // row make up the key.
            table.setPrimaryKeyMethod(IDMethod.NO_ID_METHOD);
            table.addPrimaryKey(USERNAME, "");
            table.addPrimaryKey(IP, "");
            table.addColumn(STATUS, Integer.valueOf(0));
        }

        public boolean isBuilt()
        {
            // The builder counts as built once doBuild has set the database map.
            return dbMap != null;
        }

        public DatabaseMap getDatabaseMap()
        {
            return dbMap;
        }
    }

    /** The rows that meet the criteria. */
    public static List doSelect(Criteria criteria) throws TorqueException
    {
        criteria.setDbName(DATABASE_NAME);
        // The select order fixes the positions read below. Village Record values are numbered from
        // 1, so 1, 2 and 3 are USERNAME, IP and STATUS. The caller's Criteria is changed by these
        // calls.
        criteria.addSelectColumn(USERNAME).addSelectColumn(IP).addSelectColumn(STATUS);
        List rows = new ArrayList();
        try
        {
            for (Iterator iter = BasePeer.doSelect(criteria).iterator(); iter.hasNext(); )
            {
                Record record = (Record) iter.next();
                KssIpaddresses row = new KssIpaddresses();
                row.setUsername(record.getValue(1).asString());
                row.setIp(record.getValue(2).asString());
                row.setStatus(record.getValue(3).asInt());
                rows.add(row);
            }
        }
        catch (com.workingdogs.village.DataSetException ex)
        {
            // Wrapping the village exception keeps TorqueException as the only checked exception
            // that callers handle.
            throw new TorqueException(ex);
        }
        return rows;
    }

    public static void doInsert(KssIpaddresses row) throws TorqueException
    {
        // Insert adds STATUS to the key criteria. Delete below uses the key alone, so the status
        // in the given row plays no part in which row is removed.
        BasePeer.doInsert(criteria(row).add(STATUS, row.getStatus()));
    }

    /** Deletes the row of the user and address of the given row. */
    public static void doDelete(KssIpaddresses row) throws TorqueException
    {
        BasePeer.doDelete(criteria(row));
    }

    private static Criteria criteria(KssIpaddresses row) throws TorqueException
    {
        // Called for its side effect: it makes sure the map builder has run and the table is known
        // to Torque before the criteria are used.
        getMapBuilder(KssIpaddressesMapBuilder.class.getName());
        return new Criteria(DATABASE_NAME).add(USERNAME, row.getUsername()).add(IP, row.getIp());
    }
}
