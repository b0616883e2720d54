/*
 * Decides whether the price-band checks apply to an order and runs them, either rejecting items
 * priced outside their minimum/maximum band or flagging them as pending. The three imAlive* entry
 * points share the imAliveComum gate and then split on seller and configuration flags. The
 * validator side splits again on validaDescontoSku, so only one of its two checks is active for a
 * given configuration. Each list method takes per-item prices from getFantasticFourPrices and
 * compares them within a tolerance of 10^-casasDecimaisCalculo. It maps items without a finding to
 * null and drops them, so only items with a message are returned.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.UsuarioContaCorrente;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.prometheus.contacorrente.MovimentaRelativoFaixaContaCorrentePrometheus;
import br.com.solbeno.geosales.Nucleo.utils.Dados2PrometheusUtils;
import br.com.solbeno.geosales.Nucleo.utils.FantasticFourPricesUtils.FantasticFourPrices;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.prometheus.entity.Inform;
import br.com.solbeno.toolbox.stream.Collectors;

import java.util.List;
import java.util.Objects;

import static br.com.solbeno.geosales.Nucleo.enumeration.MomentoDesconto.MANUAIS;
import static br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils.calcularDesconto;
import static br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils.compareWithPrecision;
import static br.com.solbeno.geosales.Nucleo.utils.FantasticFourPricesUtils.getFantasticFourPrices;
import static br.com.solbeno.toolbox.Toolbox.elvis;
import static br.com.solbeno.toolbox.Toolbox.getIfNotNull;

public class ItemForaFaixaPrometheus {

    /**
     * Common precondition for every check here. It is true only when the order's user has no
     * linked checking account, the order type does not disable authorization, and either the order
     * has no checking account or the out-of-band checking-account movement rule is inactive.
     */
    private static boolean imAliveComum(Pedido pedido) {
        return
                getIfNotNull(pedido.getUsuarioContaCorrente(), UsuarioContaCorrente::getContaCorrente) == null &&
                !pedido.getTipoPedido().isIdDesativaAutorizacaoPedido() &&
                (
                        pedido.getContaCorrente() == null ||
                        !MovimentaRelativoFaixaContaCorrentePrometheus.imAliveMovimentaForaFaixa(pedido)
                );
    }

    /**
     * The blocking path applies when the seller has band blocking, pending items are not allowed,
     * or below-minimum prices are blocked; any one of these is enough.
     */
    private static boolean imAliveValidador(Pedido pedido) {
        return imAliveComum(pedido) && (
                pedido.getVendedor().isBloqueioFaixa() ||
                !ConfiguracaoNgc.getInstance().permiteItensPendentes() ||
                ConfiguracaoNgc.getInstance().bloqueiaAbaixoMinimo()
        );
    }

    /**
     * Price comparison variant, used only when per-SKU discount validation is off;
     * imAliveValidorDescontoSku covers the opposite case.
     */
    public static boolean imAliveValidorForaFaixa(Pedido pedido) {
        return imAliveValidador(pedido) && !ConfiguracaoNgc.getInstance().validaDescontoSku();
    }

    public static boolean imAliveValidorDescontoSku(Pedido pedido) {
        return imAliveValidador(pedido) && ConfiguracaoNgc.getInstance().validaDescontoSku();
    }

    /**
     * The pending-flag path needs a seller without band blocking and pending items allowed. It
     * does not check bloqueiaAbaixoMinimo, so it can be true together with imAliveValidador.
     */
    public static boolean imAliveModificador(Pedido pedido) {
        return imAliveComum(pedido) && (
                !pedido.getVendedor().isBloqueioFaixa() &&
                ConfiguracaoNgc.getInstance().permiteItensPendentes()
        );
    }

    /**
     * Returns one Inform per item whose pending state changed, and changes items in place through
     * setPendencia.
     */
    public static List<Inform> modificaItensForaFaixa(Pedido pedido) {
        int casasDecimaisCalculo = ConfiguracaoNgc.getInstance().buscarCasasDecimaisCalculo();
        boolean permiteAbaixoMinimo = !ConfiguracaoNgc.getInstance().bloqueiaAbaixoMinimo();
        boolean podeBloquearAcimaDoMaximo = ConfiguracaoNgc.getInstance().podeBloquearAcimaDoMaximo();
        // With 4 calculation decimals this gives 0.0001, the tolerance used by every
        // compareWithPrecision call below.
        BigDecimal precisao = BigDecimal.ONE.movePointLeft(casasDecimaisCalculo);
        return getFantasticFourPrices(pedido, casasDecimaisCalculo, precisao)
                .map(fantasticFourPrices -> {
                    boolean foraDaFaixa;
                    // A price below the minimum counts as out of band only when below-minimum
                    // prices are not blocked, and a price above the maximum only when
                    // podeBloquearAcimaDoMaximo is set. A price inside the band always counts as
                    // in band.
                    if(compareWithPrecision(fantasticFourPrices.vrItem, fantasticFourPrices.vrMinItem, precisao) < 0) {
                        foraDaFaixa = permiteAbaixoMinimo;
                    } else if(compareWithPrecision(fantasticFourPrices.vrItem, fantasticFourPrices.vrMaxItem, precisao) > 0) {
                        foraDaFaixa = podeBloquearAcimaDoMaximo;
                    } else {
                        foraDaFaixa = false;
                    }
                    // The right side is true when the item carries ITEM_PENDENTE or has it
                    // resolved. If the item is out of band and carries neither, the flag is set
                    // and reported. If it is back in band while flagged or resolved, the flag is
                    // cleared and reported. A matching state yields null and no message.
                    if(foraDaFaixa != !itemNaoTemPendenciaOuPendenciaResolvida(fantasticFourPrices.itemPedido)) {
                        fantasticFourPrices.itemPedido.setPendencia(TipoPedidoPendente.ITEM_PENDENTE, foraDaFaixa);
                        return new Dados2PrometheusUtils(
                                foraDaFaixa ?
                                        "Item pendente porque está fora da faixa de preço (" + fantasticFourPrices.itemPedido.getProduto().getDsProduto() + ")" :
                                        "Item não está mais fora da faixa de preço (" + fantasticFourPrices.itemPedido.getProduto().getDsProduto() + ")"
                                ,
                                null, fantasticFourPrices.itemPedido.getNrItemPedido()
                        ).toInform();
                    }
                    return null;
                })
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }

    /**
     * Compares discount percentages instead of prices. The item's discount, from its original
     * value to its current one, is checked against the discounts that would bring the suggested
     * price to the minimum and to the maximum.
     */
    public static List<Explode> validaDescontoPorSku(Pedido pedido) {
        int casasDecimaisCalculo = ConfiguracaoNgc.getInstance().buscarCasasDecimaisCalculo();
        boolean exibeDescontoMsg = ConfiguracaoNgc.getInstance().exibeDescontoMsg();
        BigDecimal precisao = BigDecimal.ONE.movePointLeft(casasDecimaisCalculo);
        return getFantasticFourPrices(pedido, casasDecimaisCalculo, precisao)
                .map(fantasticFourPrices -> {
                    BigDecimal descontoItem = calcularDesconto(fantasticFourPrices.itemPedido.getVrItemOrig(), fantasticFourPrices.vrItem);
                    // If the discount allowed down to the minimum is smaller than the item's
                    // discount, the item is below minimum. movePointRight(2) turns the fraction
                    // into the percentage printed in the message, for example 0.15 becomes 15.
                    if(compareWithPrecision(calcularDesconto(fantasticFourPrices.vrSugItem, fantasticFourPrices.vrMinItem), descontoItem, precisao) < 0) {
                        return createExplodeMenorMinimo(fantasticFourPrices, descontoItem.movePointRight(2), exibeDescontoMsg);
                    } else if(compareWithPrecision(calcularDesconto(fantasticFourPrices.vrSugItem, fantasticFourPrices.vrMaxItem), descontoItem, precisao) > 0) {
                        return createExplodeMaiorMaximo(fantasticFourPrices, descontoItem.movePointRight(2), exibeDescontoMsg);
                    }
                    return null;
                })
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }

    /**
     * Compares the item price directly against the band and passes a null discount, so the
     * detailed message falls back to the item's MANUAIS discount.
     */
    public static List<Explode> validaItensForaFaixa(Pedido pedido) {
        int casasDecimaisCalculo = ConfiguracaoNgc.getInstance().buscarCasasDecimaisCalculo();
        boolean exibeDescontoMsg = ConfiguracaoNgc.getInstance().exibeDescontoMsg();
        BigDecimal precisao = BigDecimal.ONE.movePointLeft(casasDecimaisCalculo);
        return getFantasticFourPrices(pedido, casasDecimaisCalculo, precisao)
                .map(fantasticFourPrices -> {
                    if (compareWithPrecision(fantasticFourPrices.vrItem, fantasticFourPrices.vrMinItem, precisao) < 0) {
                        return createExplodeMenorMinimo(fantasticFourPrices, null, exibeDescontoMsg);
                    } else if (compareWithPrecision(fantasticFourPrices.vrItem, fantasticFourPrices.vrMaxItem, precisao) > 0) {
                        return createExplodeMaiorMaximo(fantasticFourPrices, null, exibeDescontoMsg);
                    }
                    return null;
                })
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }

    /**
     * When exibeDescontoMsg is set, the message shows the given discount, or the item's MANUAIS
     * discount if none was given, next to the discount from suggested to minimum price. Both are
     * rounded half-even to two places. Otherwise it returns a generic out-of-band message.
     */
    private static Explode createExplodeMenorMinimo(FantasticFourPrices fantasticFourPrices, BigDecimal descontoInformado, boolean exibeDescontoMsg) {
        if (exibeDescontoMsg) {
            BigDecimal percentualManual = elvis(descontoInformado, fantasticFourPrices.itemPedido.getDescontosMomentos().get(MANUAIS));
            BigDecimal descontoSugerido = calcularDesconto(fantasticFourPrices.vrSugItem, fantasticFourPrices.vrMinItem);
            return new Explode("Item " + fantasticFourPrices.itemPedido.getProduto().getDsProduto() + " está com percentual de " + percentualManual.setScale(2, BigDecimal.ROUND_HALF_EVEN) + "% e ultrapassou o percentual máximo permitido por produto que é de " + descontoSugerido.movePointRight(2).setScale(2, BigDecimal.ROUND_HALF_EVEN) + "%.");
        }
        return new Explode("Item " + fantasticFourPrices.itemPedido.getProduto().getDsProduto() + " ficou fora da faixa de preço.");
    }

    /**
     * Same as the below-minimum message, but both percentages go through abs(), so they print
     * without a sign.
     */
    private static Explode createExplodeMaiorMaximo(FantasticFourPrices fantasticFourPrices, BigDecimal descontoInformado, boolean exibeDescontoMsg) {
        if (exibeDescontoMsg) {
            BigDecimal percentualManual = elvis(descontoInformado, fantasticFourPrices.itemPedido.getDescontosMomentos().get(MANUAIS));
            BigDecimal descontoSugerido = calcularDesconto(fantasticFourPrices.vrSugItem, fantasticFourPrices.vrMaxItem);
            return new Explode("Item " + fantasticFourPrices.itemPedido.getProduto().getDsProduto() + " está com percentual de " + percentualManual.abs().setScale(2, BigDecimal.ROUND_HALF_EVEN) + "% e ultrapassou o percentual máximo permitido por produto que é de " + descontoSugerido.movePointRight(2).abs().setScale(2, BigDecimal.ROUND_HALF_EVEN) + "%.");
        }
        return new Explode("Item " + fantasticFourPrices.itemPedido.getProduto().getDsProduto() + " ficou fora da faixa de preço.");
    }

    /**
     * True only when the item neither carries ITEM_PENDENTE nor has that pendency marked as
     * resolved.
     */
    private static boolean itemNaoTemPendenciaOuPendenciaResolvida(ItemPedido pedido) {
        return !pedido.getPendencia(TipoPedidoPendente.ITEM_PENDENTE) && !pedido.isPendenciaResolvida(TipoPedidoPendente.ITEM_PENDENTE);
    }
}
