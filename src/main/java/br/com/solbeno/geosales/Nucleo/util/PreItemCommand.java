/*
 * Describes an item before it is added to an order: a product, a quantity and an optional gross
 * unit price and base unit. fazCasamento tells whether an order item stands for the same product.
 * It builds an ItemPedidoKey from the order's type and the product's code and reference, then
 * compares it with the item's own key. The optional fields start empty and stay empty unless a
 * constructor or setter fills them. The quantity can be set only through a constructor.
 */
package br.com.solbeno.geosales.Nucleo.util;

import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedidoKey;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produtoide;
import br.com.solbeno.geosales.Nucleo.enumeration.Moeda;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.optional.Optional;

public class PreItemCommand {

    /**
     * Set only through the private setter called from the constructors.
     */
    private Optional<BigDecimal> qtItem;

    private Produtoide produtoide;

    private Optional<BigDecimal> vrBrutoUnitario;

    private Optional<String> unidadeBase;

    public PreItemCommand(Produtoide produtoide, BigDecimal qtItem) {
        // The fields start as empty Optionals so that those a constructor does not receive read as
        // empty rather than null.
        this.qtItem = Optional.empty();
        this.vrBrutoUnitario = Optional.empty();
        this.unidadeBase = Optional.empty();

        this.produtoide = produtoide;
        setQtItem(qtItem);
    }

    public PreItemCommand(Produtoide produtoide, BigDecimal qtItem, BigDecimal vrBrutoUnitario) {
        this.qtItem = Optional.empty();
        this.vrBrutoUnitario = Optional.empty();
        this.unidadeBase = Optional.empty();

        this.produtoide = produtoide;
        setQtItem(qtItem);
        setVrBrutoUnitario(vrBrutoUnitario);
    }

    public PreItemCommand(Produtoide produtoide, BigDecimal qtItem, BigDecimal vrBrutoUnitario, String unidadeBase) {
        this.qtItem = Optional.empty();
        this.vrBrutoUnitario = Optional.empty();
        this.unidadeBase = Optional.empty();

        this.produtoide = produtoide;
        setQtItem(qtItem);
        setVrBrutoUnitario(vrBrutoUnitario);
        setUnidadeBase(unidadeBase);
    }

    public void setProdutoide(Produtoide produtoide) {
        this.produtoide = produtoide;
    }

    public Produtoide getProdutoide() {
        return produtoide;
    }

    private void setQtItem(BigDecimal qtItem) {
        this.qtItem = Optional.of(qtItem);
    }

    public Optional<BigDecimal> getQtItem() {
        return qtItem;
    }

    public void setVrBrutoUnitario(BigDecimal vrBrutoUnitario) {
        this.vrBrutoUnitario = Optional.of(vrBrutoUnitario);
    }

    public Optional<BigDecimal> getVrBrutoUnitario() {
        return vrBrutoUnitario;
    }

    public void setUnidadeBase(String unidadeBase) {
        this.unidadeBase = Optional.of(unidadeBase);
    }

    public Optional<String> getUnidadeBase() {
        return unidadeBase;
    }

    public boolean fazCasamento(ItemPedido ip) {
        // Relies on ItemPedidoKey.equals. The key built here always uses Moeda.REAL and null for
        // its last two parts, so only items whose key matches those values can match.
        return ip.getItemPedidoKey().equals(getItemPedidoKey(ip.getPedido(), this));
    }

    private static ItemPedidoKey getItemPedidoKey(Pedido p, PreItemCommand preItem) {
        String moeda = Moeda.REAL.getKey();
        // Each part comes through Toolbox.getIfNotNull, guarding against a missing order type or
        // product.
        String codTipo = Toolbox.getIfNotNull(p.getTipoPedido(), TipoPedido::getCodTipo);
        // The product code is compared as text, through its toString.
        String cdProduto = Toolbox.getIfNotNull(preItem.getProdutoide(), produto -> Toolbox.getIfNotNull(produto.getCdProduto(), cd -> cd.toString()));
        // An empty reference becomes null through emptyStringAsNull, so a blank reference builds
        // the same key as a missing one.
        String refProduto = Toolbox.getIfNotNull(preItem.getProdutoide(), produto -> StringUtils.emptyStringAsNull(produto.getRefProduto()));

        return new ItemPedidoKey(codTipo, cdProduto, refProduto, moeda, null,null);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // A null product adds nothing to the text.
        if (produtoide != null) {
            builder.append(produtoide);
        }

        // Unit price and base unit are left out of the text; with a quantity of 2 and no price the
        // tail reads " - qt 2 - sem vr".
        return builder
                .append(qtItem
                        .map(BigDecimal :: toPlainString)
                        .map(qt -> " - qt " + qt)
                        .orElse(" - sem qt"))
                .append(vrBrutoUnitario
                        .map(BigDecimal :: toPlainString)
                        .map(vr -> " - vr " + vr)
                        .orElse(" - sem vr"))
                .toString();
    }

}
