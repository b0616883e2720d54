/*
 * Financial allowance that carries a maximum discount, an option to exceed it, a freight type, an
 * optional order-blocking type and a list of per-product items. Its flags mark it as financial
 * only, so the base class applies it through the inclusion or exclusion product list. When the
 * blocking type is set, isExigeAutorizacaoPedido reports that orders need authorization. Items
 * keep insertion order and are looked up per product by a linear scan in getItem.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.enumeration.AplicacaoVerba;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.ArrayList;

public class VerbaFinanceira extends Verba implements IsSerializable, HasKey<String>, HasLabel {

    private AplicacaoVerba aplicacaoVerba;
    /**
     * Starts empty so addItem can append before any list is set; setItensVerbaFinanceira replaces
     * the reference outright.
     */
    private ArrayList<ItemVerbaFinanceira> itensVerbaFinanceira = new ArrayList<>();

    private boolean permiteValorAcima;
    private String dsDesconto;

    private TipoBlocPedidoSit tipoBlocPedidoSit;
    private TipoFrete tipoFrete;
    private BigDecimal vlMaximoDesconto;

    @Override
    public boolean isVerbaContratual() {
        return false;
    }

    @Override
    public boolean isVerbaFinanceira() {
        return true;
    }

    public TipoFrete getTipoFrete() {
        return this.tipoFrete;
    }

    public void setTipoFrete(TipoFrete tipoFrete) {
        this.tipoFrete = tipoFrete;
    }

    public boolean isPermiteValorAcima() {
        return this.permiteValorAcima;
    }

    public void setPermiteValorAcima(boolean permiteValorAcima) {
        this.permiteValorAcima = permiteValorAcima;
    }

    public String getDsDesconto() {
        return this.dsDesconto;
    }

    public void setDsDesconto(String dsDesconto) {
        this.dsDesconto = dsDesconto;
    }

    public BigDecimal getVlMaximoDesconto() {
        return this.vlMaximoDesconto;
    }

    public void setVlMaximoDesconto(BigDecimal vlMaximoDesconto) {
        this.vlMaximoDesconto = vlMaximoDesconto;
    }

    /**
     * Derived rather than stored: true exactly when a blocking type is assigned.
     */
    public boolean isExigeAutorizacaoPedido() {
        return this.tipoBlocPedidoSit != null;
    }

    public AplicacaoVerba getAplicacaoVerba() {
        return this.aplicacaoVerba;
    }

    public void setAplicacaoVerba(AplicacaoVerba aplicacaoVerba) {
        this.aplicacaoVerba = aplicacaoVerba;
    }

    public ArrayList<ItemVerbaFinanceira> getItensVerbaFinanceira() {
        return this.itensVerbaFinanceira;
    }

    public void setItensVerbaFinanceira(ArrayList<ItemVerbaFinanceira> itensVerbaFinanceira) {
        this.itensVerbaFinanceira = itensVerbaFinanceira;
    }

    public void addItem(ItemVerbaFinanceira item) {
        this.itensVerbaFinanceira.add(item);
    }

    /**
     * Lists the main fields; the authorization flag is computed at call time from
     * tipoBlocPedidoSit.
     */
    @Override
    public String toString() {
        return "VerbaFinanceira [codigo=" + this.codigo + ", orgVenda=" + this.orgVenda + ", tipoPedido="
                + this.tipoPedido + ", tipoFrete=" + this.tipoFrete + ", dsDesconto=" + this.dsDesconto
                + ", vlMaximoDesconto=" + this.vlMaximoDesconto + ", ativo=" + this.ativo
                + ", exigeAutorizacaoPedido=" + this.isExigeAutorizacaoPedido() + ", permite_valor_acima="
                + this.permiteValorAcima + "]";
    }

    /**
     * Key is the code as text: code 42 yields "42", and a null code yields the string null.
     */
    @Override
    public String getKey() {
        return String.valueOf(this.codigo);
    }

    @Override
    public String getLabel() {
        return this.dsDesconto;
    }

    public TipoBlocPedidoSit getTipoBlocPedidoSit() {
        return this.tipoBlocPedidoSit;
    }

    public void setTipoBlocPedidoSit(TipoBlocPedidoSit tipoBlocPedidoSit) {
        this.tipoBlocPedidoSit = tipoBlocPedidoSit;
    }

    /**
     * Returns the first item whose product equals the argument, or null when none matches. Each
     * stored item needs a non-null product for the comparison.
     */
    public ItemVerbaFinanceira getItem(Produto produto) {
        for (ItemVerbaFinanceira item : this.itensVerbaFinanceira) {
            if (item.getProduto().equals(produto)) {
                return item;
            }
        }
        return null;
    }
}
