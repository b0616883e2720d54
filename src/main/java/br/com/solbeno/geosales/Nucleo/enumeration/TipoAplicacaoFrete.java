/*
 * Computes one freight component for an order item, chosen by the constant, from the rates held in
 * a Frete. Value, per-kg and distance components are charged on the item alone. Dispatch, GRIS,
 * tare and toll charges are computed for the whole itens list and split by the item's weight
 * fraction in ratearItem. Each component returns null when a rate it needs is missing.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.entity.Frete;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.optional.Optional;
import br.com.solbeno.toolbox.stream.Stream;
import lombok.val;

import java.util.List;
import java.util.Objects;

public enum TipoAplicacaoFrete implements IsSerializable, HasKey<String> {
    PRECO_KG,
    DAT,
    ADVALORE,
    GRIS,
    VALOR_PEDAGIO,
    TAXA_TARA,
    QUILOMETRAGEM,
    VALORIZACAO;

    /**
     * Trims and upper-cases the text, then matches it to a constant name; anything else gives
     * null.
     */
    public static TipoAplicacaoFrete getTipoAplicacaoFrete(String value) {
        return ChaveAutoConsciente.getTipoSelecionadoKeyremapped(value, t -> t.trim().toUpperCase(), s ->
                switch (s) {
                    case "VALORIZACAO" -> VALORIZACAO;
                    case "TAXA_TARA" -> TAXA_TARA;
                    case "VALOR_PEDAGIO" -> VALOR_PEDAGIO;
                    case "QUILOMETRAGEM" -> QUILOMETRAGEM;
                    case "PRECO_KG" -> PRECO_KG;
                    case "DAT" -> DAT;
                    case "GRIS" -> GRIS;
                    case "ADVALORE" -> ADVALORE;
                    default -> null;
                });
    }

    public BigDecimal calculaAplicacaoFrete(ItemPedido item, List<ItemPedido> itens, Frete f) {

        switch (this) {
            case ADVALORE:
                return advalore(item, f);
            case DAT:
                return despachoDat(item, itens, f);
            case GRIS:
                return gris(item, itens, f);
            case PRECO_KG:
                return precoKg(item, f);
            case TAXA_TARA:
                return taxaTara(item, itens, f);
            case VALOR_PEDAGIO:
                return pedagio(item, itens, f);
            case QUILOMETRAGEM:
                return quilometragem(item, f);
            case VALORIZACAO:
                return valorizacao(item, f);
            default:
                return null;
        }
    }

    /**
     * Needs a band from getValorizacaoPorValorPedido. The band's percentage applies to the item's
     * value, and the band's fixed freight is divided by the summed converted quantity of the
     * order's items. Example: value 200 at 5 gives 10, plus fixed 30 over 3 units gives 10, for a
     * total of 20.
     */
    private BigDecimal valorizacao(ItemPedido item, Frete f) {
        val faixa = f.getValorizacaoPorValorPedido(item);
        if (faixa != null) {
            val numItens = new Stream<>(item.getPedido().getItensPedidoComQtd()).collect(BigDecimalUtils.summing(ItemPedido::getQtItemConv));
            val freteFixo = BigDecimalUtils.divide(faixa.getVrFreteFixoNullSafe(), numItens);
            return item.getVrItemToValorizacaoFrete().multiply(faixa.getPrCalculoFrete()).movePointLeft(2).add(freteFixo);
        }
        return null;
    }

    private BigDecimal pedagio(ItemPedido item, List<ItemPedido> itens, Frete f) {
        BigDecimal valorPedagio = f.getVrPedagio();
        BigDecimal pesoLimitante = f.getVrPesoLimitante();
        if (valorPedagio != null && pesoLimitante != null) {
            // The total weight of itens divided by the weight limit gives the toll count. That
            // count is passed with ONE to BigDecimalUtils.greater before it multiplies the toll
            // value.
            val qtdPedagios = BigDecimalUtils.divide(Pedido.getPesoTotal(itens), pesoLimitante, 0, 0);
            BigDecimal qtdPedagiosFixa = BigDecimalUtils.greater(qtdPedagios, BigDecimal.ONE);
            valorPedagio = valorPedagio.multiply(qtdPedagiosFixa);
            return ratearItem(item, itens, valorPedagio);
        }
        return null;
    }

    private BigDecimal taxaTara(ItemPedido item, List<ItemPedido> itens, Frete f) {
        BigDecimal pesoTara = f.getVrPesoTara();
        BigDecimal taxaTara = f.getVrTaxaTara();
        BigDecimal taxaExcedenteTara = f.getVrExcedenteTara();
        if (Stream.of(pesoTara, taxaTara, taxaExcedenteTara).anyMatch(Objects::isNull))
            return null;
        BigDecimal pesoTotalCarregado = Pedido.getPesoTotal(itens);
        boolean isConsideraTara = item.getPedido().getTipoFrete().isIdConsideraTaraFrete();
        // Example for a 1000 kg tare, a fee of 80 and 0.1 per kg. With tare considered, 1500 kg
        // gives 500*0.1+80 = 130; without it, 1500*0.1 = 150. At or below 1000 kg the flat 80 is
        // split.
        if (BigDecimalUtils.compareWithPrecision(pesoTotalCarregado, pesoTara) > 0) {
            if (isConsideraTara) {
                BigDecimal pesoExcedenteTara = pesoTotalCarregado.subtract(pesoTara);
                taxaTara = pesoExcedenteTara.multiply(taxaExcedenteTara).add(taxaTara);
            } else {
                taxaTara = pesoTotalCarregado.multiply(taxaExcedenteTara);
            }
        }
        return ratearItem(item, itens, taxaTara);
    }

    private BigDecimal gris(ItemPedido item, List<ItemPedido> itens, Frete f) {
        BigDecimal pcGris = f.getPcGris();
        if (pcGris == null)
            return null;
        BigDecimal minGris = f.getVrMinimoGris();
        BigDecimal vrPedido = Pedido.getVrPedidoImpostos(itens, item.getPedido());
        // The percentage applies to the order value with taxes, and the minimum wins when it is
        // larger. For example, 10000 at 0.3 gives 30, so a minimum of 50 is used.
        BigDecimal vrCalc = vrPedido.multiply(pcGris).movePointLeft(2);
        BigDecimal vrGris = BigDecimalUtils.compareWithPrecision(vrCalc, minGris) >= 0 ? vrCalc : minGris;
        return ratearItem(item, itens, vrGris);
    }

    private BigDecimal advalore(ItemPedido item, Frete f) {
        // The item value getter runs when the method reference is built, even if the percentage is
        // null. The result is item value times percentage over 100, charged per item and not
        // split.
        return Optional.of(f).map(Frete::getPcValorizacao).map(item.getVrItemToValorizacaoFrete()::multiply).map(obj -> obj.movePointLeft(2)).orElse(null);
    }
    private BigDecimal despachoDat(ItemPedido item, List<ItemPedido> itens, Frete f) {
        val taxa = f.getVrTaxaDespacho();
        // A zero dispatch fee is treated like a missing one and yields null rather than zero
        // shares.
        return taxa == null || BigDecimalUtils.equalsZeroWithPrecision(taxa) ? null : ratearItem(item, itens, taxa);
    }

    /**
     * Splits an order-wide charge by the item's weight fraction: 50 with a fraction of 0.2 gives
     * 10.
     */
    private BigDecimal ratearItem(ItemPedido item, List<ItemPedido> itens, BigDecimal taxa) {
        return item.getFracaoPesoPedido(itens).multiply(taxa);
    }

    /**
     * Price per kg times the item's own weight, not split across the order.
     */
    public BigDecimal precoKg(ItemPedido item, Frete f) {
        val preco = f.getVrPrecoKg(item);
        return preco != null ? preco.multiply(item.getPsProdutoKg()) : null;
    }

    public BigDecimal quilometragem(ItemPedido item, Frete f) {
        val preco = f.getVrPrecoKg(item);
        if (preco == null)
            return null;
        val distance = item.getPedido().getQtQuilometrosEntrega();
        // A missing or zero distance counts as 1, which leaves price times weight. Otherwise, 20
        // kg over 100 km at 0.05 gives 100.
        val distanceForCalc = distance == null || BigDecimalUtils.equalsZeroWithPrecision(distance) ? BigDecimal.ONE : distance;
        return item.getPsProdutoKg().multiply(distanceForCalc).multiply(preco);
    }

    @Override
    public String getKey() {
        return toString();
    }
}
