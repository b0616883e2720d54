/*
 * Batches writes for one table in two steps. Each map without a non-null data_delete value is
 * copied into a caller-supplied buffer slot and queued on a FakeStatement driven by the
 * primary-key condition. When that batch runs, every row whose result is 0 is queued again from
 * its buffer slot on a plain INSERT, which then runs. Maps with a non-null data_delete value go to
 * a DELETE by primary key. The first batch runs at 10,000 rows or on executeBatches, followed by
 * the deletes, and buffer slot i always holds the i-th pending row.
 */
package br.com.solbeno.numobile.controller.dbcontroller.persister;

import android.database.sqlite.SQLiteDatabase;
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
import java.util.HashMap;
import java.util.Map;

import org.sqldroid.SQLDroidConnection;

public class PersisterImplTj implements Persister, PersisterUtils {

    public static final String DT_DELETE_FIELD = "data_delete";

    private String tableName;

    private PreparedStatement pstmtInsert;
    private PreparedStatement pstmtDelete;
    /**
     * Built on the raw SQLiteDatabase behind the JDBC connection rather than through
     * prepareStatement.
     */
    private FakeStatement pstmtUpdate;

    private ArrayList<StatementFacilitator> preparatorInsertStuff = new ArrayList<>();
    private ArrayList<StatementFacilitator> preparatorUpdateStuff = new ArrayList<>();
    private ArrayList<StatementFacilitator> preparatorDeleteStuff = new ArrayList<>();

    /**
     * Caller-owned array indexed by position in the pending update batch; indexes run from 0 to
     * updateBatchCutoff - 1, so it needs at least 10,000 slots. Each slot keeps its HashMap
     * between batches and is cleared and refilled.
     */
    private final HashMap<String, String>[] buff;
    private int updateBatch = 0;
    private int deleteBatch = 0;
    private int updateBatchCutoff = 1000 * 10;
    private int deleteBatchCutoff = 1000 * 10;

    private int qntTotalUpdate = 0;
    private int qntTotalInsert = 0;
    private int qntTotalDelete = 0;
    private int qntExecucaoUpdateBatch = 0;
    private int qntExecucaoInsertBatch = 0;
    private int qntExecucaoDeleteBatch = 0;

    private long tempoPreparar = 0;
    private long tempoCompilarJson = 0;
    private long tempoExecutarBatch = 0;

    private final TableMetadataImpl tableMetadata;

    public PersisterImplTj(TableMetadataImpl tableMetadata, HashMap<String, String>[] buff, Connection con) {
        try {
            // Metadata and buffer are set before ____init, because the SQL builders it calls read
            // the metadata back through getTableMetadata.
            this.tableMetadata = tableMetadata;
            this.buff = buff;
            ____init(tableMetadata, con);
        } catch (SQLException e) {
            throw new PersistenceException(e);
        }
    }

    private void ____init(TableMetadataImpl tableMetadata, Connection con) throws SQLException {
        this.tableName = tableMetadata.getNome();
        HashMap<Integer, String> names = new HashMap<>();

        int parameterIndex = 1;
        // Data columns take indexes 1..d; names records each index's lowercased column for
        // FakeStatement.
        for (Column col : TableMetadataUtils.getColunasDado(tableMetadata)) {
            String colName = col.getNome().toLowerCase();
            names.put(parameterIndex, colName);
            this.preparatorUpdateStuff.add(new StatementFacilitator(colName, parameterIndex));
            parameterIndex++;
        }

        // Key columns follow the data columns; indexOffset maps each to its position in the key
        HashMap<Integer, Integer> indexOffset = new HashMap<>();
        {
            int i = 0;
            for (Column col : TableMetadataUtils.getChavePrimaria(tableMetadata)) {
                String colName = col.getNome().toLowerCase();
                names.put(parameterIndex, colName);
                // Example: data columns nome, valor and key id give names {1=nome, 2=valor, 3=id}
                // and indexOffset {3=0}.
                indexOffset.put(parameterIndex, i);
                this.preparatorUpdateStuff.add(new StatementFacilitator(colName, parameterIndex));
                parameterIndex++;
                i++;
            }
        }

        // JDBC unwrap throws SQLException when con does not wrap a SQLDroid connection, and the
        // constructor rethrows it as PersistenceException.
        SQLiteDatabase sqLiteDatabase = con.unwrap(SQLDroidConnection.class).getDb().getSqliteDatabase();
        // Only the key condition, such as id = ?, is built here; the table name and the index maps
        // reach FakeStatement as separate arguments.
        String sqlUpdate = createFakeUpdateWhereTJ();

        this.pstmtUpdate = new FakeStatement(sqLiteDatabase, tableMetadata.getNomeReal(), sqlUpdate, names, indexOffset);

        {
            // For columns id, nome, valor the insert is INSERT INTO t ( id,nome,valor ,
            // data_upsert, data_delete) VALUES ( ?,?,? , null, null), so only indexes 1..n are
            // bound and the two extra columns are always null.
            String sqlInsert = createInsertTJ();
            int parameterInsertIndex = 1;
            for (Column col : tableMetadata.getColunas()) {
                String colName = col.getNome().toLowerCase();
                this.preparatorInsertStuff.add(new StatementFacilitator(colName, parameterInsertIndex));
                parameterInsertIndex++;
            }
            Log.d("TJ-SQL_001", sqlInsert);
            this.pstmtInsert = con.prepareStatement(sqlInsert);
        }

        String sqlDelete = createDelete();
        {
            int parameterDeleteIndex = 1;
            // Delete indexes follow primary-key order, matching createDelete's placeholders.
            for (Column col : TableMetadataUtils.getChavePrimaria(tableMetadata)) {
                String colName = col.getNome().toLowerCase();
                this.preparatorDeleteStuff.add(new StatementFacilitator(colName, parameterDeleteIndex));
                parameterDeleteIndex++;
            }
        }
        Log.d("TJ-SQL_001", sqlDelete);
        this.pstmtDelete = con.prepareStatement(sqlDelete);
    }

    @Override
    public TableMetadataImpl getTableMetadata() {
        return this.tableMetadata;
    }

    @Override
    public void executeBatches() {
        try {
            // The update step, with its insert fallback, runs entirely before queued deletes, so a
            // key both upserted and deleted while pending ends up absent.
            executeUpsertBatch();
            executeDeleteBatch();
        } catch (SQLException e) {
            throw new PersistenceException(e);
        }
    }

    @Override
    public void persistStuff(Map<String, String> mapToPersist) {

        // Only a missing key or a null value counts as not deleted; any other value sends the map
        // to deleteStuff.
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
            {
                // The slot index equals the row's position in the pending batch, which is how the
                // fallback later finds the row by result index; copying keeps the buffered row
                // apart from later changes to mapToPersist.
                HashMap<String, String> bufMap = this.buff[this.updateBatch];
                if (bufMap == null) {
                    bufMap = new HashMap<>();
                    this.buff[this.updateBatch] = bufMap;
                } else {
                    bufMap.clear();
                }
                bufMap.putAll(mapToPersist);
            }

            // The update list holds d data entries followed by k key entries, matching the index
            // maps handed to FakeStatement.
            preparatorUpdateStuff.forEach(s -> s.apply(mapToPersist, pstmtUpdate));
            this.pstmtUpdate.addBatch();
            addUpsert();

        } catch (SQLException e) {
            throw new PersistenceException(e);
        }
    }

    private void addUpsert() throws SQLException {
        this.updateBatch++;
        this.qntTotalUpdate++;
        if (this.updateBatch >= this.updateBatchCutoff) {
            executeUpsertBatch();
        }
    }

    private void executeUpsertBatch() throws SQLException {
        if (this.updateBatch > 0) {
            // Results are read as one int per queued row in queue order, and only the first
            // updateBatch entries are examined.
            int[] next = this.pstmtUpdate.executeBatch();
            boolean executarInsert = false;
            for (int i = 0; i < this.updateBatch; i++) {
                // Rows the update did not touch are inserted instead
                if (next[i] == 0) {
                    executarInsert = true;

                    // Slot i holds the map that was queued as row i, so the insert binds the same
                    // values. Example: results [1, 0, 1] for three rows insert only buff[1],
                    // moving one count from qntTotalUpdate to qntTotalInsert.
                    Map<String, String> bufMap = this.buff[i];
                    preparatorInsertStuff.forEach(s -> s.apply(bufMap, pstmtInsert));
                    pstmtInsert.addBatch();

                    this.qntTotalInsert++;
                    this.qntTotalUpdate--;
                }
            }
            // The insert batch runs at most once per flush, after the whole update batch, and only
            // when some row had a 0 result.
            if (executarInsert) {
                pstmtInsert.executeBatch();
                this.qntExecucaoInsertBatch++;
            }
            // The count is reset only after the fallback loop has used it, and the next upsert
            // starts again at slot 0.
            this.updateBatch = 0;
            this.qntExecucaoUpdateBatch++;
        }
    }

    private void executeDeleteBatch() throws SQLException {
        // Nothing runs and no execution is counted when no delete is pending.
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

        Log.d("TJ-STATISTCS", "\t\tqntTotalUpdate: " + qntTotalUpdate);
        Log.d("TJ-STATISTCS", "\t\tqntTotalInsert: " + qntTotalInsert);
        Log.d("TJ-STATISTCS", "\t\tqntTotalDelete: " + qntTotalDelete);
        Log.d("TJ-STATISTCS", "\t\tqntExecucaoUpdateBatch: " + qntExecucaoUpdateBatch);
        Log.d("TJ-STATISTCS", "\t\tqntExecucaoInsertBatch: " + qntExecucaoInsertBatch);
        Log.d("TJ-STATISTCS", "\t\tqntExecucaoDeleteBatch: " + qntExecucaoDeleteBatch);

        // Only the timers are zeroed; update, insert and delete counters accumulate across
        // reports.
        this.tempoPreparar = 0;
        this.tempoCompilarJson = 0;
        this.tempoExecutarBatch = 0;
    }

}
