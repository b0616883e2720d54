/*
 * Rejects any item with quantity whose quantity is negative, producing one Explode per such item
 * named by product description. Its imAlive always returns true, so the check runs for every
 * order.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;

import static br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils.isNegative;

public class ItemQuantidadePrometheus {

    /**
     * Only items returned by getItensPedidoComQtd are examined, and zero passes because isNegative
     * is the only filter.
     */
    public static List<Explode> validaQtProdutos(Pedido pedido) {
        return
                new Stream<>(pedido.getItensPedidoComQtd())
                .filter(itemPedido -> isNegative(itemPedido.getQtItem()))
                .map(itemPedido -> new Explode("A quantidade do produto " + itemPedido.getProduto().getDsProduto() + " não pode ser negativa."))
                .collect(Collectors.toList())
        ;
    }

    public static boolean imAlive(Pedido pedido) {
        return true;
    }
}
