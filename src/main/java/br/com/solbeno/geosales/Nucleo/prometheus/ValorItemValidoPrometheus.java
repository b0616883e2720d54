/*
 * Reports items whose original price is zero or negative, which shows they have no valid price
 * range. imAlive is false for fractioned orders.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;

public class ValorItemValidoPrometheus {

  public static boolean imAlive(final Pedido p) {
    return !p.ehFracionado();
  }

  public static List<Explode> validaValorItem(final Pedido p) {
    // Builds one Explode per such item. The list is empty when every item's vrItemOrig is
    // positive.
    return new Stream<>(p.getItensPedidoComQtd())
      .filter(t -> BigDecimalUtils.isNegativeOrZero(t.getVrItemOrig()))
      .map(t -> new Explode("Produto " + t.getProduto().getDsProduto() + " não possui faixa de preço válida"))
      .collect(Collectors.toList());
  }
}
