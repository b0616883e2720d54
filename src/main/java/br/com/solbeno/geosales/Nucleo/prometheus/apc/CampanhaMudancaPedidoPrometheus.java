/*
 * Switches an order to a changed campaign, or marks that campaign invalid when its products can't
 * all be loaded for the order. The campaign's items are set up first, then the product codes it
 * allows are collected, then those products are fetched for the order. A count mismatch on a
 * closed campaign invalidates it and returns a notice. Otherwise the order's items are built from
 * the campaign. Either way the command then applies the campaign to the order.
 */
package br.com.solbeno.geosales.Nucleo.prometheus.apc;

import br.com.solbeno.geosales.Nucleo.business.ProdutoNgc;
import br.com.solbeno.geosales.Nucleo.business.pedido.yielders.CampanhaPedidoYielder;
import br.com.solbeno.geosales.Nucleo.entity.Campanha;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.util.AlteracaoPedidoCommand;
import br.com.solbeno.prometheus.entity.Inform;
import br.com.solbeno.toolbox.Pair;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Prometheus para alteração da campanha do Pedido
 */
public class CampanhaMudancaPedidoPrometheus {

	public static boolean imAlive(Pair<Pedido, AlteracaoPedidoCommand> pedidoEAlteracao) {
		return pedidoEAlteracao.getValue().isCampanhaAlterada();
	}

	public static Inform modificaPedido(Pair<Pedido, AlteracaoPedidoCommand> pedidoEAlteracao) {
		
		Pedido pedido = pedidoEAlteracao.getKey();
		Campanha campanhaModificada = pedidoEAlteracao.getValue().getCampanha();
		
		CampanhaPedidoYielder.setItensCampanhas(campanhaModificada);
		
		HashSet<Integer> codigosProdutosPodeAdicionar = CampanhaPedidoYielder.obterCodigosProdutosDaCampanha(campanhaModificada, null);
		ArrayList<Produto> produtos = ProdutoNgc.getInstance().buscarProdutosMinimoCompleto(pedido, codigosProdutosPodeAdicionar);
		
		// A product count that differs from the code count means some campaign product can't go on
		// this order. For example, 5 codes but 4 products found. Open campaigns skip this check.
		if (codigosProdutosPodeAdicionar.size() != produtos.size() && !campanhaModificada.isAberta()) {
			campanhaModificada.setValida(false);
			pedidoEAlteracao.getValue().alteraCampanhaSePresente(pedido, campanhaModificada);
			return new Inform("Campanha " + campanhaModificada.getDescricao() + " indisponível, pois há produtos que não podem ser adicionados ao pedido.");
		} else {
			// This path returns null, which means no notice.
			CampanhaPedidoYielder.obterItensPedidoCampanhas(pedido, campanhaModificada, codigosProdutosPodeAdicionar);
			pedidoEAlteracao.getValue().alteraCampanhaSePresente(pedido, campanhaModificada);
			return null;
		}		

	}

	

}
