/*
 * Chooses the base unit (UnidadeBase) for order items. Pre-item commands can name a unit by its
 * description, and adicionaPreItemComUnidadeBase copies it onto the matching valid item.
 * adicionaUnidadeBase fills only items that still have no unit. It picks the product's default
 * unit when the profile allows it, otherwise the unit last used for that item number, otherwise
 * the product's first unit. imAlive enables the step only when the configuration uses multiple
 * base units.
 */
package br.com.solbeno.geosales.Nucleo.business.item.yielders;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.business.PerfilNgc;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.UnidadeBase;
import br.com.solbeno.geosales.Nucleo.enumeration.AcoesSistema;
import br.com.solbeno.geosales.Nucleo.util.PreItemCommand;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.optional.Optional;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class UnidadeBaseYielder {

    public static boolean imAlive(List<ItemPedido> itensPedidos) {
        return ConfiguracaoNgc.getInstance().utilizaMultiplasUnidadesBase();
    }

    public static boolean imAlivePreItem(Pair<Pedido, List<PreItemCommand>> dados) {
        return new Stream<>(dados.getValue()).map(PreItemCommand::getUnidadeBase)
            .filter(Optional::isPresent)
            .findAny()
            .isPresent();
    }

    public static void adicionaPreItemComUnidadeBase(Pair<Pedido, List<PreItemCommand>> dados) {
        final Pedido pedido = dados.getKey();
        // Only commands that carry a unit are applied, each to the first order item that
        // fazCasamento accepts and that is valid.
        new Stream<>(dados.getValue()).filter((item) -> item.getUnidadeBase().isPresent())
            .forEach((dto) -> new Stream<>(pedido.getItensPedido()).filter(dto::fazCasamento)
                .findAny()
                .filter(ItemPedido::isValido)
                .ifPresent((novoItem) -> {
                    String unidade = dto.getUnidadeBase().get();
                    // The unit is matched by exact, case-sensitive description among the product's
                    // units. If no unit matches, the item keeps its current unit.
                    novoItem.getProduto().getUnidadesBaseProduto().stream().filter((u) -> u.getDsUnidade().equals(unidade))
                        .findFirst()
                        .ifPresent(novoItem::setUnidadeBase);
                }));
    }

    public static void adicionaUnidadeBase(List<ItemPedido> itensPedidos) {
        final Function<Long, UnidadeBase> ultimasUnidadesBases = buscarUnidadesBases(itensPedidos);
        new Stream<>(itensPedidos).forEach(
            (item) -> {
                // Items that already have a unit, or whose product has no units, are left
                // unchanged. This makes the get(0) below safe.
                if (item.getUnidadeBase() == null && !item.getProduto().getUnidadesBaseProduto().isEmpty()) {
                    final UnidadeBase unidadePadrao = item.getProduto().getUnidadeBasePadrao();
                    // The default unit wins only when it exists and the profile may run
                    // ATIVA_UNIDADE_BASE_PADRAO_PRODUTO. Otherwise the remembered or first unit is
                    // used.
                    if (unidadePadrao != null && PerfilNgc.getInstance()
                        .podeExecutarAcao(AcoesSistema.ATIVA_UNIDADE_BASE_PADRAO_PRODUTO)) {
                        item.setUnidadeBase(unidadePadrao);
                    } else {
                        final UnidadeBase primeiraUnidade = item.getProduto().getUnidadesBaseProduto().get(0);
                        // elvis picks the unit remembered for this item number. When that lookup
                        // yields null, the product's first listed unit is used.
                        item.setUnidadeBase(
                            Toolbox.elvis(ultimasUnidadesBases.apply(item.getNrItemPedidoNu()), primeiraUnidade));
                    }
                }
            });
    }

    private static Function<Long, UnidadeBase> buscarUnidadesBases(List<ItemPedido> itensPedidos) {
        // Remembered units are fetched only when the default-unit setting reports a cache. The
        // items are copied into an ArrayList first.
        if (ConfiguracaoNgc.getInstance().utilizaUnidadeBasePadrao().possuiCache()) {
            return Pair.toInjectiveFunction(PedidoNgc.getInstance().resgataUltimasUnidadesBases(
                new Stream<>(itensPedidos).collect(Collectors.toCollection(ArrayList::new))));
        }
        // With no cache, every lookup returns null, so the first unit is always the fallback.
        return (__) -> null;
    }

}
