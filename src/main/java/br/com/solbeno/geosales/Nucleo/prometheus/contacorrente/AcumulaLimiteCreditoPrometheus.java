/*
 * Credits an order's current account for items priced above a reference price, recording each
 * credit as an artificial movement from the WORLD ledger account into the order's account. The
 * account's acumulaLimite value picks the reference: "S" uses the suggested price and "M" the
 * maximum. Two gates decide whether this runs. movimentaCreditoExcedente then records a movement
 * and credits the balance for each qualifying item.
 */
package br.com.solbeno.geosales.Nucleo.prometheus.contacorrente;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.MovimentoContaCorrente;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.enumeration.ContaCorrenteTransacao;
import br.com.solbeno.geosales.Nucleo.enumeration.GSLedgerConstantesEnum;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.geosales.Nucleo.utils.FantasticFourPricesUtils;
import br.com.solbeno.toolbox.Pair;

import java.util.function.Function;

public class AcumulaLimiteCreditoPrometheus {
    /**
     * True only when the order type keeps authorization enabled, the seller is not range-blocked
     * and the configuration allows pending items.
     */
    public static boolean imAliveModificadorItemAcumulaCredito(Pedido pedido) {
        return !pedido.getTipoPedido().isIdDesativaAutorizacaoPedido()
                && !pedido.getVendedor().isBloqueioFaixa()
                && ConfiguracaoNgc.getInstance().permiteItensPendentes();
    }

    /**
     * Any acumulaLimite other than "N", null included, passes this gate, but only "S" and "M"
     * produce movements below.
     */
    public static boolean imAliveAcumulaCredito(Pedido pedido) {
        return !"N".equals(pedido.getContaCorrente().getAcumulaLimite()) &&
                imAliveModificadorItemAcumulaCredito(pedido);
    }

    public static void movimentaCreditoExcedente(Pedido pedido) {
        final int casasDecimais = ConfiguracaoNgc.getInstance().buscarCasasDecimaisCalculo();
        // One unit in the last calculation decimal: with 2 places the tolerance is 0.01. It is
        // handed to getFantasticFourPrices only.
        final BigDecimal tolerancia = BigDecimal.ONE.movePointLeft(casasDecimais);
        final String acumulaLimite = pedido.getContaCorrente().getAcumulaLimite();

        // Maps a price set to the mode's transaction and reference price, and to null for any
        // other mode, which the filter treats as no credit. It depends only on the captured mode,
        // so repeated calls for one item give the same pair.
        Function<FantasticFourPricesUtils.FantasticFourPrices, Pair<ContaCorrenteTransacao, BigDecimal>> getTransacao = vr -> {
            if ("S".equals(acumulaLimite)) {
                return Pair.getPair(ContaCorrenteTransacao.TRANSACAO_CREDITO_ITEM_ACIMA_SUGERIDO, vr.vrSugItem);
            } else if ("M".equals(acumulaLimite)) {
                return Pair.getPair(ContaCorrenteTransacao.TRANSACAO_CREDITO_ITEM_ACIMA_MAXIMO, vr.vrMaxItem);
            }
            return null;
        };

        // An item qualifies when its price is above the reference. Example: price 12 against a
        // suggested price of 10 in mode "S" qualifies, and the amount comes from
        // calculaValorCreditoExcedente(10).
        FantasticFourPricesUtils.getFantasticFourPrices(pedido, casasDecimais, tolerancia)
                .filter(vr -> getTransacao.apply(vr) != null
                        && BigDecimalUtils.compareWithPrecision(vr.vrItem, getTransacao.apply(vr).getValue()) > 0)
                .forEach(vr -> {
                    BigDecimal valorExcedente = vr.itemPedido.calculaValorCreditoExcedente(getTransacao.apply(vr).getValue());
                    MovimentoContaCorrente mov = new MovimentoContaCorrente();
                    mov.setCdPedido(!pedido.isCopia() ? vr.itemPedido.getPedido().getCdPedidoPalm() : null);
                    mov.setCdProduto(vr.itemPedido.getProduto().getCdProduto());
                    mov.setNomeCorrentistaOrigem(null);
                    mov.setNomeCorrentistaDestino(vr.itemPedido.getPedido().getContaCorrente().getCorrentista().getNomeCorrentista());
                    mov.setDataEstorno(null);
                    mov.setDataMovimento(new Time());
                    mov.setContaOrigemId(GSLedgerConstantesEnum.WORLD.value);
                    mov.setContaDestinoId(vr.itemPedido.getPedido().getContaCorrente().getId());
                    mov.setValorEstornado(false);
                    mov.setNrItem(vr.itemPedido.getNrItemPedido());
                    mov.setTransacao(getTransacao.apply(vr).getKey());
                    mov.setValorMovimento(valorExcedente);

                    // The movement is recorded and the same amount credited together, which keeps
                    // the artificial balance in step with the movement list.
                    pedido.getContaCorrente().getMovimentosArtificiais().add(mov);
                    pedido.getContaCorrente().creditarValor(valorExcedente);
                });
    }
}
