/*
 * Extends the library Column with a SQL type name; isNumeric is true only for "DECIMAL" in any
 * letter case, and false when the type is null.
 */
package br.com.solbeno.numobile.controller.dbcontroller.persister;

import br.com.solbeno.tj.database.Column;

public class TypedColumn extends Column {
	private String tipo;

	public TypedColumn(String nome, boolean key, String tipo) {
		super(nome, key);
		this.tipo = tipo;
	}

	public String getTipo() {
		return tipo;
	}
	
	public boolean isNumeric() {
		return "DECIMAL".equalsIgnoreCase(tipo);
	}

}
