package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.Pedido;

/**
 * Loads and saves pendencies for an order and for its items. All four methods take the whole
 * Pedido and return nothing, so loaded data is never handed back as a return value.
 */
public interface ITipoPedidoPendenteDAO {
	/**
	 * Carrega as pendencias do pedido
	 * @param tipoPedido
	 */
	public void carregarPendencias(Pedido tipoPedido);

	/**
	 * Carrega as pendencias dos itens do pedido
	 * @param tipoPedido
	 */
	public void carregarPendenciasItens(Pedido tipoPedido);

	/**
	 * Salva as pendencias do pedido
	 * @param tipoPedido
	 */
	public void salvarPendencias(Pedido tipoPedido);

	/**
	 * Salva as pendencias dos itens do pedido
	 * @param tipoPedido
	 */
	public void salvarPendenciasItens(Pedido tipoPedido);
}
