/*
 * Validates fractioned and remittance orders against their remaining balance. The Pair-based
 * validators take the order with its item DTOs: one requires at least one item with quantity, the
 * other reports every DTO whose sent quantity exceeds its remaining balance.
 * verificarSaldoLimiteCreditoValidator recomputes each item's balance through PedidoNgc, choosing
 * the remittance or fractioned lookup by movement type. imAliveSaldoLimite narrows imAlive by the
 * budget-rule setting.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.dto.ItemPedidoFracionadoDTO;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoMovimentoMnemonico;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class PedidoFracionadoPrometheus {

    public static Explode validaQtdItensPedido (Pair<Pedido, ArrayList<ItemPedidoFracionadoDTO>> document) {
        // Only items counted by getItensPedidoComQtd matter, so an order whose items all lack
        // quantity fails; a null return means no violation.
        if (document.getKey().getItensPedidoComQtd().size() == 0)
            return new Explode("Item Pedido é obrigatório.");
        return null;
    }

    public static java.util.List<Explode> validaSaldoItensPedido (Pair<Pedido, ArrayList<ItemPedidoFracionadoDTO>> document) {
        int scale = ConfiguracaoNgc.getInstance().buscarCasasDecimaisSistema();
        // A negative compareWithPrecision means the remaining balance is below the sent quantity,
        // e.g. balance 5 and quantity 7 yield one Explode; an empty DTO list yields an empty list.
        return document.getValue().stream()
                .filter(i -> BigDecimalUtils.compareWithPrecision(i.getQtSaldoRestanteItem(), i.getQtItem()) < 0)
                .map(i -> {
                    // 6 = arredondamento half-even
                    BigDecimal qtdEnviada = i.getQtItem().setScale(scale, BigDecimal.ROUND_HALF_EVEN);
                    String dsProduto = i.getProduto().getLabel();
                    BigDecimal qtdSaldoRestante = i.getQtSaldoRestanteItem().setScale(scale, BigDecimal.ROUND_HALF_EVEN);
                    String msg = "A quantidade (" + qtdEnviada + ")  do produto " + dsProduto + " ultrapassa o saldo restante (" + qtdSaldoRestante + ")";
                    return new Explode(msg);
                })
                .collect(Collectors.toList());
    }

    public static boolean imAliveSaldoLimite(Pedido pedido) {
        // With budget rules ignored, the balance check applies only to orders already efetivado;
        // otherwise it follows imAlive alone.
        return (!ConfiguracaoNgc.getInstance().ignoraRegrasOrcamento() || pedido.isEfetivado()) && imAlive(pedido);
    }

    public static boolean imAlive (Pedido pedido) {
        return pedido.ehFracionado() || TipoMovimentoMnemonico.REMESSA.equals(pedido.getTipoPedido().getTipoMovimentoMnemonico());
    }

    public static List<Explode> verificarSaldoLimiteCreditoValidator(Pedido pedido) {
        // Each item is paired with its balance before filtering so the message can show it;
        // remittance items use a balance that leaves out the current order, other items the
        // fractioned-order balance.
        return new Stream<>(pedido.getItensPedidoComQtd())
                .map(item -> Pair.getPair(item,
                        TipoMovimentoMnemonico.REMESSA.equals(item.getPedido().getTipoPedido().getTipoMovimentoMnemonico()) ?
                                PedidoNgc.getInstance().buscarSaldoRemessaDesconsiderandoPedidoAtual(item) :
                                PedidoNgc.getInstance().buscarSaldoPedidoFracionado(item)
                ))
                .filter(pair -> {
                    ItemPedido it = pair.getKey();
                    // Items with zero converted quantity are skipped; e.g. converted quantity 12
                    // against balance 10 produces an Explode ending in "Saldo Restante: 10".
                    return !BigDecimalUtils.equalsZeroWithPrecision(it.getQtItemConv())
                            && BigDecimalUtils.compareWithPrecision(it.getQtItemConv(), pair.getValue()) > 0;
                })
                .map(pair -> new Explode("A quantidade vendida, não deve ultrapassar o saldo restante do pedido. \n" +
                        "Saldo Restante: " + pair.getValue().toPlainString()))
                .collect(br.com.solbeno.toolbox.stream.Collectors.toList());
    }

    public static void atualizarSituacaoPedidoPaiFracionado(Pedido pedido) {
        // Delegates the whole update to PedidoNgc.
        PedidoNgc.getInstance().atualizarSituacaoPedidoPaiFracionado(pedido);

    }
}
