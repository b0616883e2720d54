/*
 * Contract-based allowance tied to a client or client group, with a discount percentage and a
 * calculation-type code. Its flags mark it as contractual only, so Verba.asVerbaContratual returns
 * it, and podeAplicarProdutoide checks it against the inherited family rather than the product
 * list.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;

/**
 * Equality, hash and product eligibility are all inherited from Verba; the fields here only carry
 * data.
 */
public class VerbaContratual extends Verba implements IsSerializable {

    private Cliente cliente;
    private GrupoCliente grupoCliente;
    private String idTipoCalculo;
    private BigDecimal prDesconto;

    @Override
    public boolean isVerbaContratual() {
        return true;
    }

    @Override
    public boolean isVerbaFinanceira() {
        return false;
    }

    public Cliente getCliente() {
        return this.cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public GrupoCliente getGrupoCliente() {
        return this.grupoCliente;
    }

    public void setGrupoCliente(GrupoCliente grupoCliente) {
        this.grupoCliente = grupoCliente;
    }

    public BigDecimal getPrDesconto() {
        return this.prDesconto;
    }

    public void setPrDesconto(BigDecimal prDesconto) {
        this.prDesconto = prDesconto;
    }

    public String getIdTipoCalculo() {
        return this.idTipoCalculo;
    }

    public void setIdTipoCalculo(String idTipoCalculo) {
        this.idTipoCalculo = idTipoCalculo;
    }

}
