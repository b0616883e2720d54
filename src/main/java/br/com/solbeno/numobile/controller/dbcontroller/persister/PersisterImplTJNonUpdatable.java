/*
 * Batches writes for one table without ever changing a stored row. A map without a non-null
 * data_delete value is queued on an insert that adds the row only when no row with the same
 * primary key exists, and any other map on a DELETE by primary key. The constructor builds both
 * statements through the PersisterUtils defaults and lines up StatementFacilitator entries with
 * their parameter indexes. Batches run by themselves at 10,000 rows and on executeBatches, inserts
 * before deletes, and doReport logs the counters.
 */
package br.com.solbeno.numobile.controller.dbcontroller.persister;

import android.util.Log;

import br.com.solbeno.tj.database.Column;
import br.com.solbeno.tj.database.Persister;
import br.com.solbeno.tj.database.TableMetadataUtils;
import br.com.solbeno.tj.exception.PersistenceException;
import br.com.solbeno.tj.report.ReportAware;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersisterImplTJNonUpdatable implements Persister, PersisterUtils {

    /**
     * Any non-null value under this key sends a map to the delete batch instead of the guarded
     * insert.
     */
    public static final String DT_DELETE_FIELD = "data_delete";

    private String tableName;

    private PreparedStatement pstmtInsert;
    private PreparedStatement pstmtDelete;

    private List<String> columnNames = new ArrayList<>();
    private List<String> keyColumnNames = new ArrayList<>();

    /**
     * For a table with n columns and k key columns the insert list holds n+k entries, because key
     * values are bound a second time for the NOT EXISTS guard.
     */
    private ArrayList<StatementFacilitator> preparatorInsertStuff = new ArrayList<>();
    private ArrayList<StatementFacilitator> preparatorDeleteStuff = new ArrayList<>();

    private int insertBatch = 0;
    private int deleteBatch = 0;
    /**
     * The 10,000th queued insert flushes its batch immediately and resets the pending count.
     */
    private int insertBatchCutoff = 1000 * 10;
    private int deleteBatchCutoff = 1000 * 10;

    private int qntTotalInsert = 0;
    private int qntTotalDelete = 0;
    private int qntExecucaoInsertBatch = 0;
    private int qntExecucaoDeleteBatch = 0;

    private long tempoPreparar = 0;
    private long tempoCompilarJson = 0;
    private long tempoExecutarBatch = 0;

    private final TableMetadataImpl tableMetadata;

    public PersisterImplTJNonUpdatable(TableMetadataImpl tableMetadata, Connection con) {
        try {
            // Must be set before __init, because createInsertTJNonUpdatable and createDelete read
            // the metadata back through getTableMetadata.
            this.tableMetadata = tableMetadata;
            __init(tableMetadata, con);
        } catch (SQLException e) {
            throw new PersistenceException(e);
        }
    }

    private void __init(TableMetadataImpl tableMetadata, Connection con) throws SQLException {
        this.tableName = tableMetadata.getNome();

        // The insert lists getColunas first, so the loops below bind indexes 1..n to the column
        // values in that order and n+1..n+k to the key values of the NOT EXISTS guard.
        String sqlInsert = createInsertTJNonUpdatable();

        {
            // For columns id, nome with key id the SQL reads INSERT INTO t ( id , nome ) SELECT ?
            // as id , ? as nome WHERE NOT EXISTS (SELECT 1 FROM t WHERE id = ? LIMIT 1), so
            // indexes 1 and 2 take id and nome, and 3 takes id again.
            int parameterIndex = 1;
            for (Column col : tableMetadata.getColunas()) {
                // Values are looked up by lowercased name while the SQL keeps names as declared,
                // so incoming maps need lowercase keys.
                String colName = col.getNome().toLowerCase();
                this.columnNames.add(colName);
                this.preparatorInsertStuff.add(new StatementFacilitator(colName, parameterIndex));
                parameterIndex++;
            }
            for (Column col : TableMetadataUtils.getChavePrimaria(tableMetadata)) {
                // The guard's key names go only into the facilitator list, so columnNames keeps
                // one entry per table column.
                this.preparatorInsertStuff.add(new StatementFacilitator(col.getNome().toLowerCase(), parameterIndex));
                parameterIndex++;
            }
        }

        Log.d("TJ-SQL-NON-UP", sqlInsert);
        this.pstmtInsert = con.prepareStatement(sqlInsert);

        String sqlDelete = createDelete();

        {
            int parameterIndex = 1;
            // Delete indexes follow primary-key order, matching the placeholders of createDelete's
            // WHERE clause.
            for (Column col : TableMetadataUtils.getChavePrimaria(tableMetadata)) {
                String colName = col.getNome().toLowerCase();
                this.keyColumnNames.add(colName);
                this.preparatorDeleteStuff.add(new StatementFacilitator(colName, parameterIndex));
                parameterIndex++;
            }
        }

        Log.d("TJ-SQL-NON-UP", sqlDelete);
        this.pstmtDelete = con.prepareStatement(sqlDelete);
    }

    @Override
    public TableMetadataImpl getTableMetadata() {
        return this.tableMetadata;
    }

    @Override
    public void executeBatches() {
        try {
            // Within one flush all queued inserts run before all queued deletes, so a key both
            // inserted and deleted while pending ends up absent.
            executeInsertBatch();
            executeDeleteBatch();
        } catch (SQLException e) {
            throw new PersistenceException(e);
        }
    }

    @Override
    public void persistStuff(Map<String, String> mapToPersist) {

        // Non-deleted maps go to upsertStuff, which here queues the guarded insert, so a map whose
        // key already exists leaves the stored row as it is.
        boolean naoExisteDtDelete = mapToPersist.get(DT_DELETE_FIELD) == null;
        if (naoExisteDtDelete) {
            upsertStuff(mapToPersist);
        } else {
            deleteStuff(mapToPersist);
        }
    }

    @Override
    public void doReport(ReportAware reportAware) {
        printTimesAndReset();
    }

    public void upsertStuff(Map<String, String> mapToPersist) {
        try {
            // All n+k entries are applied before addBatch, so the guard's key placeholders hold
            // the same map values as the key columns.
            preparatorInsertStuff.forEach(s -> s.apply(mapToPersist, pstmtInsert));
            this.pstmtInsert.addBatch();
            addInsert();

        } catch (SQLException e) {
            throw new PersistenceException(e);
        }
    }

    private void addInsert() throws SQLException {
        this.insertBatch++;
        this.qntTotalInsert++;
        // Reaching the cutoff runs the batch at once; the remainder waits for executeBatches.
        if (this.insertBatch >= this.insertBatchCutoff) {
            executeInsertBatch();
        }
    }

    private void executeInsertBatch() throws SQLException {
        if (this.insertBatch > 0) {
            this.pstmtInsert.executeBatch();
            this.insertBatch = 0;
            this.qntExecucaoInsertBatch++;
        }
    }

    private void executeDeleteBatch() throws SQLException {
        // Nothing runs and no execution is counted when the batch is empty.
        if (this.deleteBatch > 0) {
            this.pstmtDelete.executeBatch();
            this.deleteBatch = 0;
            this.qntExecucaoDeleteBatch++;
        }
    }

    public void deleteStuff(Map<String, String> mapToPersist) {
        try {
            preparatorDeleteStuff.forEach(s -> s.apply(mapToPersist, pstmtDelete));
            this.pstmtDelete.addBatch();
            addDelete();

        } catch (SQLException e) {
            throw new PersistenceException(e);
        }
    }

    private void addDelete() throws SQLException {
        this.deleteBatch++;
        this.qntTotalDelete++;
        if (this.deleteBatch >= this.deleteBatchCutoff) {
            executeDeleteBatch();
        }
    }

    public void printTimesAndReset() {
        Log.d("TJ-STATISTCS", "\tTabela: " + this.tableName);
        Log.d("TJ-STATISTCS", "\t\ttempoPreparar: " + tempoPreparar);
        Log.d("TJ-STATISTCS", "\t\ttempoCompilarJson: " + tempoCompilarJson);
        Log.d("TJ-STATISTCS", "\t\ttempoExecutarBatch: " + tempoExecutarBatch);

        Log.d("TJ-STATISTCS", "\t\tqntTotalInsert: " + qntTotalInsert);
        Log.d("TJ-STATISTCS", "\t\tqntTotalDelete: " + qntTotalDelete);
        Log.d("TJ-STATISTCS", "\t\tqntExecucaoInsertBatch: " + qntExecucaoInsertBatch);
        Log.d("TJ-STATISTCS", "\t\tqntExecucaoDeleteBatch: " + qntExecucaoDeleteBatch);

        // Only the timers are zeroed; the counters accumulate across reports.
        this.tempoPreparar = 0;
        this.tempoCompilarJson = 0;
        this.tempoExecutarBatch = 0;
    }

}
