/*
 * Plain data holder that pairs an ItemPedido with four BigDecimal figures: descAdicItemUltPed,
 * qtdeItemUltPed, rentabilidadeUltPed and vrItemUltPed. It has only getters and setters, so
 * nothing is validated, defaulted or computed.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;

public class ItemPedidoHistory implements IsSerializable {

    /**
     * Every field stays null until its setter is called, so readers must handle null figures.
     */
    private BigDecimal descAdicItemUltPed;

    /**
     * Only a reference to the order item; nothing here checks that the figures belong to it.
     */
    private ItemPedido itemPedido;

    private BigDecimal qtdeItemUltPed;

    private BigDecimal rentabilidadeUltPed;

    private BigDecimal vrItemUltPed;

    public ItemPedido getItemPedido() {
        return itemPedido;
    }

    public void setItemPedido(ItemPedido itemPedido) {
        this.itemPedido = itemPedido;
    }

    public BigDecimal getQtdeItemUltPed() {
        return qtdeItemUltPed;
    }

    public void setQtdeItemUltPed(BigDecimal qtdeItemUltPed) {
        this.qtdeItemUltPed = qtdeItemUltPed;
    }

    public BigDecimal getVrItemUltPed() {
        return vrItemUltPed;
    }

    public void setVrItemUltPed(BigDecimal vrItemUltPed) {
        this.vrItemUltPed = vrItemUltPed;
    }

    public BigDecimal getDescAdicItemUltPed() {
        return descAdicItemUltPed;
    }

    public void setDescAdicItemUltPed(BigDecimal descAdicItemUltPed) {
        this.descAdicItemUltPed = descAdicItemUltPed;
    }

    public BigDecimal getRentabilidadeUltPed() {
        return rentabilidadeUltPed;
    }

    public void setRentabilidadeUltPed(BigDecimal rentabilidadeUltPed) {
        this.rentabilidadeUltPed = rentabilidadeUltPed;
    }
}
