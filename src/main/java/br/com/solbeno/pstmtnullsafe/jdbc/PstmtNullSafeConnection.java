/*
 * Wraps a JDBC connection so that every prepared statement it hands out is a PstmtNullSafe built
 * over the underlying connection, while plain statements and metadata come back wrapped together
 * with this object. Most other Connection methods forward straight to the underlying connection.
 * Each prepareStatement signature comes in three forms: the standard one picks a pool factory from
 * the optimizationForced flag at call time, the Opt form always passes SingletonPool::new, and the
 * Correct form always passes ReuseLastPool::new. Callable statements are not offered, and every
 * prepareCall overload throws.
 */
package br.com.solbeno.pstmtnullsafe.jdbc;

import br.com.solbeno.pstmtnullsafe.resource.Pool;
import br.com.solbeno.pstmtnullsafe.resource.ReuseLastPool;
import br.com.solbeno.pstmtnullsafe.resource.SingletonPool;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.sql.Wrapper;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.function.Function;

/**
 * Implements WrapperHelper by exposing underlying through getUnderlying, so unwrap and
 * isWrapperFor look at this wrapper first and then at the wrapped connection.
 */
public class PstmtNullSafeConnection implements Connection, WrapperHelper {
	
	/**
	 * Selects the pool factory for the standard prepareStatement overloads. It is false by
	 * default, which selects ReuseLastPool. It is read once per prepare call, so changing it
	 * affects only statements prepared afterwards, not ones already created.
	 */
	private boolean optimizationForced = false;

	/**
	 * The connection that every call is delegated to; closing this wrapper closes it, because
	 * close forwards directly.
	 */
	private final Connection underlying;

	public PstmtNullSafeConnection(final Connection underlying) {
		this.underlying = underlying;
	}

	@Override
	public Wrapper getUnderlying() {
		return underlying;
	}

	@Override
	public Statement createStatement() throws SQLException {
		// The driver's statement is proxied so that getConnection answers this wrapper and any
		// result set it yields reports the proxy as its statement.
		return WrapperUtils.getStatement(underlying.createStatement(), this);
	}
	
	@Override
	public PreparedStatement prepareStatement(final String sql) throws SQLException {
		// Uses whichever pool factory optimizationForced selects at this moment, so two calls with
		// the same SQL can get different pools if the flag changes in between.
		return prepareStatementInternal(sql, getPoolCreator());
	}
	
	/**
	 * Ignores optimizationForced and always passes SingletonPool::new, as every Opt overload does;
	 * the Correct overloads likewise always pass ReuseLastPool::new.
	 */
	public PreparedStatement prepareStatementOpt(final String sql) throws SQLException {
		return prepareStatementInternal(sql, SingletonPool::new);
	}
	
	public PreparedStatement prepareStatementCorrect(final String sql) throws SQLException {
		return prepareStatementInternal(sql, ReuseLastPool::new);
	}

	/**
	 * Instead of preparing sql here, it hands PstmtNullSafe a function from SQL text to driver
	 * statement, so no driver statement exists until PstmtNullSafe applies that function. The pool
	 * creator takes a function from NuloIds to PstmtImplNoNulls and returns the Pool that holds
	 * them.
	 */
	private PreparedStatement prepareStatementInternal(final String sql,
			final Function<Function<NuloIds, PstmtImplNoNulls>, Pool<NuloIds, PstmtImplNoNulls>> poolCreator) throws SQLException {
		return new PstmtNullSafe(sql, underlying::prepareStatement, poolCreator, this);
	}

	@Override
	public CallableStatement prepareCall(final String sql) throws SQLException {
		// Throws the unchecked UnsupportedOperationException rather than an SQLException, so code
		// that catches only SQLException does not handle it.
		throw new UnsupportedOperationException("Pstmt null safe driver does not support callabble statements");
	}

	@Override
	public String nativeSQL(final String sql) throws SQLException {
		return underlying.nativeSQL(sql);
	}

	@Override
	public void setAutoCommit(final boolean autoCommit) throws SQLException {
		underlying.setAutoCommit(autoCommit);
	}

	@Override
	public boolean getAutoCommit() throws SQLException {
		return underlying.getAutoCommit();
	}

	@Override
	public void commit() throws SQLException {
		underlying.commit();
	}

	@Override
	public void rollback() throws SQLException {
		underlying.rollback();
	}

	@Override
	public void close() throws SQLException {
		// Only the underlying connection is closed; this class keeps no list of the statements it
		// has handed out.
		underlying.close();
	}

	@Override
	public boolean isClosed() throws SQLException {
		return underlying.isClosed();
	}

	@Override
	public DatabaseMetaData getMetaData() throws SQLException {
		// Returns the driver's metadata wrapped together with this connection, not the driver
		// object as is.
		return new PstmtNullSafeDatabaseMetaData(underlying.getMetaData(), this);
	}

	@Override
	public void setReadOnly(final boolean readOnly) throws SQLException {
		underlying.setReadOnly(readOnly);
	}

	@Override
	public boolean isReadOnly() throws SQLException {
		return underlying.isReadOnly();
	}

	@Override
	public void setCatalog(final String catalog) throws SQLException {
		underlying.setCatalog(catalog);
	}

	@Override
	public String getCatalog() throws SQLException {
		return underlying.getCatalog();
	}

	@Override
	public void setTransactionIsolation(final int level) throws SQLException {
		underlying.setTransactionIsolation(level);
	}

	@Override
	public int getTransactionIsolation() throws SQLException {
		return underlying.getTransactionIsolation();
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		return underlying.getWarnings();
	}

	@Override
	public void clearWarnings() throws SQLException {
		underlying.clearWarnings();
	}

	@Override
	public Statement createStatement(final int resultSetType, final int resultSetConcurrency) throws SQLException {
		// Same proxying as the no-argument form; the result set type and concurrency go to the
		// driver unchanged.
		return WrapperUtils.getStatement(underlying.createStatement(resultSetType, resultSetConcurrency), this);
	}

	@Override
	public PreparedStatement prepareStatement(final String sql, final int resultSetType, final int resultSetConcurrency) throws SQLException {
		return prepareStatementInternal(sql, resultSetType, resultSetConcurrency, getPoolCreator());
	}
	
	public PreparedStatement prepareStatementOpt(final String sql, final int resultSetType, final int resultSetConcurrency) throws SQLException {
		return prepareStatementInternal(sql, resultSetType, resultSetConcurrency, SingletonPool::new);
	}
	
	public PreparedStatement prepareStatementCorrect(final String sql, final int resultSetType, final int resultSetConcurrency) throws SQLException {
		return prepareStatementInternal(sql, resultSetType, resultSetConcurrency, ReuseLastPool::new);
	}

	/**
	 * The lambda captures resultSetType and resultSetConcurrency, so every time the factory is
	 * applied it prepares with those same options and only the SQL text varies.
	 */
	private PreparedStatement prepareStatementInternal(final String sql, final int resultSetType, final int resultSetConcurrency,
			final Function<Function<NuloIds, PstmtImplNoNulls>, Pool<NuloIds, PstmtImplNoNulls>> poolCreator) 
			throws SQLException {
		return new PstmtNullSafe(sql,
				(String sqlText) -> underlying.prepareStatement(sqlText, resultSetType, resultSetConcurrency),
				poolCreator, this);
	}

	@Override
	public CallableStatement prepareCall(final String sql, final int resultSetType, final int resultSetConcurrency) throws SQLException {
		throw new UnsupportedOperationException("Pstmt null safe driver does not support callabble statements");
	}

	@Override
	public Map<String, Class<?>> getTypeMap() throws SQLException {
		return underlying.getTypeMap();
	}

	@Override
	public void setTypeMap(final Map<String, Class<?>> map) throws SQLException {
		underlying.setTypeMap(map);
	}

	@Override
	public void setHoldability(final int holdability) throws SQLException {
		underlying.setHoldability(holdability);
	}

	@Override
	public int getHoldability() throws SQLException {
		return underlying.getHoldability();
	}

	@Override
	public Savepoint setSavepoint() throws SQLException {
		return underlying.setSavepoint();
	}

	@Override
	public Savepoint setSavepoint(final String name) throws SQLException {
		return underlying.setSavepoint(name);
	}

	@Override
	public void rollback(final Savepoint savepoint) throws SQLException {
		underlying.rollback(savepoint);
	}

	@Override
	public void releaseSavepoint(final Savepoint savepoint) throws SQLException {
		underlying.releaseSavepoint(savepoint);
	}

	@Override
	public Statement createStatement(final int resultSetType, final int resultSetConcurrency, final int resultSetHoldability) throws SQLException {
		// Same proxying as the no-argument form, with holdability also passed to the driver
		// unchanged.
		return WrapperUtils.getStatement(underlying.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability), this);
	}

	@Override
	public PreparedStatement prepareStatement(final String sql, final int resultSetType, 
			final int resultSetConcurrency, final int resultSetHoldability) throws SQLException {
		return prepareStatementInternal(sql, resultSetType, resultSetConcurrency, resultSetHoldability, getPoolCreator());
	}
	
	public PreparedStatement prepareStatementOpt(final String sql, final int resultSetType, 
			final int resultSetConcurrency, final int resultSetHoldability) throws SQLException {
		return prepareStatementInternal(sql, resultSetType, resultSetConcurrency, resultSetHoldability, SingletonPool::new);
	}
	
	public PreparedStatement prepareStatementCorrect(final String sql, final int resultSetType, 
			final int resultSetConcurrency, final int resultSetHoldability) throws SQLException {
		return prepareStatementInternal(sql, resultSetType, resultSetConcurrency, resultSetHoldability, ReuseLastPool::new);
	}

	/**
	 * Captures all three result set options in the lambda, so each statement the factory prepares
	 * uses the same type, concurrency and holdability.
	 */
	private PreparedStatement prepareStatementInternal(final String sql, 
			final int resultSetType, final int resultSetConcurrency, final int resultSetHoldability, 
			final Function<Function<NuloIds, PstmtImplNoNulls>, Pool<NuloIds, PstmtImplNoNulls>> poolCreator) throws SQLException {
		return new PstmtNullSafe(sql,
				(String sqlText) -> underlying.prepareStatement(sqlText, resultSetType,
						resultSetConcurrency, resultSetHoldability),
				poolCreator, this);
	}

	@Override
	public CallableStatement prepareCall(final String sql, final int resultSetType, 
			final int resultSetConcurrency, final int resultSetHoldability) throws SQLException {
		throw new UnsupportedOperationException("Pstmt null safe driver does not support callabble statements");
	}

	@Override
	public PreparedStatement prepareStatement(final String sql, final int autoGeneratedKeys) throws SQLException {
		return prepareStatementInternal(sql, autoGeneratedKeys, getPoolCreator());
	}
	
	public PreparedStatement prepareStatementOpt(final String sql, final int autoGeneratedKeys) throws SQLException {
		return prepareStatementInternal(sql, autoGeneratedKeys, SingletonPool::new);
	}
	
	public PreparedStatement prepareStatementCorrect(final String sql, final int autoGeneratedKeys) throws SQLException {
		return prepareStatementInternal(sql, autoGeneratedKeys, ReuseLastPool::new);
	}

	private PreparedStatement prepareStatementInternal(final String sql, final int autoGeneratedKeys,
			final Function<Function<NuloIds, PstmtImplNoNulls>, Pool<NuloIds, PstmtImplNoNulls>> poolCreator) throws SQLException {
		return new PstmtNullSafe(sql, (String sqlText) -> underlying.prepareStatement(sqlText, autoGeneratedKeys),
				poolCreator, this);
	}

	@Override
	public PreparedStatement prepareStatement(final String sql, final int[] columnIndexes) throws SQLException {
		return prepareStatementInternal(sql, columnIndexes, getPoolCreator());
	}
	
	public PreparedStatement prepareStatementOpt(final String sql, final int[] columnIndexes) throws SQLException {
		return prepareStatementInternal(sql, columnIndexes, SingletonPool::new);
	}
	
	public PreparedStatement prepareStatementCorrect(final String sql, final int[] columnIndexes) throws SQLException {
		return prepareStatementInternal(sql, columnIndexes, ReuseLastPool::new);
	}

	private PreparedStatement prepareStatementInternal(final String sql, final int[] columnIndexes, 
			final Function<Function<NuloIds, PstmtImplNoNulls>, Pool<NuloIds, PstmtImplNoNulls>> poolCreator) throws SQLException {
		// The array is captured by reference, not copied, so if the caller changes columnIndexes
		// after this call, the factory sees the new contents when it runs.
		return new PstmtNullSafe(sql, (String sqlText) -> underlying.prepareStatement(sqlText, columnIndexes),
				poolCreator, this);
	}

	@Override
	public PreparedStatement prepareStatement(final String sql, final String[] columnNames) throws SQLException {
		return prepareStatementInternal(sql, columnNames, getPoolCreator());
	}
	
	public PreparedStatement prepareStatementOpt(final String sql, final String[] columnNames) throws SQLException {
		return prepareStatementInternal(sql, columnNames, SingletonPool::new);
	}
	
	public PreparedStatement prepareStatementCorrect(final String sql, final String[] columnNames) throws SQLException {
		return prepareStatementInternal(sql, columnNames, ReuseLastPool::new);
	}

	private PreparedStatement prepareStatementInternal(final String sql, final String[] columnNames,
			final Function<Function<NuloIds, PstmtImplNoNulls>, Pool<NuloIds, PstmtImplNoNulls>> poolCreator) throws SQLException {
		// As with columnIndexes, the columnNames array is captured by reference, so later changes
		// by the caller reach the driver when the factory runs.
		return new PstmtNullSafe(sql, (String sqlText) -> underlying.prepareStatement(sqlText, columnNames),
				poolCreator, this);
	}

	@Override
	public Clob createClob() throws SQLException {
		return underlying.createClob();
	}

	@Override
	public Blob createBlob() throws SQLException {
		return underlying.createBlob();
	}

	@Override
	public NClob createNClob() throws SQLException {
		return underlying.createNClob();
	}

	@Override
	public SQLXML createSQLXML() throws SQLException {
		return underlying.createSQLXML();
	}

	@Override
	public boolean isValid(final int timeout) throws SQLException {
		return underlying.isValid(timeout);
	}

	@Override
	public void setClientInfo(final String name, final String value) throws SQLClientInfoException {
		underlying.setClientInfo(name, value);
	}

	@Override
	public void setClientInfo(final Properties properties) throws SQLClientInfoException {
		underlying.setClientInfo(properties);
	}

	@Override
	public String getClientInfo(final String name) throws SQLException {
		return underlying.getClientInfo(name);
	}

	@Override
	public Properties getClientInfo() throws SQLException {
		return underlying.getClientInfo();
	}

	@Override
	public Array createArrayOf(final String typeName, final Object[] elements) throws SQLException {
		return underlying.createArrayOf(typeName, elements);
	}

	@Override
	public Struct createStruct(final String typeName, final Object[] attributes) throws SQLException {
		return underlying.createStruct(typeName, attributes);
	}

	@Override
	public void setSchema(final String schema) throws SQLException {
		underlying.setSchema(schema);
	}

	@Override
	public String getSchema() throws SQLException {
		return underlying.getSchema();
	}

	@Override
	public void abort(final Executor executor) throws SQLException {
		underlying.abort(executor);
	}

	@Override
	public void setNetworkTimeout(final Executor executor, final int milliseconds) throws SQLException {
		underlying.setNetworkTimeout(executor, milliseconds);
	}

	@Override
	public int getNetworkTimeout() throws SQLException {
		return underlying.getNetworkTimeout();
	}
	
	@Override
	public String toString() {
		// Shows both objects, for example the wrapper's default Object text, then " over ", then
		// the driver connection's own toString.
		return super.toString() + " over " + underlying;
	}

	public boolean isOptimizationForced() {
		return optimizationForced;
	}

	/**
	 * Equivalent to forceOptimization for true and forceCorrectness for false; statements prepared
	 * earlier keep the pool they were built with.
	 */
	public void setOptimizationForced(boolean optimizationForced) {
		this.optimizationForced = optimizationForced;
	}
	
	public void forceOptimization() {
		this.optimizationForced = true;
	}
	
	public void forceCorrectness() {
		this.optimizationForced = false;
	}

	private Function<Function<NuloIds, PstmtImplNoNulls>, Pool<NuloIds, PstmtImplNoNulls>> getPoolCreator() {
		// Returns the constructor reference itself, not a pool, so no pool exists until the
		// receiver applies it. With the flag false, which is the default, this is
		// ReuseLastPool::new.
		return this.optimizationForced ? SingletonPool::new : ReuseLastPool::new;
	}
	
}
