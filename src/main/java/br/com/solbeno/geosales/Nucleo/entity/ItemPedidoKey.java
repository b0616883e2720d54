/*
 * Builds a key for order items from string codes (order type, product, referencia, lot, currency,
 * campaign) and compares it with ItemPedido objects or with other keys. match and matchNu each
 * test an ItemPedido against the key in a different way, turning the numeric codes into Integer
 * before comparing. equals and hashCode let the key serve in hash-based collections; referencia is
 * trimmed on construction and compared loosely, so a null referencia does not block equality.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.Moeda;
import br.com.solbeno.geosales.Nucleo.util.StringUtils;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Toolbox;

public class ItemPedidoKey implements IsSerializable {

    /**
     * Every field is a string code. produto, lote and campanha go through Integer.valueOf during
     * matching, so they must hold numeric text whenever a match method reaches them.
     */
    private String tipoPedido;

    private String produto;

    private String referencia;

    private String lote;

    private String moeda;

    private String campanha;

    /**
     * Leaves every field null. Such a key never satisfies match, because each branch there
     * requires a product code.
     */
    public ItemPedidoKey() {

    }

    /**
     * This form always sets moeda to the Moeda.REAL key and campanha to null. Trimming referencia
     * makes "  12 " and "12" compare equal in equals.
     */
    public ItemPedidoKey(final String tipoPedido, final String cdProduto,
            final String cdReferencia, final String cdLote) {
        this.tipoPedido = tipoPedido;
        this.produto = cdProduto;
        this.referencia = Toolbox.getIfNotNull(cdReferencia, cd -> cd.trim());
        this.lote = cdLote;
        this.moeda = Moeda.REAL.getKey();
        this.campanha = null;
    }

    /**
     * Note the parameter order: the currency comes before the lot, which differs from the order
     * the fields are assigned in.
     */
    public ItemPedidoKey(final String tipoPedido, final String cdProduto,
            final String cdReferencia, final String cdMoeda,
            final String cdLote, final String idCampanha) {
        this.tipoPedido = tipoPedido;
        this.produto = cdProduto;
        this.referencia = Toolbox.getIfNotNull(cdReferencia, cd -> cd.trim());
        this.moeda = cdMoeda;
        this.lote = cdLote;
        this.campanha = idCampanha;
    }

    public String getTipoPedido() {
        return this.tipoPedido;
    }

    public String getCdProduto() {
        return this.produto;
    }

    public String getCdReferencia() {
        return this.referencia;
    }

    public String getLote() {
        return this.lote;
    }

    public String getCampanha() {
        return this.campanha;
    }

    public void setCampanha(final String campanha) {
        this.campanha = campanha;
    }

    /**
     * Checks three cases in order; the first that applies decides. (1) Product and lot are both
     * set: the item's product code and lot code must equal them, and tipoPedido is ignored. (2)
     * Lot is null and the type is set: the product code and the item's movement type code must
     * match. (3) Lot and type are both null: the product alone decides. Example: a key with
     * produto "10" and nothing else matches any item whose product code is 10. The item's product
     * is dereferenced directly, so it must be non-null here.
     */
    public boolean match(final ItemPedido itemPedido) {
        if (this.getCdProduto() != null && this.getLote() != null
                && itemPedido.getProduto().getCdProduto()
                        .equals(Integer.valueOf(this.getCdProduto()))
                && itemPedido.getLote() != null
                && itemPedido.getLote().getCdLote()
                        .equals(Integer.valueOf(this.getLote()))) {
            return true;
        } else if (this.getCdProduto() != null && this.getTipoPedido() != null
                && this.getLote() == null
                && itemPedido.getProduto().getCdProduto()
                        .equals(Integer.valueOf(this.getCdProduto()))
                && itemPedido.getTipoMovimentoItemOuPedido() != null
                && itemPedido.getTipoMovimentoItemOuPedido().getCodTipo()
                        .equals(this.getTipoPedido())) {
            return true;
        } else if (this.getCdProduto() != null && this.getLote() == null
                && this.getTipoPedido() == null
                && itemPedido.getProduto().getCdProduto()
                        .equals(Integer.valueOf(this.getCdProduto()))) {
            return true;
        }

        return false;
    }

    /**
     * Unlike match, this method first returns false when the item lacks a product, a movement type
     * or a currency. It then compares keys through getKey. Product, type and currency must always
     * agree, and lot and campaign presence must line up exactly: neither side has either, both
     * have a lot and no campaign, or both have a campaign and no lot. A key that holds both a lot
     * and a campaign therefore never matches, and neither does one whose lot is set when the
     * item's lot is null.
     */
    public boolean matchNu(final ItemPedido itemPedido) {
        if (itemPedido.getProduto() == null || itemPedido.getTipoMovimentoItemOuPedido() == null || itemPedido.getMoeda() == null) {
            return false;
        } else if (this.lote == null && itemPedido.getLote() == null
                && this.campanha == null && itemPedido.getCampanha() == null
                && itemPedido.getProduto().getKey().equals(Integer.valueOf(this.produto))
                && itemPedido.getTipoMovimentoItemOuPedido().getKey().equals(this.tipoPedido)
                && itemPedido.getMoeda().getKey().equals(this.moeda)) {
            return true;
        } else if (this.lote != null && itemPedido.getLote() != null
                && this.campanha == null && itemPedido.getCampanha() == null
                && itemPedido.getProduto().getKey().equals(Integer.valueOf(this.produto))
                && itemPedido.getTipoMovimentoItemOuPedido().getKey().equals(this.tipoPedido)
                && itemPedido.getMoeda().getKey().equals(this.moeda)
                && itemPedido.getLote().getKey().equals(Integer.valueOf(this.lote))) {
            return true;
        } else if (this.campanha != null && itemPedido.getCampanha() != null
                && this.lote == null && itemPedido.getLote() == null
                && itemPedido.getProduto().getKey().equals(Integer.valueOf(this.produto))
                && itemPedido.getTipoMovimentoItemOuPedido().getKey().equals(this.tipoPedido)
                && itemPedido.getMoeda().getKey().equals(this.moeda)
                && itemPedido.getCampanha().getKey().equals(Integer.valueOf(this.campanha))) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each field is folded in with factor 31. tipoPedido and moeda are added in the same step,
        // so keys that are equal under equals still always get equal hashes.
        result = (prime * result) + StringUtils.hashCodeOrZero(this.produto);
        // referencia is left out, since equals lets a null referencia match any value.
        result = prime * result + StringUtils.hashCodeOrZero(this.tipoPedido)
                + prime + StringUtils.hashCodeOrZero(this.moeda);
        result = prime * result + StringUtils.hashCodeOrZero(this.lote);
        result = prime * result + StringUtils.hashCodeOrZero(this.campanha);

        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (!(obj instanceof ItemPedidoKey)) {
            return false;
        }
        final ItemPedidoKey other = (ItemPedidoKey) obj;
        // produto, tipoPedido, moeda, lote and campanha must match exactly, where two nulls count
        // as equal.
        if (this.produto == null) {
            if (other.produto != null) {
                return false;
            }
        } else if (!this.produto.equals(other.produto)) {
            return false;
        }
        // referencia is checked only when both sides have one. "A" against null is equal, while
        // "A" against "B" is not.
        if (this.referencia != null && other.referencia != null
                && !this.referencia.equals(other.referencia)) {
            return false;
        }
        if (this.tipoPedido == null) {
            if (other.tipoPedido != null) {
                return false;
            }
        } else if (!this.tipoPedido.equals(other.tipoPedido)) {
            return false;
        }
        if (this.moeda == null) {
            if (other.moeda != null) {
                return false;
            }
        } else if (!this.moeda.equals(other.moeda)) {
            return false;
        }
        if (this.lote == null) {
            if (other.lote != null) {
                return false;
            }
        } else if (!this.lote.equals(other.lote)) {
            return false;
        }
        if (this.campanha == null) {
            if (other.campanha != null) {
                return false;
            }
        } else if (!this.campanha.equals(other.campanha)) {
            return false;
        }
        return true;
    }

    /**
     * Builds one line per field. The lote and campanha lines appear only when those fields are
     * set, and referencia is never printed.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("[produto] = ").append(this.produto)
                .append("\n")
                .append("[tipo] = ")
                .append(this.tipoPedido)
                .append("\n")
                .append("[moeda] = ")
                .append(this.moeda);

        if (this.lote != null) {
            stringBuilder.append("\n")
                    .append("[lote] = ")
                    .append(this.lote);
        }

        if (this.campanha != null) {
            stringBuilder.append("\n")
                    .append("[campanha] = ")
                    .append(this.campanha);
        }

        return stringBuilder.toString();
    }

}
