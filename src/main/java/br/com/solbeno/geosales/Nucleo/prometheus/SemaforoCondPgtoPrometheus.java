/*
 * Judges the order's payment condition as a traffic light. It acts only when the order allows the
 * semaphore, the payment-condition semaphore is enabled and the order is not fractioned. A RUIM
 * judgment blocks the order only when the blocking setting is on. modificaSemaforoCondPgto sets
 * the yellow flag for MINIMO and the red flag for RUIM.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.enumeration.SituacaoSemaforo;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.toolbox.optional.Optional;

public class SemaforoCondPgtoPrometheus {


    public static boolean imAlive(Pedido pedido) {
        return pedido.permiteSemaforo() &&
                ConfiguracaoNgc.getInstance().usaSemaforoCondPgto() &&
                !pedido.ehFracionado();
    }

    public static Explode validaSemaforoPrazoMedio(Pedido pedido) {
        if (SemaforoCondPgtoPrometheus.getJulgamento(pedido) == SituacaoSemaforo.RUIM &&
                ConfiguracaoNgc.getInstance().bloqueiaPedidoSemaforoPrazoMedio()) {
            return new Explode("A condição de pagamento não pode estar com o semáforo vermelho.");
        }

        return null;
    }

    public static void modificaSemaforoCondPgto(Pedido pedido) {
        // Both flags are overwritten on every run, so an order whose judgment moves from MINIMO to
        // IDEAL loses its yellow flag. The judgment is computed again for each flag.
        pedido.setPendencia(
                TipoPedidoPendente.SEMAFORO_COND_PGTO_AMARELO,
                SemaforoCondPgtoPrometheus.getJulgamento(pedido) == SituacaoSemaforo.MINIMO
        );

        pedido.setPendencia(
                TipoPedidoPendente.SEMAFORO_COND_PGTO_VERMELHO,
                SemaforoCondPgtoPrometheus.getJulgamento(pedido) == SituacaoSemaforo.RUIM
        );
    }

    /**
     * An order with no payment condition counts as IDEAL, so it gets no error and neither flag.
     */
    private static SituacaoSemaforo getJulgamento(Pedido pedido) {
        return Optional
                .ofNullable(pedido.getCondPgto())
                .map(cp -> cp.julgaPedido(pedido))
                .orElse(SituacaoSemaforo.IDEAL);
    }
}
