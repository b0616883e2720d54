/*
 * Describes one application of a campaign: it ties a Campanha to optional filters on order type,
 * client group, region, client, supervisor, seller, payment means, payment condition and sales
 * org, plus integer codes for type, semFiltros and the bonus movement type. The class only stores
 * and returns these values and holds no matching logic. How a null filter is treated is left to
 * the code that reads it.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

public class AplicacaoCampanha implements IsSerializable {
	private Integer cdApliCamp;
	private Campanha campanha;

	/**
	 * Each filter reference starts null; nothing here requires any of them to be set or checks
	 * their combination.
	 */
	private TipoPedido tipoPedido;
	private GrupoCliente grupoCliente;
	private Regiao regiao;
	private Cliente cliente;
	private Supervisor supervisor;
	private Vendedor vendedor;
	private MeioPagamento meioPagamento;
	private CondicaoPagamento condicaoPagamento;
	/**
	 * Kept as a raw Integer with no mapping to an enum in this class.
	 */
	private Integer cdTipo;
	private OrganizacaoVenda organizacaoVenda;
	/**
	 * semFiltros is an Integer, not a boolean, so besides any code callers store it can also be
	 * null.
	 */
	private Integer semFiltros;

	/**
	 * Held apart from the filter references as a plain code; no object of the movement type is
	 * loaded here.
	 */
	private Integer cdTipoMovimentoBoni;

	public Integer getCdApliCamp() {
		return cdApliCamp;
	}

	public void setCdApliCamp(Integer cdApliCamp) {
		this.cdApliCamp = cdApliCamp;
	}

	public Campanha getCampanha() {
		return campanha;
	}

	public void setCampanha(Campanha campanha) {
		this.campanha = campanha;
	}

	public TipoPedido getTipoPedido() {
		return tipoPedido;
	}

	public void setTipoPedido(TipoPedido tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	public GrupoCliente getGrupoCliente() {
		return grupoCliente;
	}

	public void setGrupoCliente(GrupoCliente grupoCliente) {
		this.grupoCliente = grupoCliente;
	}

	public Regiao getRegiao() {
		return regiao;
	}

	public void setRegiao(Regiao regiao) {
		this.regiao = regiao;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public Supervisor getSupervisor() {
		return supervisor;
	}

	public void setSupervisor(Supervisor supervisor) {
		this.supervisor = supervisor;
	}

	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	public MeioPagamento getMeioPagamento() {
		return meioPagamento;
	}

	public void setMeioPagamento(MeioPagamento meioPagamento) {
		this.meioPagamento = meioPagamento;
	}

	public CondicaoPagamento getCondicaoPagamento() {
		return condicaoPagamento;
	}

	public void setCondicaoPagamento(CondicaoPagamento condicaoPagamento) {
		this.condicaoPagamento = condicaoPagamento;
	}

	public Integer getCdTipo() {
		return cdTipo;
	}

	public void setCdTipo(Integer cdTipo) {
		this.cdTipo = cdTipo;
	}

	public OrganizacaoVenda getOrganizacaoVenda() {
		return organizacaoVenda;
	}

	public void setOrganizacaoVenda(OrganizacaoVenda organizacaoVenda) {
		this.organizacaoVenda = organizacaoVenda;
	}

	public Integer getSemFiltros() {
		return semFiltros;
	}

	public void setSemFiltros(Integer semFiltros) {
		this.semFiltros = semFiltros;
	}

	public Integer getCdTipoMovimentoBoni() {
		return cdTipoMovimentoBoni;
	}

	public void setCdTipoMovimentoBoni(Integer cdTipoMovimentoBoni) {
		this.cdTipoMovimentoBoni = cdTipoMovimentoBoni;
	}


}
