/*
 * Attaches a contractual allowance (VerbaContratual) to each item in the list. Items elsewhere in
 * the order that already hold an allowance with a family act as carriers. A list item takes a
 * carrier's allowance when the carrier has the same item movement type and the carrier's family
 * possuiFamilia the item's product family. List items left unmatched, or every list item when no
 * carrier exists, get an allowance looked up for the order by movement type and product family.
 * imAlive enables the step only when allowances and allowances by family are both configured.
 */
package br.com.solbeno.geosales.Nucleo.business.item.yielders;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.FamiliaProduto;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.entity.VerbaContratual;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public class VerbaContratualItemYielder {

    public static boolean imAlive(List<ItemPedido> itensPedidos) {
        final ConfiguracaoNgc configuracao = ConfiguracaoNgc.getInstance();
        return configuracao.getIdUtilizaVerba() && configuracao.idUtilizaVerbaFamilia();
    }

    public static void adicionaVerbaContratualAoItem(List<ItemPedido> itensPedidos) {
        final Pedido pedido = itensPedidos.get(0).getPedido();
        // Carriers come from the whole order, not only from the list passed in. The list must be
        // non-empty, because the order comes from its first item.
        final List<ItemPedido> itensQuePossuiemVerba = new Stream<>(pedido.getItensPedido())
            .filter(ItemPedido::possuiVerbaContratual)
            .collect(Collectors.toList());
        if (!itensQuePossuiemVerba.isEmpty()) {
            // Carriers whose allowance has no family are dropped. The rest are grouped by that
            // family.
            Map<FamiliaProduto, List<ItemPedido>> agrupadoPorfamilia = new Stream<>(itensQuePossuiemVerba).filter(
                (item) -> item.getVerbaContratual().getFamilia() != null)
                .collect(Collectors.groupingBy((item) -> item.getVerbaContratual().getFamilia(), Collectors.toList()));
            // An item matches when some family group holds a carrier with the same item movement
            // type and the group's family possuiFamilia the item's product family.
            List<ItemPedido> itensCasados = new Stream<>(itensPedidos)
                .filter(
                    (item) -> new Stream<>(agrupadoPorfamilia.entrySet()).filter(
                            (i) -> new Stream<>(i.getValue()).anyMatch(
                                (itemDaFamilia) -> item.getTipoMovimentoItem().equals(itemDaFamilia.getTipoMovimentoItem())))
                        .filter((familia) -> familia.getKey().possuiFamilia(item.getProduto().getFamilia()))
                    .findAny()
                    .orElse(null) != null)
                .collect(Collectors.toList());
            if (!itensCasados.isEmpty()) {
                new Stream<>(itensCasados).forEach((item) -> {
                    // This repeats the match from itensCasados, so findAny always finds a carrier
                    // here. Its allowance is given to the item, and with several candidates any
                    // one of them may be chosen.
                    item.adicionarVerbaContratual(new Stream<>(agrupadoPorfamilia.entrySet()).filter(
                        (i) -> new Stream<>(i.getValue()).anyMatch(
                            (itemDaFamilia) -> item.getTipoMovimentoItem().equals(itemDaFamilia.getTipoMovimentoItem())))
                        .filter((familia) -> familia.getKey().possuiFamilia(item.getProduto().getFamilia()))
                        .flatMap((e) -> new Stream<>(e.getValue()))
                        .filter((itemDaFamilia) -> item.getTipoMovimentoItem().equals(itemDaFamilia.getTipoMovimentoItem()))
                        .findAny()
                        .get().getVerbaContratual());
                });
                // Unmatched items are found by item number and sent through the lookup path. When
                // every item matched, no lookup is made.
                if (itensCasados.size() != itensPedidos.size()) {
                    final Set<Long> collect = new Stream<>(itensCasados).map(ItemPedido::getNrItemPedidoNu)
                        .collect(Collectors.toSet());
                    buscarEAdicionaVerbaItemPedido(new Stream<>(itensPedidos)
                        .filter((item) -> !collect.contains(item.getNrItemPedidoNu()))
                        .collect(Collectors.toList()));
                }
            } else {
                buscarEAdicionaVerbaItemPedido(itensPedidos);
            }
        } else {
            buscarEAdicionaVerbaItemPedido(itensPedidos);
        }
    }

    /**
     * Looks up the order's possible allowances once, as a function of movement type. Each item
     * gets the first allowance whose family possuiFamilia its product family, or null when none
     * does. The list must be non-empty.
     */
    private static void buscarEAdicionaVerbaItemPedido(List<ItemPedido> itensPedidos) {
        final Function<TipoPedido, List<VerbaContratual>> possVerbaContratuaisPorTip = PedidoNgc.getInstance()
            .buscarPossiveisVerbasContratuaisPedido(itensPedidos.get(0).getPedido());
        new Stream<>(itensPedidos).forEach((item) -> {
            item.adicionarVerbaContratual(
                new Stream<>(possVerbaContratuaisPorTip.apply(item.getTipoMovimentoItemOuPedido()))
                    .filter((vc) -> vc.getFamilia().possuiFamilia(item.getProduto().getFamilia()))
                    .findAny()
                    .orElse(null));
        });
    }
}
