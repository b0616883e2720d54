/*
 * Turns a gross unit price given in a pre-item command into a standard discount on the matching
 * order item. The discount is measured against the suggested price of the item's price band.
 * imAlive is true when any command carries a gross unit price.
 */
package br.com.solbeno.geosales.Nucleo.business.item.yielders;

import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.util.PreItemCommand;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.optional.Optional;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;

public class ValorBrutoItemYielder {

    public static boolean imAlive(Pair<Pedido, List<PreItemCommand>> dados) {
        return new Stream<>(dados.getValue()).map(PreItemCommand::getVrBrutoUnitario).filter(Optional::isPresent)
            .findAny()
            .isPresent();
    }

    public static void adicionaPreItemComVrBrutoUnitario(Pair<Pedido, List<PreItemCommand>> dados) {
        final Pedido pedido = dados.getKey();
        // Commands with a missing, zero or negative gross price are skipped. Each remaining
        // command changes only the first matching item, and only if that item is valid.
        new Stream<>(dados.getValue())
            .filter((preItem) -> preItem.getVrBrutoUnitario().isPresent()
                && preItem.getVrBrutoUnitario().get().compareTo(BigDecimal.ZERO) > 0)
            .forEach((preItem) -> new Stream<>(pedido.getItensPedido()).filter(preItem::fazCasamento)
                .findAny()
                .filter(ItemPedido::isValido)
                .ifPresent((item) -> {
                    // calcularDesconto compares the suggested price with the given price.
                    // movePointRight(2) then scales the result by 100, so 0.15 becomes 15.
                    final BigDecimal desconto = BigDecimalUtils.calcularDesconto(
                        item.getFaixaPrecoUsada().getVrPrecoSugerido(), preItem.getVrBrutoUnitario().get())
                        .movePointRight(2);
                    item.putDesconto(TipoDesconto.DESC_PADRAO, desconto);
                }));
    }

}
