/*
 * Registers itself with DriverManager when the class loads and accepts URLs that start with
 * jdbc:pstmt-nullsafe:, turning each one into an ordinary JDBC URL by replacing that prefix with
 * jdbc:. DriverManager is then asked for the driver of the rewritten URL, and the connection that
 * driver opens is wrapped in PstmtNullSafeConnection. The target driver must therefore already be
 * registered with DriverManager.
 */
package br.com.solbeno.pstmtnullsafe.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class PstmtNullSafeDriver implements Driver {
	
	public static final String PREFIX_URL = "jdbc:pstmt-nullsafe:";
	public static final PstmtNullSafeDriver instance = new PstmtNullSafeDriver();
	
	static {
		// A failed registration is only printed; the class still loads and instance stays usable,
		// but DriverManager will not find it by URL.
		try {
			DriverManager.registerDriver(instance);
		} catch (final SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Connection connect(final String url, final Properties info) throws SQLException {
		// A JDBC driver declines a URL by returning null rather than throwing, which lets
		// DriverManager try other drivers.
		if (!url.startsWith(PREFIX_URL)) {
			return null;
		}
		// For example, jdbc:pstmt-nullsafe:foo:bar becomes jdbc:foo:bar. If no registered driver
		// accepts that, DriverManager.getDriver throws an SQLException.
		final String underlyingUrl = toUnderlyingUrl(url);
		final Driver underlyingDriver = getUnderlyingDriverFromUnderlyingUrl(underlyingUrl);
		return new PstmtNullSafeConnection(underlyingDriver.connect(underlyingUrl, info));
	}

	@Override
	public boolean acceptsURL(final String url) throws SQLException {
		if (!url.startsWith(PREFIX_URL)) {
			return false;
		}
		try {
			return getUnderlyingDriver(url) != null;
		} catch (final SQLException e) {
			// 08001: no suitable underlying driver
			if ("08001".equals(e.getSQLState())) {
				return false;
			} else {
				throw e;
			}
		}
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(final String url, final Properties info) throws SQLException {
		final String underlyingUrl = toUnderlyingUrl(url);
		final Driver underlyingDriver = getUnderlyingDriverFromUnderlyingUrl(underlyingUrl);
		return underlyingDriver.getPropertyInfo(underlyingUrl, info);
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException("getParentLogger not supported");
	}
	
	private String toUnderlyingUrl(final String url) {
		// Expects url to start with PREFIX_URL, which is 20 characters long, so
		// jdbc:pstmt-nullsafe:foo:bar gives substring(20) = foo:bar and then jdbc:foo:bar.
		return "jdbc:" + url.substring(PREFIX_URL.length());
	}

	private Driver getUnderlyingDriverFromUnderlyingUrl(final String underlyingUrl) throws SQLException {
		return DriverManager.getDriver(underlyingUrl);
	}

	private Driver getUnderlyingDriver(final String url) throws SQLException {
		return DriverManager.getDriver(toUnderlyingUrl(url));
	}

}
