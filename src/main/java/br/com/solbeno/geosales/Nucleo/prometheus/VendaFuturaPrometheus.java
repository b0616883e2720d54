/*
 * Blocks a new future-sale order while the client still has balance left from a previous one. The
 * configuration value selects whether the block always applies or applies only when the order has
 * none of the products with balance left.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.business.ProdutoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produtoide;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;

public class VendaFuturaPrometheus {

  public static boolean imAlive(final Pedido p) {
    // Applies only to order types marked as remittable, and never to fractioned orders.
    return p.getTipoPedido().isIdRemessavel() && !p.ehFracionado();
  }

  public static Explode validaPedidoVendaFutura(Pedido pedido) {
    String permiteRepeticaoVendaFutura = ConfiguracaoNgc.getInstance().permiteRepeticaoVendaFutura();
    // Validação do saldo de remessas
    if (!"N".equals(permiteRepeticaoVendaFutura)) {
      ArrayList<Produtoide> produtosComSaldo = ProdutoNgc.getInstance().getItensRemessaveisComSaldo(pedido.getCliente());
      if (!produtosComSaldo.isEmpty()) {
        // "P" blocks whenever any balance remains, whatever the order contains.
        if ("P".equals(permiteRepeticaoVendaFutura)) {
          return new Explode("Não é possível realizar nova venda futura, enquanto o saldo da anterior não for totalmente consumido.");
        } else if ("I".equals(permiteRepeticaoVendaFutura)) {
          boolean temItemRemessavelNoPedido = new Stream<>(pedido.getItensPedidoComQtd()).anyMatch(itemPedido -> produtosComSaldo.contains(itemPedido.getProduto().getProdutoide()));
          if (!temItemRemessavelNoPedido) {
            return new Explode("Não é possível realizar nova venda futura, enquanto o saldo da anterior não for totalmente consumido.");
          }
        }
      }
    }
    // fim da Validação do saldo de remessas

    return null;
  }
}
