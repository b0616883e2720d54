/*
 * Applies the product's showcase (vitrine) discounts to an item. This happens only when the order
 * is not fractioned, showcase discounts are configured, and the item's movement type is VITRINE.
 */
package br.com.solbeno.geosales.Nucleo.business.item.yielders;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoMovimentoMnemonico;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.Toolbox;

import java.util.Map;

public class VitrineItemYielder {

    public static boolean imAlive(ItemPedido item) {
        // An item with no movement type yields null here, which never equals VITRINE.
        return !item.getPedido().ehFracionado() && ConfiguracaoNgc.getInstance().descontoVitrine()
            && TipoMovimentoMnemonico.VITRINE.equals(
            Toolbox.getIfNotNull(item.getTipoMovimentoItem(), TipoPedido::getTipoMovimentoMnemonico));
    }

    /**
     * Copies every discount type and value from the product's showcase map onto the item through
     * putDesconto, one entry at a time.
     */
    public static void adicionaDescontoVitrine(ItemPedido item) {
        for (Map.Entry<TipoDesconto, BigDecimal> descontoPorTipo : item.getProduto().getDescontoVitrine().getValue()
            .entrySet()) {
            item.putDesconto(descontoPorTipo.getKey(), descontoPorTipo.getValue());
        }
    }

}
