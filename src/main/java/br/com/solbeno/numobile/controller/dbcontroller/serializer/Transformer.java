/*
 * Supplies the SQLTransform that tells the serializer library how to create statements, run one
 * sync query per SugarQuery and read column values as strings. Each query fetches the table's
 * metadata, builds SQL for rows changed or deleted since the last sync, and wraps the result with
 * its numeric-column sets. DECIMAL columns are read as doubles and written in plain decimal
 * notation.
 */
package br.com.solbeno.numobile.controller.dbcontroller.serializer;

import br.com.solbeno.numobile.controller.dbcontroller.ProtocoloTJHelper;
import br.com.solbeno.numobile.controller.dbcontroller.persister.TableMetadataImpl;
import br.com.solbeno.numobile.controller.dbcontroller.persister.TypedColumn;
import br.com.solbeno.tj.database.Column;
import br.com.solbeno.tj.serializer.database.ConnectionCapped;
import br.com.solbeno.tj.serializer.database.ResultSetCapped;
import br.com.solbeno.tj.serializer.database.ResultSetMetaDataCapped;
import br.com.solbeno.tj.serializer.database.SQLTransform;
import br.com.solbeno.tj.serializer.database.StatementCapped;
import br.com.solbeno.tj.serializer.util.SQLBiFunction;
import br.com.solbeno.tj.serializer.util.SQLFunction;
import br.com.solbeno.tj.serializer.util.SQLObjIntFunction;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

class Transformer {
	static SQLTransform<Connection, Statement, ResultSetPlusTableMetadata, ResultSetMetaData, SugarQuery> getTransform() {
		return new SQLTransform<Connection, Statement, ResultSetPlusTableMetadata, ResultSetMetaData, SugarQuery>() {

			@Override public SQLObjIntFunction<ResultSetCapped<ResultSetPlusTableMetadata>, String> getStringByIndex() {
				return Transformer::getStringByColIdx;
			}

			@Override public SQLBiFunction<ResultSetCapped<ResultSetPlusTableMetadata>, String, String> getStringByName() {
				return Transformer::getStringByColName;
			}

			@Override public SQLFunction<ResultSetCapped<ResultSetPlusTableMetadata>, ResultSetMetaDataCapped<ResultSetMetaData>> metaDataGetter() {
				return prc -> Capped.java2capped(prc.getObject().rs.getMetaData());
			}

			@Override public SQLBiFunction<StatementCapped<Statement>, SugarQuery, ResultSetCapped<ResultSetPlusTableMetadata>> queryExecutor() {
				return (stmt, sugarQuery) -> {
					Statement orig = stmt.getObject();
					// Metadata is looked up on the statement's own connection before the SQL is
					// built, because syncQuery needs the key columns and the result wrapper needs
					// the DECIMAL columns.
					TableMetadataImpl tableMetadata = ProtocoloTJHelper.getTableMetadata(sugarQuery.tableName, orig.getConnection());
					return Capped.java2capped(new ResultSetPlusTableMetadata(orig.executeQuery(syncQuery(sugarQuery, tableMetadata)), tableMetadata));
				};
			}

			@Override public SQLFunction<ConnectionCapped<Connection>, StatementCapped<Statement>> statementGetter() {
				return Transformer::getForwardStatementCapped;
			}
		};
	}
	
	/**
	 * BigDecimal.valueOf goes through Double.toString, so 1.0E7 becomes "10000000" and 0.1 becomes
	 * "0.1" instead of exponent or binary-expanded text.
	 */
	private static String asBigDecimal(Double d) {
		if(d==null) return null;
		return BigDecimal.valueOf(d).toPlainString();
	}

	private static StatementCapped<Statement> getForwardStatementCapped(ConnectionCapped<Connection> conn) throws SQLException {
		return Capped.java2capped(conn.getObject().createStatement());
	}

	private static String getStringByColIdx(ResultSetCapped<ResultSetPlusTableMetadata> prsPlusTableMetadata, int col) throws SQLException {
		ResultSetPlusTableMetadata rspmd = prsPlusTableMetadata.getObject();
		// Lookup by position uses the indices worked out from the result's own column names when
		// the pair was built.
		if (rspmd.numCol(col)) {
			double value = rspmd.rs.getDouble(col);
			// getDouble reads SQL NULL as 0
			return rspmd.rs.wasNull() ? null : asBigDecimal(value);
		}
		return rspmd.rs.getString(col);
	}

	private static String getStringByColName(ResultSetCapped<ResultSetPlusTableMetadata> prsPlusTableMetadata, String coluna) throws SQLException {
		ResultSetPlusTableMetadata rspmd = prsPlusTableMetadata.getObject();
		if (rspmd.numCol(coluna)) {
			double value = rspmd.rs.getDouble(coluna);
			// getDouble reads SQL NULL as 0
			return rspmd.rs.wasNull() ? null : asBigDecimal(value);
		}
		return rspmd.rs.getString(coluna);
	}
	
	private static String syncQuery(SugarQuery sugarQuery, TableMetadataImpl tableMetadata) {
		String tableName = sugarQuery.tableName;
		String tabela = tableName;
		String dtLastSync = sugarQuery.dtLastSync;
		List<String> keyCols = tableMetadata.getColunas().stream()
		.filter(TypedColumn::isKey)
		.map(Column::getNome)
		.collect(Collectors.toList());
		
		// Keys [_id, cod] give "t._id, t.cod" here and "t._id = lu._id AND t.cod = lu.cod" for the
		// join below; with no key columns this is just "t.".
		String selectDistinct = "t." + keyCols.stream().collect(Collectors.joining(", t."));
		
		ArrayList<String> equals = new ArrayList<String>();
		for (String key : keyCols)
			equals.add(String.format("t.%s = lu.%s", key, key));
		
		String whereDistinct = String.join(" AND ",equals);

		// quotes are doubled so the value stays inside the SQL literal
		Object t = Optional.ofNullable(dtLastSync)
				.map(lastSync -> String.format("t.%s >= '%s' AND t.%s IS NULL ",TableMetadataImpl.COLUMN_UPSERT, lastSync.replace("'", "''"), TableMetadataImpl.COLUMN_DELETE))
				.orElse("t.data_upsert IS NOT NULL AND t.data_delete IS NULL ");
		
		// Delete filter: rows deleted at or after the last sync (or ever deleted when it is null)
		// that have no match in linhas_upsert, shown by the left join leaving lu._id null.
		Object t1 = Optional.ofNullable(dtLastSync)
				.map(lastSync -> String.format("t.%s >= '%s' AND lu._id IS NULL ",TableMetadataImpl.COLUMN_DELETE, lastSync.replace("'", "''")))
				.orElse("t.data_delete IS NOT NULL AND lu._id IS NULL ");
		
		// Order must follow the placeholders below: select list, table, upsert filter, select
		// list, table, join condition, delete filter, then the table name for the row label and
		// the final FROM.
		Object[] content = new Object[] { selectDistinct, tableName, t, selectDistinct, tableName, whereDistinct, t1, tabela,
				tabela };
		
		// "_001" is appended to every table name here; the final select returns each full base row
		// whose _id appears in either set, labelled with its table name.
		String sql =  "WITH linhas_upsert AS ("
				+ "    SELECT _id, data_upsert, data_delete, %s"
				+ "    FROM %s_001 t" + "   WHERE %s ),"
				+ " linhas_delete AS (" + "    SELECT t._id, t.data_upsert, t.data_delete, %s"
				+ "    FROM %s_001 t"
				+ "    LEFT JOIN linhas_upsert lu ON %s"
				+ "    WHERE %s ),"
				+ " linhas_send AS ("
				+ "    SELECT * FROM linhas_upsert lu"
				+ "    UNION ALL"
				+ "    SELECT * FROM linhas_delete ld"
				+ " ) " + "SELECT '%s' as nm_tabela, t.* FROM %s_001 t "
				+ "INNER JOIN linhas_send ls ON ls._id = t._id ";
		
		return String.format(sql, content);
	}
}
