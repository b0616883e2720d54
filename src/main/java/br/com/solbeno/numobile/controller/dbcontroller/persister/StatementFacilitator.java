/*
 * Binds the value stored under one column name in a string map to a fixed parameter position of a
 * prepared statement, rethrowing any SQLException as a PersistenceException.
 */
package br.com.solbeno.numobile.controller.dbcontroller.persister;

import br.com.solbeno.tj.exception.PersistenceException;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;

class StatementFacilitator {
	final String nome;
	final int idx;
	StatementFacilitator(String nome, int idx) {
		this.nome = nome;
		this.idx = idx;
	}
	void apply(Map<String,String> map, PreparedStatement ps) {
		try {
			ps.setString(idx, map.get(nome));
		} catch (SQLException e) {
			throw new PersistenceException(e);
		}
	}
}
