/*
 * Reads the SQLite schema of a named table or view to build column metadata, then picks a
 * persister for it. A view is treated as "tejoteada": its columns come from the table named with
 * an "_001" suffix and its key columns from the index "idx_pk_" plus the name. A plain table takes
 * its keys from the pk field of table_info. getPersister then chooses among three persister types
 * using that flag. Every view-backed persister it creates is handed the same static buffer array.
 */
package br.com.solbeno.numobile.controller.dbcontroller;

import android.util.Log;

import br.com.solbeno.numobile.controller.dbcontroller.persister.PersisterImpl;
import br.com.solbeno.numobile.controller.dbcontroller.persister.PersisterImplTJNonUpdatable;
import br.com.solbeno.numobile.controller.dbcontroller.persister.PersisterImplTj;
import br.com.solbeno.numobile.controller.dbcontroller.persister.TableMetadataImpl;
import br.com.solbeno.numobile.controller.dbcontroller.persister.TypedColumn;
import br.com.solbeno.tj.database.Persister;
import br.com.solbeno.tj.database.TableMetadataUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProtocoloTJHelper {

    /**
     * Length of the static buffer array handed to every PersisterImplTj.
     */
    public final static int BUFFLENGHT=10000;
    private final static String TAG = "TJ-METADATA";
    /**
     * Decides whether a column is part of the primary key, given the table_info row the result set
     * is positioned on.
     */
    private interface PkExtractor{
        boolean test(ResultSet rs, String column) throws SQLException;
    }

    /**
     * A single static array shared by all PersisterImplTj instances; as a new array its slots
     * start out null.
     */
    private static HashMap<String,String>  buff[]= new HashMap[BUFFLENGHT];

    /**
     * Returns null when the name is not in sqlite_master or when no columns are left after
     * filtering; SQLException is rethrown wrapped in RuntimeException.
     */
    public static TableMetadataImpl getTableMetadata(String table, Connection c) {
        // COLLATE NOCASE makes the lookup ignore case, so "Clientes" also finds "clientes".
        try (
                PreparedStatement ps = c.prepareStatement("select type from sqlite_master where name = ? COLLATE NOCASE");

        ) {
            ps.setString(1,  table);
            boolean tejoteada = false;
            String realTable = table;
            PkExtractor extrator;
            try(ResultSet rs = ps.executeQuery()) {
                if ( !rs.next()) {
                    Log.d(TAG,"não achou tabela "+table);
                    return null;
                }
                if ("view".equals(rs.getString("type"))){
                    tejoteada = true;
                    // The view's columns are read from its backing table, e.g. "produto" becomes
                    // "produto_001".
                    realTable = table + "_001";

                    // for views the primary key columns come from the idx_pk_ index
                    try(PreparedStatement ps2 = c.prepareStatement("pragma index_info(idx_pk_"+table+")");ResultSet rs2 = ps2.executeQuery()){
                        Set<String> cols = new HashSet<>();
                        while (rs2.next()){
                            cols.add(rs2.getString("name"));
                        }
                        // The captured set ignores the row and checks only the name; if the index
                        // yields no rows, no column is marked as a key.
                        extrator = (rs3, col) -> cols.contains(col);
                    }
                }
                else{
                    // table_info reports pk as 0 for non-key columns and as the column's position
                    // in the key otherwise.
                    extrator = (rs2, col) -> rs2.getInt("pk") != 0;
                }
            }
            try(PreparedStatement p = c.prepareStatement("pragma table_info(" + realTable + ")") ) {
                List<TypedColumn> cols = new ArrayList<>();
                try(ResultSet rs3 = p.executeQuery()) {
                    while (rs3.next()) {
                        String colName = rs3.getString("name");
                        // The row-id and upsert/delete bookkeeping columns never become
                        // TypedColumns; the match ignores case.
                        if ("_id".equalsIgnoreCase(colName)
                                || "data_delete".equalsIgnoreCase(colName)
                                || "data_upsert".equalsIgnoreCase(colName))
                            continue;
                        TypedColumn typedColumn = new TypedColumn(colName,extrator.test(rs3,colName),rs3.getString("type"));
                        cols.add(typedColumn);
                    }
                }
                Log.d(TAG,"achou tabela de "+cols.size()+" colunas, nome "+realTable);
                // The metadata keeps the name as requested rather than realTable. A table holding
                // only the three skipped columns yields null.
                return (0== cols.size()) ? null : new TableMetadataImpl(table,cols,tejoteada);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * metadata must be non-null because its flag is read at once. A view that TableMetadataUtils
     * reports as not updatable gets the non-updatable persister, any other view gets
     * PersisterImplTj with the shared buffer, and a plain table gets PersisterImpl.
     */
    public static Persister getPersister(TableMetadataImpl metadata,Connection c){
        if (metadata.tejoteada && ! TableMetadataUtils.updatable(metadata))
            return new PersisterImplTJNonUpdatable(metadata, c);
        return metadata.tejoteada ? new PersisterImplTj(metadata,buff,c) : new PersisterImpl(metadata,c);
    }
}
