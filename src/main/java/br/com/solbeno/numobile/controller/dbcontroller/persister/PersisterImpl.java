/*
 * Turns incoming column-to-value maps into batched SQL writes for one table. A map with a non-null
 * data_delete value is queued on a DELETE by primary key, and any other map on an INSERT OR
 * REPLACE over all columns. The constructor builds both statements through the PersisterUtils
 * defaults and pairs each lowercased column name with its parameter index in a
 * StatementFacilitator list. A batch runs by itself once 10,000 rows are queued, and
 * executeBatches runs whatever is pending, upserts first.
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

public class PersisterImpl implements Persister, PersisterUtils {

    /**
     * A map with any non-null value under this key goes to the delete batch; PersisterUtils also
     * uses this constant as a column name in the TJ insert and update SQL.
     */
    public static final String DT_DELETE_FIELD = "data_delete";

    private String tableName;

    private PreparedStatement pstmtUpsert;
    private PreparedStatement pstmtDelete;

    private List<String> columnNames = new ArrayList<>();
    private List<String> keyColumnNames = new ArrayList<>();

    /**
     * Position in each list follows the statement's parameter order, so applying every entry in
     * turn covers all placeholders before addBatch.
     */
    private ArrayList<StatementFacilitator> preparatorUpsertStuff = new ArrayList<>();
    private ArrayList<StatementFacilitator> preparatorDeleteStuff = new ArrayList<>();

    private int upsertBatch = 0;
    private int deleteBatch = 0;
    /**
     * Pending-row count that forces a flush: the 10,000th queued upsert runs executeUpsertBatch
     * and the count drops back to zero.
     */
    private int upsertBatchCutoff = 1000 * 10;
    private int deleteBatchCutoff = 1000 * 10;

    private int qntTotalUpsert = 0;
    private int qntTotalDelete = 0;
    private int qntExecucaoUpsertBatch = 0;
    private int qntExecucaoDeleteBatch = 0;

    private long tempoPreparar = 0;
    private long tempoCompilarJson = 0;
    private long tempoExecutarBatch = 0;

    private final TableMetadataImpl tableMetadata;

    public PersisterImpl(TableMetadataImpl tableMetadata, Connection con) {
        try {
            // Must be set before __init, because the SQL builders it calls read the metadata back
            // through getTableMetadata.
            this.tableMetadata = tableMetadata;
            __init(tableMetadata, con);
        } catch (SQLException e) {
            throw new PersistenceException(e);
        }
    }

    private void __init(TableMetadataImpl tableMetadata, Connection con) throws SQLException {
        this.tableName = tableMetadata.getNome();

        // The SQL and the loop below walk getColunas in the same order; for columns id, nome,
        // valor the statement is INSERT OR REPLACE INTO the real table ( id,nome,valor ) VALUES (
        // ?,?,? ), and id, nome, valor get indexes 1, 2, 3.
        String sqlUpsert = createUpsertNormal();

        {
            int parameterIndex = 1;
            for (Column col : tableMetadata.getColunas()) {
                // Lookups use the lowercased name while the SQL keeps names as declared, so
                // incoming maps need lowercase keys.
                String colName = col.getNome().toLowerCase();
                this.columnNames.add(colName);
                this.preparatorUpsertStuff.add(new StatementFacilitator(colName, parameterIndex));
                parameterIndex++;
            }
        }

        Log.d("TJ-SQL", sqlUpsert);
        this.pstmtUpsert = con.prepareStatement(sqlUpsert);

        String sqlDelete = createDelete();

        {
            int parameterIndex = 1;
            // Key columns in primary-key order, matching the placeholders of createDelete's WHERE
            // clause.
            for (Column col : TableMetadataUtils.getChavePrimaria(tableMetadata)) {
                String colName = col.getNome().toLowerCase();
                this.keyColumnNames.add(colName);
                this.preparatorDeleteStuff.add(new StatementFacilitator(colName, parameterIndex));
                parameterIndex++;
            }
        }

        Log.d("TJ-SQL", sqlDelete);
        this.pstmtDelete = con.prepareStatement(sqlDelete);
    }

    @Override
    public TableMetadataImpl getTableMetadata() {
        return this.tableMetadata;
    }

    @Override
    public void executeBatches() {
        try {
            // Within one flush all queued upserts run before all queued deletes, whatever their
            // arrival order, so a row both upserted and deleted while pending ends up deleted.
            executeUpsertBatch();
            executeDeleteBatch();
        } catch (SQLException e) {
            throw new PersistenceException(e);
        }
    }

    @Override
    public void persistStuff(Map<String, String> mapToPersist) {

        // Only a missing key or a null value counts as not deleted; any other value sends the
        // whole map to deleteStuff.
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
            // Every facilitator is applied with the same map and statement before addBatch queues
            // the row; SQLException from addBatch or a flush is rethrown as the unchecked
            // PersistenceException.
            preparatorUpsertStuff.forEach(s -> s.apply(mapToPersist, pstmtUpsert));
            this.pstmtUpsert.addBatch();
            addUpsert();

        } catch (SQLException e) {
            throw new PersistenceException(e);
        }
    }

    private void addUpsert() throws SQLException {
        this.upsertBatch++;
        this.qntTotalUpsert++;
        if (this.upsertBatch >= this.upsertBatchCutoff) {
            executeUpsertBatch();
        }
    }

    private void executeUpsertBatch() throws SQLException {
        // With nothing queued neither the JDBC call nor the execution counter is touched, so
        // repeated executeBatches calls with nothing pending do nothing.
        if (this.upsertBatch > 0) {
            this.pstmtUpsert.executeBatch();
            this.upsertBatch = 0;
            this.qntExecucaoUpsertBatch++;
        }
    }

    private void executeDeleteBatch() throws SQLException {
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

        Log.d("TJ-STATISTCS", "\t\tqntTotalUpsert: " + qntTotalUpsert);
        Log.d("TJ-STATISTCS", "\t\tqntTotalDelete: " + qntTotalDelete);
        Log.d("TJ-STATISTCS", "\t\tqntExecucaoUpsertBatch: " + qntExecucaoUpsertBatch);
        Log.d("TJ-STATISTCS", "\t\tqntExecucaoDeleteBatch: " + qntExecucaoDeleteBatch);

        // Only the timers are zeroed; the total and execution counters keep growing across
        // reports.
        this.tempoPreparar = 0;
        this.tempoCompilarJson = 0;
        this.tempoExecutarBatch = 0;
    }

}
