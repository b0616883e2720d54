/*
 * Debits an order's current account for bonus items, recording one artificial movement per item
 * from the order's account to the WORLD ledger account, and then checks whether the artificial
 * balance went negative. If the configuration does not block an exceeded limit, the outcome is a
 * pending flag on the order. Otherwise it is a message built by the caller's creator: an Inform
 * when an item changes, an Explode on save.
 */
package br.com.solbeno.geosales.Nucleo.prometheus.contacorrente;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.MovimentoContaCorrente;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.enumeration.ContaCorrenteTransacao;
import br.com.solbeno.geosales.Nucleo.enumeration.GSLedgerConstantesEnum;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.geosales.Nucleo.utils.Dados2PrometheusUtils;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.prometheus.entity.Inform;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class DebitaBonificacaoContaCorrentePrometheus {

    public static boolean imAliveDebitaBonificacao(Pedido pedido) {
        // Active only when the account's bonus field equals "S"; null or any other value disables
        // it.
        return "S".equals(pedido.getContaCorrente().getBonificao());
    }

    /**
     * Works on the artificial balance, so the caller must set it first, as
     * ContaCorrentePedidoYielder does from the stored balance.
     */
    public static <X> X debitaItensBonificacao(Pedido pedido, Function<Dados2PrometheusUtils, X> criador) {
        final BigDecimal saldoAntesDebito = pedido.getContaCorrente().getSaldoArtificial();
        // Only bonus items among the order's items with quantity and no campaign are debited, each
        // for its total item value.
        ArrayList<MovimentoContaCorrente> movimentosArtificiais = pedido.getItensPedidoComQtdSemCampanha().stream()
                .filter(ItemPedido::isItemBonificacao)
                .map(ip -> {
                    MovimentoContaCorrente mov = new MovimentoContaCorrente();
                    mov.setCdPedido(!pedido.isCopia() ? ip.getPedido().getCdPedidoPalm() : null);
                    mov.setCdProduto(ip.getProduto().getCdProduto());
                    mov.setNomeCorrentistaOrigem(ip.getPedido().getContaCorrente().getCorrentista().getNomeCorrentista());
                    mov.setNomeCorrentistaDestino(null);
                    mov.setDataEstorno(null);
                    mov.setDataMovimento(new Time());
                    mov.setContaOrigemId(ip.getPedido().getContaCorrente().getId());
                    mov.setContaDestinoId(GSLedgerConstantesEnum.WORLD.value);
                    mov.setValorEstornado(false);
                    mov.setNrItem(ip.getNrItemPedido());
                    mov.setTransacao(ContaCorrenteTransacao.TRANSACAO_DEBITO_BONIFICACAO);
                    mov.setValorMovimento(ip.getVrItemTotal());

                    return mov;
                }).collect(Collectors.toCollection(ArrayList::new));
        // Sums the movements starting from zero, so an order with no bonus items debits zero.
        // Example: items of 30 and 80 against a balance of 100 give a total of 110 and a balance
        // of -10.
        BigDecimal totalBonificacao = movimentosArtificiais.stream()
                .map(MovimentoContaCorrente::getValorMovimento)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        // Debits the total once and then attaches the movements; the check below sees the
        // already-debited balance.
        pedido.getContaCorrente().debitarValor(totalBonificacao);
        pedido.getContaCorrente().addMovimentosArtificiais(movimentosArtificiais);
        final BigDecimal saldoAposDebito = pedido.getContaCorrente().getSaldoArtificial();

        boolean isSaldoNegativo = saldoAposDebito.compareTo(BigDecimal.ZERO) < 0;
        boolean bloqueiaContaValorExcedido = ConfiguracaoNgc.getInstance().bloqueiaLimiteContaCorrente();

        // Without blocking, the negative result is passed as the pending flag (false when the
        // balance is zero or more), and the creator is not called.
        if(!bloqueiaContaValorExcedido){
            pedido.setPendencia(TipoPedidoPendente.SALDO_CONTA_CORRENTE_INSUFICIENTE, isSaldoNegativo);
            return null;
        }

        // With blocking, the creator runs only for a negative balance; a balance of exactly zero
        // counts as enough.
        return isSaldoNegativo ?
                criador.apply(new Dados2PrometheusUtils("A conta corrente não possui saldo suficiente", null)) :
                null;
    }


    public static Inform validaDebitoBonificacaoAoAlterarItem(Pedido pedido) {
        return debitaItensBonificacao(pedido, Dados2PrometheusUtils::toInform);
    }


    public static Explode validaDebitoBonificacaoAoSalvar(Pedido pedido) {
        return debitaItensBonificacao(pedido, Dados2PrometheusUtils::toExplode);
    }
}
