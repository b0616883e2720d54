/*
 * Checks that item quantities respect each product's base quantity and, for non-fractionable
 * products, whole units; it runs only on the web side. getItemQuantidadeBase builds one snapshot
 * per eligible item with the quantity checked, the rounded base and their remainder.
 * validaQtBaseProduto turns violations into Explodes. modificaQtBaseProduto instead informs when a
 * fractionable product with conditional fractioning has a non-multiple quantity, the one case the
 * validator lets through.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.business.where.WhereIAmNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoMovimentoMnemonico;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoUnidadeFracionada;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.utils.Dados2PrometheusUtils;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.prometheus.entity.Inform;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;
import java.util.Objects;

import static br.com.solbeno.geosales.Nucleo.enumeration.TipoUnidadeFracionada.FRACIONAMENTO_CONDICIONADO;
import static br.com.solbeno.geosales.Nucleo.enumeration.TipoUnidadeFracionada.FRACIONAMENTO_LIVRE;
import static br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils.calculaMMC;
import static br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils.equalsZeroWithPrecision;
import static br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal.ONE;
import static br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal.ZERO;
import static br.com.solbeno.toolbox.Toolbox.getIfNotNull;

public class ItemQuantidadeBasePrometheus {

    /**
     * The order is ignored; activation depends only on WhereIAmNgc reporting a web environment.
     */
    public static boolean imAlive(Pedido pedido) {
        return WhereIAmNgc.getInstance().amIWeb();
    }

    public static List<Explode> validaQtBaseProduto(Pedido pedido) {
        int casasDecimaisCalculo = ConfiguracaoNgc.getInstance().buscarCasasDecimaisCalculo();
        return
                getItemQuantidadeBase(pedido, casasDecimaisCalculo, BigDecimal.ONE.movePointLeft(casasDecimaisCalculo))
                        .map(itemQt -> {
                            // A zero checked quantity skips both rules.
                            if(!equalsZeroWithPrecision(itemQt.qtde)) {
                                // The whole-unit rule uses the raw qtItem even when conversion is
                                // on. For example, 2.5 has remainder 0.5 and is rejected for a
                                // non-fractionable product.
                                if (!itemQt.produto.getFlFracionado() && !equalsZeroWithPrecision(itemQt.qtItem.remainder(ONE))) {
                                    return new Explode("A quantidade do produto " + itemQt.produto.getDsProduto() + " não pode ser fracionada.");
                                } else if (!equalsZeroWithPrecision(itemQt.remainder) && !(itemQt.produto.getFlFracionado() && FRACIONAMENTO_CONDICIONADO.equals(itemQt.tipoUnidadeFracionada))) {
                                    // With conversion enabled, the required multiple is shown as
                                    // calculaMMC of the checked quantity and the product's
                                    // unrounded base.
                                    if (ConfiguracaoNgc.getInstance().validarQtBaseComConversao()) {
                                        return new Explode("A quantidade do produto " + itemQt.produto.getDsProduto() + " deve ser múltiplo da quantidade (" + calculaMMC(itemQt.qtde, itemQt.produto.getQtBase()) + ")");
                                    }
                                    // toPlainString keeps the base out of exponent notation in the
                                    // message.
                                    return new Explode("A quantidade do produto " + itemQt.produto.getDsProduto() + " deve ser múltiplo da quantidade base do produto (" + itemQt.qtBase.toPlainString() + ")");
                                }
                            }
                            return null;
                        })
                        .filter(Objects::nonNull).collect(Collectors.toList())
                ;
    }

    public static List<Inform> modificaQtBaseProduto(Pedido pedido) {
        int casasDecimaisCalculo = ConfiguracaoNgc.getInstance().buscarCasasDecimaisCalculo();
        return
                getItemQuantidadeBase(pedido, casasDecimaisCalculo, BigDecimal.ONE.movePointLeft(casasDecimaisCalculo))
                .map(itemQt -> {
                    // Mirrors the exception in the validator. The Inform carries no item number,
                    // so one message is produced per matching item with the same text.
                    if(!equalsZeroWithPrecision(itemQt.qtde) && !equalsZeroWithPrecision(itemQt.remainder) && itemQt.produto.getFlFracionado() && FRACIONAMENTO_CONDICIONADO.equals(itemQt.tipoUnidadeFracionada)) {
                        return new Dados2PrometheusUtils("Produto vendido fracionado", null, null).toInform();
                    }
                    return null;
                })
                .filter(Objects::nonNull).collect(Collectors.toList())
                ;
    }

    /**
     * Excludes VITRINE items (a null movement type is not VITRINE), items of fractioned orders,
     * and items whose effective movement type uses FRACIONAMENTO_LIVRE. Only items from
     * getItensPedidoComQtdSemCampanha are considered.
     */
    private static Stream<ItemQuantidadeBase> getItemQuantidadeBase(Pedido pedido, int casasDecimais, BigDecimal precisao) {
        boolean validarQtBaseComConversao = ConfiguracaoNgc.getInstance().validarQtBaseComConversao();
        return
                new Stream<>(pedido.getItensPedidoComQtdSemCampanha()).filter(itemPedido ->
                        !TipoMovimentoMnemonico.VITRINE.equals(getIfNotNull(itemPedido.getTipoMovimentoItem(), tipoMovimento -> tipoMovimento.getTipoMovimentoMnemonico())) &&
                        !itemPedido.getPedido().ehFracionado() &&
                        !FRACIONAMENTO_LIVRE.equals(itemPedido.getTipoMovimentoItemOuPedido().getTipoUnidadeFracionada())
                ).map(itemPedido -> {
                    Produto produto = itemPedido.getProduto();
                    // The base rule checks the converted quantity when validarQtBaseComConversao
                    // is on, otherwise the raw one.
                    BigDecimal qtde = validarQtBaseComConversao ? itemPedido.getQtItemConv() : itemPedido.getQtItem();
                    BigDecimal qtItem = itemPedido.getQtItem();
                    // Rounded half-even to the calculation decimals, so for example a base of
                    // 0.33333 becomes 0.3333 with 4 decimals.
                    BigDecimal qtBase = produto.getQtBase().setScale(casasDecimais, BigDecimal.ROUND_HALF_EVEN);
                    // A zero base or zero quantity gives a zero remainder, so remainder is never
                    // computed with a zero divisor and such items pass the multiple rule.
                    BigDecimal remainder = (equalsZeroWithPrecision(qtBase) || equalsZeroWithPrecision(qtde)) ? ZERO : qtde.remainder(qtBase);
                    return new ItemQuantidadeBase(produto, itemPedido.getTipoMovimentoItemOuPedido().getTipoUnidadeFracionada(), qtde, qtBase, remainder, qtItem);
                });
    }

    /**
     * Per-item snapshot shared by the validator and the modifier, so both apply their rules to
     * identical values.
     */
    private static class ItemQuantidadeBase {

        Produto produto;
        TipoUnidadeFracionada tipoUnidadeFracionada;
        BigDecimal qtde;
        BigDecimal qtBase;
        BigDecimal remainder;
        BigDecimal qtItem;

        private ItemQuantidadeBase(Produto produto, TipoUnidadeFracionada tipoUnidadeFracionada, BigDecimal qtde, BigDecimal qtBase, BigDecimal remainder, BigDecimal qtItem) {
            this.produto = produto;
            this.tipoUnidadeFracionada = tipoUnidadeFracionada;
            this.qtde = qtde;
            this.qtBase = qtBase;
            this.remainder = remainder;
            this.qtItem = qtItem;
        }
    }
}
