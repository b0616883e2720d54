/*
 * Checks each counted item's client-classification discount against the maximum percentages of the
 * order's client financial classifications. The validator gate needs at least one classification
 * and one item with a positive discount of that kind. The check returns at most one Explode per
 * offending item, with the limit printed at the system's number of decimal places.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.ClassificacaoClienteFinanceiro;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DescontoClassificacaoClienteItemPrometheus {

    private static boolean imAlive(Pedido pedido) {
        return !pedido.getClassificacoesClienteFinanceiro().isEmpty();
    }

    public static boolean imAliveValidator (Pedido pedido) {
        return imAlive(pedido) && new Stream<>(pedido.getItensPedidoComQtd()).anyMatch(itemPedido -> !BigDecimalUtils.isNegativeOrZero(itemPedido.getDesconto(TipoDesconto.DESC_CLASSIFICACAO_CLIENTE)));
    }

    public static List<Explode> verificaDescontoClassificacaoCliente(Pedido pedido) {
        // ndp is the system's decimal place count used to print the limit with half-even rounding;
        // for example, 10 with ndp 2 prints 10.00.
        final var ndp = ConfiguracaoNgc.getInstance().buscarCasasDecimaisSistema();
        ArrayList<ClassificacaoClienteFinanceiro> classificacoes = pedido.getClassificacoesClienteFinanceiro();
        // Items with a zero or negative classification discount are not checked. Items within
        // every applicable limit map to null and are filtered out.
        return new Stream<>(pedido.getItensPedidoComQtd())
                .filter(itemPedido -> !BigDecimalUtils.isNegativeOrZero(itemPedido.getDesconto(TipoDesconto.DESC_CLASSIFICACAO_CLIENTE)))
                .map(itemPedido -> validarSaldo(itemPedido, classificacoes, ndp))
                .filter(Objects::nonNull).collect(Collectors.toList());
    }

    private static Explode validarSaldo(ItemPedido itemPedido, ArrayList<ClassificacaoClienteFinanceiro> classificaoes, int ndp) {
        var familiaProduto = itemPedido.getProduto().getFamilia();
        // When any classification names a product family, only classifications whose family equals
        // the item's family or contains it apply, and classifications without a family are
        // ignored. Otherwise every classification applies to every item.
        if (new Stream<>(classificaoes).anyMatch(classificacaoClienteFinanceiro -> classificacaoClienteFinanceiro.getFamiliaProduto() != null)) {
            // findAny keeps one exceeded limit, so an item gives one message even when several
            // limits are exceeded; an item with no applicable classification gets null.
            return new Stream<>(classificaoes)
                    .filter(classificacaoClienteFinanceiro -> classificacaoClienteFinanceiro.getFamiliaProduto() != null && (classificacaoClienteFinanceiro.getFamiliaProduto().equals(familiaProduto) || classificacaoClienteFinanceiro.getFamiliaProduto().possuiFamilia(familiaProduto)))
                    .map(ClassificacaoClienteFinanceiro::getPercentualMax).filter(percentualMax -> validaPercentualMax(itemPedido, percentualMax))
                    .map(percentualMax -> new Explode("Desconto classificação cliente maior que o permitido para o produto " + itemPedido.getProduto().getLabel() + ". Desconto classificação cliente permitido até: " + percentualMax.setScale(ndp, BigDecimal.ROUND_HALF_EVEN) + "%")).findAny().orElse(null);
        } else {
            return new Stream<>(classificaoes)
                    .map(ClassificacaoClienteFinanceiro::getPercentualMax).filter(percentualMax -> validaPercentualMax(itemPedido, percentualMax))
                    .map(percentualMax -> new Explode("Desconto classificação cliente maior que o permitido para o produto " + itemPedido.getProduto().getLabel() + ". Desconto classificação cliente permitido até: " + percentualMax.setScale(ndp, BigDecimal.ROUND_HALF_EVEN) + "%")).findAny().orElse(null);
        }
    }

    /**
     * Returns true in the violating case, when the discount is above the limit: a 12 percent
     * discount against a 10 percent limit returns true, while an equal value does not.
     */
    private static boolean validaPercentualMax(ItemPedido itemPedido, BigDecimal percentualMax) {
        return BigDecimalUtils.compareWithPrecision(itemPedido.getDesconto(TipoDesconto.DESC_CLASSIFICACAO_CLIENTE), percentualMax) > 0;
    }

}
