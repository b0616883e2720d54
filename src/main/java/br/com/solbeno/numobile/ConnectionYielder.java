/*
 * Lets code inside a critical section share one transactional connection per DataSource.
 * criticalSection opens a connection, registers it, runs the action with autocommit off, commits
 * on normal return, and unregisters it in a finally block. While a connection is registered,
 * getConnection hands out proxies over it whose close only decrements a counter. A nested section
 * on the same DataSource runs inside the outer one.
 */
package br.com.solbeno.numobile;

import android.util.Log;

import br.com.solbeno.numobile.nucleo.dao.utils.AutoRollback;
import br.com.solbeno.numobile.nucleo.dao.utils.AutoSetAutoCommit;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.pstmtnullsafe.jdbc.WrapperUtils;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.function.Consumer;

import javax.sql.DataSource;

public class ConnectionYielder {

	private final HashMap<DataSource, PseudoConn> ds2conn = new HashMap<>();

	public Connection getConnection(DataSource ds) throws SQLException {
		// Outside a section, each call gets a new connection straight from the DataSource.
		PseudoConn pc = ds2conn.get(ds);
		if (pc==null) {
			return ds.getConnection();
		} else {
			return pc.getWrapped();
		}
	}

	public Consumer<Runnable> criticalSection(DataSource ds) {
		return a -> {
			if (ds2conn.containsKey(ds)) {
				// A nested section runs inside the outer one's transaction, which commits or rolls back.
				a.run();
				return;
			}
			try (Connection con = getConnection(ds)) {
				associateConn(con, ds);
				try (AutoSetAutoCommit autoCommit = new AutoSetAutoCommit(con, false)) {
					try (AutoRollback autoRollback = new AutoRollback(con)) {
						a.run();
						autoRollback.commit();
					} catch (Throwable x) {
						throw x;
					}
				} finally {
					// A nonzero count means a borrowed proxy was never closed (positive) or was
					// closed more than once (negative); it is only logged.
					PseudoConn pCon = releaseConn(ds);
					if(pCon.contagem != 0) {
						Log.v("CRITICAL SECTION", "Contagem de requisições e liberações diferente de zero: "+pCon.contagem);
					}
				}
			} catch (SQLException e) {
				throw new SQLRuntimeException("CRITICAL SECTION", e);
			}
		};
	}

	private void associateConn(Connection con, DataSource ds) {
		ds2conn.put(ds, new PseudoConn(con));
	}

	private PseudoConn releaseConn(DataSource ds) {
		return ds2conn.remove(ds);
	}

	private static class PseudoConn {
		final Connection c;
		int contagem;

		PseudoConn(Connection c) {
			this.c = c;
		}

		/**
		 * Each call returns a new proxy and adds one to contagem. The proxy's close subtracts one
		 * without closing c, so only the section's try-with-resources really closes the
		 * connection.
		 */
		Connection getWrapped() {
			Connection ret = c;
			contagem++;
			Class<?> wrapperClass[] = new Class<?>[]{Connection.class};
			ret = (Connection) Proxy.newProxyInstance(
					getClass().getClassLoader(), 
					wrapperClass, 
					(p, m, a) -> {
						if("close".equals(m.getName())) {
							contagem--;
							return null; // invoca nada
						} else {
							return WrapperUtils.invoke(m, c, a); // hack para evitar close
						}
					});
			return ret;
		}
	}
}
