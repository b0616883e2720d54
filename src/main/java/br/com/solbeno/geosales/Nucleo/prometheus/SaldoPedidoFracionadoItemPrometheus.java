/*
 * Guards fractioned orders and orders whose type moves stock as REMESSA. Each item with quantity
 * outside campaigns is paired with its remaining balance. An item whose converted quantity exceeds
 * that balance produces an Explode that quotes the balance. The result is one error per offending
 * item, or an empty list when every item fits.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoMovimentoMnemonico;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;

public class SaldoPedidoFracionadoItemPrometheus {

    public static boolean imAlive(Pedido pedido) {
        return pedido.ehFracionado() ||
                TipoMovimentoMnemonico.REMESSA.equals(
                        pedido.getTipoPedido()
                                .getTipoMovimentoMnemonico()
                );
    }

    public static List<Explode> validaSaldoPedidoFracionado(Pedido pedido) {
        // The balance source is chosen per item from the item's own order type. REMESSA orders use
        // the remessa balance that excludes the current order, and all others use the
        // fractioned-order balance.
        return new Stream<>(pedido.getItensPedidoComQtdSemCampanha())
                .map(itemPedido -> Pair.getPair(
                        itemPedido,
                        TipoMovimentoMnemonico.REMESSA.equals(
                                itemPedido.getPedido()
                                        .getTipoPedido()
                                        .getTipoMovimentoMnemonico()
                        ) ?
                                PedidoNgc.getInstance().buscarSaldoRemessaDesconsiderandoPedidoAtual(itemPedido) :
                                PedidoNgc.getInstance().buscarSaldoPedidoFracionado(itemPedido)
                ))
                .filter(pair -> !BigDecimalUtils.equalsZeroWithPrecision(pair.getKey().getQtItemConv()) &&
                        BigDecimalUtils.compareWithPrecision(pair.getKey().getQtItemConv(), pair.getValue()) > 0)
                .map(pair -> new Explode(
                        "A quantidade vendida não deve ultrapassar o saldo restante do pedido. \n" +
                                "Saldo Restante: " + pair.getValue()
                ))
                .collect(Collectors.toList());
    }
}
