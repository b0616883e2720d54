/*
 * Rejects an order in which no item with quantity has the same movement type as the order's own
 * type.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.prometheus.entity.Explode;

public class ValidaTipoItemPedidoPrometheus {

  public static boolean imAlive(final Pedido p) {
    return p.getTipoPedido().isValidaTipoItem();
  }

  public static Explode validaTipoDoItemPedido(final Pedido p) {
    // An order with no items with quantity also matches noneMatch, so it gets the Explode. A
    // single matching item is enough to return null.
    if (p.getItensPedidoComQtd().stream().noneMatch(item -> p.getTipoPedido().equals(
                                                                   item.getTipoMovimentoItem()))) {
      return new Explode("O pedido não poderá ser salvo sem itens do tipo " + p.getTipoPedido());
    } else {
      return null;
    }
  }
}
