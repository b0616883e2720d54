package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.toolbox.stream.Stream;

/**
 * Caps the diluted bonus of the order. The rule is active only when some item with quantity has
 * diluted bonus set on its order.
 */
public class BonificacaoDiluidaItemPrometheus {

    /*
     *
     * Valida Valor de Bonificao Diluida dos Itens.
     *
     */

    public static boolean imAlive(Pedido pedido) {

        // verificando se tem item que possui diluicao de bonificacao
        return new Stream<>(pedido.getItensPedidoComQtd())
                .anyMatch(i -> i.getPedido().isItemBonificacaoDiluida());

    }

    public static Explode validaVrBonificacaoDiluida(Pedido pedido) {

        // para esta regra, o valor máximo permitido para uma bonificação de item é de 30% do valor do pedido
        BigDecimal maximoPermitidoBonificacao = BigDecimalUtils.calcularValorDescontado(pedido.getVrPedidoImpostos(), new BigDecimal(30).movePointLeft(2));
        // The comparison uses precision, so a bonus equal to the cap within that precision passes.
        // Only a strictly greater value fails.
        if(BigDecimalUtils.compareWithPrecision(pedido.getVrBonificacaoDiluida(), maximoPermitidoBonificacao) > 0){
            return new Explode("O valor de bonificação, não deve ultrapassar em 30% o valor do pedido. \nValor: "+ maximoPermitidoBonificacao);
        }
        return null;

    }
}
