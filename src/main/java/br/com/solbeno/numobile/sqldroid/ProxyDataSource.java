/*
 * Wraps a DroidDataSource in PstmtNullSafeDataSource and exposes it as a DataSourceHasFilename
 * built from layered JDK dynamic proxies. The outer proxy answers getDbFilename itself and wraps
 * every connection it hands out. Each connection proxy in turn wraps statements from
 * createStatement and its metadata. Statement proxies ignore setEscapeProcessing, and metadata
 * proxies report fixed version numbers. Every other call passes through WrapperUtils.invoke to the
 * wrapped object.
 */
package br.com.solbeno.numobile.sqldroid;

import br.com.solbeno.pstmtnullsafe.jdbc.PstmtNullSafeDataSource;
import br.com.solbeno.pstmtnullsafe.jdbc.WrapperUtils;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Statement;

import javax.sql.DataSource;

import org.sqldroid.DroidDataSource;

public class ProxyDataSource {

    private final DataSource ds;
    private final DataSourceHasFilename dshf;
    private final String filenameDb;

    public ProxyDataSource(DroidDataSource realDataSource) {
        this.ds = new PstmtNullSafeDataSource(realDataSource);
        // The path comes from the source's package and database names; package p and database d
        // give /data/data/p/d.db.
        this.filenameDb = "/data/data/" + realDataSource.getPackageName() + "/" + realDataSource.getDatabaseName() + ".db";

        this.dshf = (DataSourceHasFilename) Proxy.newProxyInstance(
                getClass().getClassLoader(),
                new Class[]{DataSourceHasFilename.class},
                (proxy, method, args) -> {
                    String methodName = method.getName();
                    // Switching on the method name alone means every getConnection overload, with
                    // or without credentials, returns a wrapped connection.
                    switch (methodName) {
                        case "getDbFilename":
                            return this.filenameDb;
                        case "getConnection":
                            final Connection conn = (Connection) WrapperUtils.invoke(method, ds, args);
                            return connWrapper(conn);
                        default:
                            return WrapperUtils.invoke(method, ds, args);
                    }
                }
        );
    }

    public DataSourceHasFilename asDataSourceHasFilename() {
        return this.dshf;
    }

    public String getFilenameDb() {
        return this.filenameDb;
    }

    /**
     * Only createStatement results are wrapped; statements from other Connection methods leave
     * through the default branch unchanged.
     */
    private Connection connWrapper(final Connection conn) {
        return (Connection) Proxy.newProxyInstance(
                getClass().getClassLoader(),
                new Class[]{Connection.class},
                (proxy, method, args) -> {
                    String methodName = method.getName();
                    switch (methodName) {
                        case "createStatement":
                            final Statement stmt = (Statement) WrapperUtils.invoke(method, conn, args);
                            return this.stmtWrapper(stmt);
                        case "getMetaData":
                            return this.metadataWrapper((DatabaseMetaData) WrapperUtils.invoke(method, conn, args));
                        default:
                            return WrapperUtils.invoke(method, conn, args);
                    }
                }
        );
    }

    public Statement stmtWrapper(final Statement stmt) {
        return (Statement) Proxy.newProxyInstance(
                getClass().getClassLoader(),
                new Class[]{Statement.class},
                (proxy, method, args) -> {
                    String methodName = method.getName();
                    switch (methodName) {
                        // The call never reaches the real statement; null is returned because the
                        // method is void and the proxy ignores the value.
                        case "setEscapeProcessing":
                            // NOP
                            return null;
                        default:
                            return WrapperUtils.invoke(method, stmt, args);
                    }
                }
        );
    }

    public DatabaseMetaData metadataWrapper(final DatabaseMetaData metadata) {
        return (DatabaseMetaData) Proxy.newProxyInstance(
                getClass().getClassLoader(),
                new Class[]{DatabaseMetaData.class},
                (proxy, method, args) -> {
                    String methodName = method.getName();
                    switch (methodName) {
                        // Both version queries return constants without asking the driver; all
                        // other metadata calls are forwarded.
                        case "getDatabaseMajorVersion":
                            return 3;
                        case "getDatabaseMinorVersion":
                            return 7;
                        default:
                            return WrapperUtils.invoke(method, metadata, args);
                    }
                }
        );
    }
}
