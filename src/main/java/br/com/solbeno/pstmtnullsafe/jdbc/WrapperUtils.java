/*
 * Builds java.lang.reflect.Proxy wrappers around driver statements and result sets, so that
 * navigating back through getStatement and getConnection lands on this package's wrappers instead
 * of the driver's own objects. Each proxy intercepts only those navigation methods and passes
 * every other call to the wrapped object through invoke.
 */
package br.com.solbeno.pstmtnullsafe.jdbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public final class WrapperUtils {
	
	private WrapperUtils() {
		
	}
	
	/**
	 * Only getStatement is intercepted and answers pstmt; close and every other call reach rs.
	 */
	static ResultSet getResultSetProxy4PstmtNullSafe(final ResultSet rs, final PstmtNullSafe pstmt) {
		return (ResultSet) Proxy.newProxyInstance(pstmt.getClass().getClassLoader(), 
							new Class<?>[] {ResultSet.class}, (proxy, method, args) -> {
			if ("getStatement".equals(method.getName())) {
				return pstmt;
			}
			return invoke(method, rs, args);
		});
	}
	
	static Statement getStatement(final Statement underlying, final PstmtNullSafeConnection pstmtNullSafeConnection) {
		return (Statement) Proxy.newProxyInstance(pstmtNullSafeConnection.getClass().getClassLoader(), 
				new Class<?>[] { Statement.class }, (proxy, method, args) -> {
					switch(method.getName()) {
					case "getResultSet":
					case "executeQuery":
					case "getGeneratedKeys":
						final ResultSet resultSet = (ResultSet) invoke(method, underlying, args);
						// The result set is given the proxy, not underlying, as its statement, so
						// rs.getStatement().getConnection() yields the PstmtNullSafeConnection. A
						// null result from the driver is returned as null rather than wrapped.
						return resultSet == null ? null : getResultSet4Statement(resultSet, (Statement) proxy);
					case "getConnection":
						return pstmtNullSafeConnection;
					default:
						return invoke(method, underlying, args);
					}
				});
	}

	static ResultSet getResultSet4Statement(final ResultSet resultSet, final Statement statement) {
		return (ResultSet) Proxy.newProxyInstance(statement.getClass().getClassLoader(), 
				new Class<?>[] {ResultSet.class}, (proxy, method, args) -> {
					if ("getStatement".equals(method.getName())) {
						return statement;
					}
					return invoke(method, resultSet, args);
				});
	}

	static ResultSet getResultSet4ThinAir(final ResultSet resultSet, 
			final PstmtNullSafeConnection pstmtNullSafeConnection) throws SQLException {
		// A result set with no statement has nothing to redirect and is returned unwrapped.
		// Otherwise a new statement proxy is built on each call, so two calls over the same result
		// set give distinct statement objects.
		final Statement statement = resultSet.getStatement();
		if (statement == null) {
			return resultSet;
		}
		return getResultSet4Statement(resultSet, getStatement(statement, pstmtNullSafeConnection));
	}

	/**
	 * Calls method on target and rethrows what the call itself threw, not its
	 * InvocationTargetException, so a proxy's callers get the SQLException.
	 */
	public static Object invoke(final Method method, final Object target, final Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
	
}
