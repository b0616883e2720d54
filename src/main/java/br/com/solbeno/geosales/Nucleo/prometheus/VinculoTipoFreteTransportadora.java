/*
 * When an order has both a freight type and a carrier, it checks their link. If the link no longer
 * exists, it clears the carrier and informs the user.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.prometheus.entity.Inform;

public class VinculoTipoFreteTransportadora {

  public static boolean imAlive(final Pedido p) {
    return p.getTipoFrete() != null && p.getTransportadora() != null;
  }

  public static Inform modificaPedido(final Pedido p) {
    if (!PedidoNgc.getInstance().validaVinculoTipoFreteTransportadora(p)) {
      // Only the carrier is cleared, and the freight type is kept.
      p.setTransportadora(null);
      return new Inform("Não foi possível carregar a Transportadora, o vínculo utilizado no pedido copiado não existe mais.");
    }

    return null;
  }

}
