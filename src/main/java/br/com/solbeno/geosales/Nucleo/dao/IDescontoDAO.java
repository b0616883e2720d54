/*
 * Batch discount lookups over a list of order items, returning negotiated discounts and hierarchy
 * discounts each paired with a Long key, so one call serves many items.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.DescontoNegociado;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.dto.DescontoHierarquiaDTO;
import br.com.solbeno.toolbox.Pair;

import java.util.ArrayList;
import java.util.List;

public interface IDescontoDAO {
	public ArrayList<Pair<Long, DescontoNegociado>> buscarDescontoNegociadoPorItensPedido(List<ItemPedido> itensPedido);
	public ArrayList<Pair<Long, DescontoHierarquiaDTO>> buscarDescontoHierarquiaPorItemPedido(List<ItemPedido> itensPedido);
}
