/*
 * Holds the profitability figures of an order as a serializable value object. It keeps order-level
 * totals (cost, profitability amount, profitability percentage) alongside per-product-family and
 * per-supplier maps of item quantities, net values and profitability. It performs no calculation:
 * values are filled through setters and read back through getters, and every field is null until
 * set. The two profitability setters accept any Map and pass it through
 * CollectionUtils.getHashMap. The quantity and net-value setters store the exact HashMap instance
 * passed in, so later changes the caller makes to that instance show up here.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.collection.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class ValoresRentabilidade implements IsSerializable {

    private BigDecimal prRentabilidadePedido;
    private HashMap<FamiliaProduto, BigDecimal> qtItensFamilias;
    private HashMap<Fornecedor, BigDecimal> qtItensFornecedor;
    private HashMap<FamiliaProduto, BigDecimal> rentabilidadeFamilias;
    private HashMap<Fornecedor, BigDecimal> rentabilidadeFornecedores;
    private BigDecimal vrCustoPedido;
    private HashMap<FamiliaProduto, BigDecimal> vrLiquidosFamilias;
    private HashMap<Fornecedor, BigDecimal> vrLiquidosFornecedor;
    private BigDecimal vrRentabilidadePedido;

    public ValoresRentabilidade() {
    }

    public HashMap<FamiliaProduto, BigDecimal> getVrLiquidosFamilias() {
        return vrLiquidosFamilias;
    }

    /**
     * Direct assignment: the caller's HashMap becomes this object's field, and the getter hands
     * the same instance back.
     */
    public void setVrLiquidosFamilias(HashMap<FamiliaProduto, BigDecimal> liquidosFamilias) {
        this.vrLiquidosFamilias = liquidosFamilias;
    }

    public HashMap<FamiliaProduto, BigDecimal> getQtItensFamilias() {
        return qtItensFamilias;
    }

    public void setQtItensFamilias(HashMap<FamiliaProduto, BigDecimal> familias) {
        this.qtItensFamilias = familias;
    }

    public HashMap<Fornecedor, BigDecimal> getVrLiquidosFornecedor() {
        return vrLiquidosFornecedor;
    }

    public void setVrLiquidosFornecedor(HashMap<Fornecedor, BigDecimal> liquidosFornecedor) {
        this.vrLiquidosFornecedor = liquidosFornecedor;
    }

    public HashMap<Fornecedor, BigDecimal> getQtItensFornecedor() {
        return qtItensFornecedor;
    }

    public void setQtItensFornecedor(HashMap<Fornecedor, BigDecimal> qtItensFornecedor) {
        this.qtItensFornecedor = qtItensFornecedor;
    }

    /**
     * Exposes the HashMap field through the wider Map type, unlike the other map getters, which
     * return HashMap.
     */
    public Map<FamiliaProduto, BigDecimal> getRentabilidadeFamilias() {
        return rentabilidadeFamilias;
    }

    /**
     * Takes any Map because the field is declared as HashMap; the helper supplies the HashMap form
     * that is stored.
     */
    public void setRentabilidadeFamilias(Map<FamiliaProduto, BigDecimal> rentabilidadeFamilias) {
        this.rentabilidadeFamilias = CollectionUtils.getHashMap(rentabilidadeFamilias);
    }

    public HashMap<Fornecedor, BigDecimal> getRentabilidadeFornecedores() {
        return rentabilidadeFornecedores;
    }

    /**
     * Same conversion as for families, keyed by supplier instead of product family.
     */
    public void setRentabilidadeFornecedores(Map<Fornecedor, BigDecimal> rentabilidadeFornecedores) {
        this.rentabilidadeFornecedores = CollectionUtils.getHashMap(rentabilidadeFornecedores);
    }

    public BigDecimal getVrCustoPedido() {
        return vrCustoPedido;
    }

    public void setVrCustoPedido(BigDecimal vrCustoPedido) {
        this.vrCustoPedido = vrCustoPedido;
    }

    public BigDecimal getVrRentabilidadePedido() {
        return vrRentabilidadePedido;
    }

    public void setVrRentabilidadePedido(BigDecimal vrRentabilidadePedido) {
        this.vrRentabilidadePedido = vrRentabilidadePedido;
    }

    public BigDecimal getPrRentabilidadePedido() {
        return prRentabilidadePedido;
    }

    public void setPrRentabilidadePedido(BigDecimal prRentabilidadePedido) {
        this.prRentabilidadePedido = prRentabilidadePedido;
    }
}
