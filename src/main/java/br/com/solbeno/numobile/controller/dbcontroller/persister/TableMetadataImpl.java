/*
 * Holds a table's name, its typed columns and a flag that decides the physical table name.
 */
package br.com.solbeno.numobile.controller.dbcontroller.persister;

import br.com.solbeno.tj.database.TableMetadata;

import java.util.List;

public class TableMetadataImpl implements TableMetadata<TypedColumn> {
	/**
	 * Names of the timestamp columns that Transformer's sync query filters on for deleted and for
	 * inserted or updated rows.
	 */
	public static final String COLUMN_DELETE = "data_delete";
	public static final String COLUMN_UPSERT = "data_upsert";
	
	public final String nome;
	public final List<TypedColumn> colunas;
	public final boolean tejoteada;
	
	public TableMetadataImpl(String nome, List<TypedColumn> colunas, boolean tejoteada) {
		this.nome = nome;
		this.colunas = colunas;
		this.tejoteada = tejoteada;
	}
	
	@Override
	public String getNome() {
		return nome;
	}
	@Override
	public List<TypedColumn> getColunas() {
		return colunas;
	}
	public String getNomeReal() {
		// With nome "cliente" this returns "cliente_001" when tejoteada is true and "cliente"
		// otherwise.
		return tejoteada ? nome + "_001" : nome;
	}

}
