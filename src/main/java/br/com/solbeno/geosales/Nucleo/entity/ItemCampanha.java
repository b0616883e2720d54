/*
 * Holds one campaign item, which ties a Campanha to a product family and/or a product, with item
 * quantities, a bonus quantity, a unit count and two discount percentages. Identity rests on
 * codigo alone: equals, hashCode and getKey all read only that field, so two items with the same
 * codigo count as the same entry in sets, maps and key lookups even when their other fields
 * differ. The one derived value, isBonificacao, comes from qtItemBonificacao.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;

public class ItemCampanha implements IsSerializable, HasKey<Integer> {

    private Campanha campanha;

    private Integer codigo;

    /**
     * familia and produto are independent references; nothing here keeps one of them null when the
     * other is set, and toString prints both.
     */
    private FamiliaProduto familia;

    private BigDecimal percentualDescontoAdicional;

    private BigDecimal percentualDescontoComercial;

    private Produto produto;

    private BigDecimal qtItem;

    /**
     * Only field read by isBonificacao; the quantities and percentages are stored as given, with
     * no range checks.
     */
    private BigDecimal qtItemBonificacao;

    private Integer qtUnidade;

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public Campanha getCampanha() {
        return campanha;
    }

    public void setCampanha(Campanha campanha) {
        this.campanha = campanha;
    }

    public FamiliaProduto getFamilia() {
        return familia;
    }

    public void setFamilia(FamiliaProduto familia) {
        this.familia = familia;
    }

    public Produto getProduto() {
        return produto;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    public BigDecimal getQtItem() {
        return qtItem;
    }

    public void setQtItem(BigDecimal qtItem) {
        this.qtItem = qtItem;
    }

    public Integer getQtUnidade() {
        return qtUnidade;
    }

    public void setQtUnidade(Integer qtUnidade) {
        this.qtUnidade = qtUnidade;
    }

    public BigDecimal getQtItemBonificacao() {
        return qtItemBonificacao;
    }

    public void setQtItemBonificacao(BigDecimal qtItemBonificacao) {
        this.qtItemBonificacao = qtItemBonificacao;
    }

    public BigDecimal getPercentualDescontoComercial() {
        return percentualDescontoComercial;
    }

    public void setPercentualDescontoComercial(
            final BigDecimal percentualDescontoComercial) {
        this.percentualDescontoComercial = percentualDescontoComercial;
    }

    public BigDecimal getPercentualDescontoAdicional() {
        return percentualDescontoAdicional;
    }

    public void setPercentualDescontoAdicional(
            final BigDecimal percentualDescontoAdicional) {
        this.percentualDescontoAdicional = percentualDescontoAdicional;
    }

    public boolean getItemCampanha(Produto produto) {
        return false;
    }

    /**
     * True only when BigDecimalUtils.isPositive accepts qtItemBonificacao. For example, a bonus
     * quantity of 3 makes the item a bonus item, while 0 does not.
     */
    public boolean isBonificacao() {
        return BigDecimalUtils.isPositive(this.qtItemBonificacao);
    }

    /**
     * Compares codigo only. Two items with codigo 7 but different products are equal. Two items
     * whose codigo is null are also equal, whatever else they hold.
     */
    @Override
    public boolean equals(final Object object) {

        if (object == null) {
            return false;
        } else if (object == this) {
            return true;
        }

        if (!(object instanceof ItemCampanha)) {
            return false;
        }

        final ItemCampanha other = (ItemCampanha) object;

        if (codigo == null) {
            if (other.codigo != null) {
                return false;
            }
        } else if (!codigo.equals(other.codigo)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // A null codigo hashes to 0, so the result stays consistent with equals, including when
        // both codigos are null.
        return (codigo == null) ? 0 : codigo.hashCode();
    }

    /**
     * Returns the same codigo that equals and hashCode use, so key-based lookups and object
     * equality agree.
     */
    @Override
    public Integer getKey() {
        return codigo;
    }

    @Override
    public String toString() {
        // String concatenation renders null fields as "null", e.g. "5 - ( familia: null ou
        // produto: ...)" when no family is set.
        return (codigo + " - ( familia: " + familia + " ou produto: " + produto + ")");
    }
}
