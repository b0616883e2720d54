/*
 * Fetches product quota records for the given products in the context of one order.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.CotaProduto;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;

import java.util.List;

public interface ICotaProdutoDAO {
	public List<CotaProduto> getCotasProduto(List<Produto> produtos, Pedido pedido) ;
}
