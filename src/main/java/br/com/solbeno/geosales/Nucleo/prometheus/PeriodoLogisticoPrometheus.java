/*
 * Keeps an order's logistic period and its logistic-period discount consistent.
 * modificaPeriodoLogistico refreshes the period through PedidoNgc when the stored one is missing,
 * lacks a customer group or no longer covers the order, then informs about the discount.
 * validacaoPeriodoLogisticoVsDesconto serves both the Inform and Explode paths through a message
 * factory and may remove the discount from the order. periodoLogisticoCoerente checks item
 * discounts against the order discount, and the imAlive methods decide when the discount rules and
 * the zero-discount removal apply.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.PeriodoLogistico;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.prometheus.entity.Inform;
import br.com.solbeno.toolbox.math.FunctionUtils;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public class PeriodoLogisticoPrometheus {

    public static Inform modificaPeriodoLogistico(Pedido pedido) {
        final int scale = ConfiguracaoNgc.getInstance().buscarCasasDecimaisSistema();
        PeriodoLogistico periodoLogisticoPedido = pedido.getPeriodoLogistico();
        BigDecimal descontoPeriodoLogistico = pedido.getDescontoPeriodoLogistico();
        // Any of the three conditions triggers a lookup; its result, possibly null, is stored on
        // the order as is.
        if (periodoLogisticoPedido == null || periodoLogisticoPedido.getGrupoCliente() == null || !periodoLogisticoPedido.pedidoDentroPeriodo(pedido)) {
            periodoLogisticoPedido = PedidoNgc.getInstance().buscarPeriodoLogistico(pedido);
            pedido.setPeriodoLogistico(periodoLogisticoPedido);
        }
        // With a nonzero discount, report a missing period or a maximum below the discount, e.g.
        // maximum 5 and discount 8 informs; with no discount, advertise the period's maximum
        // instead.
        if (naoNuloNemZero(descontoPeriodoLogistico)) {
            if (periodoLogisticoPedido == null) {
                return new Inform("Pedido fora de período logístico, remova o desconto de período logístico");
            }
            if (BigDecimalUtils.compareWithPrecision(periodoLogisticoPedido.getPrMaxDesc(), descontoPeriodoLogistico) < 0) {
                return new Inform("Período logístico tem desconto máximo menor do que o parametrizado no pedido");
            }
        } else if (periodoLogisticoPedido != null) {
            // 6 = arredondamento half-even
            return  new Inform("Existe um desconto por período logístico disponível de até " + periodoLogisticoPedido.getPrMaxDesc().setScale(scale, BigDecimal.ROUND_HALF_EVEN) + "%");
        }
        return null;
    }

    public static Inform modificaValorDescontoPeriodoLogistico(Pedido pedido) {
        // Uses Inform::new, so the same checks that reject in validaPeriodoLogistico only warn
        // here.
        return validacaoPeriodoLogisticoVsDesconto(pedido, pedido.getDescontoPeriodoLogistico(), Inform::new);
    }

    public static List<Explode> validaPeriodoLogistico(Pedido pedido) {
        PeriodoLogistico periodoLogistico = pedido.getPeriodoLogistico();
        BigDecimal descontoPeriodoLogistico = pedido.getDescontoPeriodoLogistico();
        Stream.Builder<Explode> builder = Stream.builder();
        // Item coherence is checked only when a period exists; the discount check always runs, and
        // null results are dropped, giving zero, one or two Explodes.
        if (periodoLogistico != null) {
            builder.add(periodoLogisticoCoerente(pedido));
        }
        return builder
                .add(validacaoPeriodoLogisticoVsDesconto(pedido, descontoPeriodoLogistico, Explode::new))
                .build()
                .filter(explode -> explode != null)
                .collect(Collectors.toList());
    }

    /**
     * The factory turns the message into the caller's result type. Besides returning a message,
     * this removes the discount from the order whenever desconto is null, with or without a
     * period; a zero discount without a period passes with no message.
     */
    private static <X> X validacaoPeriodoLogisticoVsDesconto(Pedido pedido, BigDecimal desconto, Function<String, X> exceptionStreamFactory) {
        PeriodoLogistico periodoLogistico = pedido.getPeriodoLogistico();
        if (periodoLogistico == null) {
            if (naoNuloNemZero(desconto)) {
                return exceptionStreamFactory.apply("Pedido fora de período logístico, " +
                        "não será possível salvar com desconto por período logístico");
            }
            // Sem desconto informado, retiramos o desconto do pedido.
            else if (desconto == null) {
                pedido.removerDescontoPeriodoLogistico();
            }
        }
        if (periodoLogistico != null) {
            // A null discount skips the comparison; e.g. maximum 10 with discount 10 passes, while
            // discount 12 fails.
            if (desconto != null && BigDecimalUtils.compareWithPrecision(periodoLogistico.getPrMaxDesc(), desconto) < 0) {
                return exceptionStreamFactory.apply("Período logístico tem desconto máximo menor do " +
                        "que o informado no pedido");
            }
            // Sem desconto informado, retiramos o desconto do pedido.
            else if (desconto == null){
                pedido.removerDescontoPeriodoLogistico();
            }
        }
        return null;
    }

    private static Explode periodoLogisticoCoerente(Pedido pedido) {
        BigDecimal descontoPeriodoLogistico = pedido.getDescontoPeriodoLogistico();
        Predicate<BigDecimal> validaDescontoItem;

        // With an order discount, an item fails when its logistic discount differs from it;
        // without one, an item fails when its logistic discount is nonzero.
        if (naoNuloNemZero(descontoPeriodoLogistico)) {
            validaDescontoItem = prLogistico -> !BigDecimalUtils.equalsWithPrecision(prLogistico, descontoPeriodoLogistico);
        } else {
            validaDescontoItem = FunctionUtils.negate(BigDecimalUtils::equalsZeroWithPrecision);
        }

        // Campaign items are excluded; any failing item yields a single Explode, otherwise the
        // result is null.
        return new Stream<>(pedido.getItensPedido())
                .filter(it -> it.getCampanha() == null)
                .map(it -> it.getDesconto(TipoDesconto.PERIODO_LOGISTICO))
                .filter(validaDescontoItem)
                .findAny()
                .map($ -> new Explode(""))
                .orElse(null);
    }

    public static boolean imAliveDescontoPeriodoLogistico(Pedido pedido) {
        return pedido.getPeriodoLogistico() != null || naoNuloNemZero(pedido.getDescontoPeriodoLogistico());
    }

    public static boolean imAliveRemocaoDescontoPeriodoLogistico(Pedido pedido) {
        // True only for a discount that is present and zero within precision; a null discount
        // gives false.
        return pedido.getDescontoPeriodoLogistico() != null && BigDecimalUtils.equalsZeroWithPrecision(pedido.getDescontoPeriodoLogistico());
    }

    private static boolean naoNuloNemZero (BigDecimal descontoPeriodoLogistico) {
        // Zero is judged with BigDecimalUtils precision, not by exact equality.
        return descontoPeriodoLogistico != null && ! BigDecimalUtils.equalsZeroWithPrecision(descontoPeriodoLogistico);
    }

    public static void removeDescontoPeriodoLogisticoZero (Pedido pedido) {
        pedido.removerDescontoPeriodoLogistico();
    }
}
