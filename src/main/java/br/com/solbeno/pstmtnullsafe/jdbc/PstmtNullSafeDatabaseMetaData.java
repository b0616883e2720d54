/*
 * Holds the driver's metadata object and a wrapping connection, both fixed at construction, and
 * answers each query from them without caching, so every call reaches the driver and may throw its
 * SQLException. Capability flags, limits and name strings come back from the driver unchanged.
 * Each method that yields a ResultSet first gets the driver's result, then hands it with conn to
 * WrapperUtils.getResultSet4ThinAir and returns what that gives. getConnection is the one method
 * that never touches the driver.
 */
package br.com.solbeno.pstmtnullsafe.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.Wrapper;

/**
 * Delegates every call to the driver's metadata. getConnection and the statements of the result
 * sets it returns lead back to the PstmtNullSafeConnection instead of the driver's connection.
 */
public class PstmtNullSafeDatabaseMetaData implements DatabaseMetaData, WrapperHelper {

	/**
	 * Answers every call except getConnection; it is final, so one instance reports on one driver
	 * object for its whole life.
	 */
	private final DatabaseMetaData underlying;

	/**
	 * Returned by getConnection and handed to WrapperUtils alongside each metadata result set; no
	 * scalar answer consults it.
	 */
	private final PstmtNullSafeConnection conn;

	/**
	 * Neither argument is checked: a null underlying surfaces as NullPointerException on the first
	 * forwarded call, while a null conn is returned as is by getConnection and passed on to
	 * WrapperUtils.
	 */
	public PstmtNullSafeDatabaseMetaData(final DatabaseMetaData underlying, final PstmtNullSafeConnection conn) {
		this.underlying = underlying;
		this.conn = conn;
	}

	/**
	 * Gives WrapperHelper the driver's metadata, not conn or anything reached through it.
	 */
	@Override
	public Wrapper getUnderlying() {
		return underlying;
	}

	/**
	 * Boolean capability answers like this one are forwarded one to one; none is derived from
	 * another or from conn.
	 */
	@Override
	public boolean allProceduresAreCallable() throws SQLException {
		return underlying.allProceduresAreCallable();
	}

	@Override
	public boolean allTablesAreSelectable() throws SQLException {
		return underlying.allTablesAreSelectable();
	}

	/**
	 * URL and user name come from the driver's metadata, not from conn.
	 */
	@Override
	public String getURL() throws SQLException {
		return underlying.getURL();
	}

	@Override
	public String getUserName() throws SQLException {
		return underlying.getUserName();
	}

	@Override
	public boolean isReadOnly() throws SQLException {
		return underlying.isReadOnly();
	}

	/**
	 * The four null-ordering flags are each asked of the driver separately; this class enforces no
	 * consistency among them.
	 */
	@Override
	public boolean nullsAreSortedHigh() throws SQLException {
		return underlying.nullsAreSortedHigh();
	}

	@Override
	public boolean nullsAreSortedLow() throws SQLException {
		return underlying.nullsAreSortedLow();
	}

	@Override
	public boolean nullsAreSortedAtStart() throws SQLException {
		return underlying.nullsAreSortedAtStart();
	}

	@Override
	public boolean nullsAreSortedAtEnd() throws SQLException {
		return underlying.nullsAreSortedAtEnd();
	}

	/**
	 * Product and driver names and versions are strings chosen by the driver, returned without
	 * parsing.
	 */
	@Override
	public String getDatabaseProductName() throws SQLException {
		return underlying.getDatabaseProductName();
	}

	@Override
	public String getDatabaseProductVersion() throws SQLException {
		return underlying.getDatabaseProductVersion();
	}

	@Override
	public String getDriverName() throws SQLException {
		return underlying.getDriverName();
	}

	@Override
	public String getDriverVersion() throws SQLException {
		return underlying.getDriverVersion();
	}

	/**
	 * Declares no SQLException, matching DatabaseMetaData; an unchecked exception from the driver
	 * still propagates.
	 */
	@Override
	public int getDriverMajorVersion() {
		return underlying.getDriverMajorVersion();
	}

	@Override
	public int getDriverMinorVersion() {
		return underlying.getDriverMinorVersion();
	}

	@Override
	public boolean usesLocalFiles() throws SQLException {
		return underlying.usesLocalFiles();
	}

	@Override
	public boolean usesLocalFilePerTable() throws SQLException {
		return underlying.usesLocalFilePerTable();
	}

	/**
	 * The identifier case flags are forwarded one by one; callers that fold names for the pattern
	 * arguments below must combine them themselves.
	 */
	@Override
	public boolean supportsMixedCaseIdentifiers() throws SQLException {
		return underlying.supportsMixedCaseIdentifiers();
	}

	@Override
	public boolean storesUpperCaseIdentifiers() throws SQLException {
		return underlying.storesUpperCaseIdentifiers();
	}

	@Override
	public boolean storesLowerCaseIdentifiers() throws SQLException {
		return underlying.storesLowerCaseIdentifiers();
	}

	@Override
	public boolean storesMixedCaseIdentifiers() throws SQLException {
		return underlying.storesMixedCaseIdentifiers();
	}

	@Override
	public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
		return underlying.supportsMixedCaseQuotedIdentifiers();
	}

	@Override
	public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
		return underlying.storesUpperCaseQuotedIdentifiers();
	}

	@Override
	public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
		return underlying.storesLowerCaseQuotedIdentifiers();
	}

	@Override
	public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
		return underlying.storesMixedCaseQuotedIdentifiers();
	}

	/**
	 * Returned exactly as the driver gives it, including the single space JDBC uses to mean
	 * identifier quoting is not supported.
	 */
	@Override
	public String getIdentifierQuoteString() throws SQLException {
		return underlying.getIdentifierQuoteString();
	}

	/**
	 * The keyword and function lists are comma-separated strings from the driver, passed on
	 * without splitting.
	 */
	@Override
	public String getSQLKeywords() throws SQLException {
		return underlying.getSQLKeywords();
	}

	@Override
	public String getNumericFunctions() throws SQLException {
		return underlying.getNumericFunctions();
	}

	@Override
	public String getStringFunctions() throws SQLException {
		return underlying.getStringFunctions();
	}

	@Override
	public String getSystemFunctions() throws SQLException {
		return underlying.getSystemFunctions();
	}

	@Override
	public String getTimeDateFunctions() throws SQLException {
		return underlying.getTimeDateFunctions();
	}

	/**
	 * The escape for the _ and % wildcards in the pattern arguments of the ResultSet methods
	 * below; callers must apply it themselves, since no method here escapes anything.
	 */
	@Override
	public String getSearchStringEscape() throws SQLException {
		return underlying.getSearchStringEscape();
	}

	@Override
	public String getExtraNameCharacters() throws SQLException {
		return underlying.getExtraNameCharacters();
	}

	@Override
	public boolean supportsAlterTableWithAddColumn() throws SQLException {
		return underlying.supportsAlterTableWithAddColumn();
	}

	@Override
	public boolean supportsAlterTableWithDropColumn() throws SQLException {
		return underlying.supportsAlterTableWithDropColumn();
	}

	@Override
	public boolean supportsColumnAliasing() throws SQLException {
		return underlying.supportsColumnAliasing();
	}

	@Override
	public boolean nullPlusNonNullIsNull() throws SQLException {
		return underlying.nullPlusNonNullIsNull();
	}

	@Override
	public boolean supportsConvert() throws SQLException {
		return underlying.supportsConvert();
	}

	/**
	 * fromType and toType are java.sql.Types codes passed through unchecked, so an unknown code
	 * gets whatever answer or exception the driver gives.
	 */
	@Override
	public boolean supportsConvert(final int fromType, final int toType) throws SQLException {
		return underlying.supportsConvert(fromType, toType);
	}

	@Override
	public boolean supportsTableCorrelationNames() throws SQLException {
		return underlying.supportsTableCorrelationNames();
	}

	@Override
	public boolean supportsDifferentTableCorrelationNames() throws SQLException {
		return underlying.supportsDifferentTableCorrelationNames();
	}

	@Override
	public boolean supportsExpressionsInOrderBy() throws SQLException {
		return underlying.supportsExpressionsInOrderBy();
	}

	@Override
	public boolean supportsOrderByUnrelated() throws SQLException {
		return underlying.supportsOrderByUnrelated();
	}

	@Override
	public boolean supportsGroupBy() throws SQLException {
		return underlying.supportsGroupBy();
	}

	@Override
	public boolean supportsGroupByUnrelated() throws SQLException {
		return underlying.supportsGroupByUnrelated();
	}

	@Override
	public boolean supportsGroupByBeyondSelect() throws SQLException {
		return underlying.supportsGroupByBeyondSelect();
	}

	@Override
	public boolean supportsLikeEscapeClause() throws SQLException {
		return underlying.supportsLikeEscapeClause();
	}

	@Override
	public boolean supportsMultipleResultSets() throws SQLException {
		return underlying.supportsMultipleResultSets();
	}

	@Override
	public boolean supportsMultipleTransactions() throws SQLException {
		return underlying.supportsMultipleTransactions();
	}

	@Override
	public boolean supportsNonNullableColumns() throws SQLException {
		return underlying.supportsNonNullableColumns();
	}

	/**
	 * Grammar and ANSI level flags are independent driver answers; a true for a higher level is
	 * not checked against the lower ones.
	 */
	@Override
	public boolean supportsMinimumSQLGrammar() throws SQLException {
		return underlying.supportsMinimumSQLGrammar();
	}

	@Override
	public boolean supportsCoreSQLGrammar() throws SQLException {
		return underlying.supportsCoreSQLGrammar();
	}

	@Override
	public boolean supportsExtendedSQLGrammar() throws SQLException {
		return underlying.supportsExtendedSQLGrammar();
	}

	@Override
	public boolean supportsANSI92EntryLevelSQL() throws SQLException {
		return underlying.supportsANSI92EntryLevelSQL();
	}

	@Override
	public boolean supportsANSI92IntermediateSQL() throws SQLException {
		return underlying.supportsANSI92IntermediateSQL();
	}

	@Override
	public boolean supportsANSI92FullSQL() throws SQLException {
		return underlying.supportsANSI92FullSQL();
	}

	@Override
	public boolean supportsIntegrityEnhancementFacility() throws SQLException {
		return underlying.supportsIntegrityEnhancementFacility();
	}

	@Override
	public boolean supportsOuterJoins() throws SQLException {
		return underlying.supportsOuterJoins();
	}

	@Override
	public boolean supportsFullOuterJoins() throws SQLException {
		return underlying.supportsFullOuterJoins();
	}

	@Override
	public boolean supportsLimitedOuterJoins() throws SQLException {
		return underlying.supportsLimitedOuterJoins();
	}

	@Override
	public String getSchemaTerm() throws SQLException {
		return underlying.getSchemaTerm();
	}

	@Override
	public String getProcedureTerm() throws SQLException {
		return underlying.getProcedureTerm();
	}

	@Override
	public String getCatalogTerm() throws SQLException {
		return underlying.getCatalogTerm();
	}

	@Override
	public boolean isCatalogAtStart() throws SQLException {
		return underlying.isCatalogAtStart();
	}

	@Override
	public String getCatalogSeparator() throws SQLException {
		return underlying.getCatalogSeparator();
	}

	@Override
	public boolean supportsSchemasInDataManipulation() throws SQLException {
		return underlying.supportsSchemasInDataManipulation();
	}

	@Override
	public boolean supportsSchemasInProcedureCalls() throws SQLException {
		return underlying.supportsSchemasInProcedureCalls();
	}

	@Override
	public boolean supportsSchemasInTableDefinitions() throws SQLException {
		return underlying.supportsSchemasInTableDefinitions();
	}

	@Override
	public boolean supportsSchemasInIndexDefinitions() throws SQLException {
		return underlying.supportsSchemasInIndexDefinitions();
	}

	@Override
	public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
		return underlying.supportsSchemasInPrivilegeDefinitions();
	}

	@Override
	public boolean supportsCatalogsInDataManipulation() throws SQLException {
		return underlying.supportsCatalogsInDataManipulation();
	}

	@Override
	public boolean supportsCatalogsInProcedureCalls() throws SQLException {
		return underlying.supportsCatalogsInProcedureCalls();
	}

	@Override
	public boolean supportsCatalogsInTableDefinitions() throws SQLException {
		return underlying.supportsCatalogsInTableDefinitions();
	}

	@Override
	public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
		return underlying.supportsCatalogsInIndexDefinitions();
	}

	@Override
	public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
		return underlying.supportsCatalogsInPrivilegeDefinitions();
	}

	@Override
	public boolean supportsPositionedDelete() throws SQLException {
		return underlying.supportsPositionedDelete();
	}

	@Override
	public boolean supportsPositionedUpdate() throws SQLException {
		return underlying.supportsPositionedUpdate();
	}

	@Override
	public boolean supportsSelectForUpdate() throws SQLException {
		return underlying.supportsSelectForUpdate();
	}

	@Override
	public boolean supportsStoredProcedures() throws SQLException {
		return underlying.supportsStoredProcedures();
	}

	@Override
	public boolean supportsSubqueriesInComparisons() throws SQLException {
		return underlying.supportsSubqueriesInComparisons();
	}

	@Override
	public boolean supportsSubqueriesInExists() throws SQLException {
		return underlying.supportsSubqueriesInExists();
	}

	@Override
	public boolean supportsSubqueriesInIns() throws SQLException {
		return underlying.supportsSubqueriesInIns();
	}

	@Override
	public boolean supportsSubqueriesInQuantifieds() throws SQLException {
		return underlying.supportsSubqueriesInQuantifieds();
	}

	@Override
	public boolean supportsCorrelatedSubqueries() throws SQLException {
		return underlying.supportsCorrelatedSubqueries();
	}

	@Override
	public boolean supportsUnion() throws SQLException {
		return underlying.supportsUnion();
	}

	@Override
	public boolean supportsUnionAll() throws SQLException {
		return underlying.supportsUnionAll();
	}

	@Override
	public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
		return underlying.supportsOpenCursorsAcrossCommit();
	}

	@Override
	public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
		return underlying.supportsOpenCursorsAcrossRollback();
	}

	@Override
	public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
		return underlying.supportsOpenStatementsAcrossCommit();
	}

	@Override
	public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
		return underlying.supportsOpenStatementsAcrossRollback();
	}

	/**
	 * Limits are forwarded as ints; by JDBC convention 0 means no limit or unknown, and that 0
	 * passes through unchanged.
	 */
	@Override
	public int getMaxBinaryLiteralLength() throws SQLException {
		return underlying.getMaxBinaryLiteralLength();
	}

	@Override
	public int getMaxCharLiteralLength() throws SQLException {
		return underlying.getMaxCharLiteralLength();
	}

	@Override
	public int getMaxColumnNameLength() throws SQLException {
		return underlying.getMaxColumnNameLength();
	}

	@Override
	public int getMaxColumnsInGroupBy() throws SQLException {
		return underlying.getMaxColumnsInGroupBy();
	}

	@Override
	public int getMaxColumnsInIndex() throws SQLException {
		return underlying.getMaxColumnsInIndex();
	}

	@Override
	public int getMaxColumnsInOrderBy() throws SQLException {
		return underlying.getMaxColumnsInOrderBy();
	}

	@Override
	public int getMaxColumnsInSelect() throws SQLException {
		return underlying.getMaxColumnsInSelect();
	}

	@Override
	public int getMaxColumnsInTable() throws SQLException {
		return underlying.getMaxColumnsInTable();
	}

	/**
	 * Reports the driver's limit; it does not count connections opened through
	 * PstmtNullSafeConnection or any pool.
	 */
	@Override
	public int getMaxConnections() throws SQLException {
		return underlying.getMaxConnections();
	}

	@Override
	public int getMaxCursorNameLength() throws SQLException {
		return underlying.getMaxCursorNameLength();
	}

	@Override
	public int getMaxIndexLength() throws SQLException {
		return underlying.getMaxIndexLength();
	}

	@Override
	public int getMaxSchemaNameLength() throws SQLException {
		return underlying.getMaxSchemaNameLength();
	}

	@Override
	public int getMaxProcedureNameLength() throws SQLException {
		return underlying.getMaxProcedureNameLength();
	}

	@Override
	public int getMaxCatalogNameLength() throws SQLException {
		return underlying.getMaxCatalogNameLength();
	}

	@Override
	public int getMaxRowSize() throws SQLException {
		return underlying.getMaxRowSize();
	}

	@Override
	public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
		return underlying.doesMaxRowSizeIncludeBlobs();
	}

	@Override
	public int getMaxStatementLength() throws SQLException {
		return underlying.getMaxStatementLength();
	}

	@Override
	public int getMaxStatements() throws SQLException {
		return underlying.getMaxStatements();
	}

	@Override
	public int getMaxTableNameLength() throws SQLException {
		return underlying.getMaxTableNameLength();
	}

	@Override
	public int getMaxTablesInSelect() throws SQLException {
		return underlying.getMaxTablesInSelect();
	}

	@Override
	public int getMaxUserNameLength() throws SQLException {
		return underlying.getMaxUserNameLength();
	}

	/**
	 * Returns one of the Connection.TRANSACTION_ constants as the driver reports it.
	 */
	@Override
	public int getDefaultTransactionIsolation() throws SQLException {
		return underlying.getDefaultTransactionIsolation();
	}

	@Override
	public boolean supportsTransactions() throws SQLException {
		return underlying.supportsTransactions();
	}

	/**
	 * level is forwarded without checking that it is a valid Connection.TRANSACTION_ constant.
	 */
	@Override
	public boolean supportsTransactionIsolationLevel(final int level) throws SQLException {
		return underlying.supportsTransactionIsolationLevel(level);
	}

	@Override
	public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
		return underlying.supportsDataDefinitionAndDataManipulationTransactions();
	}

	@Override
	public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
		return underlying.supportsDataManipulationTransactionsOnly();
	}

	@Override
	public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
		return underlying.dataDefinitionCausesTransactionCommit();
	}

	@Override
	public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
		return underlying.dataDefinitionIgnoredInTransactions();
	}

	/**
	 * The driver runs the query first; only if it returns normally are its result and conn passed
	 * to WrapperUtils.getResultSet4ThinAir, so a driver SQLException leaves before any wrapping.
	 */
	@Override
	public ResultSet getProcedures(final String catalog, final String schemaPattern, final String procedureNamePattern) throws SQLException {
		return WrapperUtils.getResultSet4ThinAir(underlying.getProcedures(catalog, schemaPattern, procedureNamePattern), conn);
	}

	@Override
	public ResultSet getProcedureColumns(final String catalog, final String schemaPattern, final String procedureNamePattern, final String columnNamePattern) throws SQLException {
		return WrapperUtils.getResultSet4ThinAir(underlying.getProcedureColumns(catalog, schemaPattern, procedureNamePattern, columnNamePattern), conn);
	}

	/**
	 * types is handed over by reference; a null array asks the driver for all table types, per
	 * JDBC.
	 */
	@Override
	public ResultSet getTables(final String catalog, final String schemaPattern, final String tableNamePattern, final String[] types) throws SQLException {
		return WrapperUtils.getResultSet4ThinAir(underlying.getTables(catalog, schemaPattern, tableNamePattern, types), conn);
	}

	/**
	 * Wrapped the same way as the two-argument overload further down.
	 */
	@Override
	public ResultSet getSchemas() throws SQLException {
		return WrapperUtils.getResultSet4ThinAir(underlying.getSchemas(), conn);
	}

	@Override
	public ResultSet getCatalogs() throws SQLException {
		return WrapperUtils.getResultSet4ThinAir(underlying.getCatalogs(), conn);
	}

	@Override
	public ResultSet getTableTypes() throws SQLException {
		return WrapperUtils.getResultSet4ThinAir(underlying.getTableTypes(), conn);
	}

	/**
	 * The pattern arguments reach the driver untouched; a null pattern drops that criterion, while
	 * an empty string matches only empty names, per JDBC.
	 */
	@Override
	public ResultSet getColumns(final String catalog, final String schemaPattern, final String tableNamePattern, final String columnNamePattern) throws SQLException {
		return WrapperUtils.getResultSet4ThinAir(underlying.getColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern), conn);
	}

	/**
	 * Here schema and table are plain names, not patterns; only columnNamePattern accepts
	 * wildcards.
	 */
	@Override
	public ResultSet getColumnPrivileges(final String catalog, final String schema, final String table, final String columnNamePattern) throws SQLException {
		return WrapperUtils.getResultSet4ThinAir(underlying.getColumnPrivileges(catalog, schema, table, columnNamePattern), conn);
	}

	@Override
	public ResultSet getTablePrivileges(final String catalog, final String schemaPattern, final String tableNamePattern) throws SQLException {
		return WrapperUtils.getResultSet4ThinAir(underlying.getTablePrivileges(catalog, schemaPattern, tableNamePattern), conn);
	}

	/**
	 * scope and nullable are forwarded unchecked; the driver decides which
	 * DatabaseMetaData.bestRow values it accepts.
	 */
	@Override
	public ResultSet getBestRowIdentifier(final String catalog, final String schema, final String table, final int scope, final boolean nullable) throws SQLException {
		return WrapperUtils.getResultSet4ThinAir(underlying.getBestRowIdentifier(catalog, schema, table, scope, nullable), conn);
	}

	@Override
	public ResultSet getVersionColumns(final String catalog, final String schema, final String table) throws SQLException {
		return WrapperUtils.getResultSet4ThinAir(underlying.getVersionColumns(catalog, schema, table), conn);
	}

	@Override
	public ResultSet getPrimaryKeys(final String catalog, final String schema, final String table) throws SQLException {
		return WrapperUtils.getResultSet4ThinAir(underlying.getPrimaryKeys(catalog, schema, table), conn);
	}

	/**
	 * Imported, exported and cross-reference key queries all take exact names and wrap their
	 * results with the same conn.
	 */
	@Override
	public ResultSet getImportedKeys(final String catalog, final String schema, final String table) throws SQLException {
		return WrapperUtils.getResultSet4ThinAir(underlying.getImportedKeys(catalog, schema, table), conn);
	}

	@Override
	public ResultSet getExportedKeys(final String catalog, final String schema, final String table) throws SQLException {
		return WrapperUtils.getResultSet4ThinAir(underlying.getExportedKeys(catalog, schema, table), conn);
	}

	/**
	 * Six names, parent then foreign, are forwarded in the same order the interface declares.
	 */
	@Override
	public ResultSet getCrossReference(final String parentCatalog, final String parentSchema, final String parentTable, final String foreignCatalog, final String foreignSchema, final String foreignTable) throws SQLException {
		return WrapperUtils.getResultSet4ThinAir(underlying.getCrossReference(parentCatalog, parentSchema, parentTable, foreignCatalog, foreignSchema, foreignTable), conn);
	}

	/**
	 * No arguments, yet its result is wrapped exactly like the filtered queries.
	 */
	@Override
	public ResultSet getTypeInfo() throws SQLException {
		return WrapperUtils.getResultSet4ThinAir(underlying.getTypeInfo(), conn);
	}

	/**
	 * unique and approximate are forwarded as given; with approximate true the driver may return
	 * cached statistics.
	 */
	@Override
	public ResultSet getIndexInfo(final String catalog, final String schema, final String table, final boolean unique, final boolean approximate) throws SQLException {
		return WrapperUtils.getResultSet4ThinAir(underlying.getIndexInfo(catalog, schema, table, unique, approximate), conn);
	}

	/**
	 * type is a ResultSet.TYPE_ constant passed through unchecked.
	 */
	@Override
	public boolean supportsResultSetType(final int type) throws SQLException {
		return underlying.supportsResultSetType(type);
	}

	@Override
	public boolean supportsResultSetConcurrency(final int type, final int concurrency) throws SQLException {
		return underlying.supportsResultSetConcurrency(type, concurrency);
	}

	/**
	 * The six visibility flags and the three detection flags below all take a result set type and
	 * are answered by the driver alone.
	 */
	@Override
	public boolean ownUpdatesAreVisible(final int type) throws SQLException {
		return underlying.ownUpdatesAreVisible(type);
	}

	@Override
	public boolean ownDeletesAreVisible(final int type) throws SQLException {
		return underlying.ownDeletesAreVisible(type);
	}

	@Override
	public boolean ownInsertsAreVisible(final int type) throws SQLException {
		return underlying.ownInsertsAreVisible(type);
	}

	@Override
	public boolean othersUpdatesAreVisible(final int type) throws SQLException {
		return underlying.othersUpdatesAreVisible(type);
	}

	@Override
	public boolean othersDeletesAreVisible(final int type) throws SQLException {
		return underlying.othersDeletesAreVisible(type);
	}

	@Override
	public boolean othersInsertsAreVisible(final int type) throws SQLException {
		return underlying.othersInsertsAreVisible(type);
	}

	@Override
	public boolean updatesAreDetected(final int type) throws SQLException {
		return underlying.updatesAreDetected(type);
	}

	@Override
	public boolean deletesAreDetected(final int type) throws SQLException {
		return underlying.deletesAreDetected(type);
	}

	@Override
	public boolean insertsAreDetected(final int type) throws SQLException {
		return underlying.insertsAreDetected(type);
	}

	/**
	 * Batch support is only reported; this class does not change how batches run.
	 */
	@Override
	public boolean supportsBatchUpdates() throws SQLException {
		return underlying.supportsBatchUpdates();
	}

	/**
	 * types holds java.sql.Types codes, handed over by reference; null means all user-defined
	 * types.
	 */
	@Override
	public ResultSet getUDTs(final String catalog, final String schemaPattern, final String typeNamePattern, final int[] types) throws SQLException {
		return WrapperUtils.getResultSet4ThinAir(underlying.getUDTs(catalog, schemaPattern, typeNamePattern, types), conn);
	}

	/**
	 * The driver's own getConnection is never called, so despite the throws clause this path
	 * raises nothing, and it returns the same conn on every call.
	 */
	@Override
	public Connection getConnection() throws SQLException {
		return conn;
	}

	@Override
	public boolean supportsSavepoints() throws SQLException {
		return underlying.supportsSavepoints();
	}

	@Override
	public boolean supportsNamedParameters() throws SQLException {
		return underlying.supportsNamedParameters();
	}

	@Override
	public boolean supportsMultipleOpenResults() throws SQLException {
		return underlying.supportsMultipleOpenResults();
	}

	@Override
	public boolean supportsGetGeneratedKeys() throws SQLException {
		return underlying.supportsGetGeneratedKeys();
	}

	/**
	 * Type hierarchy queries take patterns and wrap their results like the other metadata queries.
	 */
	@Override
	public ResultSet getSuperTypes(final String catalog, final String schemaPattern, final String typeNamePattern) throws SQLException {
		return WrapperUtils.getResultSet4ThinAir(underlying.getSuperTypes(catalog, schemaPattern, typeNamePattern), conn);
	}

	@Override
	public ResultSet getSuperTables(final String catalog, final String schemaPattern, final String tableNamePattern) throws SQLException {
		return WrapperUtils.getResultSet4ThinAir(underlying.getSuperTables(catalog, schemaPattern, tableNamePattern), conn);
	}

	@Override
	public ResultSet getAttributes(final String catalog, final String schemaPattern, final String typeNamePattern, final String attributeNamePattern) throws SQLException {
		return WrapperUtils.getResultSet4ThinAir(underlying.getAttributes(catalog, schemaPattern, typeNamePattern, attributeNamePattern), conn);
	}

	/**
	 * holdability is a ResultSet holdability constant forwarded as is; the default below also
	 * comes from the driver.
	 */
	@Override
	public boolean supportsResultSetHoldability(final int holdability) throws SQLException {
		return underlying.supportsResultSetHoldability(holdability);
	}

	@Override
	public int getResultSetHoldability() throws SQLException {
		return underlying.getResultSetHoldability();
	}

	@Override
	public int getDatabaseMajorVersion() throws SQLException {
		return underlying.getDatabaseMajorVersion();
	}

	@Override
	public int getDatabaseMinorVersion() throws SQLException {
		return underlying.getDatabaseMinorVersion();
	}

	/**
	 * The JDBC version reported is the driver's, not one tied to this wrapping layer.
	 */
	@Override
	public int getJDBCMajorVersion() throws SQLException {
		return underlying.getJDBCMajorVersion();
	}

	@Override
	public int getJDBCMinorVersion() throws SQLException {
		return underlying.getJDBCMinorVersion();
	}

	/**
	 * Returns the driver's sqlStateXOpen or sqlStateSQL constant, which tells how the SQLState
	 * codes in its exceptions are formed.
	 */
	@Override
	public int getSQLStateType() throws SQLException {
		return underlying.getSQLStateType();
	}

	@Override
	public boolean locatorsUpdateCopy() throws SQLException {
		return underlying.locatorsUpdateCopy();
	}

	@Override
	public boolean supportsStatementPooling() throws SQLException {
		return underlying.supportsStatementPooling();
	}

	/**
	 * The RowIdLifetime enum value is returned directly; being no result set, it is not passed
	 * through WrapperUtils.
	 */
	@Override
	public RowIdLifetime getRowIdLifetime() throws SQLException {
		return underlying.getRowIdLifetime();
	}

	/**
	 * This overload wraps its result the same way as the no-argument getSchemas above.
	 */
	@Override
	public ResultSet getSchemas(final String catalog, final String schemaPattern) throws SQLException {
		return WrapperUtils.getResultSet4ThinAir(underlying.getSchemas(catalog, schemaPattern), conn);
	}

	@Override
	public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
		return underlying.supportsStoredFunctionsUsingCallSyntax();
	}

	@Override
	public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
		return underlying.autoCommitFailureClosesAllResultSets();
	}

	/**
	 * Even this property listing goes through WrapperUtils with conn rather than coming back bare.
	 */
	@Override
	public ResultSet getClientInfoProperties() throws SQLException {
		return WrapperUtils.getResultSet4ThinAir(underlying.getClientInfoProperties(), conn);
	}

	/**
	 * Function and function-column queries take patterns and are wrapped like the procedure
	 * queries near the top.
	 */
	@Override
	public ResultSet getFunctions(final String catalog, final String schemaPattern, final String functionNamePattern) throws SQLException {
		return WrapperUtils.getResultSet4ThinAir(underlying.getFunctions(catalog, schemaPattern, functionNamePattern), conn);
	}

	@Override
	public ResultSet getFunctionColumns(final String catalog, final String schemaPattern, final String functionNamePattern, final String columnNamePattern) throws SQLException {
		return WrapperUtils.getResultSet4ThinAir(underlying.getFunctionColumns(catalog, schemaPattern, functionNamePattern, columnNamePattern), conn);
	}

	/**
	 * Pseudo-column results are wrapped with conn like every other metadata result set here.
	 */
	@Override
	public ResultSet getPseudoColumns(final String catalog, final String schemaPattern, final String tableNamePattern, final String columnNamePattern) throws SQLException {
		return WrapperUtils.getResultSet4ThinAir(underlying.getPseudoColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern), conn);
	}

	/**
	 * Last plain delegation; the driver alone decides whether generated keys always come back.
	 */
	@Override
	public boolean generatedKeyAlwaysReturned() throws SQLException {
		return underlying.generatedKeyAlwaysReturned();
	}
}
