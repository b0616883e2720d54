package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.TipoFrete;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;
import br.com.solbeno.toolbox.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Freight type lookups, identified by the String id of TipoFrete.
 */
public interface ITipoFreteDAO {
	/**
	 * Busca as pendencias associadas aos tipos de frete informados
	 * @param tiposFreteIds {@link TipoFrete}
	 * @return Pair (tipoFrete, pendencia)
	 */
	public ArrayList<Pair<String, TipoPedidoPendente>> buscarPendenciasPorTiposFrete(Set<String> tiposFreteIds);

	/**
	 * Returns the freight types available for the given order.
	 */
	public ArrayList<TipoFrete> buscarTiposFretePedido(Pedido order);

	/**
	 * Pairs each order type code with a freight type. One code can appear in several pairs.
	 */
	public ArrayList<Pair<String, TipoFrete>> buscarTiposFretePorTiposPedido(List<String> tiposPedido);

	/**
	 * Loads a single freight type by its String id.
	 */
	public TipoFrete buscarTipoFreteIdTipoFrete(String idTipoFrete);
}
