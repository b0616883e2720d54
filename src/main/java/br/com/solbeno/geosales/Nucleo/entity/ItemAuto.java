/*
 * Mutable line item tied to a client order code. It holds a Produto, a unit, a quantity, gross and
 * net unit prices, a total, a commercial discount percentage and a used flag. Values are stored as
 * given, and the total, net price and discount are not computed from one another here, so callers
 * must keep them consistent.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;

public class ItemAuto implements IsSerializable {

    private String cdPedidoCliente;
    private Produto produto;
    private UnidadeBase unidadeMedida;
    /**
     * Quantities and prices use the project's interop BigDecimal type, not java.math.BigDecimal.
     */
    private BigDecimal qtdItem;
    private BigDecimal vrBrutoUnitario;
    private BigDecimal vrLiquidoUnitario;
    /**
     * A stored total, not recomputed from the quantity and unit price.
     */
    private BigDecimal vrTotal;
    /**
     * Percentage kept apart from the unit prices; it is not applied to vrBrutoUnitario here.
     */
    private BigDecimal prDescontoComercial;
    /**
     * Primitive boolean, so an item that was never marked reports false.
     */
    private boolean idUtilizado;

    public String getCdPedidoCliente() {
        return cdPedidoCliente;
    }

    public void setCdPedidoCliente(final String cdPedidoCliente) {
        this.cdPedidoCliente = cdPedidoCliente;
    }

    public Produto getProduto() {
        return produto;
    }

    /**
     * Stores the full Produto object that getProduto later returns.
     */
    public void setCdProduto(final Produto produto) {
        this.produto = produto;
    }

    public UnidadeBase getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(final UnidadeBase unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public BigDecimal getQtdItem() {
        return qtdItem;
    }

    public void setQtdItem(final BigDecimal qtdItem) {
        this.qtdItem = qtdItem;
    }

    public BigDecimal getVrBrutoUnitario() {
        return vrBrutoUnitario;
    }

    public void setVrBrutoUnitario(final BigDecimal vrBrutoUnitario) {
        this.vrBrutoUnitario = vrBrutoUnitario;
    }

    public BigDecimal getVrLiquidoUnitario() {
        return vrLiquidoUnitario;
    }

    public void setVrLiquidoUnitario(final BigDecimal vrLiquidoUnitario) {
        this.vrLiquidoUnitario = vrLiquidoUnitario;
    }

    public BigDecimal getVrTotal() {
        return vrTotal;
    }

    public void setVrTotal(final BigDecimal vrTotal) {
        this.vrTotal = vrTotal;
    }

    public BigDecimal getPrDescontoComercial() {
        return prDescontoComercial;
    }

    public void setPrDescontoComercial(final BigDecimal prDescontoComercial) {
        this.prDescontoComercial = prDescontoComercial;
    }

    public boolean isIdUtilizado() {
        return idUtilizado;
    }

    public void setIdUtilizado(final boolean idUtilizado) {
        this.idUtilizado = idUtilizado;
    }

}
