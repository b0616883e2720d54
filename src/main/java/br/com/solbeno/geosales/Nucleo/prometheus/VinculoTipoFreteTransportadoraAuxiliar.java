/*
 * When an order has a freight type and an auxiliary carrier, it checks their link. If the link no
 * longer exists, it clears the auxiliary carrier and informs the user.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.prometheus.entity.Inform;

public class VinculoTipoFreteTransportadoraAuxiliar {

  public static boolean imAlive(final Pedido p) {
    return p.getTipoFrete() != null && p.getTransportadoraAuxiliar() != null;
  }

  public static Inform modificaPedido(final Pedido p) {
    if (!PedidoNgc.getInstance().validaVinculoTipoFreteTransportadoraAuxiliar(p)) {
      // The freight type and the main carrier are left as they are.
      p.setTransportadoraAuxiliar(null);
      return new Inform("Não foi possível carregar a Transportadora Auxiliar, o vínculo utilizado no pedido copiado não existe mais.");
    }

    return null;
  }

}
