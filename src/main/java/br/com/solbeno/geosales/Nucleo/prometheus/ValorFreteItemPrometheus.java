/*
 * Forwards freight recalculation to the order itself, and imAlive always returns true.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.entity.Pedido;

public class ValorFreteItemPrometheus {

  public static void recalcularValorDoFretePorItens(final Pedido p) {
    p.recalcularValorDoFretePorItens();
  }

  public static boolean imAlive(final Pedido p) {
    return true;
  }

}
