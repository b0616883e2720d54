/*
 * Links a client to a sales organization, to a payment-method group (held both as an object and as
 * a bare code) and to a price table. Equality and hashing use the organization and the payment
 * group, so organizacaoVenda and grupoMeioPagamento must be set on every instance that is compared
 * or hashed.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

public class OrgVendaCliente implements IsSerializable {

    private Integer cdGrupoMeioPagto;
    private Cliente cliente;
    private GrupoMeioPagamento grupoMeioPagamento;
    private OrganizacaoVenda organizacaoVenda;
    private TabelaPreco tabelaPreco;

    /**
     * True when any of tabelaPreco, cdGrupoMeioPagto or organizacaoVenda is set. Neither cliente
     * nor the grupoMeioPagamento object is considered, so a record holding only those two returns
     * false.
     */
    public boolean hasRelevantData() {
        return ((tabelaPreco != null) || (cdGrupoMeioPagto != null) || (organizacaoVenda != null));
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(final Cliente cliente) {
        this.cliente = cliente;
    }

    public TabelaPreco getTabelaPreco() {
        return tabelaPreco;
    }

    public void setTabelaPreco(final TabelaPreco tabelaPreco) {
        this.tabelaPreco = tabelaPreco;
    }

    public Integer getCdGrupoMeioPagto() {
        return cdGrupoMeioPagto;
    }

    public void setCdGrupoMeioPagto(final Integer cdGrupoMeioPagto) {
        this.cdGrupoMeioPagto = cdGrupoMeioPagto;
    }

    public OrganizacaoVenda getOrganizacaoVenda() {
        return organizacaoVenda;
    }

    public void setOrganizacaoVenda(final OrganizacaoVenda organizacaoVenda) {
        this.organizacaoVenda = organizacaoVenda;
    }

    public GrupoMeioPagamento getGrupoMeioPagamento() {
        return grupoMeioPagamento;
    }

    public void setGrupoMeioPagamento(final GrupoMeioPagamento grupoMeioPagamento) {
        this.grupoMeioPagamento = grupoMeioPagamento;
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException if either reference is null. OrganizacaoVenda hashes by its
        // cdOrgVenda.
        return organizacaoVenda.hashCode() * grupoMeioPagamento.hashCode();
    }

    @Override
    public boolean equals(final Object arg0) {
        boolean resultado = false;
        if (arg0 == null) {
            return false;
        }
        if (arg0 == this) {
            return true;
        }
        if (!(arg0 instanceof OrgVendaCliente)) {
            return false;
        }
        final OrgVendaCliente other = (OrgVendaCliente) arg0;
        // Compares codes, not whole objects: two organizations with equal cdOrgVenda but different
        // names still match. Both sides need both references set, or a NullPointerException is
        // thrown.
        resultado = (organizacaoVenda.getCdOrgVenda().equals(other.organizacaoVenda.getCdOrgVenda()))
                && (grupoMeioPagamento.getCdGrupoMpgto().equals(other.grupoMeioPagamento.getCdGrupoMpgto()));

        return resultado;
    }
}
