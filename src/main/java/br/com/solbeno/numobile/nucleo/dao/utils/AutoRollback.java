package br.com.solbeno.numobile.nucleo.dao.utils;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Rolls the connection back on close unless commit was called first.
 * 
 * Usage: try (AutoRollback tmp = new AutoRollback(conn)) { ...; tmp.commit(); }
 */
public class AutoRollback implements AutoCloseable {
	private Connection conn;
	private boolean committed = false;

	public AutoRollback(Connection conn) {
		this.conn = conn;
	}

	public void commit() throws SQLException {
		this.conn.commit();
		this.committed = true;
	}

	@Override
	public void close() throws SQLException {
		if (!this.committed) {
			this.conn.rollback();
		}
	}
}
