/*
 * Warns when the quantity ordered of a product falls below its minimum demand. imAlive holds when
 * any item with quantity has a demand, counting campaign items too.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.utils.Dados2PrometheusUtils;
import br.com.solbeno.prometheus.entity.Inform;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;
import java.util.stream.Collectors;

public class ValidaDemandaPrometheus {

    public static boolean imAlive(Pedido pedido) {
        return pedido.getItensPedidoComQtd().stream()
                .anyMatch(ip -> ip.getItuto().getDemanda() != null);
    }

    public static List<Inform> validaDemanda(Pedido pedido) {

        // Items in open or closed campaigns are left out, so the list can be empty even when
        // imAlive held. The remaining items are grouped by getItuto, qtItem is summed per group,
        // and a warning is raised when the demand key is strictly greater than the sum. For a
        // demand of 10, items of 4 and 3 (sum 7) trigger a warning, while a sum of 10 does not.
        return new Stream<>(pedido.getItensPedidoComQtd())
                .filter(i -> !i.isCampanhaAberta() && !i.isCampanhaFechada())
                .filter(i -> i.getItuto().getDemanda() != null)
                .collect(br.com.solbeno.toolbox.stream.Collectors.groupingBy(
                        ItemPedido::getItuto,
                        BigDecimalUtils.summing(i -> i.getQtItem())
                ))
                .entrySet()
                .stream()
                .filter(es -> BigDecimalUtils.compareWithPrecision(es.getKey().getDemanda().getKey(),es.getValue()) > 0)
                .map(es -> (new Dados2PrometheusUtils("O "+es.getKey().getProduto().getDsProduto()+" está abaixo da demanda mínima "+es.getKey().getDemanda().getKey(), null, null).toInform()))
                .collect(Collectors.toList());
    }

}
