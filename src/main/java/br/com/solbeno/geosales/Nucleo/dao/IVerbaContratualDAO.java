/*
 * Declares contractual-allowance lookups for a single order item, for the candidates of an order,
 * and for the one allowance applicable to an order.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.entity.VerbaContratual;

import java.util.List;
import java.util.function.Function;

public interface IVerbaContratualDAO {

	public VerbaContratual buscarVerbaContratualItemPedido(ItemPedido itemPedido);

	/**
	 * Returns a function instead of a list, so the caller later supplies a TipoPedido to get that
	 * order type's candidates.
	 */
	public Function<TipoPedido, List<VerbaContratual>> buscarPossiveisVerbasContratuaisPedido(Pedido pedido);

	public VerbaContratual getVerbaContratualAplicavel(Pedido pedido);

}
