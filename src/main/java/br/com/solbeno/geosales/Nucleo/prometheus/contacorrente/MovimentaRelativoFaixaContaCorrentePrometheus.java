/*
 * Debits an order's current account for items priced below the price range, recording each debit
 * as an artificial movement from the order's account to the WORLD ledger account. The account's
 * movimentaForaFaixa value picks the mode. "S" debits items below the minimum, measured against
 * the minimum. "N" debits items from the minimum up to the suggested price, measured against the
 * suggested price. movimentaDescontosRelativoFaixa runs the chosen mode, then turns a negative
 * balance into a pending flag or a caller-built message.
 */
package br.com.solbeno.geosales.Nucleo.prometheus.contacorrente;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.MovimentoContaCorrente;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.enumeration.ContaCorrenteTransacao;
import br.com.solbeno.geosales.Nucleo.enumeration.GSLedgerConstantesEnum;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.geosales.Nucleo.utils.Dados2PrometheusUtils;
import br.com.solbeno.geosales.Nucleo.utils.FantasticFourPricesUtils;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.prometheus.entity.Inform;

import java.util.function.Function;

public class MovimentaRelativoFaixaContaCorrentePrometheus {

    /**
     * True when the order has an account and its type keeps authorization enabled.
     */
    private static boolean imAliveComum(Pedido pedido) {
        return pedido.getContaCorrente() != null &&
                !pedido.getTipoPedido().isIdDesativaAutorizacaoPedido();
    }

    /**
     * Same three conditions as the item gate in AcumulaLimiteCreditoPrometheus.
     */
    public static boolean imAliveModificadorItemForaFaixa(Pedido pedido) {
        return !pedido.getTipoPedido().isIdDesativaAutorizacaoPedido() &&
                !pedido.getVendedor().isBloqueioFaixa() &&
                ConfiguracaoNgc.getInstance().permiteItensPendentes();
    }

    /**
     * Accepts both modes, "S" and "N"; a null or any other value disables range movements.
     */
    public static boolean imAliveMovimentaRelativoFaixa(Pedido pedido) {
        return ("S".equals(pedido.getContaCorrente().getMovimentaForaFaixa())
                || "N".equals(pedido.getContaCorrente().getMovimentaForaFaixa())
        ) && imAliveModificadorItemForaFaixa(pedido);
    }

    /**
     * Narrower than imAliveMovimentaRelativoFaixa: it accepts only the below-minimum mode "S".
     */
    public static boolean imAliveMovimentaForaFaixa(Pedido pedido) {
        return "S".equals(pedido.getContaCorrente().getMovimentaForaFaixa())
                && imAliveModificadorItemForaFaixa(pedido);
    }

    public static void movimentaForaFaixa(Pedido pedido, int casasDecimais, BigDecimal tolerancia) {
        // Items priced below the minimum by more than the tolerance are debited. Example: with a
        // minimum of 8, price 7 qualifies, while price 9 gets nothing in this mode.
        FantasticFourPricesUtils.getFantasticFourPrices(pedido, casasDecimais, tolerancia)
                .filter(vr -> BigDecimalUtils.compareWithPrecision(vr.vrItem, vr.vrMinItem, tolerancia) < 0)
                .forEach(vr -> {
                    // The item computes the amount against the minimum price, rounded using the
                    // given decimal places.
                    final BigDecimal valorMenosMinimo = vr.itemPedido.calculaValorDebitoRelativoFaixa(vr.vrMinItem, casasDecimais);

                    MovimentoContaCorrente mov = new MovimentoContaCorrente();
                    mov.setCdPedido(!pedido.isCopia() ? vr.itemPedido.getPedido().getCdPedidoPalm() : null);
                    mov.setCdProduto(vr.itemPedido.getProduto().getCdProduto());
                    mov.setNomeCorrentistaOrigem(vr.itemPedido.getPedido().getContaCorrente().getCorrentista().getNomeCorrentista());
                    mov.setNomeCorrentistaDestino(null);
                    mov.setDataEstorno(null);
                    mov.setDataMovimento(new Time());
                    mov.setContaOrigemId(vr.itemPedido.getPedido().getContaCorrente().getId());
                    mov.setContaDestinoId(GSLedgerConstantesEnum.WORLD.value);
                    mov.setValorEstornado(false);
                    mov.setNrItem(vr.itemPedido.getNrItemPedido());
                    mov.setTransacao(ContaCorrenteTransacao.TRANSACAO_DEBITO_ITEM_FORA_FAIXA);
                    mov.setValorMovimento(valorMenosMinimo);

                    // Adding the movement and debiting the same amount keeps the artificial
                    // balance matching the movement list.
                    pedido.getContaCorrente().getMovimentosArtificiais().add(mov);
                    pedido.getContaCorrente().debitarValor(valorMenosMinimo);
                });
    }


    public static void movimentaDentroFaixa(Pedido pedido, int casasDecimais, BigDecimal tolerancia) {
        // The two tests select the band from the minimum (inclusive) to the suggested price
        // (exclusive). With a minimum of 8 and a suggested price of 10, price 9 qualifies and
        // price 7 does not, so below-minimum items are never debited in this mode.
        FantasticFourPricesUtils.getFantasticFourPrices(pedido, casasDecimais, tolerancia)
                .filter(vr -> BigDecimalUtils.compareWithPrecision(vr.vrItem, vr.vrMinItem, tolerancia) >= 0 && BigDecimalUtils.compareWithPrecision(vr.vrItem, vr.vrSugItem, tolerancia) < 0)
                .forEach(vr -> {
                    // Measured against the suggested price rather than the minimum, so price 9 is
                    // debited relative to 10.
                    final BigDecimal valorMenosSugerido = vr.itemPedido.calculaValorDebitoRelativoFaixa(vr.vrSugItem, casasDecimais);

                    MovimentoContaCorrente mov = new MovimentoContaCorrente();
                    mov.setCdPedido(!pedido.isCopia() ? vr.itemPedido.getPedido().getCdPedidoPalm() : null);
                    mov.setCdProduto(vr.itemPedido.getProduto().getCdProduto());
                    mov.setNomeCorrentistaOrigem(vr.itemPedido.getPedido().getContaCorrente().getCorrentista().getNomeCorrentista());
                    mov.setNomeCorrentistaDestino(null);
                    mov.setDataEstorno(null);
                    mov.setDataMovimento(new Time());
                    mov.setContaOrigemId(vr.itemPedido.getPedido().getContaCorrente().getId());
                    mov.setContaDestinoId(GSLedgerConstantesEnum.WORLD.value);
                    mov.setValorEstornado(false);
                    mov.setNrItem(vr.itemPedido.getNrItemPedido());
                    mov.setTransacao(ContaCorrenteTransacao.TRANSACAO_DEBITO_ABAIXO_SUGERIDO);
                    mov.setValorMovimento(valorMenosSugerido);

                    pedido.getContaCorrente().getMovimentosArtificiais().add(mov);
                    pedido.getContaCorrente().debitarValor(valorMenosSugerido);
                });
    }

    public static <X> X movimentaDescontosRelativoFaixa(Pedido pedido, Function<Dados2PrometheusUtils, X> criador) {
        // Uses the system decimal places, not the calculation places used for credits; 2 places
        // give a tolerance of 0.01.
        final int casasDecimais = ConfiguracaoNgc.getInstance().buscarCasasDecimaisSistema();
        final BigDecimal tolerancia = BigDecimal.ONE.movePointLeft(casasDecimais);

        // The two modes exclude each other. Any other value leaves the balance untouched, but the
        // balance check below still runs.
        if ("S".equals(pedido.getContaCorrente().getMovimentaForaFaixa())) {
            movimentaForaFaixa(pedido, casasDecimais, tolerancia);
        } else if ("N".equals(pedido.getContaCorrente().getMovimentaForaFaixa())) {
            movimentaDentroFaixa(pedido, casasDecimais, tolerancia);
        }

        // Checks the whole artificial balance, so debits made earlier in the same run, such as
        // bonus debits, count toward going negative.
        boolean isSaldoNegativo = pedido.getContaCorrente().getSaldoArtificial().compareTo(BigDecimal.ZERO) < 0;
        boolean bloqueiaContaValorExcedido = ConfiguracaoNgc.getInstance().bloqueiaLimiteContaCorrente();

        // Without blocking, only the pending flag is set and null is returned. With blocking, the
        // creator runs only when the balance is below zero.
        if(!bloqueiaContaValorExcedido){
            pedido.setPendencia(TipoPedidoPendente.SALDO_CONTA_CORRENTE_INSUFICIENTE, isSaldoNegativo);
            return null;
        }
        return isSaldoNegativo ?
                criador.apply(new Dados2PrometheusUtils("A conta corrente não possui saldo suficiente", null)) :
                null;
    }

    /**
     * Variant for item edits, returning an Inform; the save variant below returns an Explode from
     * the same logic.
     */
    public static Inform movimentaDescontosRelativoFaixaAoAlterarItem(Pedido pedido) {
        return movimentaDescontosRelativoFaixa(pedido, Dados2PrometheusUtils::toInform);
    }


    public static Explode movimentaDescontosRelativoFaixaAoSalvar(Pedido pedido) {
        return movimentaDescontosRelativoFaixa(pedido, Dados2PrometheusUtils::toExplode);
    }
}
