/*
 * Carries a carrier's code, name, flat address fields, two flags and a separate delivery address.
 * Three constructors set none, the code, or code and name; everything else goes through setters.
 * getKey and getLabel read codigo and nome, so setCodigo and setNome change them.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.etc.EstadoBrasileiro;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

/**
 * Carrier. The key is the carrier code and the label is its name.
 */
public class Transportadora implements IsSerializable, HasKey<Integer>, HasLabel {

	private Integer codigo;
	private String nome;
	/**
	 * A state constant rather than text; a raw abbreviation can be turned into one with
	 * EstadoBrasileiro.getEstadoFromSigla, which gives null when it is unknown.
	 */
	private EstadoBrasileiro estado;
	private String cidade;
	private String endereco;
	private String bairro;
	/**
	 * CEP and street number are kept as text, not numbers.
	 */
	private String cep;
	private String nrEndereco;
	/**
	 * Both flags are primitives, so a new carrier is neither auxiliary nor priority until set.
	 */
	private boolean auxiliar;
	private boolean prioritaria;
	/**
	 * The delivery address is its own Endereco object, kept apart from the flat address strings
	 * above and null until set.
	 */
	private Endereco enderecoEntrega;

	public Transportadora() {
	}

	public Transportadora(Integer codigo) {
		this.codigo = codigo;
	}

	public Transportadora(Integer codigo, String nome) {
		this.codigo = codigo;
		this.nome = nome;
	}

	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public EstadoBrasileiro getEstado() {
		return estado;
	}

	public void setEstado(EstadoBrasileiro estado) {
		this.estado = estado;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public String getNrEndereco() {
		return nrEndereco;
	}

	public void setNrEndereco(String nrEndereco) {
		this.nrEndereco = nrEndereco;
	}

	public boolean isAuxiliar() {
		return auxiliar;
	}

	public void setAuxiliar(boolean auxiliar) {
		this.auxiliar = auxiliar;
	}

	public boolean isPrioritaria() {
		return prioritaria;
	}

	public void setPrioritaria(boolean prioritaria) {
		this.prioritaria = prioritaria;
	}

	public Endereco getEnderecoEntrega() {
		return enderecoEntrega;
	}

	public void setEnderecoEntrega(Endereco enderecoEntrega) {
		this.enderecoEntrega = enderecoEntrega;
	}

	@Override
	public Integer getKey() {
		return codigo;
	}

	@Override
	public String getLabel() {
		return nome;
	}
}
