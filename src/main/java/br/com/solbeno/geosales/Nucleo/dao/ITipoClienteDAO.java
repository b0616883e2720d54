package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.TipoCliente;
import br.com.solbeno.geosales.Nucleo.entity.dto.Tripleta;

import java.util.ArrayList;

/**
 * Customer type lookups: either the full list, or Tripleta rows filtered by code and description.
 */
public interface ITipoClienteDAO {

	/** Busca todos os {@link TipoCliente}.
	 */
	public ArrayList<TipoCliente> buscaTodosTipoClientes();

	/** Busca os tipos de cliente como triplas, filtrando por codigo e descricao.
	 *
	 * @param codigo
	 * @param descricao
	 */
	public ArrayList<Tripleta> buscarTipoClienteTripleta(Integer codigo, String descricao);
}
