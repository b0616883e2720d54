/*
 * Supplies unwrap and isWrapperFor for wrappers that expose their wrapped object through
 * getUnderlying, checking the wrapper itself, then the wrapped object, then whatever that object
 * wraps.
 */
package br.com.solbeno.pstmtnullsafe.jdbc;

import java.sql.SQLException;
import java.sql.Wrapper;

interface WrapperHelper extends Wrapper {

	default public <T> T unwrap(final Class<T> iface) throws SQLException {
		if (!isWrapperFor(iface)) {
			throw new SQLException(
					getClass() + " (and underlying " + getUnderlying().getClass() + ") does not wrap " + iface);
		}
		// For example, unwrap(Connection.class) on PstmtNullSafeConnection returns the wrapper
		// rather than the driver connection, because the wrapper is itself a Connection.
		if (iface.isAssignableFrom(getClass())) {
			return (T) this;
		}
		// The underlying object itself, for drivers whose own unwrap does not return it.
		if (iface.isInstance(getUnderlying())) {
			return iface.cast(getUnderlying());
		}
		return getUnderlying().unwrap(iface);
	}

	default public boolean isWrapperFor(final Class<?> iface) throws SQLException {
		return iface.isAssignableFrom(getClass()) || iface.isInstance(getUnderlying()) || getUnderlying().isWrapperFor(iface);
	}

	abstract Wrapper getUnderlying();

}
