/*
 * Holds the search criteria used to filter customers. It has single-value text fields with plain
 * getters and setters, and multiselect lists that store only keys. Each list setter takes entity
 * or enum objects, skips null elements and appends the key of each remaining object through
 * HasKey.getKey. Because the list setters append and never clear, calling a setter twice keeps the
 * keys from both calls, duplicates included. The getters hand out the internal lists themselves,
 * so a caller that changes a returned list changes this filter.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.SituacaoCliente;
import br.com.solbeno.geosales.Nucleo.enumeration.etc.EstadoBrasileiro;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.List;

public class FiltroCliente implements IsSerializable{

  private String nrCnpjCpf;
  private String nomeCliente;
  private String referenciaCliente;
  private String cidade;
  private String bairro;

	/**
	 * Each of these lists starts empty rather than null, so the getters can be iterated without
	 * null checks and the setters can append straight away.
	 */
	private ArrayList<Integer> grupoClientes = new ArrayList<Integer>();
	private ArrayList<Integer> vendedores = new ArrayList<Integer>();
	private ArrayList<String> orgVendas = new ArrayList<String>();
	private ArrayList<Integer> canaisVendas = new ArrayList<Integer>();
	private ArrayList<Integer> tipoClientes = new ArrayList<Integer>();
	private ArrayList<String> estados = new ArrayList<String>();
	private ArrayList<String> cidades = new ArrayList<String>();
	private ArrayList<String> bairros = new ArrayList<String>();
	private ArrayList<Integer> rotas = new ArrayList<Integer>();
	private ArrayList<String> situacaoClientes = new ArrayList<String>();
	
	public String getNrCnpjCpf() {
		return nrCnpjCpf;
	}
	public void setNrCnpjCpf(String nrCnpjCpf) {
		this.nrCnpjCpf = nrCnpjCpf;
	}
	public String getNomeCliente() {
		return nomeCliente;
	}
	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}
	public String getReferenciaCliente() {
		return referenciaCliente;
	}
	public void setReferenciaCliente(String referenciaCliente) {
		this.referenciaCliente = referenciaCliente;
	}
	public String getCidade() {
		return cidade;
	}

	/**
	 * This returns the multiselect city list filled by setCidades, not the single cidade text
	 * field.
	 */
	public ArrayList<String> getCidades() {
		return cidades;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}
	public String getBairro() {
		return bairro;
	}
	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	// Filtros multiselect

	public List<Integer> getGrupoClientes() {
		return grupoClientes;
	}
	/**
	 * For example, a list holding a group with key 3, a null and a group with key 8 appends 3 and
	 * 8 to the group keys. A second call with key 3 leaves 3, 8, 3.
	 */
	public void setGrupoClientes(List<GrupoCliente> gruposClientes) {

		// The local variable shadows the field of the same name, so the key list is built here and
		// then appended to the field.
		List<Integer> grupoClientes = new Stream<>(gruposClientes)
				.filter(grupoCliente -> grupoCliente != null)
				.map(HasKey::getKey)
				.collect(Collectors.toList());

		this.grupoClientes.addAll(grupoClientes);

	}
	public List<Integer> getVendedores() {
		return vendedores;
	}
	public void setVendedores(List<Vendedor> vendedores) {
		List<Integer> vendedoresTemp = new Stream<>(vendedores)
				.filter(vendedor -> vendedor != null)
				.map(HasKey::getKey)
				.collect(Collectors.toList());

		this.vendedores.addAll(vendedoresTemp);

	}
	public List<String> getOrgVendas() {
		return orgVendas;
	}
	/**
	 * Sales organisation keys are collected as strings, unlike most of the other multiselect
	 * lists, which hold Integer keys.
	 */
	public void setOrgVendas(List<OrganizacaoVenda> orgVendas) {
		List<String>  orgVendasTemp = new Stream<>(orgVendas)
							   .filter(orgVenda -> orgVenda != null)
							   .map(HasKey::getKey)
							   .collect(Collectors.toList());

		this.orgVendas.addAll(orgVendasTemp);

	}
	public ArrayList<Integer> getCanaisVendas() {
		return canaisVendas;
	}
	public void setCanaisVendas(List<CanalVenda> canaisVenda) {
		List<Integer> canaisVendaTemp = new Stream<>(canaisVenda)
									   .filter(canalVenda -> canalVenda != null)
									   .map(HasKey::getKey)
									   .collect(Collectors.toList());

		this.canaisVendas.addAll(canaisVendaTemp);

	}

	public List<Integer> getTipoClientes() {
		return tipoClientes;
	}
	public void setTipoClientes(List<TipoCliente> tiposClientes) {
		List<Integer> tipoClientes = new Stream<>(tiposClientes)
				.filter(tipoCliente -> tipoCliente != null)
				.map(HasKey::getKey)
				.collect(Collectors.toList());

		this.tipoClientes.addAll(tipoClientes);
	}
	public List<String> getEstados() {
		return estados;
	}
	/**
	 * Each state contributes its String key, so the list holds state keys and not the enum
	 * constants.
	 */
	public void setEstados(List<EstadoBrasileiro> estados) {
		List<String> estadosTemp = new Stream<>(estados)
				.filter(estado -> estado != null)
				.map(HasKey::getKey)
				.collect(Collectors.toList());

		this.estados.addAll(estadosTemp);
	}

	/**
	 * Unlike the other list setters, this one copies the strings as given, with no null filtering.
	 * A null list argument makes ArrayList.addAll throw NullPointerException.
	 */
	public void setCidades(List<String> cidades) {
		this.cidades.addAll(cidades);
	}

	/**
	 * This overload of setBairro fills the bairros list and leaves the single bairro field
	 * untouched. It copies the strings as given, like setCidades.
	 */
	public void setBairro(List<String> bairros) {
		this.bairros.addAll(bairros);
	}

	public List<Integer> getRotas() {
		return rotas;
	}
	public void setRotas(List<Rota> rotas) {
		List<Integer> rotasTemp = new Stream<>(rotas)
				.filter(rota -> rota != null)
				.map(HasKey::getKey)
				.collect(Collectors.toList());

		this.rotas.addAll(rotasTemp);
	}

	public List<String> getSituacaoClientes() {
		return situacaoClientes;
	}

	/**
	 * Each situation contributes its String key. Null entries are dropped before the keys are
	 * taken.
	 */
	public void setSituacaoClientes(List<SituacaoCliente> situacaoClientes) {
		List<String> situacaoClientesTemp = new Stream<>(situacaoClientes)
				.filter(situacaoCliente -> situacaoCliente != null)
				.map(HasKey::getKey)
				.collect(Collectors.toList());

		this.situacaoClientes.addAll(situacaoClientesTemp);
	}
}
