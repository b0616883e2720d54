/*
 * Loads the campaigns that apply to an order, attaches each campaign's items, marks campaigns the
 * order cannot honour as invalid, and works out which product codes a campaign covers.
 * adicionaCampanhas fetches campaigns through PedidoNgc, fills each with its items via
 * setItensCampanhas, and stores them on the order. campanhasInvalidas reads the campaigns back
 * from the order, and for closed campaigns it relies on those items being loaded first, because
 * obterCodigosProdutosDaCampanha reads getItensCampanhas. When an order is edited,
 * adicionaCampanhasEdicao reloads items only for campaigns referenced by order items with
 * quantity. IniciaItensPedidoYielder also reuses obterCodigosProdutosDaCampanha.
 */
package br.com.solbeno.geosales.Nucleo.business.pedido.yielders;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.business.ProdutoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Campanha;
import br.com.solbeno.geosales.Nucleo.entity.ItemCampanha;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

public class CampanhaPedidoYielder {
	
	/**
	 * Depends only on the utilizaCampanha configuration flag. The order argument is not read.
	 */
	public static boolean imAlive(Pedido pedido){
		return ConfiguracaoNgc.getInstance().utilizaCampanha();
	}
	
	/**
	 * The editing variant also requires the order to already hold at least one campaign.
	 */
	public static boolean imAliveEdicao(Pedido pedido){
		return imAlive(pedido) && !pedido.getCampanhas().isEmpty();
	}
	
	public static void adicionaCampanhas(Pedido pedido){
		ArrayList<Campanha> campanhas = PedidoNgc.getInstance().buscarCampanhasPedido(pedido);
		campanhas.forEach(campanha -> {
							setItensCampanhas(campanha);
		});
		// An empty result leaves the order's existing campaign list as it was.
		if (!campanhas.isEmpty()){
			pedido.setCampanhas(campanhas);
		}
	}
	
	/**
	 * Only ever sets campaigns to invalid. A campaign already flagged invalid stays that way, and
	 * none is flipped back to valid here.
	 */
	public static void campanhasInvalidas(Pedido pedido){
		ArrayList<Campanha> campanhas = pedido.getCampanhas();
		// A campaign is invalid if any of its order items uses a price band whose suggested price
		// is zero within BigDecimalUtils precision.
		Predicate<Campanha> predicateFaixaZerada = campanha -> {
			return new Stream<>(pedido.getItensPedidoCampanha(campanha)).anyMatch(itemPedido -> {
								return BigDecimalUtils.equalsZeroWithPrecision(itemPedido.getFaixaPrecoUsada().getVrPrecoSugerido());
							});
		};
		Predicate<Campanha> predicateFaltaProdutos = campanha -> {
			// An open campaign needs only at least one order item tied to it.
			if (campanha.isAberta()){
				return pedido.getItensPedidoCampanha(campanha).isEmpty();				
			}
			// A closed campaign needs every derived product code to be found. For example, 5 codes
			// but only 4 products returned means it is invalid.
			HashSet<Integer> produtos = obterCodigosProdutosDaCampanha(campanha, null);
			ArrayList<Produto> produtosPedido = ProdutoNgc.getInstance().buscarProdutosMinimoCompleto(pedido, produtos);
			return produtos.size() == produtosPedido.size() ? false : true;
		};
		// The predicates short-circuit, so the product lookup runs only when no zero-priced band
		// was found.
		new Stream<>(campanhas)
				.filter(campanha -> predicateFaixaZerada.test(campanha) || predicateFaltaProdutos.test(campanha))
				.forEach(campanha -> campanha.setValida(false));
	}
	
	/**
	 * Campaign codes come from a set, so each distinct campaign is resolved through
	 * pedido.getCampanha and reloaded once.
	 */
	public static void adicionaCampanhasEdicao(Pedido pedido){
		new Stream<>(obterCodigosDasCampanhas(pedido))
			.forEach(cdCampanha -> 
				setItensCampanhas(pedido.getCampanha(cdCampanha))
			);
	}
	
	/**
	 * Loads full products for the given codes and has PedidoNgc build the campaign's order items.
	 * Returns their item numbers in the order PedidoNgc produced them.
	 */
	public static ArrayList<Long> obterItensPedidoCampanhas(Pedido pedido, Campanha campanha, HashSet<Integer> produtos){
		return new Stream<>(PedidoNgc.getInstance()
									 .yieldItensCampanha(pedido, 
														 campanha, 
														 ProdutoNgc.getInstance().buscarProdutosCompleto(pedido, produtos)))
				.map(item -> item.getNrItemPedidoNu())
				.collect(Collectors.toCollection(() -> new ArrayList<>()));
	}
	
	/**
	 * Combines direct product codes with the products of every named family and of its direct
	 * child families (one level only), then removes produtosJaAdicionados. A null there removes
	 * nothing. Example: items for product 10 and family 3 (child 4) with {10} already added give
	 * the products of families {3,4} minus 10.
	 */
	public static HashSet<Integer> obterCodigosProdutosDaCampanha(Campanha campanha, Set<Integer> produtosJaAdicionados){
		HashSet<Integer> produtosNumericos = new HashSet<>();
		Set<Integer> codigosProdutos = new Stream<>(campanha.getItensCampanhas())
				.map(iCampanha -> iCampanha.getProduto())
				.filter(produto -> produto != null)
				.map(produto -> produto.getCdProduto())
				.collect(Collectors.toSet());
		produtosNumericos.addAll(codigosProdutos);
		Set<Integer> codigosFamilias = new Stream<>(campanha.getItensCampanhas())
				.map(iCampanha -> iCampanha.getFamilia())
				.filter(familia -> familia != null)
				.map(familia -> familia.getCdFamilia())
				.collect(Collectors.toSet());
		// Skips the family product query when no campaign item names a family.
		if (!codigosFamilias.isEmpty()){
			HashSet<Integer> codigosFamiliasPai = new HashSet<>();
			Set<Integer> codigosFamiliasFilha = new Stream<>(campanha.getItensCampanhas())
					.map(iCampanha -> iCampanha.getFamilia())
					.filter(familia -> familia != null)
					.flatMap(familia -> {
						return new Stream<>(familia.getFamiliasFilhas());
					})
					.map(familia -> familia.getCdFamilia())
					.collect(Collectors.toSet());
			codigosFamiliasPai.addAll(codigosFamilias);
			codigosFamiliasPai.addAll(codigosFamiliasFilha);
			produtosNumericos.addAll(ProdutoNgc.getInstance().buscarCodigosProdutoPorFamilias(codigosFamiliasPai));
		}
		if (produtosJaAdicionados != null){
			produtosNumericos.removeAll(produtosJaAdicionados);
		}
		return produtosNumericos;
	}
	
	/**
	 * Replaces the campaign's items with a fresh query and links each item back to this campaign
	 * instance, so the campaign can be reached from an item.
	 */
	public static void setItensCampanhas(Campanha campanha){
		ArrayList<ItemCampanha> iCampanhas = PedidoNgc.getInstance().buscarItensCampanhaPorCampanha(campanha.getCdCampanha());
		iCampanhas.forEach(iCampanha -> iCampanha.setCampanha(campanha));
		campanha.setItensCampanhas(iCampanhas);
	}
	
	private static Set<Integer> obterCodigosDasCampanhas(Pedido pedido){
		return new Stream<>(pedido.getItensPedidoCampanhaComQtd())
				.map(itemPedido -> itemPedido.getCampanha())
				.map(campanha -> campanha.getCdCampanha())
				.collect(Collectors.toSet());
	}
	
}
