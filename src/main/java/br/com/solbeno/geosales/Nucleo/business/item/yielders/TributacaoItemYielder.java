/*
 * Sets the taxation (Tributacao) each item uses and then turns that taxation's flags into item
 * discounts. New orders fetch taxations for the whole item list in one call. Editing fetches them
 * by the order's palm code, type, customer, default address and sales org. Both paths finish each
 * item in adicionaDescontoTribucao, so the discounts always reflect the taxation just set. imAlive
 * returns true unconditionally, so this step always applies.
 */
package br.com.solbeno.geosales.Nucleo.business.item.yielders;

import br.com.solbeno.geosales.Nucleo.business.ProdutoNgc;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.Tributacao;
import br.com.solbeno.geosales.Nucleo.enumeration.Origem;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;
import java.util.function.Function;

public class TributacaoItemYielder {

    public static void adicionaTributacao(List<ItemPedido> itensPedidos) {
        Function<Long, Tributacao> tributacoesUsadas = buscarTributacoes(itensPedidos);
        new Stream<>(itensPedidos).forEach((item) -> {
            // Only items whose movement type calculates taxes get a taxation. Other items keep
            // their current one, which adicionaDescontoTribucao still reads.
            if (item.getTipoMovimentoItemOuPedido().isCalculaImpostos()) {
                item.setTributacaoUsada(tributacoesUsadas.apply(item.getNrItemPedidoNu()));
            }
            adicionaDescontoTribucao(item);
        });
    }

    /**
     * The list must be non-empty, because the order comes from its first item. Unlike
     * adicionaTributacao, every item gets a taxation here, whatever its movement type.
     */
    public static void adicionaTributacaoEdicao(List<ItemPedido> itens) {
        final Pedido pedido = itens.get(0).getPedido();
        final Function<Long, Tributacao> tributacoes = Pair.toInjectiveFunction(
            ProdutoNgc.getInstance().buscarTributacoesPorPedidoDTO(pedido.getCdPedidoPalm(), pedido.getTipoPedido(),
                pedido.getCliente().getCdCliente(), pedido.getCliente().getEnderecoPadrao(), pedido.getOrgVenda(),
                Origem.PEDIDO));
        new Stream<>(itens).forEach((item) -> {
            item.setTributacaoUsada(tributacoes.apply(item.getNrItemPedidoNu()));
            adicionaDescontoTribucao(item);
        });
    }

    public static boolean imAlive(List<ItemPedido> itens) {
        return true;
    }

    private static Function<Long, Tributacao> buscarTributacoes(List<ItemPedido> itensPedidos) {
        return Pair.toInjectiveFunction(ProdutoNgc.getInstance().buscarTributacoes(itensPedidos));
    }

    /**
     * Adds up to four discounts from the item's taxation. A null taxation adds none. The ICMS_DIF,
     * DESC_PIS and DESC_COFINS rates are each added only when their flag is set and the item is
     * not a bonus item.
     */
    private static void adicionaDescontoTribucao(ItemPedido item) {
        final Tributacao tributacaoUsada = item.getTributacaoUsada();
        if (tributacaoUsada != null && !item.isItemBonificacao()) {
            if (tributacaoUsada.isCalculoDifIcms()) {
                item.putDesconto(TipoDesconto.ICMS_DIF, tributacaoUsada.getPrAliqIcmsDif());
            }
            if (tributacaoUsada.isCalculoDescPis()) {
                item.putDesconto(TipoDesconto.DESC_PIS, tributacaoUsada.getPrAliqDescPis());
            }
            if (tributacaoUsada.isCalculoDescCofins()) {
                item.putDesconto(TipoDesconto.DESC_COFINS, tributacaoUsada.getPrAliqDescCofins());
            }
        }
        // MAGIC_TRICK ignores the bonus check. It depends only on the movement type adding taxes
        // to the price.
        if (tributacaoUsada != null && item.getTipoMovimentoItemOuPedido().isIdImpostosAddPreco()) {
            item.putDesconto(TipoDesconto.MAGIC_TRICK, tributacaoUsada.getMagicTrick());
        }
    }
}
