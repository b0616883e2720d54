/*
 * Models a postal address with street, number, complement, neighbourhood, city, state, postal
 * code, country and contact fields, plus a flag marking the default address. Display strings are
 * built from whichever parts are present. State moves between instances through setState and
 * getCopia. Identity for equals, hashCode and getKey is cdEndereco alone.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

public class Endereco implements IsSerializable, HasKey<String>, HasLabel {

	private Pais pais;	
	private String dsEndereco;
	private String nmBairro;
	private String  nrCep;
	private String  nmCidade;
	private String  nmEstado;
	private String  nrEndereco;
	private String  nrEnderecoCompl;
	private String  cdEndereco;
	private String  dsPtReferencia;
	private String  nrTelefone;
	private String  dsLocal;
	private String  nmCliente;
	private String  nrCnpjCpf;
	private boolean padrao;
	
	/**
	 * Copies every field from the given address except pais, which keeps whatever value this
	 * instance already had. A null argument throws NullPointerException on the first getter call.
	 */
	public void setState(Endereco endereco) {
		this.dsEndereco       = endereco.getDsEndereco();
		this.nmBairro         = endereco.getNmBairro();
		this.nrCep            = endereco.getNrCep();
		this.nmCidade         = endereco.getNmCidade();
		this.nmEstado         = endereco.getNmEstado();
		this.nrEndereco       = endereco.getNrEndereco();
		this.nrEnderecoCompl  = endereco.getNrEnderecoCompl();
		this.cdEndereco       = endereco.getCdEndereco();
		this.dsPtReferencia   = endereco.getDsPtReferencia();
		this.nrTelefone       = endereco.getNrTelefone();
		this.dsLocal          = endereco.getDsLocal();
		this.nmCliente        = endereco.getNmCliente();
		this.nrCnpjCpf        = endereco.getNrCnpjCpf();
		this.padrao           = endereco.isPadrao();
	}
	
	public String getNrTelefone() {
		return nrTelefone;
	}

	public void setNrTelefone(String nrTelefone) {
		this.nrTelefone = nrTelefone;
	}

	public String getCdEndereco() {
		return cdEndereco;
	}

	public void setCdEndereco(String cdEndereco) {
		this.cdEndereco = cdEndereco;
	}

	public String getDsPtReferencia() {
		return dsPtReferencia;
	}

	public void setDsPtReferencia(String dsPtReferencia) {
		this.dsPtReferencia = dsPtReferencia;
	}

	public boolean isPadrao() {
		return padrao;
	}

	public void setPadrao(boolean padrao) {
		this.padrao = padrao;
	}
	
	public String getDsEndereco() {
		return dsEndereco;
	}
	
	public void setDsEndereco(String dsEndereco) {
		this.dsEndereco = dsEndereco;
	}
	
	public String getNmBairro() {
		return nmBairro;
	}
	
	public void setNmBairro(String nmBairro) {
		this.nmBairro = nmBairro;
	}
	
	/**
	 * The lambda prepends " -" to the neighbourhood, with no trailing space, unlike the state's "
	 * - ". The empty string is the fallback passed to Toolbox.getIfNotNull for a null value.
	 */
	public String getNmBairroComDivisor() {
		return Toolbox.getIfNotNull(nmBairro, n -> " -".concat(n), "");
	}
	
	public String getNrCep() {
		return nrCep;
	}
	
	public void setNrCep(String nrCep) {
		this.nrCep = nrCep;
	}
	
	/**
	 * Same pattern with a ", " prefix, which the city variant below also uses.
	 */
	public String getNrCepComDivisor() {
		return Toolbox.getIfNotNull(nrCep, n -> ", ".concat(n), "");
	}
	
	public String getNmCidade() {
		return nmCidade;
	}
	
	public void setNmCidade(String nmCidade) {
		this.nmCidade = nmCidade;
	}
	
	public String getNmCidadeComDivisor() {
		return Toolbox.getIfNotNull(nmCidade, n -> ", ".concat(n), "");
	}
	
	public String getNmEstado() {
		return nmEstado;
	}
	
	public void setNmEstado(String nmEstado) {
		this.nmEstado = nmEstado;
	}
	
	public String getNmEstadoComDivisor() {
		return Toolbox.getIfNotNull(nmEstado, n -> " - ".concat(n), "");
	}
	
	public String getNrEndereco() {
		return nrEndereco;
	}
	
	public void setNrEndereco(String nrEndereco) {
		this.nrEndereco = nrEndereco;
	}
	
	public String getNrEnderecoCompl() {
		return nrEnderecoCompl;
	}
	
	public void setNrEnderecoCompl(String nrEnderecoCompl) {
		this.nrEnderecoCompl = nrEnderecoCompl;
	}
	
	public String getDsLocal() {
		return dsLocal;
	}
	
	public void setDsLocal(String dsLocal) {
		this.dsLocal = dsLocal;
	}
	
	public String getNmCliente() {
		return nmCliente;
	}
	
	public void setNmCliente(String nmCliente) {
		this.nmCliente = nmCliente;
	}
	
	public String getNrCnpjCpf() {
		return nrCnpjCpf;
	}
	
	public void setNrCnpjCpf(String nrCnpjCpf) {
		this.nrCnpjCpf = nrCnpjCpf;
	}
	
	public void setPais(Pais pais) {
		this.pais = pais;
	}
	
	public Pais getPais() {
		return pais;
	}
	
	/**
	 * Joins street, neighbourhood, city and state with " - ", dropping only null parts. For
	 * example, dsEndereco "Rua A", nmBairro null, nmCidade "Lins" and nmEstado "SP" give "Rua A -
	 * Lins - SP". Empty strings are kept and produce doubled separators.
	 */
	public String getLabelComBairro() {
		return Stream.<String>builder()
				.add(dsEndereco)
				.add(nmBairro)
				.add(nmCidade)
				.add(nmEstado)
				.build()
				.filter(s -> s != null)
				.collect(Collectors.joining(" - "));
	}
	
	@Override
	public String getLabel() {
		return Stream.<String>builder()
				.add(dsEndereco)
				.add(nrEndereco)
				.add(nmCidade)
				.add(nmEstado)
				.build()
				.filter(s -> s != null)
				.collect(Collectors.joining(" - "));
	}
	
	@Override
	public String getKey() {
		return this.cdEndereco;
	}
	
	@Override
	public String toString() {
		return this.getLabel();
	}
	
	/**
	 * Returns null for a null input; otherwise a new instance filled by setState, so the copy's
	 * pais is null because setState skips it.
	 */
	public static Endereco getCopia(Endereco endereco){
		if(endereco == null){
			return null;
		}
		
		Endereco copia = new Endereco();
		copia.setState(endereco);
		
		return copia;
	}

	@Override
	public boolean equals(Object o) {
		/**
		 * Enderecos sao iguais se possuem o mesmo codigo
		 */
		
		if (o == null) {
			return false;
		}
		
		if( o == this ) 
		{
			return true;
		}
		
		if(!( o instanceof Endereco )) 
		{
			return false;
		}
		
		Endereco end = (Endereco) o;
		
		String cod1 = this.cdEndereco;
		String cod2 = end.cdEndereco;
		
		// The reference check covers both codes being null, which makes two addresses without a
		// code equal. Past it, a null cod1 means cod2 is non-null.
		if(cod1 == cod2)
		{
			return true;
		}
		
		if(cod1 == null)
		{
			return false;
		}
		
		return cod1.equals(cod2);
		
	}

	@Override
	public int hashCode() {
		return cdEndereco == null ? 0 : cdEndereco.hashCode();
	}
	
}
