/*
 * Models a salesperson as an account holder (UsuarioContaCorrente) identified by an integer code
 * and a name, plus login, location, price tables, interest and margin settings. Several accessor
 * pairs alias the same two fields. getCodigo, getCdVendedor, getKey and both code setters read or
 * write codigo, while getNome, getNmVendedor, getNomeCorrentista and the name setters use nome.
 * Identity for equals and hashCode rests on codigo alone, and getLabel and toString render the
 * same "code - name" text. The account type is fixed at TipoConta.VENDEDOR.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.dto.Tripleta;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoConta;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class Vendedor extends UsuarioContaCorrente implements IsSerializable, HasKey<Integer>, HasLabel {

    private Integer codigo;
    private String nome;

    private boolean bloqueioFaixa;
    private Integer cdUsuarioSeguranca;
    private Date dtPrazo;
    private String idPalm;
    private BigDecimal margemRentabilidade;
    private String nmCidade;
    private String nmEstado;
    private String nmLogin;
    private BigDecimal prJuros;
    private ArrayList<TabelaPreco> tabelasPreco;

    public Vendedor() {
    }

    /**
     * Builds a salesperson from a Tripleta by converting its codigo with Integer.valueOf and
     * taking descricao as the name.
     */
    public Vendedor(Tripleta tripleta) {
        this(Integer.valueOf(tripleta.codigo), tripleta.descricao);
    }

    /**
     * Code-only constructor; the name stays null, so getLabel renders, for example, "12 - null".
     */
    public Vendedor(Integer cdVendedor) {
        this(cdVendedor, null);
    }

    public Vendedor(Integer cdVendedor, String nomeVendedor) {
        super();
        this.codigo = cdVendedor;
        this.nome = nomeVendedor;
    }

    public Integer getCodigo() {
        return this.codigo;
    }

    public void setCodigo(Integer cdVendedor) {
        this.codigo = cdVendedor;
    }

    /**
     * Alias of setCodigo: both write the same codigo field, just as getCdVendedor mirrors
     * getCodigo.
     */
    public void setCdVendedor(Integer cdVendedor) {
        this.codigo = cdVendedor;
    }

    public String getNome() {
        return this.nome;
    }

    public void setNome(String nmVendendor) {
        this.nome = nmVendendor;
    }

    /**
     * Plain string concatenation, so null parts print as the text null: code 7 with no name gives
     * "7 - null".
     */
    @Override
    public String toString() {
        return this.codigo + " - " + this.nome;
    }

    public Integer getCdVendedor() {
        return this.codigo;
    }

    public String getNmVendedor() {
        return this.nome;
    }

    public void setNmVendedor(String nmVendedor) {
        this.nome = nmVendedor;
    }

    public String getNmLogin() {
        return this.nmLogin;
    }

    public void setNmLogin(String nmLogin) {
        this.nmLogin = nmLogin;
    }

    public String getIdPalm() {
        return this.idPalm;
    }

    public void setIdPalm(String idPalm) {
        this.idPalm = idPalm;
    }

    public String getNmEstado() {
        return this.nmEstado;
    }

    public void setNmEstado(String nmEstado) {
        this.nmEstado = nmEstado;
    }

    public String getNmCidade() {
        return this.nmCidade;
    }

    public void setNmCidade(String nmCidade) {
        this.nmCidade = nmCidade;
    }

    public Integer getCdUsuarioSeguranca() {
        return this.cdUsuarioSeguranca;
    }

    public void setCdUsuarioSeguranca(Integer cdUsuarioSeguranca) {
        this.cdUsuarioSeguranca = cdUsuarioSeguranca;
    }

    public boolean isBloqueioFaixa() {
        return this.bloqueioFaixa;
    }

    public void setBloqueioFaixa(boolean bloqueioFaixa) {
        this.bloqueioFaixa = bloqueioFaixa;
    }

    public ArrayList<TabelaPreco> getTabelasPreco() {
        return this.tabelasPreco;
    }

    /**
     * Goes through CollectionUtils.getArrayList because the field is an ArrayList while the
     * parameter accepts any List.
     */
    public void setTabelasPreco(List<TabelaPreco> tabelas) {
        this.tabelasPreco = CollectionUtils.getArrayList(tabelas);
    }

    public Date getDtPrazo() {
        return this.dtPrazo;
    }

    public void setDtPrazo(Date dtPrazo) {
        this.dtPrazo = dtPrazo;
    }

    public BigDecimal getPrJuros() {
        return this.prJuros;
    }

    public void setPrJuros(BigDecimal prJuros) {
        this.prJuros = prJuros;
    }

    public BigDecimal getMargemRentabilidade() {
        return this.margemRentabilidade;
    }

    public void setMargemRentabilidade(BigDecimal perRentabilidade) {
        this.margemRentabilidade = perRentabilidade;
    }

    @Override
    public String getLabel() {
        return this.codigo + " - " + this.nome;
    }

    @Override
    public Integer getKey() {
        return this.codigo;
    }

    @Override
    public TipoConta getTipoConta() {
        return TipoConta.VENDEDOR;
    }

    @Override
    public String getNomeCorrentista() {
        return this.nome;
    }

    /**
     * Uses the code value itself as the hash, and 0 when it is null. Equal salespeople (same code,
     * or both null) therefore always land on the same hash.
     */
    @Override
    public int hashCode() {
        if (this.codigo != null) {
            return this.codigo.intValue();
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        if (!(obj instanceof Vendedor))
            return false;
        Vendedor other = (Vendedor) obj;
        // Two salespeople with null codes count as equal; names and all other fields are ignored.
        if (this.codigo == null)
            return other.codigo == null;
        return this.codigo.equals(other.codigo);
    }
}
