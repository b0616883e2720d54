/*
 * Recomputes an order's current-account effects and collects at most one message from them. Each
 * entry point first resets the artificial balance to the stored balance and empties the artificial
 * movements. It then runs the bonus debit check, the range-based discount movement and the excess
 * credit movement, in that order. Each step runs only when its own imAlive check passes. The two
 * entry points differ only in which step variants they call (item change or save) and in their
 * message type.
 */
package br.com.solbeno.geosales.Nucleo.prometheus.contacorrente;

import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.prometheus.entity.Inform;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class ValidacaoContaCorrentePrometheus {
    private static boolean imAliveComum(Pedido pedido) {
        return pedido.getContaCorrente() != null;
    }

    /**
     * Both validation methods below call getContaCorrente() without a null check, so callers
     * should gate on this first; it is true exactly when the order has a current account.
     */
    public static boolean imAliveValidacoesContaCorrente(Pedido pedido) {
        return imAliveComum(pedido);
    }

    public static Inform validaContaCorrenteAoAlterarItem(Pedido pedido) {
        // The reset makes each call start from the stored balance with no movements, rather than
        // from whatever an earlier call left in the artificial state.
        BigDecimal saldoDB = pedido.getContaCorrente().getSaldoDB();
        pedido.getContaCorrente().setSaldoArtificial(saldoDB);
        pedido.getContaCorrente().getMovimentosArtificiais().clear();
        List<Inform> mensagens = new ArrayList<>();
        if (DebitaBonificacaoContaCorrentePrometheus.imAliveDebitaBonificacao(pedido))
            Optional.ofNullable(DebitaBonificacaoContaCorrentePrometheus.validaDebitoBonificacaoAoAlterarItem(pedido))
                    .ifPresent(mensagens::add);
        if (MovimentaRelativoFaixaContaCorrentePrometheus.imAliveMovimentaRelativoFaixa(pedido))
            Optional.ofNullable(MovimentaRelativoFaixaContaCorrentePrometheus.movimentaDescontosRelativoFaixaAoAlterarItem(pedido))
                    .ifPresent(mensagens::add);
        // The credit accumulation step adds no message; it only acts on the order.
        if (AcumulaLimiteCreditoPrometheus.imAliveAcumulaCredito(pedido))
            AcumulaLimiteCreditoPrometheus.movimentaCreditoExcedente(pedido);
        // Only the first collected message is returned, so a bonus debit message wins over a range
        // message when both occur; null when neither step produced one.
        return mensagens.stream().findFirst().orElse(null);
    }

    public static Explode validaContaCorrenteAoSalvar(Pedido pedido) {
        // Same reset as the item-change path, since the save checks must also start from the
        // stored balance.
        BigDecimal saldoDB = pedido.getContaCorrente().getSaldoDB();
        pedido.getContaCorrente().setSaldoArtificial(saldoDB);
        pedido.getContaCorrente().getMovimentosArtificiais().clear();
        List<Explode> mensagens = new ArrayList<>();
        if (DebitaBonificacaoContaCorrentePrometheus.imAliveDebitaBonificacao(pedido))
            Optional.ofNullable(DebitaBonificacaoContaCorrentePrometheus.validaDebitoBonificacaoAoSalvar(pedido))
                    .ifPresent(mensagens::add);
        if (MovimentaRelativoFaixaContaCorrentePrometheus.imAliveMovimentaRelativoFaixa(pedido))
            Optional.ofNullable(MovimentaRelativoFaixaContaCorrentePrometheus.movimentaDescontosRelativoFaixaAoSalvar(pedido))
                    .ifPresent(mensagens::add);
        if (AcumulaLimiteCreditoPrometheus.imAliveAcumulaCredito(pedido))
            AcumulaLimiteCreditoPrometheus.movimentaCreditoExcedente(pedido);
        return mensagens.stream().findFirst().orElse(null);
    }
}
