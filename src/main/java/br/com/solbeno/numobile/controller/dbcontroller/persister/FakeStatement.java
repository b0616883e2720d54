/*
 * Adapts the JDBC PreparedStatement interface to an Android SQLiteDatabase, but only for batched
 * UPDATEs with string parameters on one fixed table and WHERE clause. Callers set parameters with
 * setString, then call addBatch to snapshot them; the snapshots pile up in batches until
 * executeBatch turns each one into a ContentValues set plus a WHERE argument array and runs
 * SQLiteDatabase.update for it. Two index maps given at construction drive that split: idx2coluna
 * names the column for each parameter index, and colunasKey picks which parameters fill the WHERE
 * placeholders and in what order. Every other JDBC operation, including close, throws
 * SQLException.
 */
package br.com.solbeno.numobile.controller.dbcontroller.persister;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * A statement is single-table and update-only: the table, WHERE clause and index maps are fixed at
 * construction, and only the parameter maps change between batches.
 */
public class FakeStatement implements PreparedStatement {

    /**
     * The database every batch update is run against; this class only calls update on it.
     */
    final SQLiteDatabase database;
    final String tableName;
    /**
     * Passed unchanged to every update call; its ? placeholders are bound, in order, from the
     * array getWhereArgs builds.
     */
    final String whereClause;
    /**
     * Maps a JDBC parameter index to the column name it is written to. getContentValues looks up
     * every index present in a batch here, so an index with no entry yields a null column name.
     */
    final Map<Integer, String> idx2coluna;
    /**
     * Maps a parameter index to a slot in the WHERE argument array. The slots must be exactly 0 to
     * size minus 1 with no repeats: a larger value overflows the array, and a repeated one leaves
     * another slot null.
     */
    final Map<Integer,Integer> colunasKey;

    /**
     * Package-private, so statements are only built by code in the persister package. The maps are
     * stored as given, not copied, so later changes by the caller show up in later batches.
     */
    FakeStatement(SQLiteDatabase database, String tableName, String whereClause, Map<Integer, String> idx2coluna, Map<Integer,Integer> colunasKey) {
        this.database = database;
        this.tableName = tableName;
        this.idx2coluna = idx2coluna;
        this.colunasKey = colunasKey;
        this.whereClause = whereClause;
    }

    /**
     * Parameters set since the last clearParameters, keyed by JDBC parameter index. addBatch does
     * not empty it, so values carry into the next batch: setString(1,"a"), addBatch,
     * setString(2,"b"), addBatch gives a second batch of {1:"a", 2:"b"}.
     */
    final Map<Integer,String> valorBatchAtual =  new HashMap<>();
    /**
     * Snapshots queued by addBatch, in call order; executeBatch issues one update per entry in
     * that order.
     */
    final ArrayList<Map<Integer,String>> batches = new ArrayList<>();

    /**
     * The only supported setter, so all values, numbers included, must be passed as strings.
     * Setting the same index again replaces the earlier value; a null x is stored as a null entry
     * and later written as a null column value.
     */
    @Override
    public void setString(int parameterIndex, String x) throws SQLException {
        valorBatchAtual.put(parameterIndex,x);

    }

    /**
     * Needed between rows whenever the next row does not set every index again, since addBatch
     * keeps the current values in place.
     */
    @Override
    public void clearParameters() throws SQLException {
        valorBatchAtual.clear();

    }

    /**
     * Copies the current parameters so that later setString or clearParameters calls do not change
     * a batch already queued.
     */
    @Override
    public void addBatch() throws SQLException {
        HashMap<Integer,String> batch = new HashMap<>(valorBatchAtual);
        batches.add(batch);
    }

    /**
     * Closing is unsupported like the other JDBC operations below, so a statement used with
     * try-with-resources will throw on leaving the block.
     */
    @Override
    public void close() throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    /**
     * Drops queued batches without running them; the current parameters in valorBatchAtual are
     * kept.
     */
    @Override
    public void clearBatch() throws SQLException {
        batches.clear();
    }

    /**
     * Runs one update per queued batch and returns the row counts in batch order, so result i
     * belongs to the i-th addBatch call. With no batches it returns an empty array and touches no
     * rows.
     */
    @Override
    public int[] executeBatch() throws SQLException {

        ArrayList<Integer> retorno = new ArrayList<>(batches.size());

        // Each update runs on its own; no transaction is opened here, so a failure partway leaves
        // earlier batches applied.
        for (Map<Integer, String> batch : batches) {

            // A batch's key parameters are used both in the WHERE arguments and in the
            // ContentValues, since getContentValues copies every entry of the batch. With
            // colunasKey {3→0} and batch {1:"a", 3:"k"}, the update sets the columns for 1 and 3
            // and binds "k" to the first placeholder.
            int count = database.update(tableName, getContentValues(batch), whereClause, getWhereArgs(batch));

            retorno.add(count);
        }

        // Cleared only after every update has returned, so if one throws, all batches, including
        // those already written, stay queued.
        batches.clear();

        // Unboxes the collected counts into the int array JDBC expects.
        return retorno.stream().mapToInt(integer -> integer).toArray();

    }

    /**
     * Builds the WHERE arguments by placing each key parameter at its slot. With colunasKey {3→0,
     * 1→1} and batch {1:"a", 2:"x", 3:"k"} the result is ["k", "a"]; a key index missing from the
     * batch leaves null in its slot.
     */
    private String[] getWhereArgs(Map<Integer, String> batch) {

        String[] retorno = new String[colunasKey.size()];

        // colunasKey maps a parameter index to its position among the where clause arguments
        for (Map.Entry<Integer, Integer> entry :
                colunasKey.entrySet()){

            int indice = entry.getKey();

            retorno[entry.getValue()] = batch.get(indice);

        }

        return retorno;
    }

    /**
     * Turns a batch into column values, one per set parameter index; indexes never set for this
     * batch are absent, so those columns are left unchanged by the update.
     */
    private ContentValues getContentValues( Map<Integer, String> batch) {

        ContentValues contentValues = new ContentValues();

        for (Map.Entry<Integer, String> integerStringEntry : batch.entrySet()) {

            String coluna = idx2coluna.get(integerStringEntry.getKey());

            contentValues.put(coluna,integerStringEntry.getValue());
        }

        return contentValues;
    }

    /**
     * From here to the end of the class every method throws SQLException with the same message;
     * only setString, clearParameters, addBatch, clearBatch and executeBatch do real work.
     */
    @Override
    public void addBatch(String s) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    /**
     * No single-row or query execution: rows are written only through addBatch and executeBatch.
     */
    @Override
    public ResultSet executeQuery() throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    @Override
    public int executeUpdate() throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    /**
     * A column cannot be set to SQL NULL through this method; passing null to setString is the
     * only route.
     */
    @Override
    public void setNull(int parameterIndex, int sqlType) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setBoolean(int parameterIndex, boolean x) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setByte(int parameterIndex, byte x) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setShort(int parameterIndex, short x) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    /**
     * Numeric setters are unsupported too, so integers and other numbers must be converted to
     * strings and given to setString.
     */
    @Override
    public void setInt(int parameterIndex, int x) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setLong(int parameterIndex, long x) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setFloat(int parameterIndex, float x) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setDouble(int parameterIndex, double x) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setBytes(int parameterIndex, byte[] x) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    /**
     * Date and time values are likewise only accepted as strings through setString.
     */
    @Override
    public void setDate(int parameterIndex, Date x) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setTime(int parameterIndex, Time x) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    /**
     * setObject is unsupported in every overload, so generic persistence code must call setString
     * directly.
     */
    @Override
    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setObject(int parameterIndex, Object x) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    /**
     * Plain execute is unsupported; executeBatch is the only way to run what has been set.
     */
    @Override
    public boolean execute() throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    @Override
    public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setRef(int parameterIndex, Ref x) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setBlob(int parameterIndex, Blob x) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setClob(int parameterIndex, Clob x) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setArray(int parameterIndex, Array x) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    /**
     * No result set or metadata exists, since this statement never runs a query.
     */
    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    @Override
    public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setURL(int parameterIndex, URL x) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public ParameterMetaData getParameterMetaData() throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    @Override
    public void setRowId(int parameterIndex, RowId x) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setNString(int parameterIndex, String value) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setNClob(int parameterIndex, NClob value) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setClob(int parameterIndex, Reader reader) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setNClob(int parameterIndex, Reader reader) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    /**
     * The plain Statement methods that take SQL text are unsupported; the SQL is fixed by the
     * table name and WHERE clause given at construction.
     */
    @Override
    public ResultSet executeQuery(String sql) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    @Override
    public int executeUpdate(String sql) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    @Override
    public int getMaxFieldSize() throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    @Override
    public void setMaxFieldSize(int max) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public int getMaxRows() throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    @Override
    public void setMaxRows(int max) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setEscapeProcessing(boolean enable) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public int getQueryTimeout() throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    @Override
    public void setQueryTimeout(int seconds) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void cancel() throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    /**
     * Warnings are not tracked; update errors surface as exceptions from SQLiteDatabase.update.
     */
    @Override
    public SQLWarning getWarnings() throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    @Override
    public void clearWarnings() throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public void setCursorName(String name) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public boolean execute(String sql) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    @Override
    public ResultSet getResultSet() throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    @Override
    public int getUpdateCount() throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    @Override
    public boolean getMoreResults() throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    @Override
    public void setFetchDirection(int direction) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public int getFetchDirection() throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    @Override
    public void setFetchSize(int rows) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");

    }

    @Override
    public int getFetchSize() throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    @Override
    public int getResultSetConcurrency() throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    @Override
    public int getResultSetType() throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    /**
     * There is no JDBC connection behind this statement, only the SQLiteDatabase held in database.
     */
    @Override
    public Connection getConnection() throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    @Override
    public boolean getMoreResults(int current) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    /**
     * Generated keys are not available, since only updates run and nothing is inserted.
     */
    @Override
    public ResultSet getGeneratedKeys() throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    @Override
    public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    @Override
    public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    @Override
    public int executeUpdate(String sql, String[] columnNames) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    @Override
    public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    @Override
    public boolean execute(String sql, int[] columnIndexes) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    @Override
    public boolean execute(String sql, String[] columnNames) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    @Override
    public int getResultSetHoldability() throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    /**
     * No open or closed state is kept, so even this query throws.
     */
    @Override
    public boolean isClosed() throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    @Override
    public void setPoolable(boolean poolable) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    @Override
    public boolean isPoolable() throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    /**
     * Unwrapping is unsupported, so callers cannot reach the SQLiteDatabase through the JDBC
     * wrapper methods.
     */
    @Override
    public <T> T unwrap(Class<T> tClass) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    @Override
    public boolean isWrapperFor(Class<?> aClass) throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    @Override
    public void closeOnCompletion() throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }

    @Override
    public boolean isCloseOnCompletion() throws SQLException {
        throw new SQLException("operação não suportada pelo fake");
    }
}
