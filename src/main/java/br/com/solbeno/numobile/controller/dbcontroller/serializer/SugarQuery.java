/*
 * Carries one table name and the last-sync timestamp as the query request that Transformer turns
 * into SQL.
 */
package br.com.solbeno.numobile.controller.dbcontroller.serializer;

class SugarQuery {
	String tableName;
	String dtLastSync;
	
	SugarQuery(String tableName, String dtLastSync) {
		this.tableName = tableName;
		this.dtLastSync = dtLastSync;
	}
}
