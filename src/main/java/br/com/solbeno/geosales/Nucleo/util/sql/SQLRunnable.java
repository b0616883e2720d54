/*
 * Narrows RunnableExplodable so that run throws only SQLException or unchecked exceptions.
 */
package br.com.solbeno.geosales.Nucleo.util.sql;

import java.sql.SQLException;

public interface SQLRunnable extends RunnableExplodable {

	@Override
	public abstract void run() throws SQLException;
}
