/*
 * Holds one commission record: a prComissao value and the dimensions it is tied to, namely sales
 * organization, order type, seller, customer, product, state name, customer group and product
 * family. It also holds a rentability band given by prMinRentabilidade and prMaxRentabilidade.
 * Every field is a nullable reference set through plain accessors with no checks between them.
 * Without equals or hashCode overrides, instances compare by identity, even when cdComissao
 * matches.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;

public class Comissao implements IsSerializable {

	private Integer cdComissao;
	private OrganizacaoVenda organizacaoVenda;
	private TipoPedido tipoPedido;
	private Vendedor vendedor; 
	private Cliente cliente;
	private Produto produto;
	/**
	 * State held as a plain name string, not as the EstadoBrasileiro enum used by ClienteDTO.
	 */
	private String nmEstado;
	private GrupoCliente grupoCliente;
	private FamiliaProduto familiaProduto;
	/**
	 * Same interop BigDecimal type as ClienteDTO's credit fields, not java.math.BigDecimal.
	 */
	private BigDecimal prMinRentabilidade;
	private BigDecimal prMaxRentabilidade;
	private BigDecimal prComissao;

	public Integer getCdComissao() {
		return cdComissao;
	}

	public void setCdComissao(Integer cdComissao) {
		this.cdComissao = cdComissao;
	}

	public OrganizacaoVenda getOrganizacaoVenda() {
		return organizacaoVenda;
	}

	public void setOrganizacaoVenda(OrganizacaoVenda organizacaoVenda) {
		this.organizacaoVenda = organizacaoVenda;
	}

	public TipoPedido getTipoPedido() {
		return tipoPedido;
	}

	public void setTipoPedido(TipoPedido tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	public String getNmEstado() {
		return nmEstado;
	}

	public void setNmEstado(String nmEstado) {
		this.nmEstado = nmEstado;
	}

	public GrupoCliente getGrupoCliente() {
		return grupoCliente;
	}

	public void setGrupoCliente(GrupoCliente grupoCliente) {
		this.grupoCliente = grupoCliente;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public FamiliaProduto getFamiliaProduto() {
		return familiaProduto;
	}

	public void setFamiliaProduto(FamiliaProduto familiaProduto) {
		this.familiaProduto = familiaProduto;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public BigDecimal getPrMinRentabilidade() {
		return prMinRentabilidade;
	}

	public void setPrMinRentabilidade(BigDecimal prMinRentabilidade) {
		this.prMinRentabilidade = prMinRentabilidade;
	}

	public BigDecimal getPrMaxRentabilidade() {
		return prMaxRentabilidade;
	}

	public void setPrMaxRentabilidade(BigDecimal prMaxRentabilidade) {
		this.prMaxRentabilidade = prMaxRentabilidade;
	}

	public BigDecimal getPrComissao() {
		return prComissao;
	}

	public void setPrComissao(BigDecimal prComissao) {
		this.prComissao = prComissao;
	}
}
