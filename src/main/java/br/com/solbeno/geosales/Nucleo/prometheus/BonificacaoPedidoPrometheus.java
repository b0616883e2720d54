/*
 * Decides when the order-bonus rules apply and flags bonus orders that lack a parent sale. Both
 * imAlive gates require a non-fractioned order; one also needs the order semaphore setting, the
 * other the bonus-on-balance setting.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoMovimentoMnemonico;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;

public class BonificacaoPedidoPrometheus {


    /**
     * Private gate reused only by the semaphore check; the balance check repeats the fractioned
     * test inline.
     */
    private static boolean imAlive(Pedido pedido) {
        return !pedido.ehFracionado();
    }

    public static boolean imAliveSemaforoPedidoModifier(Pedido pedido) {
        return ConfiguracaoNgc.getInstance().utilizaSemaforoPedido() && imAlive(pedido);
    }

    public static boolean imAliveBonificaoSaldoPedidoValidator(Pedido pedido) {
        return ConfiguracaoNgc.getInstance().bonificacaoSaldoPedido() && !pedido.ehFracionado();
    }

    /**
     * Orders without a type, or whose type moves something other than bonus, keep their pending
     * state untouched.
     */
    public static void adicionaPendenciaPedidoBonificaoPedidoVendaPai(Pedido pedido) {

        // verificando no pedido se o seu tipo de pedido possui movimento de bonificação
        if (pedido.getTipoPedido() != null &&
                TipoMovimentoMnemonico.BONIFICACAO.equals(pedido.getTipoPedido().getTipoMovimentoMnemonico())) {

            // marcando a pendencia se não possui um pedido-pai vinculado
            pedido.setPendencia(TipoPedidoPendente.PEDIDO_BONIFICACAO_NAO_VINCULADO_PEDIDO_VENDA_PAI, pedido.getPedidoPai() == null);

        }

    }

}
