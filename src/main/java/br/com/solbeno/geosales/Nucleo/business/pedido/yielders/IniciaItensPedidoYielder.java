/*
 * Seeds an order's items. adicionaItens passes the products that ProdutoNgc selects as initial to
 * PedidoNgc.yieldItensPadrao. adicionaItensCampanha completes the items of campaigns that already
 * have items with quantity in the order. For each such campaign it collects the product codes
 * already present and asks CampanhaPedidoYielder.obterCodigosProdutosDaCampanha for the campaign's
 * codes minus those. It then has PedidoNgc yield items only for the remaining products.
 */
package br.com.solbeno.geosales.Nucleo.business.pedido.yielders;

import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.business.ProdutoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Campanha;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.prometheus.CampanhaPrometheus;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class IniciaItensPedidoYielder {
	
	public static boolean imAlive(Pedido pedido){
		return true;
	}
		
	public static void adicionaItens(Pedido pedido){
		ArrayList<Produto> produtosIniciais = ProdutoNgc.getInstance().buscarProdutosIniciaisPedido(pedido);
		PedidoNgc.getInstance().yieldItensPadrao(pedido, produtosIniciais);
	}
	
	public static void adicionaItensCampanha(Pedido pedido){
		// Keys are the campaign objects taken from the items, so lookups with campaigns from
		// buscarCampanhasNoPedido depend on Campanha equality matching those keys.
		Map<Campanha, List<ItemPedido>> itensCampanha = new Stream<>(pedido.getItensPedidoCampanhaComQtd())
															   .collect(Collectors.groupingBy(ItemPedido::getCampanha));
		// Campaigns without any item with quantity are skipped entirely.
		Predicate<Campanha> campanhaTemItemPedido = campanha -> itensCampanha.get(campanha) != null;
		new Stream<>(CampanhaPrometheus.buscarCampanhasNoPedido(pedido))
			.filter(campanhaTemItemPedido)
			.forEach(campanha -> {
									List<ItemPedido> iPedidos = itensCampanha.get(campanha);
									Set<Integer> codigosProdutos = new Stream<>(iPedidos)
											  .map(iPedido -> iPedido.getProduto())
											  .map(produto -> produto.getCdProduto())
											  .collect(Collectors.toSet());
									PedidoNgc.getInstance().yieldItensCampanha(pedido, 
																			   campanha, 
																			   ProdutoNgc.getInstance()
													   							 .buscarProdutosCompleto(pedido, 
													   							 						 CampanhaPedidoYielder.obterCodigosProdutosDaCampanha(campanha, 
													   							 										 		 	      codigosProdutos)));
								});
		
	}
	
}
