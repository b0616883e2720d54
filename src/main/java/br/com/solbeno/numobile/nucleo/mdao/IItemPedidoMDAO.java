/*
 * Adds to IItemPedidoDAO two queries that return a Function instead of a collection: the caller
 * makes one call for a list of cdSequenciais and then applies the Function to each Integer key.
 * ItemPedidoMNgc hands both Functions back unchanged.
 */
package br.com.solbeno.numobile.nucleo.mdao;

import br.com.solbeno.geosales.Nucleo.dao.IItemPedidoDAO;
import br.com.solbeno.geosales.Nucleo.entity.FaixaPrecoProduto;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.TabelaPreco;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface IItemPedidoMDAO extends IItemPedidoDAO {
    Function<Integer, Integer> buscarCodSequenciasFaixasPreco(List<Integer> cdSequenciais, OrganizacaoVenda organizacao, TabelaPreco cdTabPreco);
    Function<Integer, List<FaixaPrecoProduto>> buscarFaixasPrecoPorCdSequenciais(ArrayList<Integer> cdSequenciais);
}
