/*
 * Product family access: profitability entries for a set of families in the context of an order,
 * and the whole family hydration structure in one call.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.FamiliaProduto;
import br.com.solbeno.geosales.Nucleo.entity.HidratacaoFamilia;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.RentabilidadeFamilia;

import java.util.Collection;
import java.util.List;

public interface IFamiliaProdutoDAO {
	public List<RentabilidadeFamilia> getRentabilidade(Collection<FamiliaProduto> familias, Pedido pedido);
	public HidratacaoFamilia getFamiliasProduto();
}
