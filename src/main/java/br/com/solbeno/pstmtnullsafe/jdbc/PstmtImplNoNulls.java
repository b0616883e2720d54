/*
 * Stands in for a PreparedStatement and translates parameter positions on the way through. The
 * constructor builds the position table once. After that, every value setter goes through pos,
 * which throws SQLException for an index out of range or at a null position. The two setNull
 * overloads check isNull first and do nothing where the SQL already holds a literal null.
 * Execution, batch, fetch, warning, metadata and close calls go to the underlying statement
 * unchanged.
 */
package br.com.solbeno.pstmtnullsafe.jdbc;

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
import java.sql.Wrapper;
import java.util.Calendar;

/**
 * The statement prepared for one null combination of a PstmtNullSafe. Its SQL holds a literal null
 * where each null parameter was, so it has fewer placeholders than the original query. Setters
 * take the original parameter positions and bind them at the matching placeholder of the
 * underlying statement. For example, with 3 parameters and the second null, positions 1 and 3 bind
 * at 1 and 2.
 */
class PstmtImplNoNulls implements PreparedStatement, WrapperHelper {

	/**
	 * Placeholder of the underlying statement for each original position, indexed from 1. A null
	 * position holds 0.
	 */
	private final int[] posicoes;

	/**
	 * Prepared from the reduced SQL. The position table is fixed for its lifetime, and close on
	 * this wrapper closes it.
	 */
	private final PreparedStatement pstmt;

	/**
	 * Counts only the positions that nuloIds does not report as null. For example, with questCount
	 * 4 and positions 2 and 3 null, posicoes becomes [0, 1, 0, 0, 2]. So position 4 binds at
	 * placeholder 2, and the last value of posicao equals the number of placeholders left.
	 */
	PstmtImplNoNulls(NuloIds nuloIds, int questCount, PreparedStatement pstmt) {
		this.pstmt = pstmt;
		// The array is sized questCount + 1 so it can be indexed by the 1-based JDBC position
		// directly. Slot 0 is never used and stays 0.
		posicoes = new int[questCount + 1];
		int posicao = 0;
		for (int i = 1; i <= questCount; i++) {
			if (!nuloIds.isNull(i)) {
				posicao++;
				posicoes[i] = posicao;
			}
		}
	}

	/**
	 * Returns false for an index out of range. That way setNull falls through to pos, which
	 * reports the bad index instead of silently ignoring it.
	 */
	private boolean isNull(int paramIndex) {
		return paramIndex >= 1 && paramIndex < posicoes.length && posicoes[paramIndex] == 0;
	}

	/**
	 * Rejects both out-of-range indexes and null positions. With 3 parameters and the second null,
	 * pos(3) gives 2, while pos(2) and pos(4) both throw.
	 */
	private int pos(int paramIndex) throws SQLException {
		if (paramIndex < 1 || paramIndex >= posicoes.length) {
			throw new SQLException("Parameter index out of range: " + paramIndex);
		}
		// The prepared SQL has no placeholder here, so any value bound at this position would be
		// lost. Throwing makes a mismatch between the null combination and the actual arguments
		// visible.
		if (posicoes[paramIndex] == 0) {
			throw new SQLException("Parameter " + paramIndex + " is a literal null in " + pstmt);
		}
		return posicoes[paramIndex];
	}

	/**
	 * Exposes the wrapped statement itself, not a copy.
	 */
	@Override
	public Wrapper getUnderlying() {
		return pstmt;
	}

	/**
	 * Calls that take their own SQL string have no positions to translate, so they run on the
	 * underlying statement as given.
	 */
	@Override
	public ResultSet executeQuery(String sql) throws SQLException {
		return pstmt.executeQuery(sql);
	}

	@Override
	public int executeUpdate(String sql) throws SQLException {
		return pstmt.executeUpdate(sql);
	}

	/**
	 * Closing the wrapper also closes the underlying statement, so the wrapper is the only handle
	 * a caller needs to close.
	 */
	@Override
	public void close() throws SQLException {
		pstmt.close();
	}

	@Override
	public int getMaxFieldSize() throws SQLException {
		return pstmt.getMaxFieldSize();
	}

	@Override
	public void setMaxFieldSize(int max) throws SQLException {
		pstmt.setMaxFieldSize(max);
	}

	@Override
	public int getMaxRows() throws SQLException {
		return pstmt.getMaxRows();
	}

	@Override
	public void setMaxRows(int max) throws SQLException {
		pstmt.setMaxRows(max);
	}

	@Override
	public void setEscapeProcessing(boolean enable) throws SQLException {
		pstmt.setEscapeProcessing(enable);
	}

	@Override
	public int getQueryTimeout() throws SQLException {
		return pstmt.getQueryTimeout();
	}

	@Override
	public void setQueryTimeout(int seconds) throws SQLException {
		pstmt.setQueryTimeout(seconds);
	}

	@Override
	public void cancel() throws SQLException {
		pstmt.cancel();
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		return pstmt.getWarnings();
	}

	@Override
	public void clearWarnings() throws SQLException {
		pstmt.clearWarnings();
	}

	@Override
	public void setCursorName(String name) throws SQLException {
		pstmt.setCursorName(name);
	}

	@Override
	public boolean execute(String sql) throws SQLException {
		return pstmt.execute(sql);
	}

	@Override
	public ResultSet getResultSet() throws SQLException {
		return pstmt.getResultSet();
	}

	@Override
	public int getUpdateCount() throws SQLException {
		return pstmt.getUpdateCount();
	}

	@Override
	public boolean getMoreResults() throws SQLException {
		return pstmt.getMoreResults();
	}

	@Override
	public void setFetchDirection(int direction) throws SQLException {
		pstmt.setFetchDirection(direction);
	}

	@Override
	public int getFetchDirection() throws SQLException {
		return pstmt.getFetchDirection();
	}

	@Override
	public void setFetchSize(int rows) throws SQLException {
		pstmt.setFetchSize(rows);
	}

	@Override
	public int getFetchSize() throws SQLException {
		return pstmt.getFetchSize();
	}

	@Override
	public int getResultSetConcurrency() throws SQLException {
		return pstmt.getResultSetConcurrency();
	}

	@Override
	public int getResultSetType() throws SQLException {
		return pstmt.getResultSetType();
	}

	@Override
	public void addBatch(String sql) throws SQLException {
		pstmt.addBatch(sql);
	}

	@Override
	public void clearBatch() throws SQLException {
		pstmt.clearBatch();
	}

	@Override
	public int[] executeBatch() throws SQLException {
		return pstmt.executeBatch();
	}

	@Override
	public Connection getConnection() throws SQLException {
		return pstmt.getConnection();
	}

	@Override
	public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
		return pstmt.executeUpdate(sql, autoGeneratedKeys);
	}

	@Override
	public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
		return pstmt.executeUpdate(sql, columnIndexes);
	}

	@Override
	public int executeUpdate(String sql, String[] columnNames) throws SQLException {
		return pstmt.executeUpdate(sql, columnNames);
	}

	@Override
	public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
		return pstmt.execute(sql, autoGeneratedKeys);
	}

	@Override
	public boolean execute(String sql, int[] columnIndexes) throws SQLException {
		return pstmt.execute(sql, columnIndexes);
	}

	@Override
	public boolean execute(String sql, String[] columnNames) throws SQLException {
		return pstmt.execute(sql, columnNames);
	}

	@Override
	public int getResultSetHoldability() throws SQLException {
		return pstmt.getResultSetHoldability();
	}

	@Override
	public boolean isClosed() throws SQLException {
		return pstmt.isClosed();
	}

	@Override
	public void setPoolable(boolean poolable) throws SQLException {
		pstmt.setPoolable(poolable);
	}

	@Override
	public boolean isPoolable() throws SQLException {
		return pstmt.isPoolable();
	}

	/**
	 * Runs the reduced SQL. The literal nulls are already in the text, so only the remaining
	 * placeholders need values.
	 */
	@Override
	public ResultSet executeQuery() throws SQLException {
		return pstmt.executeQuery();
	}

	@Override
	public int executeUpdate() throws SQLException {
		return pstmt.executeUpdate();
	}

	/**
	 * At a position that is null in this combination, this call does nothing. At any other valid
	 * position it binds SQL NULL at the mapped placeholder. An index out of range still throws
	 * through pos.
	 */
	@Override
	public void setNull(int paramIndex, int sqlType) throws SQLException {
		if (isNull(paramIndex)) {
			// The SQL already holds a literal null at this position.
			return;
		}
		pstmt.setNull(pos(paramIndex), sqlType);
	}

	/**
	 * This and every typed setter below map the index through pos before touching the underlying
	 * statement. A bad index therefore throws without binding anything.
	 */
	@Override
	public void setBoolean(int paramIndex, boolean x) throws SQLException {
		pstmt.setBoolean(pos(paramIndex), x);
	}

	@Override
	public void setByte(int paramIndex, byte x) throws SQLException {
		pstmt.setByte(pos(paramIndex), x);
	}

	@Override
	public void setShort(int paramIndex, short x) throws SQLException {
		pstmt.setShort(pos(paramIndex), x);
	}

	@Override
	public void setInt(int paramIndex, int x) throws SQLException {
		pstmt.setInt(pos(paramIndex), x);
	}

	@Override
	public void setLong(int paramIndex, long x) throws SQLException {
		pstmt.setLong(pos(paramIndex), x);
	}

	@Override
	public void setFloat(int paramIndex, float x) throws SQLException {
		pstmt.setFloat(pos(paramIndex), x);
	}

	@Override
	public void setDouble(int paramIndex, double x) throws SQLException {
		pstmt.setDouble(pos(paramIndex), x);
	}

	@Override
	public void setBigDecimal(int paramIndex, BigDecimal x) throws SQLException {
		pstmt.setBigDecimal(pos(paramIndex), x);
	}

	@Override
	public void setString(int paramIndex, String x) throws SQLException {
		pstmt.setString(pos(paramIndex), x);
	}

	@Override
	public void setBytes(int paramIndex, byte[] x) throws SQLException {
		pstmt.setBytes(pos(paramIndex), x);
	}

	@Override
	public void setDate(int paramIndex, Date x) throws SQLException {
		pstmt.setDate(pos(paramIndex), x);
	}

	@Override
	public void setTime(int paramIndex, Time x) throws SQLException {
		pstmt.setTime(pos(paramIndex), x);
	}

	@Override
	public void setTimestamp(int paramIndex, Timestamp x) throws SQLException {
		pstmt.setTimestamp(pos(paramIndex), x);
	}

	@Override
	public void setAsciiStream(int paramIndex, InputStream x, int length) throws SQLException {
		pstmt.setAsciiStream(pos(paramIndex), x, length);
	}

	@Deprecated
	@Override
	public void setUnicodeStream(int paramIndex, InputStream x, int length) throws SQLException {
		pstmt.setUnicodeStream(pos(paramIndex), x, length);
	}

	@Override
	public void setBinaryStream(int paramIndex, InputStream x, int length) throws SQLException {
		pstmt.setBinaryStream(pos(paramIndex), x, length);
	}

	/**
	 * Clears the underlying placeholders only. The position table does not depend on bound values,
	 * so it stays valid for the next round of setters.
	 */
	@Override
	public void clearParameters() throws SQLException {
		pstmt.clearParameters();
	}

	@Override
	public void setObject(int paramIndex, Object x, int targetSqlType) throws SQLException {
		pstmt.setObject(pos(paramIndex), x, targetSqlType);
	}

	@Override
	public void setObject(int paramIndex, Object x) throws SQLException {
		pstmt.setObject(pos(paramIndex), x);
	}

	@Override
	public boolean execute() throws SQLException {
		return pstmt.execute();
	}

	/**
	 * Each batch entry reuses the same reduced SQL. Binding a value at a null position throws, so
	 * every entry shares this statement's null combination.
	 */
	@Override
	public void addBatch() throws SQLException {
		pstmt.addBatch();
	}

	@Override
	public void setCharacterStream(int paramIndex, Reader reader, int length) throws SQLException {
		pstmt.setCharacterStream(pos(paramIndex), reader, length);
	}

	@Override
	public void setRef(int paramIndex, Ref x) throws SQLException {
		pstmt.setRef(pos(paramIndex), x);
	}

	@Override
	public void setBlob(int paramIndex, Blob x) throws SQLException {
		pstmt.setBlob(pos(paramIndex), x);
	}

	@Override
	public void setClob(int paramIndex, Clob x) throws SQLException {
		pstmt.setClob(pos(paramIndex), x);
	}

	@Override
	public void setArray(int paramIndex, Array x) throws SQLException {
		pstmt.setArray(pos(paramIndex), x);
	}

	/**
	 * Describes the result columns, which the null substitution does not change.
	 */
	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		return pstmt.getMetaData();
	}

	@Override
	public void setDate(int paramIndex, Date x, Calendar cal) throws SQLException {
		pstmt.setDate(pos(paramIndex), x, cal);
	}

	@Override
	public void setTime(int paramIndex, Time x, Calendar cal) throws SQLException {
		pstmt.setTime(pos(paramIndex), x, cal);
	}

	@Override
	public void setTimestamp(int paramIndex, Timestamp x, Calendar cal) throws SQLException {
		pstmt.setTimestamp(pos(paramIndex), x, cal);
	}

	/**
	 * Same rule as the two-argument setNull: doing nothing is correct because the literal null is
	 * already in the SQL.
	 */
	@Override
	public void setNull(int paramIndex, int sqlType, String typeName) throws SQLException {
		if (isNull(paramIndex)) {
			// The SQL already holds a literal null at this position.
			return;
		}
		pstmt.setNull(pos(paramIndex), sqlType, typeName);
	}

	@Override
	public void setURL(int paramIndex, URL x) throws SQLException {
		pstmt.setURL(pos(paramIndex), x);
	}

	@Override
	public ParameterMetaData getParameterMetaData() throws SQLException {
		// Describes the underlying statement's placeholders. Its count and indexes are therefore
		// the reduced ones, not the original positions the setters accept.
		return pstmt.getParameterMetaData();
	}

	@Override
	public void setRowId(int paramIndex, RowId x) throws SQLException {
		pstmt.setRowId(pos(paramIndex), x);
	}

	@Override
	public void setNString(int paramIndex, String x) throws SQLException {
		pstmt.setNString(pos(paramIndex), x);
	}

	@Override
	public void setNCharacterStream(int paramIndex, Reader reader, long length) throws SQLException {
		pstmt.setNCharacterStream(pos(paramIndex), reader, length);
	}

	@Override
	public void setNClob(int paramIndex, NClob x) throws SQLException {
		pstmt.setNClob(pos(paramIndex), x);
	}

	@Override
	public void setClob(int paramIndex, Reader reader, long length) throws SQLException {
		pstmt.setClob(pos(paramIndex), reader, length);
	}

	@Override
	public void setBlob(int paramIndex, InputStream inputStream, long length) throws SQLException {
		pstmt.setBlob(pos(paramIndex), inputStream, length);
	}

	@Override
	public void setNClob(int paramIndex, Reader reader, long length) throws SQLException {
		pstmt.setNClob(pos(paramIndex), reader, length);
	}

	@Override
	public void setSQLXML(int paramIndex, SQLXML x) throws SQLException {
		pstmt.setSQLXML(pos(paramIndex), x);
	}

	/**
	 * Only the index is translated. The SQL type and the scale or length are passed through as
	 * given.
	 */
	@Override
	public void setObject(int paramIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
		pstmt.setObject(pos(paramIndex), x, targetSqlType, scaleOrLength);
	}

	@Override
	public void setAsciiStream(int paramIndex, InputStream x, long length) throws SQLException {
		pstmt.setAsciiStream(pos(paramIndex), x, length);
	}

	@Override
	public void setBinaryStream(int paramIndex, InputStream x, long length) throws SQLException {
		pstmt.setBinaryStream(pos(paramIndex), x, length);
	}

	@Override
	public void setCharacterStream(int paramIndex, Reader reader, long length) throws SQLException {
		pstmt.setCharacterStream(pos(paramIndex), reader, length);
	}

	@Override
	public void setAsciiStream(int paramIndex, InputStream x) throws SQLException {
		pstmt.setAsciiStream(pos(paramIndex), x);
	}

	@Override
	public void setBinaryStream(int paramIndex, InputStream x) throws SQLException {
		pstmt.setBinaryStream(pos(paramIndex), x);
	}

	@Override
	public void setCharacterStream(int paramIndex, Reader reader) throws SQLException {
		pstmt.setCharacterStream(pos(paramIndex), reader);
	}

	@Override
	public void setNCharacterStream(int paramIndex, Reader reader) throws SQLException {
		pstmt.setNCharacterStream(pos(paramIndex), reader);
	}

	@Override
	public void setClob(int paramIndex, Reader reader) throws SQLException {
		pstmt.setClob(pos(paramIndex), reader);
	}

	@Override
	public void setBlob(int paramIndex, InputStream inputStream) throws SQLException {
		pstmt.setBlob(pos(paramIndex), inputStream);
	}

	@Override
	public void setNClob(int paramIndex, Reader reader) throws SQLException {
		pstmt.setNClob(pos(paramIndex), reader);
	}

	/**
	 * Statement-level settings like this one apply to the underlying statement directly and
	 * involve no parameter positions.
	 */
	@Override
	public void closeOnCompletion() throws SQLException {
		pstmt.closeOnCompletion();
	}

	@Override
	public boolean isCloseOnCompletion() throws SQLException {
		return pstmt.isCloseOnCompletion();
	}

	/**
	 * Generated keys come straight from the underlying statement after an execute call.
	 */
	@Override
	public ResultSet getGeneratedKeys() throws SQLException {
		return pstmt.getGeneratedKeys();
	}

	/**
	 * The current argument is a result-handling flag, not a parameter position, so it passes
	 * through untranslated.
	 */
	@Override
	public boolean getMoreResults(int current) throws SQLException {
		return pstmt.getMoreResults(current);
	}

}
