/*
 * Sets UNIDADE_DE_MEDIDA_DIFERENTE when the order's items with quantity do not all share one unit
 * family. A reference unit is chosen first: the unit of the first item whose unit has a parent, or
 * else any item's unit. imAlive keeps the list non-empty, which the fallback's get() depends on.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.UnidadeBase;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;

import java.util.Optional;

public class UnidadeBasePrometheus {

    public static boolean imAlive(Pedido pedido) {
        return pedido.getItensPedidoComQtd() != null && !pedido.getItensPedidoComQtd().isEmpty() && ConfiguracaoNgc.getInstance().unidadeMedidaDiferentePendente();
    }

    public static void adicionaPendenciaUnidadeBase(Pedido pedido) {
        Optional<UnidadeBase> unidadeFilha = pedido.getItensPedidoComQtd()
                .stream()
                .map(ItemPedido::getUnidadeBase)
                .filter(ub -> ub.getCdUnidadePai() != null)
                .findFirst();

        UnidadeBase unidadeReferencia = unidadeFilha.isPresent() ?
                unidadeFilha.get() :
                pedido.getItensPedidoComQtd().stream().findAny().get().getUnidadeBase();

        // When the reference is a child unit, each item's family is its parent code, or its own
        // code if it has no parent, and that is compared with the reference's parent. With a
        // reference under unit 1, an item in unit 1 matches, while an item under unit 2 sets the
        // flag.
        if (unidadeReferencia.getCdUnidadePai() != null) {
            pedido.setPendencia(
                    TipoPedidoPendente.UNIDADE_DE_MEDIDA_DIFERENTE,
                    pedido.getItensPedidoComQtd().stream().anyMatch(ip -> {
                        Integer cdUnidadeFilha = ip.getUnidadeBase().getCdUnidadePai() != null ?
                                ip.getUnidadeBase().getCdUnidadePai() :
                                ip.getUnidadeBase().getCdUnidade();

                        return !cdUnidadeFilha.equals(unidadeReferencia.getCdUnidadePai());
                    })
            );
        } else {
            // In this branch no item's unit has a parent, so plain unit codes are compared. Any
            // differing code sets the flag, and otherwise the flag is cleared.
            pedido.setPendencia(
                    TipoPedidoPendente.UNIDADE_DE_MEDIDA_DIFERENTE,
                    pedido.getItensPedidoComQtd().stream().anyMatch(ip ->
                            !ip.getUnidadeBase().getCdUnidade().equals(unidadeReferencia.getCdUnidade()))
            );
        }
    }

}
