/*
 * Each getConnection call takes a new connection from the delegate and wraps it in a new
 * PstmtNullSafeConnection, keeping no state but the delegate itself.
 */
package br.com.solbeno.pstmtnullsafe.jdbc;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Wrapper;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * Wraps a DataSource so every connection it gives is a PstmtNullSafeConnection. Everything else is
 * delegated.
 */
public class PstmtNullSafeDataSource implements DataSource, WrapperHelper {

	/**
	 * Not null-checked in the constructor, so a null delegate only fails, with
	 * NullPointerException, on first use.
	 */
	private final DataSource underlying;

	public PstmtNullSafeDataSource(final DataSource underlying) {
		this.underlying = underlying;
	}

	@Override
	public Wrapper getUnderlying() {
		return underlying;
	}

	/**
	 * If the delegate throws, the SQLException propagates and no wrapper is built.
	 */
	@Override
	public Connection getConnection() throws SQLException {
		return new PstmtNullSafeConnection(underlying.getConnection());
	}

	/**
	 * Credentials go to the delegate unchanged; this class neither reads nor keeps them.
	 */
	@Override
	public Connection getConnection(final String username, final String password) throws SQLException {
		return new PstmtNullSafeConnection(underlying.getConnection(username, password));
	}

	@Override
	public PrintWriter getLogWriter() throws SQLException {
		return underlying.getLogWriter();
	}

	@Override
	public void setLogWriter(final PrintWriter out) throws SQLException {
		underlying.setLogWriter(out);
	}

	@Override
	public void setLoginTimeout(final int seconds) throws SQLException {
		underlying.setLoginTimeout(seconds);
	}

	@Override
	public int getLoginTimeout() throws SQLException {
		return underlying.getLoginTimeout();
	}

	/**
	 * The delegate's SQLFeatureNotSupportedException propagates as is.
	 */
	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		return underlying.getParentLogger();
	}

}
