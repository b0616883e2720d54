/*
 * Campaign lookups: all campaigns for an order, a paged variant driven by a step number, a maximum
 * record count and a SQL CTE text, and the items of a campaign by its code.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.Campanha;
import br.com.solbeno.geosales.Nucleo.entity.ItemCampanha;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;

import java.util.ArrayList;

public interface ICampanhaDAO {
	public ArrayList<Campanha> buscarCampanhasPedido(Pedido pedido);
	public ArrayList<Campanha> buscarCampanhasPedidoPaginacao(String SQLCte, int etapa, int maxReg, Pedido pedido, boolean validaDataAtualCampanha);
	public ArrayList<ItemCampanha> buscarItensCampanhaPorCampanha(Integer cdCampanha);
}
