package br.com.solbeno.geosales.Nucleo.utils;

import br.com.solbeno.geosales.Nucleo.entity.FaixaPrecoProduto;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.stream.Stream;

public class FantasticFourPricesUtils {

    /**
     * An item with its four prices: its own unit price and the minimum, maximum and suggested
     * prices of the band it uses, all rounded to the same decimals.
     */
    public static class FantasticFourPrices {
        public final ItemPedido itemPedido;
        public final BigDecimal vrItem;
        public final BigDecimal vrMinItem;
        public final BigDecimal vrMaxItem;
        public final BigDecimal vrSugItem;

        FantasticFourPrices(ItemPedido itemPedido, FaixaPrecoProduto faixa, int casasDecimais) {
            this.itemPedido = itemPedido;
            // 6 = arredondamento half-even
            this.vrItem = itemPedido.getVrItem().setScale(casasDecimais, BigDecimal.ROUND_HALF_EVEN);
            this.vrMinItem = faixa.getVrPrecoMinimo().setScale(casasDecimais, BigDecimal.ROUND_HALF_EVEN);
            this.vrMaxItem = faixa.getVrPrecoMaximo().setScale(casasDecimais, BigDecimal.ROUND_HALF_EVEN);
            this.vrSugItem = faixa.getVrPrecoSugerido().setScale(casasDecimais, BigDecimal.ROUND_HALF_EVEN);
        }
    }

    /**
     * The four prices of each item with quantity, outside campaigns, whose price limits are
     * checked (ItemPedido.verificaLimitesPreco). An item without a price band (maximum zero within
     * tolerancia) is left out, since it has no range to be in or out of.
     */
    public static Stream<FantasticFourPrices> getFantasticFourPrices(Pedido pedido, int casasDecimais, BigDecimal tolerancia) {
        return new Stream<>(pedido.getItensPedidoComQtdSemCampanha())
                .filter(ItemPedido::verificaLimitesPreco)
                .map(item -> new FantasticFourPrices(item, item.getFaixaPrecoUsada(), casasDecimais))
                .filter(vr -> !BigDecimalUtils.equalsZeroWithPrecision(vr.vrMaxItem, tolerancia));
    }
}
