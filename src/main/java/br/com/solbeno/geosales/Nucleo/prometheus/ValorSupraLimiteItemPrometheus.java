/*
 * Checks each item's manual discount against a lower and an upper price limit and returns one
 * message per item that breaks a limit. Discounts and limits are handled as fractions, for example
 * 0.12 for 12%, and compared within a tolerance set by the configured number of decimal places.
 * imAlive is false for fractioned orders and when SKU discount validation is configured.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.enumeration.MomentoDesconto;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;
import java.util.Objects;

public class ValorSupraLimiteItemPrometheus {

  public static boolean imAlive(final Pedido p) {
    return !p.ehFracionado() && !ConfiguracaoNgc.getInstance().validaDescontoSku();
  }

  public static List<Explode> validaSupraLimiteItem(final Pedido p) {
    boolean exibeDescontoMsg = ConfiguracaoNgc.getInstance().exibeDescontoMsg();
    int qtCasasPrecisaoDesconto = ConfiguracaoNgc.getInstance().buscarCasasDecimaisCalculo();
    // The tolerance is 10 raised to minus the configured decimals. For example, 4 decimals give
    // 0.0001.
    BigDecimal precisaoDesconto = BigDecimal.ONE.movePointLeft(qtCasasPrecisaoDesconto);
    // Only items outside campaigns, and only those for which verificaLimitesPreco is true, are
    // checked.
    return new Stream<>(p.getItensPedidoComQtdSemCampanha())
      .filter(ItemPedido::verificaLimitesPreco)
      .map(item -> {
        // The manual discount is kept in percent, so moving the point two places gives a fraction:
        // 12 becomes 0.12.
        BigDecimal pcDescontoUsado = item.getDescontosMomentos().get(MomentoDesconto.MANUAIS).movePointLeft(2);
        BigDecimal vrPrecoSugerido = item.getFaixaPrecoUsada().getVrPrecoSugerido();

        // The lower limit combines the product's maximum current-account discount with the
        // discount that takes the suggested price down to the range's minimum price.
        BigDecimal pcLimiteAbaixo = BigDecimalUtils.acumularDesconto(item.getProduto().getPcMaxDescontoContaCorrente().movePointLeft(2),
                                                                     BigDecimalUtils.calcularDesconto(vrPrecoSugerido, item.getFaixaPrecoUsada().getVrPrecoMinimo()));
          // The lower limit is checked first and returns at once, so an item yields at most one
          // message.
          if (BigDecimalUtils.compareWithPrecision(pcDescontoUsado, pcLimiteAbaixo, precisaoDesconto) > 0) {
            return createExplodeMenorMinimo(item, pcDescontoUsado, pcLimiteAbaixo, exibeDescontoMsg);
          }

        // The maximum markup is negated because a markup is a negative discount. The upper limit
        // is therefore usually negative, and a used discount below it means a price above the
        // maximum.
        BigDecimal pcLimiteAcima = BigDecimalUtils.acumularDesconto(item.getProduto().getPcMaxAcrescimoContaCorrente().negate().movePointLeft(2),
                                                                    BigDecimalUtils.calcularDesconto(vrPrecoSugerido, item.getFaixaPrecoUsada().getVrPrecoMaximo()));
          if (BigDecimalUtils.compareWithPrecision(pcDescontoUsado, pcLimiteAcima, precisaoDesconto) < 0) {
            return createExplodeMaiorMaximo(item, pcDescontoUsado, pcLimiteAcima, exibeDescontoMsg);
          }

        // Items within both limits give null, which the following filter drops.
        return null;
      })
      .filter(Objects::nonNull)
      .collect(Collectors.toList());
  }

  private static Explode createExplodeMenorMinimo(final ItemPedido i, final BigDecimal pcDescontoUsado, final BigDecimal pcLimiteAbaixo, boolean exibeDescontoMsg) {
    if (exibeDescontoMsg) {
      String descProd = i.getProduto().getDsProduto();
      // Back to percent with two decimals, rounding half-even. For example, 0.12345 becomes 12.345
      // and then 12.34.
      BigDecimal pcDescontoUsadoReal = pcDescontoUsado.movePointRight(2).setScale(2, BigDecimal.ROUND_HALF_EVEN);
      BigDecimal pcLimiteAbaixoReal = pcLimiteAbaixo.movePointRight(2).setScale(2, BigDecimal.ROUND_HALF_EVEN);
      String msg = "Item " + descProd + " com percetual de " + pcDescontoUsadoReal + "% aplicado ultrapassou o máximo permitido de " + pcLimiteAbaixoReal + "%.";
      return new Explode(msg);
    } else {
      String msg = "Item " + i.getProduto().getDsProduto() + " vendido abaixo do valor limite mínimo.";
      return new Explode(msg);
    }
  }

  private static Explode createExplodeMaiorMaximo(final ItemPedido i, final BigDecimal pcDescontoUsado, final BigDecimal pcLimiteAcima, boolean exibeDescontoMsg) {
    if (exibeDescontoMsg) {
      String descProd = i.getProduto().getDsProduto();
      // abs() shows the negative markup values as positive. For example, -0.05 is shown as 5.00.
      BigDecimal pcDescontoUsadoReal = pcDescontoUsado.movePointRight(2).abs().setScale(2, BigDecimal.ROUND_HALF_EVEN);
      BigDecimal pcLimiteAcimaReal = pcLimiteAcima.movePointRight(2).abs().setScale(2, BigDecimal.ROUND_HALF_EVEN);
      String msg = "Item " + descProd + " com percetual de " + pcDescontoUsadoReal + "% aplicado ultrapassou o máximo permitido de " + pcLimiteAcimaReal + "%.";
      return new Explode(msg);
    } else {
      String msg = "Item " + i.getProduto().getDsProduto() + " vendido acima do valor limite máximo.";
      return new Explode(msg);
    }
  }
}
