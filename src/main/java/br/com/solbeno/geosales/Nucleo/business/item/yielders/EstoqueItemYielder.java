/*
 * Loads stock balances for the products on an order's items into an Estoque object through
 * setSaldoDB. For a regular load, it picks the stock and skips items that already have a quantity
 * on the order. It then fetches balances for all distinct product/batch pairs in one query keyed
 * by (product code, batch code). When editing, balances come from a query keyed by item number
 * instead. imAlive always reports true.
 */
package br.com.solbeno.geosales.Nucleo.business.item.yielders;

import br.com.solbeno.geosales.Nucleo.business.EstoqueNgc;
import br.com.solbeno.geosales.Nucleo.entity.Estoque;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Lote;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

public class EstoqueItemYielder {
    /**
     * An empty list, or no stock found, ends the method without changes.
     */
    public static void adicionarQtdEstoque(final List<ItemPedido> itensPedido) {
        if(itensPedido.isEmpty()) {
            return;
        }
        final Pedido pedido = itensPedido.get(0).getPedido();
        // An automatic order with no palm code takes the stock of the client's default sales
        // organisation, giving null when that organisation is missing; any other order uses its
        // own stock.
        final Estoque estoque = (pedido.isPedidoAuto() && pedido.getCdPedidoPalm() == null) ?
                Toolbox.getIfNotNull(pedido.getCliente().getOrgVendaPadrao(), OrganizacaoVenda::getEstoque) : pedido.getEstoque();
        if (estoque == null) {
            return;
        }

        final List<ItemPedido> itensPedidoSemQtd = itensPedidoSemQtdValidos(itensPedido);
        // The query covers every item, although only items without a quantity are updated.
        final Function<Pair<Integer, Integer>, BigDecimal> buscarQtEstoqueLote = buscarQtEstoqueLote(itensPedido, estoque.getCdEstoque());
        // The key pairs the product code with the batch code, or with null when the item has no
        // batch, matching the keys of the batch query.
        new Stream<>(itensPedidoSemQtd).forEach(
                item -> estoque.setSaldoDB(item.getProduto(), item.getLote(),
                        buscarQtEstoqueLote.apply(Pair.getPair(item.getProduto().getCdProduto(), Toolbox.getIfNotNull(item.getLote(), Lote::getCdLote)))));
    }
    
	/**
	 * The balance is read using the sales organisation's stock code and written to the stock of
	 * each item's order.
	 */
	public static void adicionarQtdEstoqueEdicao(List<ItemPedido> itensPedido) {
		Function<Long, BigDecimal> qtdRestanteEstoqueItemPedido =
        		buscarQtdEstoquePorItensPedido(itensPedido);

        new Stream<>(itensPedido).forEach(
                item -> item.getPedido().getEstoque().setSaldoDB(item.getProduto(), item.getLote(),
                		qtdRestanteEstoqueItemPedido.apply(item.getNrItemPedidoNu())));
    }

	/**
	 * Reads the first item's order, so the list must not be empty.
	 */
	public static Function<Long, BigDecimal> buscarQtdEstoquePorItensPedido(List<ItemPedido> itensPedido) {
        Integer cdEstoque = itensPedido.get(0).getPedido().getOrgVenda().getCdEstoque();
        return Pair.toInjectiveFunction(
        		EstoqueNgc.getInstance().buscarQtdEstoquePorItensPedido(itensPedido, cdEstoque));
	}

    /**
     * Returns the input list itself when no item has a quantity. Otherwise it returns a new list
     * without the items found in getItensPedidoComQtd, matched by equals through contains.
     */
    private static List<ItemPedido> itensPedidoSemQtdValidos(List<ItemPedido> itensPedido) {
        List<ItemPedido> itensSemQtd = new ArrayList<>();
        List<ItemPedido> itensComQtd = itensPedido.get(0).getPedido().getItensPedidoComQtd();
        if (!itensComQtd.isEmpty()) {
            Set<ItemPedido> itensComQtdSet = new Stream<>(itensComQtd).collect(Collectors.toSet());
            List<ItemPedido> itensComQtdUnicos = new ArrayList<>(itensComQtdSet);
            return itensSemQtd = new Stream<>(itensPedido).filter(item -> ! itensComQtdUnicos.contains(item)).collect(Collectors.toList());
        } else {
            return itensPedido;
        }
    }

    /**
     * Builds a lookup keyed by (product code, null), the same shape used for items without a
     * batch, from one query over the distinct products.
     */
    private static Function<Pair<Integer, Integer>, BigDecimal> buscarQtdEstoqueProduto(List<ItemPedido> itensPedido, Integer cdEstoque) {
        final Set<Produto> produtosSet = new Stream<>(itensPedido).map(ItemPedido::getProduto).collect(Collectors.toSet());
        List<Produto> produtosList = new ArrayList<>(produtosSet);
        final List<Pair<Integer, BigDecimal>> resultados = EstoqueNgc.getInstance().buscarQtdEstoquePorProduto(produtosList, cdEstoque);

        return Pair.toInjectiveFunction(
                new Stream<>(resultados).map(
                item -> Pair.getPair(Pair.getPair(item.getKey(), (Integer) null), item.getValue())).collect(Collectors.toList()));
    }

    private static Function<Pair<Integer, Integer>, BigDecimal> buscarQtEstoqueLote(List<ItemPedido> itensPedido, Integer cdEstoque) {
        // A set of (product, batch) pairs makes the query ask for each combination once, however
        // many items share it.
        final Set<Pair<Produto, Lote>> produtoLoteSet = new Stream<>(itensPedido).map(item -> Pair.getPair(item.getProduto(), item.getLote())).collect(Collectors.toSet());
        List<Pair<Produto, Lote>> produtoLoteList = new ArrayList<>(produtoLoteSet);

        return Pair.toInjectiveFunction(EstoqueNgc.getInstance().buscarQtdEstoqueLotePorProduto2Lote(produtoLoteList, cdEstoque));
    }

    public static boolean imAlive(final List<ItemPedido> itensPedido) {
    	return true;
    }
}
