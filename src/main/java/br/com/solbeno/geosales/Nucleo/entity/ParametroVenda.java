/*
 * Holds one parameter record that links a numeric code to a state, payment-method group, sales
 * organization, price table, customer person type and seller. Identity rests on the code alone:
 * equals, hashCode and getKey read only codigo, so two records with the same code but different
 * links count as one entry in hash-based collections.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.TipoPessoaCliente;
import br.com.solbeno.geosales.Nucleo.enumeration.etc.EstadoBrasileiro;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

public class ParametroVenda implements IsSerializable, HasKey<Integer> {

    private Integer codigo;
    private EstadoBrasileiro estado;
    private GrupoMeioPagamento grupoMpgto;
    private OrganizacaoVenda orgVenda;
    private TabelaPreco tabPreco;
    private TipoPessoaCliente tipoPessoa;
    private Vendedor vendedor;

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public OrganizacaoVenda getOrgVenda() {
        return orgVenda;
    }

    public void setOrgVenda(OrganizacaoVenda orgVenda) {
        this.orgVenda = orgVenda;
    }

    public Vendedor getVendedor() {
        return vendedor;
    }

    public void setVendedor(Vendedor vendedor) {
        this.vendedor = vendedor;
    }

    public TabelaPreco getTabPreco() {
        return tabPreco;
    }

    public void setTabPreco(TabelaPreco tabPreco) {
        this.tabPreco = tabPreco;
    }

    public GrupoMeioPagamento getGrupoMpgto() {
        return grupoMpgto;
    }

    public void setGrupoMpgto(GrupoMeioPagamento grupoMpgto) {
        this.grupoMpgto = grupoMpgto;
    }

    public EstadoBrasileiro getEstado() {
        return estado;
    }

    public void setEstado(EstadoBrasileiro estado) {
        this.estado = estado;
    }

    public TipoPessoaCliente getTipoPessoa() {
        return tipoPessoa;
    }

    public void setTipoPessoa(TipoPessoaCliente tipoPessoa) {
        this.tipoPessoa = tipoPessoa;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof ParametroVenda)) {
            return false;
        }

        ParametroVenda venda = (ParametroVenda) o;
        // Null-safe comparison: two records with no code are equal, and a record with a code never
        // equals one without.
        return codigo == null ? venda.codigo == null : codigo.equals(venda.codigo);
    }

    @Override
    public String toString() {
        // Only code, organization, seller, price table and payment group appear, in that order,
        // and nulls are skipped; estado and tipoPessoa are never printed. With codigo 7 and only
        // vendedor set, the result is "7 - " followed by the seller's own text.
        return Stream.of(codigo, orgVenda, vendedor, tabPreco, grupoMpgto).filter(o -> o != null).map(o -> o.toString())
                .collect(Collectors.joining(" - "));
    }

    @Override
    public int hashCode() {
        // The code itself is the hash, so 42 hashes to 42; a null code maps to 0, which matches
        // the null case in equals.
        return this.codigo != null ? this.codigo : 0;
    }

    @Override
    public Integer getKey() {
        return codigo;
    }
}
