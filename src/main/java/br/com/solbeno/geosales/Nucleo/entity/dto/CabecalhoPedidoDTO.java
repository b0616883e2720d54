/*
 * Bundles the option lists and lookup pairs that feed an order header: operation types, sales
 * channels, sales organizations, sellers, price tables, stock per organization and price-table
 * restrictions. Every list exists from construction on, so the add methods and the two utiliza
 * checks work on a fresh instance. Getters hand out the live list, so changes a caller makes to it
 * show here. Setters replace the list outright and must not receive null, because the add and
 * utiliza methods dereference the fields with no null check.
 */
package br.com.solbeno.geosales.Nucleo.entity.dto;

import br.com.solbeno.geosales.Nucleo.entity.CanalVenda;
import br.com.solbeno.geosales.Nucleo.entity.Estoque;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.TabelaPreco;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.entity.Vendedor;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.serializable.IsSerializable;

import java.util.ArrayList;

public class CabecalhoPedidoDTO implements IsSerializable {
	/**
	 * Eager creation lets addTipoPedido append at once. ArrayList keeps insertion order and
	 * accepts duplicates and nulls, so callers must avoid adding the same entry twice.
	 */
	private ArrayList<TipoPedido> tiposOperacoes = new ArrayList<TipoPedido>();
	private ArrayList<CanalVenda> canaisVendas = new ArrayList<CanalVenda>();
	private ArrayList<OrganizacaoVenda> organizacoesVendas = new ArrayList<OrganizacaoVenda>();
	private ArrayList<Vendedor> vendedores = new ArrayList<Vendedor>();
	private ArrayList<TabelaPreco> tabsPrecos = new ArrayList<TabelaPreco>();
	/**
	 * The String, Integer, Integer triples are stored as given. They are filled one at a time by
	 * addOrgsVendsTabs or swapped whole by the setter.
	 */
	private ArrayList<TripleDTO<String, Integer, Integer>> orgsVendsTabs = new ArrayList<TripleDTO<String, Integer, Integer>>();
	/**
	 * No add method exists for this list. It is filled only by setParamVendasOrgsVendsTabs or by
	 * mutating the list returned from the getter.
	 */
	private ArrayList<TripleDTO<String, Integer, Integer>> paramVendasOrgsVendsTabs = new ArrayList<TripleDTO<String, Integer, Integer>>();
	/**
	 * Like the previous list, this is filled only through the setter or the returned list. No add
	 * method covers it.
	 */
	private ArrayList<Pair<String, String>> orgsVendas2TpOps = new ArrayList<Pair<String, String>>();
	/**
	 * Its emptiness is the switch read by utilizaTpOperacao2TabPreco.
	 */
	private ArrayList<Pair<String, Integer>> tpO2TabsPreco = new ArrayList<Pair<String, Integer>>();
	/**
	 * Unlike the other lists, this one is created in the constructor rather than at declaration.
	 * After construction the effect is the same.
	 */
	private ArrayList<TabelaPrecoRestricaoDTO> tabsPrecosRestricoes;
	private ArrayList<Pair<String, Estoque>> orgVend2Estoque = new ArrayList<Pair<String, Estoque>>();

	public CabecalhoPedidoDTO() {
		super();
		// Without this line, utilizaTabsPrecosRestricoes would throw NullPointerException on a new
		// instance.
		tabsPrecosRestricoes = new ArrayList<TabelaPrecoRestricaoDTO>();
	}

	public ArrayList<TipoPedido> getTiposOperacoes() {
		return tiposOperacoes;
	}

	public void setTiposOperacoes(ArrayList<TipoPedido> tiposOperacoes) {
		this.tiposOperacoes = tiposOperacoes;
	}

	public ArrayList<CanalVenda> getCanaisVendas() {
		return canaisVendas;
	}

	public void setCanaisVendas(ArrayList<CanalVenda> canaisVendas) {
		this.canaisVendas = canaisVendas;
	}

	public ArrayList<OrganizacaoVenda> getOrganizacoesVendas() {
		return organizacoesVendas;
	}

	public void setOrganizacoesVendas(ArrayList<OrganizacaoVenda> organizacoesVendas) {
		this.organizacoesVendas = organizacoesVendas;
	}

	public ArrayList<Vendedor> getVendedores() {
		return vendedores;
	}

	public void setVendedores(ArrayList<Vendedor> vendedores) {
		this.vendedores = vendedores;
	}

	public ArrayList<TabelaPreco> getTabsPrecos() {
		return tabsPrecos;
	}

	public void setTabsPrecos(ArrayList<TabelaPreco> tabsPrecos) {
		this.tabsPrecos = tabsPrecos;
	}

	public ArrayList<TripleDTO<String, Integer, Integer>> getOrgsVendsTabs() {
		return orgsVendsTabs;
	}

	public void setOrgsVendsTabs(ArrayList<TripleDTO<String, Integer, Integer>> orgsVendsTabs) {
		this.orgsVendsTabs = orgsVendsTabs;
	}

	public ArrayList<TripleDTO<String, Integer, Integer>> getParamVendasOrgsVendsTabs() {
		return paramVendasOrgsVendsTabs;
	}

	public void setParamVendasOrgsVendsTabs(ArrayList<TripleDTO<String, Integer, Integer>> paramVendasOrgsVendsTabs) {
		this.paramVendasOrgsVendsTabs = paramVendasOrgsVendsTabs;
	}

	public ArrayList<Pair<String, String>> getOrgsVendas2TpOps() {
		return orgsVendas2TpOps;
	}

	public void setOrgsVendas2TpOps(ArrayList<Pair<String, String>> orgsVendas2TpOps) {
		this.orgsVendas2TpOps = orgsVendas2TpOps;
	}

	public ArrayList<Pair<String, Integer>> getTpO2TabsPreco() {
		return tpO2TabsPreco;
	}

	public void setTpO2TabsPreco(ArrayList<Pair<String, Integer>> tpO2TabsPreco) {
		this.tpO2TabsPreco = tpO2TabsPreco;
	}

	/**
	 * @return the tabsPrecosRestricoes
	 */
	public ArrayList<TabelaPrecoRestricaoDTO> getTabsPrecosRestricoes() {
		return tabsPrecosRestricoes;
	}

	/**
	 * @param tabsPrecosRestricoes
	 *            the tabsPrecosRestricoes to set
	 */
	public void setTabsPrecosRestricoes(ArrayList<TabelaPrecoRestricaoDTO> tabsPrecosRestricoes) {
		this.tabsPrecosRestricoes = tabsPrecosRestricoes;
	}

	/**
	 * @return the orgVend2Estoque
	 */
	public ArrayList<Pair<String, Estoque>> getOrgVend2Estoque() {
		return orgVend2Estoque;
	}

	/**
	 * @param orgVend2Estoque
	 *            the orgVend2Estoque to set
	 */
	public void setOrgVend2Estoque(ArrayList<Pair<String, Estoque>> orgVend2Estoque) {
		this.orgVend2Estoque = orgVend2Estoque;
	}

	/**
	 * True once at least one pair is present. For example, a fresh instance gives false, and after
	 * one addTpO2TabsPreco call it gives true. Setting an empty list turns it back to false.
	 */
	public boolean utilizaTpOperacao2TabPreco() {
		return !tpO2TabsPreco.isEmpty();
	}

	/**
	 * Same rule for restrictions. Because no add method exists for them, this becomes true only
	 * after setTabsPrecosRestricoes with a non-empty list, or after adding through the getter's
	 * list.
	 */
	public boolean utilizaTabsPrecosRestricoes() {
		return !tabsPrecosRestricoes.isEmpty();
	}

	public void addTipoPedido(TipoPedido tipoPedido) {
		tiposOperacoes.add(tipoPedido);
	}

	public void addOrganizacaoVenda(OrganizacaoVenda organizacaoVenda) {
		organizacoesVendas.add(organizacaoVenda);
	}

	public void addCanalVenda(CanalVenda canalVenda) {
		canaisVendas.add(canalVenda);
	}

	public void addVendedor(Vendedor vendedor) {
		vendedores.add(vendedor);
	}

	public void addTabelaPreco(TabelaPreco tabelaPreco) {
		tabsPrecos.add(tabelaPreco);
	}

	/**
	 * Appends without checking for an existing triple with the same values.
	 */
	public void addOrgsVendsTabs(TripleDTO<String, Integer, Integer> oVxCV2TP) {
		orgsVendsTabs.add(oVxCV2TP);
	}

	public void addTpO2TabsPreco(Pair<String, Integer> tpO2TabPreco) {
		tpO2TabsPreco.add(tpO2TabPreco);
	}

	/**
	 * The this. prefix is needed because the parameter shadows the list field of the same name.
	 * Without it, the call would act on the parameter itself.
	 */
	public void addOrgVenda2Estoque(Pair<String, Estoque> orgVend2Estoque) {
		this.orgVend2Estoque.add(orgVend2Estoque);
	}

}
