/*
 * Prepares an order's current-account view: the accounts available to the client, and an
 * artificial balance rebuilt from the stored balance by applying bonus debits, price-range debits
 * and above-reference credits, in that order.
 */
package br.com.solbeno.geosales.Nucleo.prometheus.contacorrente;

import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;

public class ContaCorrentePedidoYielder {
    public static boolean imAliveComum(Pedido dom) {
        return (dom.getContaCorrente() != null);
    }

    public static void adicionaContasCorrentes(Pedido dom) {
        // The client code goes through intValue before widening to long, so only its int value
        // reaches the lookup.
        dom.setContasCorrentesDisponiveis(PedidoNgc.getInstance().buscarContasCorrentesPedido((long) dom.getCliente().getCdCliente().intValue()));
    }

    public static void adicionaMovimentosContaCorrente(Pedido dom) {
        // Reset first so each run starts from the database balance rather than from a previous
        // run's result; this dereferences the account unchecked.
        dom.getContaCorrente().setSaldoArtificial(dom.getContaCorrente().getSaldoDB());
        if(DebitaBonificacaoContaCorrentePrometheus.imAliveDebitaBonificacao(dom)) {
            // The creator returns null, so only the balance, movements and pending flag count
            // here.
            DebitaBonificacaoContaCorrentePrometheus.debitaItensBonificacao(dom, utils -> null);
        }
        if(MovimentaRelativoFaixaContaCorrentePrometheus.imAliveMovimentaRelativoFaixa(dom)) {
            MovimentaRelativoFaixaContaCorrentePrometheus.movimentaDescontosRelativoFaixa(dom, utils -> null);
        }
        if(AcumulaLimiteCreditoPrometheus.imAliveAcumulaCredito(dom)) {
            AcumulaLimiteCreditoPrometheus.movimentaCreditoExcedente(dom);
        }
    }

}
