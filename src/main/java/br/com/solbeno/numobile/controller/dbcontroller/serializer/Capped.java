/*
 * Adapts plain JDBC objects to the serializer library's wrapper interfaces. Each wrapper forwards
 * its calls to the JDBC object it holds and hands that object back through getObject. The overload
 * is picked by the argument's static type, so Transformer and TJSerializerHelper pass in a
 * connection, statement, result-set pair or metadata and get the matching wrapper.
 */
package br.com.solbeno.numobile.controller.dbcontroller.serializer;

import br.com.solbeno.tj.serializer.database.ConnectionCapped;
import br.com.solbeno.tj.serializer.database.ResultSetCapped;
import br.com.solbeno.tj.serializer.database.ResultSetMetaDataCapped;
import br.com.solbeno.tj.serializer.database.StatementCapped;

import java.sql.Connection;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

final class Capped {
	private Capped() { /* helper class */ }

	static ConnectionCapped<Connection> java2capped(Connection conn) {
		return new ConnectionCapped<Connection>() {
			@Override public void close() throws SQLException {
				conn.close();
			}
			
			@Override public Connection getObject() {
				return conn;
			}
		};
	}
	
	static StatementCapped<Statement> java2capped(Statement stmt) {
		return new StatementCapped<Statement>() {
			@Override public void close() throws SQLException {
				stmt.close();
			}
			
			@Override public Statement getObject() {
				return stmt;
			}
		};
	}
	
	/**
	 * next and close act on the ResultSet inside the pair, while getObject returns the whole pair
	 * so the column-type lookups stay available to the readers.
	 */
	static ResultSetCapped<ResultSetPlusTableMetadata> java2capped(ResultSetPlusTableMetadata rsPlusMetadata) throws SQLException {
		return new ResultSetCapped<ResultSetPlusTableMetadata>() {
			// Only tracks closing done through this wrapper: the flag is set before rs.close runs,
			// so isClosed reports true even if that close throws, and false if the ResultSet was
			// closed some other way.
			boolean closed = false;
			
			@Override public void close() throws SQLException {
				closed = true;
				rsPlusMetadata.rs.close();
			}

			@Override
			public boolean next() throws SQLException {
				return rsPlusMetadata.rs.next();
			}

			@Override
			public boolean isClosed() throws SQLException {
				return closed;
			}

			@Override
			public ResultSetPlusTableMetadata getObject() {
				return rsPlusMetadata;
			}
		};
	}
	
	static ResultSetMetaDataCapped<ResultSetMetaData> java2capped(ResultSetMetaData metaData) {
		return new ResultSetMetaDataCapped<ResultSetMetaData>() {
			@Override
			public String getColumnName(int column) throws SQLException {
				return metaData.getColumnName(column);
			}

			@Override
			public int getColumnCount() throws SQLException {
				return metaData.getColumnCount();
			}

			@Override
			public ResultSetMetaData getObject() {
				return metaData;
			}
		};
	}
}
