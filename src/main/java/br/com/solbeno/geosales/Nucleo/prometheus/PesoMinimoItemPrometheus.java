/*
 * Reports each order item whose total weight falls below its product's minimum weight, one Explode
 * per item; imAlive always returns true.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;

public class PesoMinimoItemPrometheus {

    public static List<Explode> validaPesoMinimo(Pedido pedido) {
        // Leaves out campaign items through the getter, bonus orders, products without a minimum
        // and items with zero converted quantity; e.g. total 8 against minimum 10 yields a message
        // showing both values unrounded.
        return new Stream<>(pedido.getItensPedidoComQtdSemCampanha())
                .filter(i -> !i.getPedido().getTipoPedido().getTipoMovimentoMnemonico().isBonificacao())
                .filter(it -> it.getProduto().getPsMinProduto() != null)
                .filter(it -> ! BigDecimalUtils.equalsZeroWithPrecision(it.getQtItemConv()) &&
                        BigDecimalUtils.compareWithPrecision(it.getPsTotal(), it.getProduto().getPsMinProduto()) < 0 )
                .map(it -> {
                    BigDecimal psTotalItem = it.getPsTotal();
                    BigDecimal psMinProduto = it.getProduto().getPsMinProduto();
                    String msg = "O peso total do produto (" + psTotalItem + ") não pode ser menor que o peso mínimo exigido: " + psMinProduto;
                    return new Explode(msg);
                })
                .collect(Collectors.toList());
    }

    public static boolean imAlive(Pedido pedido) {
        return true;
    }
}
