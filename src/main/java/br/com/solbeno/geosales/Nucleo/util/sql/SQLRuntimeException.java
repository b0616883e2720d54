/*
 * Unchecked wrapper for SQL and other checked exceptions, plus adapters that turn throwing lambdas
 * into standard functional types. Each adapter catches checked exceptions and rethrows them
 * through wrap, while unchecked exceptions pass through untouched.
 */
package br.com.solbeno.geosales.Nucleo.util.sql;

import java.sql.SQLException;
import java.util.function.Function;
import java.util.function.Predicate;

public class SQLRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 608792490104328519L;

	public SQLRuntimeException() {
	}

	public SQLRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public SQLRuntimeException(String message) {
		super(message);
	}

	public SQLRuntimeException(Throwable cause) {
		super(cause);
	}

	/**
	 * Returns the cause itself when it is already an SQLRuntimeException, so repeated wrapping
	 * never nests wrappers.
	 */
	public static SQLRuntimeException wrap(Throwable cause) {
		return cause instanceof SQLRuntimeException ?
				(SQLRuntimeException) cause : new SQLRuntimeException(cause);
	}

	/**
	 * SQLException and RuntimeException are rethrown unchanged; any other checked exception
	 * becomes an SQLRuntimeException, so the result can satisfy SQLRunnable's narrower throws
	 * clause.
	 */
	public static SQLRunnable wrapException2SQLRuntimeException(RunnableExplodable r) {
		return () -> { try { r.run(); } catch(SQLException e) { throw e; } catch (RuntimeException e) { throw e; } catch (Exception e) { throw wrap(e); } };
	}

	/**
	 * Unlike the SQLRunnable adapter, SQLException is wrapped here as well, because Runnable
	 * cannot throw checked exceptions.
	 */
	public static Runnable wrapRunnable(RunnableExplodable r) {
		return () -> { try { r.run(); } catch (RuntimeException e) { throw e; } catch (Exception e) { throw wrap(e); } };
	}

	/**
	 * Only SQLException is caught; unchecked exceptions from apply propagate unchanged.
	 */
	public static <T,R> Function<T,R> wrapFunction(SQLFunction<T,R> f) {
		return t -> { try { return f.apply(t); } catch (SQLException e) { throw wrap(e); } };
	}

	public static <T> Predicate<T> wrapPredicate(SQLPredicate<T> p) {
		return t -> { try { return p.test(t); } catch (SQLException e) { throw wrap(e); } };
	}
}
