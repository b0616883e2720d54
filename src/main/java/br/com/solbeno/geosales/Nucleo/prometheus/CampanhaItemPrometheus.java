package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;

public class CampanhaItemPrometheus {

    /**
     * Delegates, so the rule runs only when the order has campaigns.
     */
    public static boolean imAlive(Pedido pedido) {
        return CampanhaPrometheus.imAlive(pedido);
    }

    /**
     * For each campaign with a nonzero-quantity item, both the order total without discount and
     * the campaign items total must strictly exceed their minimums. A null minimum counts as zero.
     * When both do, bonus items of open campaigns get the campaign bonus quantity. Otherwise every
     * bonus item is set to zero, so a total exactly equal to its minimum zeroes the bonus. When
     * the minimums are met but the campaign is not open, the items are left unchanged.
     */
    public static void bonificaItensPedidoPorCampanha(Pedido pedido) {

        // para cada campanha utilizada no pedido atual
        new Stream<>(CampanhaPrometheus.buscarCampanhasNoPedido(pedido))
                .forEach(campanha -> {

                    // buscando a lista de itens do pedido que pertencem a aplicacao da campanha
                    List<ItemPedido> itensPedido = pedido.getItensPedidoCampanha(campanha);

                    // buscando o valor total dos itens do pedido com a campanha
                    BigDecimal valorPedidoCampanha = new Stream<>(itensPedido)
                            .collect(BigDecimalUtils.summing(ItemPedido::getVrItemImpostosTotal));

                    // verificando se o valor do pedido e dos itens do pedido que possuem a campanha conferem
                    if(BigDecimalUtils.compareWithPrecision(pedido.getVrPedidoSemDesconto(), Toolbox.elvis(campanha.getValorMinimo(), BigDecimal.ZERO)) > 0 &&
                            BigDecimalUtils.compareWithPrecision(valorPedidoCampanha, Toolbox.elvis(campanha.getValorMinimoCampanha(), BigDecimal.ZERO)) > 0)
                    {

                        // bonificando a quantidade correta para os itens de bonificacao de campanhas abertas
                        new Stream<>(itensPedido)
                                .filter(i -> campanha.isAberta() && i.getItemCampanha().isBonificacao())
                                .forEach(i -> i.alteraQtItem(i.getItemCampanha().getQtItemBonificacao()));

                    }
                    // senao, zerando o valor bonificado
                    else
                        new Stream<>(itensPedido)
                                .filter(i -> i.getItemCampanha().isBonificacao() )
                                .forEach(i -> i.alteraQtItem(BigDecimal.ZERO));

                });

    }

}
