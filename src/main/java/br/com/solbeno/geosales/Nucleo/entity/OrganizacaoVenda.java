/*
 * Holds a sales organization identified by cdOrgVenda, with a name, a state, a stock code and
 * stock object, and lists of stocks and sellers. All constructors funnel into the four-argument
 * one, which also builds an Estoque carrying the same stock code. Key, label, equality, hashing
 * and toString are all driven by cdOrgVenda, and the label also adds the name. cdOrgVenda must
 * therefore be non-null before the instance is hashed or used as the receiver of equals.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.dto.Tripleta;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class OrganizacaoVenda implements IsSerializable, HasKey<String>, HasLabel {
    private Integer cdEstoque;
    private String cdOrgVenda;

    private ArrayList<Estoque> estoques;

    private String nmOrganizacao;
    private String ufOrganizacao;
    private ArrayList<Vendedor> vendedores;
    private Estoque estoque;

    @Override
    public int hashCode() {
        return cdOrgVenda.hashCode();
    }

    /**
     * Even this form creates an Estoque, whose code is null.
     */
    public OrganizacaoVenda() {
        this(null, null, null, null);
    }

    /**
     * Uses codigo as cdOrgVenda and descricao as the name; tripleta must not be null.
     */
    public OrganizacaoVenda(Tripleta tripleta) {
        this(tripleta.codigo, tripleta.descricao);
    }

    public OrganizacaoVenda(String cdOrgVenda) {
        this(cdOrgVenda, null, null, null);
    }

    public OrganizacaoVenda(String cdOrgVenda, String nmOrganizacao) {
        this(cdOrgVenda, nmOrganizacao, null);
    }

    public OrganizacaoVenda(String cdOrgVenda, String nmOrganizacao, Integer cdEstoque) {
        this(cdOrgVenda, nmOrganizacao, cdEstoque, null);
    }

    public OrganizacaoVenda(String cdOrgVenda, String nmOrganizacao, Integer cdEstoque, String ufOrganizacao) {
        this.setCdOrgVenda(cdOrgVenda);
        this.setNmOrganizacao(nmOrganizacao);
        this.setCdEstoque(cdEstoque);
        // A new Estoque is created on each construction. Later calls to setCdEstoque change only
        // the cdEstoque field, not the code held by this Estoque.
        this.estoque = new Estoque();
        this.estoque.setCdEstoque(cdEstoque);
        this.setUfOrganizacao(ufOrganizacao);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof OrganizacaoVenda)) {
            return false;
        }
        OrganizacaoVenda other = (OrganizacaoVenda) obj;
        return cdOrgVenda.equals(other.cdOrgVenda);
    }

    public String getCdOrgVenda() {
        return cdOrgVenda;
    }

    public void setCdOrgVenda(String cdOrgVenda) {
        this.cdOrgVenda = cdOrgVenda;
    }

    public String getNmOrganizacao() {
        return nmOrganizacao;
    }

    public void setNmOrganizacao(String nmOrganizacao) {
        this.nmOrganizacao = nmOrganizacao;
    }

    public Integer getCdEstoque() {
        return cdEstoque;
    }

    public void setCdEstoque(Integer cdEstoque) {
        this.cdEstoque = cdEstoque;
    }

    public Estoque getEstoque() {
        return estoque;
    }

    public void setEstoque(Estoque estoque) {
        this.estoque = estoque;
    }

    public ArrayList<Vendedor> getVendedores() {
        return vendedores;
    }

    public void setVendedores(final List<Vendedor> vendedores) {
        // Accepts any List and stores whatever CollectionUtils.getArrayList returns, which keeps
        // the field an ArrayList. setEstoques, by contrast, stores the given reference directly.
        this.vendedores = CollectionUtils.getArrayList(vendedores);
    }

    public ArrayList<Estoque> getEstoques() {
        return estoques;
    }

    public void setEstoques(ArrayList<Estoque> estoques) {
        this.estoques = estoques;
    }

    public String getUfOrganizacao() {
        return ufOrganizacao;
    }

    public void setUfOrganizacao(String ufOrganizacao) {
        this.ufOrganizacao = ufOrganizacao;
    }

    @Override
    public String getLabel() {
        // Example: code "10" with name "Sul" gives "10 - Sul". A null name gives "10 - null", and
        // toString returns the same text.
        return this.cdOrgVenda + " - " + this.nmOrganizacao; //$NON-NLS-1$
    }

    @Override
    public String getKey() {
        return this.cdOrgVenda;
    }

    @Override
    public String toString() {
        return this.getLabel();
    }
}
