package br.com.solbeno.numobile.nucleo.dao.utils;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Sets the connection's auto-commit mode and restores the original mode on close.
 * 
 * Usage: try (AutoSetAutoCommit tmp = new AutoSetAutoCommit(conn, false)) { ... }
 */
public class AutoSetAutoCommit implements AutoCloseable {
	private Connection conn;
	private boolean originalAutoCommit;

	public AutoSetAutoCommit(Connection conn, boolean autoCommit) throws SQLException {
		this.conn = conn;
		// The mode is read before it is changed, so close can restore exactly what the connection
		// had before, whether true or false.
		this.originalAutoCommit = conn.getAutoCommit();
		this.conn.setAutoCommit(autoCommit);
	}

	@Override
	public void close() throws SQLException {
		this.conn.setAutoCommit(this.originalAutoCommit);
	}
}
