/*
 * A DataSource that also reports its database file path.
 */
package br.com.solbeno.numobile.sqldroid;

import javax.sql.DataSource;

public interface DataSourceHasFilename extends DataSource {

    public String getDbFilename();
}
