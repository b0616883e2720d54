/*
 * Presents one JDBC PreparedStatement over a query whose parameters may be null, by keeping a
 * separate driver statement for each pattern of null parameters. Each null placeholder is replaced
 * by a literal null in that statement's SQL text. The query is split once at its unquoted '?'
 * marks. Setters only record a per-index binding closure and flip a bit in nulos, and nothing
 * reaches the driver until execute, executeQuery, executeUpdate or addBatch. Those calls fetch the
 * pool's statement for the current null pattern, make it lastQuery, and replay every lazyPreparer
 * entry on it, which binds the parameters and reapplies the statement settings. Settings and
 * metadata getters read allNonNullQuery, while result getters read lastQuery.
 */
package br.com.solbeno.pstmtnullsafe.jdbc;

import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.pstmtnullsafe.function.SQLConsumer;
import br.com.solbeno.pstmtnullsafe.function.SQLFunction;
import br.com.solbeno.pstmtnullsafe.function.SQLTriConsumer;
import br.com.solbeno.pstmtnullsafe.resource.Pool;
import br.com.solbeno.toolbox.indirection.IntIndirection;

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
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;
import java.util.stream.IntStream;

/**
 * <p>
 * An abstraction over multiple prepared statements for solving the problem of
 * not knowing the types of the query parameter at design time.
 * </p>
 * <p>
 * One such situation occurs where we want to query the database using a query
 * of more than 1 parameter (as in IN clause), but where some of parameters may
 * be null at runtime.
 * </p>
 * <p>
 * This class solves this problem by building a new PreparedStatement for each
 * combination of null parameters, allowing the parameter values to be changed
 * at runtime, but also allowing the user to change any parameter of any type
 * at any time.
 * </p>
 * <p>
 * WARNING: This class is not Thread-Safe!!!
 * </p>
 */
public class PstmtNullSafe implements PreparedStatement {

	/**
	 * Fills the slot of a parameter with no binding, whether it is null or was never set, so the
	 * binding loop can call every slot without a null check.
	 */
	private static final SQLConsumer<PreparedStatement> EMPTY_SQL_CONSUMER = pstmt -> {
	};

	/**
	 * Returned by getConnection in place of the driver's own connection.
	 */
	private final PstmtNullSafeConnection conn;

	/**
	 * Kept only so that toString can show the query as the caller wrote it.
	 */
	private final String rawQuery;
	/**
	 * Holds the text between placeholders: element 0 precedes the first '?' and element i follows
	 * placeholder i. preproccess always adds a final element, so the size is the placeholder count
	 * plus one.
	 */
	private final List<String> parts;
	/**
	 * Number of unquoted '?' placeholders, e.g. 3 for "a=? and b=? and c=?".
	 */
	private final int questCount;

	/**
	 * Indexed by the 1-based JDBC parameter index. Each slot is a deferred binding that is
	 * replayed onto whichever statement is chosen at execution time.
	 */
	private final SQLConsumer<PreparedStatement>[] paramPreparador;
	/**
	 * Holds the null pattern of the parameters, read and written through NuloIds. It is sized
	 * questCount / 32 + 1 ints, so 31 parameters fit in 1 int and 32 take 2.
	 */
	private final int[] nulos;

	/**
	 * Holds one driver statement per null pattern, built through createPstmtImpl. close reaches
	 * all of its statements, while cancel, clearWarnings, clearBatch and executeBatch reach only
	 * the allocated ones.
	 */
	private final Pool<NuloIds, PstmtImplNoNulls> poolPstmt;
	/**
	 * The statement used by the latest execute, executeQuery, executeUpdate or addBatch. It is
	 * null until the first of those runs, so the result getters need one of them to have run
	 * first.
	 */
	private PreparedStatement lastQuery;

	/**
	 * Keyed actions replayed on every chosen statement. Putting under an existing key replaces the
	 * earlier action, so the last setting wins, and HashMap fixes no replay order between entries.
	 */
	private final HashMap<String, SQLConsumer<PreparedStatement>> lazyPreparer = new HashMap<>();

	/**
	 * Set by close only after every statement has closed without error.
	 */
	private boolean closed = false;

	/**
	 * Statement for the null pattern that nulos holds at construction, before any setter runs.
	 * Settings are applied to it immediately so that the getters reading it reflect them.
	 */
	private final PreparedStatement allNonNullQuery;

	private PstmtNullSafe(String rawQuery, List<String> parts, SQLFunction<String, PreparedStatement> preparedStatementCreator,
			Function<Function<NuloIds, PstmtImplNoNulls>, Pool<NuloIds, PstmtImplNoNulls>> poolCreator,
			PstmtNullSafeConnection conn) {

		this.conn = conn;
		this.rawQuery = rawQuery;
		this.parts = Collections.unmodifiableList(new ArrayList<>(parts));
		questCount = parts.size() - 1;

		// Has one slot more than questCount so that 1-based indexes map directly to slots.
		paramPreparador = new SQLConsumer[questCount + 1];
		nulos = new int[questCount / 32 + 1];

		Arrays.fill(paramPreparador, EMPTY_SQL_CONSUMER);
		// Registered before anything else so that every statement passed to setLastQuery gets all
		// parameters bound. The loop starts at 1 to match JDBC indexes.
		lazyPreparer.put("setParam", pstmt -> {
			for (int i = 1; i <= questCount; i++) {
				paramPreparador[i].accept(pstmt);
			}
		});

		// Hands the pool the factory that turns a null pattern into a prepared statement with the
		// matching SQL text.
		poolPstmt = poolCreator.apply(nantulosId -> createPstmtImpl(nantulosId, preparedStatementCreator));

		// Built eagerly, before any setter can change nulos, so that getters and putPreparer have
		// a statement before the first execution. The field keeps this reference across the
		// releaseAll that follows.
		allNonNullQuery = poolPstmt.getResource(new NuloIds(nulos));
		poolPstmt.releaseAll();
	}

	@Override
	public String toString() {
		// Returns the caller's query, not a variant with nulls written in.
		return rawQuery;
	}

	PstmtNullSafe(final String query, SQLFunction<String, PreparedStatement> preparedStatementCreator,
			Function<Function<NuloIds, PstmtImplNoNulls>, Pool<NuloIds, PstmtImplNoNulls>> poolCreator,
			PstmtNullSafeConnection conn) {
		// Splits the query into parts once, then delegates to the main constructor.
		this(query, preproccess(query), preparedStatementCreator, poolCreator, conn);
	}

	/**
	 * Prepares the driver statement for one null pattern. PstmtImplNoNulls receives that pattern
	 * and the original parameter count along with the statement.
	 */
	private PstmtImplNoNulls createPstmtImpl(NuloIds nuloIds, SQLFunction<String, PreparedStatement> preparedStatementCreator) {
		PreparedStatement pstmt = preparedStatementCreator.toFunction().apply(createQueryString(nuloIds));

		return new PstmtImplNoNulls(nuloIds, questCount, pstmt);
	}

	/**
	 * Rebuilds the SQL for a pattern. For example, parts ["select * from t where a = ", " and b =
	 * ", ""] with parameter 1 null give "select * from t where a =  null  and b = ?", which leaves
	 * the driver one placeholder instead of two. The spaces keep null apart from neighbouring
	 * tokens.
	 */
	private String createQueryString(NuloIds nulosId) {
		StringBuilder sb = new StringBuilder(parts.get(0));
		for (int i = 1; i <= questCount; i++) {
			if (nulosId.isNull(i)) {
				sb.append(" null ");
			} else {
				sb.append("?");
			}
			sb.append(parts.get(i));
		}

		return sb.toString();
	}

	private NuloIds getNulosId() {
		// Builds a key from the current bits on each call; it is used for the pool lookup.
		return new NuloIds(nulos);
	}

	/**
	 * Called by every execution path. It picks the statement for the current null pattern and
	 * replays the bindings and settings on it, so setter calls made since the last execution take
	 * effect here.
	 */
	private void addQueryIfNotExists() throws SQLException {
		NuloIds nuloId = getNulosId();
		PreparedStatement pstm = poolPstmt.getResource(nuloId);
		setLastQuery(pstm);
	}

	/**
	 * Because every preparer is replayed, each execution rebinds all parameters, including those
	 * unchanged since the previous run.
	 */
	private void setLastQuery(PreparedStatement pstm) {
		lastQuery = pstm;
		lazyPreparer.values().stream().map(SQLConsumer::toConsumer).forEach(consumer -> consumer.accept(pstm));
	}

	/**
	 * Splits at each '?' outside single-quoted literals. State 0 is outside a literal and state 1
	 * is inside one. State 2 comes just after a quote inside a literal, which is either the
	 * literal's end or the first half of a doubled quote. For example, "a = ? and b = 'it''s?'"
	 * gives ["a = ", " and b = 'it''s?'"]: the doubled quote returns to state 1, so the second '?'
	 * stays text.
	 */
	private static List<String> preproccess(String querySql) {
		ArrayList<String> queryParts = new ArrayList<>();
		StringBuilder sb = new StringBuilder();
		// A mutable holder is needed because the lambda cannot reassign a local variable.
		IntIndirection doubleQuoted = new IntIndirection(0);

		// chars() yields UTF-16 units, and the (char) casts append each one back unchanged.
		querySql.chars().forEachOrdered(c -> {
			switch (doubleQuoted.x) {
			case 0:
				switch (c) {
				case '?':
					queryParts.add(sb.toString());
					sb.setLength(0);
					break;
				case '\'':
					doubleQuoted.x = 1;
					sb.append((char) c);
					break;
				default:
					sb.append((char) c);
				}
				break;
			case 1:
				switch (c) {
				case '?':
					sb.append((char) c);
					break;
				case '\'':
					doubleQuoted.x = 2;
					sb.append((char) c);
					break;
				default:
					sb.append((char) c);
				}
				break;
			// In state 2, a second quote is an escaped quote and stays inside the literal. A '?'
			// both closes the literal and acts as a placeholder, and any other character closes
			// the literal.
			case 2:
				switch (c) {
				case '?':
					doubleQuoted.x = 0;
					queryParts.add(sb.toString());
					sb.setLength(0);
					break;
				case '\'':
					doubleQuoted.x = 1;
					sb.append((char) c);
					break;
				default:
					doubleQuoted.x = 0;
					sb.append((char) c);
				}
				break;
			}
		});

		// Both branches add the remaining text, the else branch as an empty string. A query ending
		// in '?' therefore still gets an empty last part, and parts.size() is always the
		// placeholder count plus one.
		if (sb.length() != 0) {
			queryParts.add(sb.toString());
		} else {
			queryParts.add("");
		}
		return queryParts;
	}

	@Override
	public ResultSet executeQuery(String sql) throws SQLException {
		// Overloads that take an SQL string are refused, because this object is bound to the one
		// query split at construction.
		throw new SQLException("Operação não suportada");
	}

	@Override
	public int executeUpdate(String sql) throws SQLException {
		throw new SQLException("Operação não suportada");
	}

	@Override
	public void close() throws SQLException {
		// Closes every statement from getAllResources, not only the allocated ones. If any close
		// throws, closed stays false, and isClosed then depends on allNonNullQuery alone.
		allRun(PreparedStatement::close, poolPstmt.getAllResources());
		closed = true;
	}

	@Override
	public int getMaxFieldSize() throws SQLException {
		// putPreparer has already applied any setting to allNonNullQuery, so this returns the
		// latest value set.
		return allNonNullQuery.getMaxFieldSize();
	}

	@Override
	public void setMaxFieldSize(int max) throws SQLException {
		// Applied at once to allNonNullQuery, and stored to be replayed on every statement chosen
		// later.
		putPreparer("setMaxFieldSize", pstmt -> pstmt.setMaxFieldSize(max));
	}

	@Override
	public int getMaxRows() throws SQLException {
		return allNonNullQuery.getMaxRows();
	}

	@Override
	public void setMaxRows(int max) throws SQLException {
		putPreparer("setMaxRows", pstmt -> pstmt.setMaxRows(max));
	}

	@Override
	public void setEscapeProcessing(boolean enable) throws SQLException {
		putPreparer("setEscapeProcessing", pstmt -> pstmt.setEscapeProcessing(enable));
	}

	@Override
	public int getQueryTimeout() throws SQLException {
		return allNonNullQuery.getQueryTimeout();
	}

	@Override
	public void setQueryTimeout(int seconds) throws SQLException {
		putPreparer("setQueryTimeout", pstmt -> pstmt.setQueryTimeout(seconds));
	}

	@Override
	public void cancel() throws SQLException {
		// Reaches only the statements the pool reports as allocated.
		allRun(PreparedStatement::cancel);
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		/*
		 * Não faz muito sentido retornar warnings de todos os Statements. Talvez
		 * retornar o warning do lastQuery.
		 */
		return lastQuery.getWarnings();
	}

	@Override
	public void clearWarnings() throws SQLException {
		allRun(PreparedStatement::clearWarnings);
	}

	@Override
	public void setCursorName(String name) throws SQLException {
		putPreparer("setCursorName", pstmt -> pstmt.setCursorName(name));
	}

	@Override
	public boolean execute(String sql) throws SQLException {
		throw new SQLException("Operação não suportada");
	}

	@Override
	public ResultSet getResultSet() throws SQLException {
		// Reads from lastQuery, the statement of the most recent execution, not from every
		// pattern's statement.
		return lastQuery.getResultSet();
	}

	@Override
	public int getUpdateCount() throws SQLException {
		return lastQuery.getUpdateCount();
	}

	@Override
	public boolean getMoreResults() throws SQLException {
		return lastQuery.getMoreResults();
	}

	@Override
	public void setFetchDirection(int direction) throws SQLException {
		putPreparer("setFetchDirection", pstmt -> pstmt.setFetchDirection(direction));
	}

	@Override
	public int getFetchDirection() throws SQLException {
		return allNonNullQuery.getFetchDirection();
	}

	@Override
	public void setFetchSize(int rows) throws SQLException {
		putPreparer("setFetchSize", pstmt -> pstmt.setFetchSize(rows));
	}

	@Override
	public int getFetchSize() throws SQLException {
		return allNonNullQuery.getFetchSize();
	}

	@Override
	public int getResultSetConcurrency() throws SQLException {
		return allNonNullQuery.getResultSetConcurrency();
	}

	@Override
	public int getResultSetType() throws SQLException {
		return allNonNullQuery.getResultSetType();
	}

	@Override
	public void addBatch(String sql) throws SQLException {
		throw new SQLException("Operação não suportada");
	}

	@Override
	public void clearBatch() throws SQLException {
		// Clears batches only on the allocated statements, the same ones executeBatch runs.
		allRun(PreparedStatement::clearBatch);
	}

	@Override
	public int[] executeBatch() throws SQLException {
		// Each allocated statement runs its own batch, and the update counts are concatenated
		// statement by statement. When addBatch calls alternate patterns A, B, A, both A counts
		// therefore come together rather than in call order. The finally block releases the
		// statements even when a batch fails.
		try {
			// @formatter:off
			return poolPstmt.getAllocatedResources().stream()
					.map(SQLFunction.staticToFunction(Statement::executeBatch))
					.flatMapToInt(IntStream::of).toArray();
			// @formatter:on
		} finally {
			poolPstmt.releaseAll();
		}
	}

	@Override
	public Connection getConnection() throws SQLException {
		// Returns the wrapping connection, so callers never see the driver connection.
		return conn;
	}

	@Override
	public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
		throw new SQLException("Operação não suportada");
	}

	@Override
	public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
		throw new SQLException("Operação não suportada");
	}

	@Override
	public int executeUpdate(String sql, String[] columnNames) throws SQLException {
		throw new SQLException("Operação não suportada");
	}

	@Override
	public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
		throw new SQLException("Operação não suportada");
	}

	@Override
	public boolean execute(String sql, int[] columnIndexes) throws SQLException {
		throw new SQLException("Operação não suportada");
	}

	@Override
	public boolean execute(String sql, String[] columnNames) throws SQLException {
		throw new SQLException("Operação não suportada");
	}

	@Override
	public int getResultSetHoldability() throws SQLException {
		return allNonNullQuery.getResultSetHoldability();
	}

	@Override
	public boolean isClosed() throws SQLException {
		// Also reports closed when allNonNullQuery itself is closed.
		return closed || allNonNullQuery.isClosed();
	}

	@Override
	public void setPoolable(boolean poolable) throws SQLException {
		putPreparer("setPoolable", pstmt -> pstmt.setPoolable(poolable));
	}

	@Override
	public boolean isPoolable() throws SQLException {
		return allNonNullQuery.isPoolable();
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Only an exact match with PstmtNullSafe is accepted. PreparedStatement.class or any other
		// interface is refused, so the driver statements are never handed out.
		if(iface != PstmtNullSafe.class) {
			throw new SQLException(getClass() + " does not wrap " + iface);
		}
		return iface.cast(this);
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface == PstmtNullSafe.class;
	}

	@Override
	public ResultSet executeQuery() throws SQLException {
		// Binds onto the pattern's statement first; the result set is then returned through
		// WrapperUtils together with this object rather than raw.
		addQueryIfNotExists();
		ResultSet resultSet = lastQuery.executeQuery();
		return WrapperUtils.getResultSetProxy4PstmtNullSafe(resultSet, this);
	}

	@Override
	public int executeUpdate() throws SQLException {
		addQueryIfNotExists();
		return lastQuery.executeUpdate();
	}

	/**
	 * A null value marks the index null and empties its slot, because that pattern's SQL already
	 * carries a literal null there. A non-null value marks it non-null and stores a closure
	 * capturing the index and value. Primitive overloads box their argument, so they never take
	 * the null branch. Example: setString(2, null) followed by setString(2, "x") flips parameter
	 * 2, so the next execution picks a different statement.
	 */
	private <T> void setParamPreparador(T obj, int paramIndex, SQLTriConsumer<PreparedStatement, Integer, T> pstmtFunction) {
		if (obj == null) {
			NuloIds.setNull(nulos, paramIndex);

			paramPreparador[paramIndex] = EMPTY_SQL_CONSUMER;
		} else {
			NuloIds.setNonNull(nulos, paramIndex);

			paramPreparador[paramIndex] = pstmt -> pstmtFunction.accept(pstmt, paramIndex, obj);
		}
	}

	private void setNull(int paramIndex) {
		// Always takes the null branch, so the consumer passed here is never stored.
		setParamPreparador(null, paramIndex, (pstmt, value2, obj) -> {
		});
	}

	@Override
	public void setNull(int paramIndex, int sqlType) throws SQLException {
		// sqlType is not used, because the null is written into the SQL text instead of being
		// bound.
		setNull(paramIndex);
	}

	@Override
	public void setBoolean(int paramIndex, boolean x) throws SQLException {
		setParamPreparador(x, paramIndex, PreparedStatement::setBoolean);
	}

	@Override
	public void setByte(int paramIndex, byte x) throws SQLException {
		setParamPreparador(x, paramIndex, PreparedStatement::setByte);
	}

	@Override
	public void setShort(int paramIndex, short x) throws SQLException {
		setParamPreparador(x, paramIndex, PreparedStatement::setShort);
	}

	@Override
	public void setInt(int paramIndex, int x) throws SQLException {
		setParamPreparador(x, paramIndex, PreparedStatement::setInt);
	}

	@Override
	public void setLong(int paramIndex, long x) throws SQLException {
		setParamPreparador(x, paramIndex, PreparedStatement::setLong);
	}

	@Override
	public void setFloat(int paramIndex, float x) throws SQLException {
		setParamPreparador(x, paramIndex, PreparedStatement::setFloat);
	}

	@Override
	public void setDouble(int paramIndex, double x) throws SQLException {
		setParamPreparador(x, paramIndex, PreparedStatement::setDouble);
	}

	@Override
	public void setBigDecimal(int paramIndex, BigDecimal x) throws SQLException {
		setParamPreparador(x, paramIndex, PreparedStatement::setBigDecimal);
	}

	@Override
	public void setString(int paramIndex, String x) throws SQLException {
		setParamPreparador(x, paramIndex, PreparedStatement::setString);
	}

	@Override
	public void setBytes(int paramIndex, byte[] x) throws SQLException {
		setParamPreparador(x, paramIndex, PreparedStatement::setBytes);
	}

	@Override
	public void setDate(int paramIndex, Date x) throws SQLException {
		setParamPreparador(x, paramIndex, PreparedStatement::setDate);
	}

	@Override
	public void setTime(int paramIndex, Time x) throws SQLException {
		setParamPreparador(x, paramIndex, PreparedStatement::setTime);
	}

	@Override
	public void setTimestamp(int paramIndex, Timestamp x) throws SQLException {
		setParamPreparador(x, paramIndex, PreparedStatement::setTimestamp);
	}

	@Override
	public void setAsciiStream(int paramIndex, InputStream x, int length) throws SQLException {
		// The lambda uses the captured x and length; the third argument it receives is the same
		// value as x.
		setParamPreparador(x, paramIndex, (pstmt, value2, x2) -> pstmt.setAsciiStream(value2, x, length));
	}

	@Deprecated
	@Override
	public void setUnicodeStream(int paramIndex, InputStream x, int length) throws SQLException {
		setParamPreparador(x, paramIndex, (pstmt, value2, x2) -> pstmt.setUnicodeStream(value2, x, length));
	}

	@Override
	public void setBinaryStream(int paramIndex, InputStream x, int length) throws SQLException {
		setParamPreparador(x, paramIndex, (pstmt, value2, x2) -> pstmt.setBinaryStream(value2, x, length));
	}

	@Override
	public void clearParameters() throws SQLException {
		// Resets only the binding slots. nulos keeps its last state, so the next execution still
		// picks the statement for the last null pattern, with nothing bound on it.
		Arrays.fill(paramPreparador, EMPTY_SQL_CONSUMER);
	}

	@Override
	public void setObject(int paramIndex, Object x, int targetSqlType) throws SQLException {
		setParamPreparador(x, paramIndex, (pstmt, value2, x2) -> pstmt.setObject(value2, x, targetSqlType));
	}

	@Override
	public void setObject(int paramIndex, Object x) throws SQLException {
		setParamPreparador(x, paramIndex, PreparedStatement::setObject);
	}

	@Override
	public boolean execute() throws SQLException {
		// Binds onto the pattern's statement, then runs it and keeps it as lastQuery for the
		// result getters.
		addQueryIfNotExists();
		return lastQuery.execute();
	}

	@Override
	public void addBatch() throws SQLException {
		// Binds onto the statement for the current pattern before adding, so one batch can spread
		// over several statements.
		addQueryIfNotExists();
		lastQuery.addBatch();
	}

	@Override
	public void setCharacterStream(int paramIndex, Reader reader, int length) throws SQLException {
		setParamPreparador(reader, paramIndex, (pstmt, paramIndex2, reader2) -> pstmt.setCharacterStream(paramIndex2, reader, length));
	}

	@Override
	public void setRef(int paramIndex, Ref x) throws SQLException {
		setParamPreparador(x, paramIndex, PreparedStatement::setRef);
	}

	@Override
	public void setBlob(int paramIndex, Blob x) throws SQLException {
		setParamPreparador(x, paramIndex, PreparedStatement::setBlob);
	}

	@Override
	public void setClob(int paramIndex, Clob x) throws SQLException {
		setParamPreparador(x, paramIndex, PreparedStatement::setClob);
	}

	@Override
	public void setArray(int paramIndex, Array x) throws SQLException {
		setParamPreparador(x, paramIndex, PreparedStatement::setArray);
	}

	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		// Comes from allNonNullQuery whatever the current null pattern is.
		return allNonNullQuery.getMetaData();
	}

	@Override
	public void setDate(int paramIndex, Date x, Calendar cal) throws SQLException {
		setParamPreparador(x, paramIndex, (pstmt, paramIndex2, date) -> pstmt.setDate(paramIndex2, x, cal));
	}

	@Override
	public void setTime(int paramIndex, Time x, Calendar cal) throws SQLException {
		setParamPreparador(x, paramIndex, (pstmt, paramIndex2, time) -> pstmt.setTime(paramIndex2, x, cal));
	}

	@Override
	public void setTimestamp(int paramIndex, Timestamp x, Calendar cal) throws SQLException {
		setParamPreparador(x, paramIndex, (pstmt, paramIndex2, time) -> pstmt.setTimestamp(paramIndex2, x, cal));
	}

	@Override
	public void setNull(int paramIndex, int sqlType, String typeName) throws SQLException {
		// typeName is ignored for the same reason as sqlType.
		setNull(paramIndex);
	}

	@Override
	public void setURL(int paramIndex, URL x) throws SQLException {
		setParamPreparador(x, paramIndex, PreparedStatement::setURL);
	}

	@Override
	public ParameterMetaData getParameterMetaData() throws SQLException {
		return allNonNullQuery.getParameterMetaData();
	}

	/**
	 * Goes through putPreparer under a per-index key rather than through paramPreparador. It
	 * therefore leaves nulos untouched even when x is null, and a later call for the same index
	 * replaces the earlier one.
	 */
	@Override
	public void setRowId(int paramIndex, RowId x) throws SQLException {
		/*
		 * Não temos como setar o rowid para o futuro, uma vez que o PSTMT não possui a
		 * query. Talvez devessemos setar um qualquer só para testar antes.
		 */
		putPreparer("setRowId" + paramIndex, pstmt -> pstmt.setRowId(paramIndex, x));
	}

	@Override
	public void setNString(int paramIndex, String x) throws SQLException {
		setParamPreparador(x, paramIndex, PreparedStatement::setNString);
	}

	@Override
	public void setNCharacterStream(int paramIndex, Reader reader, long length) throws SQLException {
		setParamPreparador(reader, paramIndex, (pstmt, i, r) -> pstmt.setNCharacterStream(i, reader, length));
	}

	@Override
	public void setNClob(int paramIndex, NClob x) throws SQLException {
		setParamPreparador(x, paramIndex, PreparedStatement::setNClob);
	}

	@Override
	public void setClob(int paramIndex, Reader reader, long length) throws SQLException {
		setParamPreparador(reader, paramIndex, (pstmt, i, r) -> pstmt.setClob(i, reader, length));
	}

	@Override
	public void setBlob(int paramIndex, InputStream inputStream, long length) throws SQLException {
		setParamPreparador(inputStream, paramIndex, (pstmt, value2, x2) -> pstmt.setBlob(value2, inputStream, length));
	}

	@Override
	public void setNClob(int paramIndex, Reader reader, long length) throws SQLException {
		setParamPreparador(reader, paramIndex, (pstmt, i, r) -> pstmt.setNClob(i, reader, length));
	}

	@Override
	public void setSQLXML(int paramIndex, SQLXML x) throws SQLException {
		setParamPreparador(x, paramIndex, PreparedStatement::setSQLXML);
	}

	@Override
	public void setObject(int paramIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
		setParamPreparador(x, paramIndex, (pstmt, i, r) -> pstmt.setObject(i, x, targetSqlType, scaleOrLength));
	}

	@Override
	public void setAsciiStream(int paramIndex, InputStream x, long length) throws SQLException {
		setParamPreparador(x, paramIndex, (pstmt, i, r) -> pstmt.setAsciiStream(i, x, length));
	}

	@Override
	public void setBinaryStream(int paramIndex, InputStream x, long length) throws SQLException {
		setParamPreparador(x, paramIndex, (pstmt, i, r) -> pstmt.setBinaryStream(i, x, length));
	}

	@Override
	public void setCharacterStream(int paramIndex, Reader reader, long length) throws SQLException {
		setParamPreparador(reader, paramIndex, (pstmt, i, r) -> pstmt.setCharacterStream(i, reader, length));
	}

	@Override
	public void setAsciiStream(int paramIndex, InputStream x) throws SQLException {
		setParamPreparador(x, paramIndex, PreparedStatement::setAsciiStream);
	}

	@Override
	public void setBinaryStream(int paramIndex, InputStream x) throws SQLException {
		setParamPreparador(x, paramIndex, PreparedStatement::setBinaryStream);
	}

	@Override
	public void setCharacterStream(int paramIndex, Reader reader) throws SQLException {
		setParamPreparador(reader, paramIndex, PreparedStatement::setCharacterStream);
	}

	@Override
	public void setNCharacterStream(int paramIndex, Reader reader) throws SQLException {
		setParamPreparador(reader, paramIndex, PreparedStatement::setNCharacterStream);
	}

	@Override
	public void setClob(int paramIndex, Reader reader) throws SQLException {
		setParamPreparador(reader, paramIndex, PreparedStatement::setClob);
	}

	@Override
	public void setBlob(int paramIndex, InputStream inputStream) throws SQLException {
		setParamPreparador(inputStream, paramIndex, PreparedStatement::setBlob);
	}

	@Override
	public void setNClob(int paramIndex, Reader reader) throws SQLException {
		setParamPreparador(reader, paramIndex, PreparedStatement::setNClob);
	}

	/**
	 * Runs the action on allNonNullQuery first, so a rejected value fails at the setter call and
	 * is never stored. An SQLRuntimeException is unwrapped so that the caller sees its inner
	 * SQLException.
	 */
	private void putPreparer(String key, SQLConsumer<PreparedStatement> pstmtConsumer) throws SQLException {
		try {
			pstmtConsumer.accept(allNonNullQuery);
		} catch (SQLRuntimeException e) {
			throw e.getInnerException();
		}
		lazyPreparer.put(key, pstmtConsumer);
	}

	private void allRun(SQLConsumer<PreparedStatement> sqlConsumer) throws SQLException {
		// Limits the action to the statements the pool reports as allocated.
		allRun(sqlConsumer, poolPstmt.getAllocatedResources());
	}

	/**
	 * Runs the action on every statement even after one fails. The first SQLException is thrown at
	 * the end with the later ones added as suppressed, and an empty list does nothing.
	 */
	private void allRun(SQLConsumer<PreparedStatement> sqlConsumer,
			List<? extends PreparedStatement> pstmtImpls) throws SQLException {
		SQLException exception = null;

		for (PreparedStatement pstmt : pstmtImpls) {
			try {
				sqlConsumer.accept(pstmt);
			} catch (SQLException e) {
				if (exception == null) {
					exception = e;
				} else {
					exception.addSuppressed(e);
				}
			}
		}

		if (exception != null) {
			throw exception;
		}
	}

	@Override
	public void closeOnCompletion() throws SQLException {
		// nothing to do
	}

	@Override
	public boolean isCloseOnCompletion() throws SQLException {
		return false;
	}

	@Override
	public ResultSet getGeneratedKeys() throws SQLException {
		return null;
	}

	@Override
	public boolean getMoreResults(int current) throws SQLException {
		return false;
	}

}
