package br.com.solbeno.pstmtnullsafe;

import java.sql.SQLException;

/**
 * Unchecked carrier of an {@link SQLException}, so JDBC calls can run inside lambdas and streams.
 * getInnerException gives the original checked exception back.
 */
public class SQLRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final SQLException innerException;

	public SQLRuntimeException(SQLException innerException) {
		super(innerException);
		this.innerException = innerException;
	}

	public SQLRuntimeException(String message, SQLException innerException) {
		super(message, innerException);
		this.innerException = innerException;
	}

	public SQLException getInnerException() {
		return innerException;
	}

}
