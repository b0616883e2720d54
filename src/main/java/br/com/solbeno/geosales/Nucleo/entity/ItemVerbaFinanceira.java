/*
 * Links a Produto to a VerbaFinanceira under an integer codigo, using plain getters and setters.
 * There is no equals or hashCode override, so two instances with the same codigo are still
 * distinct objects.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.toolbox.IsSerializable;

public class ItemVerbaFinanceira implements IsSerializable {

    /**
     * Stored as given, with no role in identity, since equality here is by reference.
     */
    private Integer codigo;

    private Produto produto;

    private VerbaFinanceira verbaFinanceira;

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public VerbaFinanceira getVerbaFinanceira() {
        return verbaFinanceira;
    }

    public void setVerbaFinanceira(VerbaFinanceira verbaFinanceira) {
        this.verbaFinanceira = verbaFinanceira;
    }

    public Produto getProduto() {
        return produto;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

}
