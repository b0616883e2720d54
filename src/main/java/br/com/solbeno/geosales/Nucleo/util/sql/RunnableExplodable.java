/*
 * Task whose run may throw any checked exception, unlike Runnable.
 */
package br.com.solbeno.geosales.Nucleo.util.sql;

public interface RunnableExplodable {

	public abstract void run() throws Exception;

}
