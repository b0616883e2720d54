/*
 * Holds one batch (lote) of a product: its code, description, manufacture and expiry dates, stock
 * record, market area (praca) and a yes/no flag read from a text value. Identity rests only on
 * cdLote, which equals, hashCode and getKey all share, so two instances with the same code count
 * as the same batch in sets, maps and key lookups.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;

public class Lote implements IsSerializable, HasKey<Integer> {
    private String dsLote;
    private Date dtFabricacao;
    private Date dtValidade;
    private EstoqueLote estoqueLote;
    private Praca praca;
    private Produto produto;
    private boolean resolucao13;
    private Integer cdLote;

    public Lote() {
    }

    public Lote(Integer cdLote) {
        this.cdLote = cdLote;
    }

    public Integer getCdLote() {
        return this.cdLote;
    }

    public void setCdLote(Integer cdLote) {
        this.cdLote = cdLote;
    }

    public Produto getProduto() {
        return this.produto;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    public boolean isResolucao13() {
        return this.resolucao13;
    }

    /**
     * Only the exact text "S" sets the flag; null, "N", lowercase "s" or any other string all
     * leave it false.
     */
    public void setResolucao13(String value) {
        this.resolucao13 = "S".equals(value);
    }

    public Praca getPraca() {
        return this.praca;
    }

    public void setPraca(Praca praca) {
        this.praca = praca;
    }

    public String getDsLote() {
        return this.dsLote;
    }

    public void setDsLote(String dsLote) {
        this.dsLote = dsLote;
    }

    public Date getDtFabricacao() {
        return this.dtFabricacao;
    }

    public void setDtFabricacao(Date dtFabricacao) {
        this.dtFabricacao = dtFabricacao;
    }

    public Date getDtValidade() {
        return this.dtValidade;
    }

    public void setDtValidade(Date dtValidade) {
        this.dtValidade = dtValidade;
    }

    public EstoqueLote getEstoqueLote() {
        return this.estoqueLote;
    }

    public void setEstoqueLote(EstoqueLote estoqueLote) {
        this.estoqueLote = estoqueLote;
    }

    /**
     * Two batches are equal when their cdLote values match, whatever their other fields. The
     * reference check below also makes two batches with null codes equal. A null code against a
     * non-null one returns false. Otherwise Integer.equals decides, so 5 and a separate Integer 5
     * still match.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Lote)) {
            return false;
        }
        Lote other = (Lote) obj;
        if (this.cdLote == other.cdLote) {
            return true;
        }
        return this.cdLote == null ? false : this.cdLote.equals(other.cdLote);
    }

    /**
     * Follows equals: only cdLote feeds the hash, and a null code hashes to 0.
     */
    public int hashCode() {
        return this.cdLote == null ? 0 : this.cdLote.hashCode();
    }

    /**
     * The key is the same cdLote used by equals, so keyed lookups and equality agree.
     */
    @Override
    public Integer getKey() {
        return this.cdLote;
    }
}
