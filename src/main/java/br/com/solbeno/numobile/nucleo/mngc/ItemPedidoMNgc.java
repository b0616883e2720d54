/*
 * Singleton that forwards FaixaPrecoProduto and TipoItemPedidoDesconto queries to two injected
 * DAOs without changing arguments or results. setItemPedidoMDAO must run before the two
 * Function-returning methods, and setDescontoDAO before buscarTipoDescontoPedido, or those calls
 * throw NullPointerException.
 */
package br.com.solbeno.numobile.nucleo.mngc;

import br.com.solbeno.geosales.Nucleo.entity.FaixaPrecoProduto;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.TabelaPreco;
import br.com.solbeno.geosales.Nucleo.entity.TipoItemPedidoDesconto;
import br.com.solbeno.numobile.nucleo.mdao.IDescontoMDAO;
import br.com.solbeno.numobile.nucleo.mdao.IItemPedidoMDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class ItemPedidoMNgc {

    private IItemPedidoMDAO itemPedidoMDAO;
    private IDescontoMDAO descontoDAO;
	public static ItemPedidoMNgc itemPedidoMNgc = null;
	
	private ItemPedidoMNgc(){}
	
	public static ItemPedidoMNgc getInstance() {
		if (itemPedidoMNgc == null) {
			itemPedidoMNgc = new ItemPedidoMNgc();
		}
		return itemPedidoMNgc;
	}
	
	public void setItemPedidoMDAO(IItemPedidoMDAO itemPedidoMDAO) {
		this.itemPedidoMDAO = itemPedidoMDAO;
	}

	public void setDescontoDAO(IDescontoMDAO descontoDao) {
	    this.descontoDAO = descontoDao;
    }

    /**
     * Hands back the DAO's Function as is; the caller applies it to an Integer to get an Integer,
     * and when the data is read is up to the DAO.
     */
    public Function<Integer, Integer> buscarCodSequenciasFaixasPreco(List<Integer> cdSequenciais, OrganizacaoVenda organizacao, TabelaPreco cdTabPreco) {
        return this.itemPedidoMDAO.buscarCodSequenciasFaixasPreco(cdSequenciais, organizacao, cdTabPreco);
    }

    public Function<Integer, List<FaixaPrecoProduto>> buscarFaixasPrecoPorCdSequenciais(ArrayList<Integer> cdSequenciais) {
        return this.itemPedidoMDAO.buscarFaixasPrecoPorCdSequenciais(cdSequenciais);
    }

    /**
     * The tipoNegocio value is passed as the DAO's cdTipoDesconto argument.
     */
    public TipoItemPedidoDesconto buscarTipoDescontoPedido(Integer tipoNegocio) {
        return this.descontoDAO.buscarTipoDescontoPedido(tipoNegocio);
	}
}
