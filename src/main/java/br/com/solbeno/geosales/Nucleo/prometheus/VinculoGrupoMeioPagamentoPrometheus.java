/*
 * When an order has both a payment method and a payment condition, it checks that their link still
 * exists for the order's cdPedidoPalm. If the link is gone, it clears both and informs the user.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.prometheus.entity.Inform;

public class VinculoGrupoMeioPagamentoPrometheus {

  public static boolean imAlive(final Pedido p) {
    return p.getMeioPagamento() != null && p.getCondPgto() != null;
  }

  public static Inform modificaPedido(final Pedido p) {
    if (!PedidoNgc.getInstance().validaVinculoGrupoMeioPagamento(p.getCdPedidoPalm())) {
      // Both fields are cleared together, so the order is never left with only one of the pair.
      p.setMeioPagamento(null);
      p.setCondPgto(null);
      return new Inform("Não foi possível carregar o meio e a condição de pagamento, o vínculo utilizado no pedido copiado não existe mais.");
    }

    return null;
  }

}
