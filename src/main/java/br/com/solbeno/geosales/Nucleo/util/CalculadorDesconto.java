/*
 * Turns a price typed for an order item back into a discount percentage, measured against the
 * suggested price of the item's price range. Instance methods read the item and the typed, billed
 * and billed-discount values through suppliers on every call, so they follow later changes. The
 * static methods do the arithmetic and can be called on their own. When the item has a taxation,
 * the billed-value variants use Tributacao's reverse calculations instead. calculoReverso changes
 * the item itself, rewriting its DESC_PADRAO discount until its taxed value meets its final value.
 */
package br.com.solbeno.geosales.Nucleo.util;

import br.com.solbeno.geosales.Nucleo.entity.DescontoAplicado;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Tributacao;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.function.Supplier;

public class CalculadorDesconto {

    /**
     * Read on every call rather than once, so one calculator keeps following the current item.
     */
    private final Supplier<ItemPedido> item;
    /**
     * Tolerance for equalsWithPrecision, both when snapping typed values to range limits and when
     * checking whether the typed value differs from the item's current value.
     */
    private final BigDecimal precisao;
    /**
     * Wraps the caller's vrItem supplier with the snapping set up in the main constructor, so
     * every instance method sees the snapped value.
     */
    private final Supplier<BigDecimal> vrItemInserido;
    private final Supplier<BigDecimal> valorFaturado;
    private final Supplier<BigDecimal> descontoSobreFaturado;

    // Construtor chamador, recebe números inteiros e converte para BigDecimals

    public CalculadorDesconto(ItemPedido item,
                              Supplier<BigDecimal> vrItem,
                              Supplier<BigDecimal> valorFaturado,
                              Supplier<BigDecimal> descontoSobreFaturado,
                              int precisao) {
        // The int precision goes through BigDecimalUtils.createPrecision and then the other
        // overloads.
        this(item, vrItem, valorFaturado, descontoSobreFaturado, BigDecimalUtils.createPrecision(precisao));
    }

    public CalculadorDesconto(Supplier<ItemPedido> item,
            Supplier<BigDecimal> vrItem,
            Supplier<BigDecimal> valorFaturado,
            Supplier<BigDecimal> descontoSobreFaturado,
            int precisao) {
        this(item, vrItem, valorFaturado, descontoSobreFaturado, BigDecimalUtils.createPrecision(precisao));
    }

    public CalculadorDesconto(ItemPedido item,
                               Supplier<BigDecimal> vrItem,
                               Supplier<BigDecimal> valorFaturado,
                               Supplier<BigDecimal> descontoSobreFaturado,
                               BigDecimal precisao) {
        // A fixed item is wrapped in a supplier so that every constructor ends in the same one.
        this(() -> item, vrItem, valorFaturado, descontoSobreFaturado, precisao);
    }

    public CalculadorDesconto(Supplier<ItemPedido> item,
                               Supplier<BigDecimal> vrItem,
                               Supplier<BigDecimal> valorFaturado,
                               Supplier<BigDecimal> descontoSobreFaturado,
                               BigDecimal precisao) {
        this.item = item;
        this.precisao = precisao;
        // valores próximos aos limites da faixa de preço são ajustados para o próprio limite
        this.vrItemInserido = () -> {
            ItemPedido itemPedido = item.get();
            BigDecimal vrItemInserido = vrItem.get();
            if (BigDecimalUtils.equalsWithPrecision(itemPedido.getFaixaPrecoUsadaConv().getVrPrecoMinimo(), vrItemInserido, precisao)) {
                vrItemInserido = itemPedido.getFaixaPrecoUsadaConv().getVrPrecoMinimo();
            } else if (BigDecimalUtils.equalsWithPrecision(itemPedido.getFaixaPrecoUsadaConv().getVrPrecoMaximo(), vrItemInserido, precisao)) {
                vrItemInserido = itemPedido.getFaixaPrecoUsadaConv().getVrPrecoMaximo();
            }
            return vrItemInserido;
        };
        this.valorFaturado = valorFaturado;
        this.descontoSobreFaturado = descontoSobreFaturado;
    }

    public BigDecimal recalcularDesconto() {
        // Gives null when the snapped typed value does not differ from the item's current value;
        // see the static overload.
        return recalcularDesconto(item.get(), vrItemInserido.get(), precisao);
    }

    public BigDecimal recalcularDescontoSobreFaturado() {
        ItemPedido ip = item.get();

        if (ip.getTributacaoUsada() != null) {
            // The reverse calculation's result is turned into a percentage as one minus it, with
            // the point moved two places right; a result of 0.85 gives 15.
            BigDecimal descApBruto = Tributacao.calculoXReversoSobreAparente(ip, descontoSobreFaturado.get());
            return BigDecimal.ONE.subtract(descApBruto).movePointRight(2);
        } else {
            // Without a taxation the supplied billed discount is returned unchanged.
            return descontoSobreFaturado.get();
        }
    }

    public BigDecimal recalcularValorSobreFaturado() {
        ItemPedido ip = item.get();

        if (ip.getTributacaoUsada() != null) {
            BigDecimal descBruto = Tributacao.calculoXReverso(ip, valorFaturado.get());
            return BigDecimal.ONE.subtract(descBruto).movePointRight(2);
        } else {
            // Without a taxation this falls back to the typed-value discount, which can be null.
            return recalcularDesconto(ip, vrItemInserido.get(), precisao);
        }
    }

    public static BigDecimal descontoAparenteFaturado(ItemPedido ip) {
        Tributacao t = ip.getTributacaoUsada();
        BigDecimal qtItemConv = Tributacao.getQtItemConv(ip);

        // Base value: the suggested price times the converted quantity, after the item's
        // unconditional discount.
        BigDecimal vrItemFaturado = ip.getVrConsiderandoDescIncondicional(ip.getFaixaPrecoUsadaConv().getVrPrecoSugerido().multiply(qtItemConv));
        if (t != null) {
            // Both IPI and ICMS-ST receive the untaxed base, because the reassignment happens only
            // after both adds are evaluated.
            vrItemFaturado = vrItemFaturado
                    .add(t.calculaIpi(qtItemConv, vrItemFaturado, ip.getTipoMovimentoItemOuPedido()))
                    .add(t.calculaIcmsSt(qtItemConv, vrItemFaturado, ip.getPedido().getOrgVenda(), ip.getPedido().getCliente(), ip.getTipoMovimentoItemOuPedido()));
        }
        // The discount between the taxed suggested value and the item's total with taxes; it is
        // negative when the item costs more.
        BigDecimal descApBruto = BigDecimalUtils
                .calcularDesconto(vrItemFaturado, ip.getVrItemImpostosTotal());
        return descApBruto.movePointRight(2);
    }

    public static BigDecimal recalcularDesconto(ItemPedido ip, BigDecimal vrItemInserido, int precisao) {
        return recalcularDesconto(ip, vrItemInserido, BigDecimalUtils.createPrecision(precisao));
    }

    public static BigDecimal recalcularDesconto(ItemPedido ip, BigDecimal vrItemInserido, BigDecimal precisao) {
        // null means the typed value matches the item's current value, so there is no discount to
        // recompute.
        if (!houveDiferenca(ip, vrItemInserido, precisao)) {
            return null;
        }
        // Combines the manual discounts other than DESC_PADRAO, each turned from a percentage into
        // a fraction, so the result is the single discount still needed on top of them.
        BigDecimal descontoCombinado = new Stream<>(ip.getMapeamentoDescontos().getListaDescontos())
                .filter(da -> da.getTipoDesconto().isManual())
                .filter(da -> !TipoDesconto.DESC_PADRAO.equals(da.getTipoDesconto()))
                .map(DescontoAplicado::getPrDesconto)
                .map(p -> p.movePointLeft(2))
                .collect(BigDecimalUtils.coletarAcumulandoDesconto());
        BigDecimal vrBruto = BigDecimalUtils.aplicarDesconto(ip.getFaixaPrecoUsadaConv().getVrPrecoSugerido(), descontoCombinado);
        // The discount that takes the price left after those manual discounts to the typed value.
        BigDecimal descontoMansoRevertido = BigDecimalUtils.calcularDesconto(vrBruto, vrItemInserido);
        return descontoMansoRevertido.movePointRight(2);
    }

    public static boolean houveDiferenca(ItemPedido ip, BigDecimal vrItemInserido, BigDecimal precisao) {
        // True when the item's converted value and the typed value are not equal within the
        // tolerance.
        return !BigDecimalUtils.equalsWithPrecision(ip.getVrItemConv(), vrItemInserido, precisao);
    }

    /**
     * Each pass measures the percentage that would take the item's current taxed value to vrFinal.
     * It appends that percentage to the list, compounds every entry and writes the total as
     * DESC_PADRAO. If the item starts within tolerance, nothing is written and zero is returned.
     */
    public BigDecimal calculoReverso(ItemPedido ip) {
        BigDecimal vrFinal = ip.getVrFinal();
        BigDecimal desconto = BigDecimal.ZERO; // desconto real que queremos saber
        BigDecimal descontoAnterior = BigDecimal.ZERO;
        ArrayList<BigDecimal> descontos = new ArrayList<>();


        BigDecimal diffCursor = ip.getVrItemImpostos().subtract(vrFinal);
        // The tolerance is one unit in the item's last decimal place; scale 2 gives 0.01.
        boolean stop = diffCursor.abs().compareTo(BigDecimal.ONE.movePointLeft(ip.getScale())) <= 0;
        int stopCond = 0;
        while (!stop) {

            // The gap as a percentage: -(vrFinal / vrItemImpostos - 1) * 100, divided at 15 places
            // rounding half up. With a taxed value of 110 and vrFinal of 99 this gives 10.
            BigDecimal descCursor = vrFinal
                    .divide(ip.getVrItemImpostos(), 15, BigDecimal.ROUND_HALF_UP)
                    .subtract(BigDecimal.ONE)
                    .multiply(new BigDecimal(100))
                    .negate();
            descontos.add(descCursor);
            // The entries are compounded, not added, because each one is measured against the
            // value left by the discount written in the earlier pass.
            desconto = calcularDescontoAcumuladoBigdecimal(descontos);
            ip.putDesconto(TipoDesconto.DESC_PADRAO, desconto);
            diffCursor = ip.getVrItemImpostos().subtract(vrFinal);
            stop = diffCursor.abs().compareTo(BigDecimal.ONE.movePointLeft(ip.getScale())) <= 0;
            stopCond++;
            // Caps the loop at 50 passes, so it ends even when the difference never falls within
            // tolerance.
            if (stopCond == 50) {
                break;
            }
        }
        return desconto;
    }

    /**
     * Compounds percentages as 1 - Π(1 - d/100), times 100. For [10, 10]: 1 - 0.9 × 0.9 = 0.19, so
     * 19. An empty list gives 0.
     */
    public static BigDecimal calcularDescontoAcumuladoBigdecimal(ArrayList<BigDecimal> descontos) {
        BigDecimal acc = BigDecimal.ONE;
        for (BigDecimal desconto : descontos) {
            acc = acc.multiply(BigDecimal.ONE.subtract(desconto.movePointLeft(2)));
        }
        acc = BigDecimal.ONE.subtract(acc).multiply(BigDecimal.valueOf(100.0));
        return acc;
    }

}
