/*
 * Holds a minimal order header: palm code, client, seller, sales org, price table and order type,
 * plus optional stock, sales channel and current account. A nested builder obtained from
 * getBuilder collects these values and copies all of them into a new header in build; the header
 * also has its own setters. Readiness is tested in two tiers. consigoIncuirVerbaContratual needs
 * org, client and order type, and isCompleto also needs seller and price table. The builder's
 * todasInformacoesPreenchidas checks the same five fields as isCompleto before building.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

public class CabecalhoPedidoMinimo implements IsSerializable {

	public static CabecalhoPedidoMinimoBuilder getBuilder() {
		// Each call returns a fresh builder with every field null.
		return new CabecalhoPedidoMinimoBuilder();
	}

	/**
	 * This is a looser test than isCompleto. For example, a header with org, client and order type
	 * but no seller returns true here and false from isCompleto.
	 */
	public boolean consigoIncuirVerbaContratual() {
		return orgVenda != null
				&& cliente != null
				&& tipoPedido != null;
	}

	/**
	 * Only these five are required; cdPedidoPalm, estoque, canalVenda and contaCorrente may stay
	 * null.
	 */
	public boolean isCompleto() {
		return orgVenda != null
				&& cliente != null
				&& tipoPedido != null
				&& vendedor != null
				&& tabPreco != null;
	}

	private Long cdPedidoPalm;
	private Cliente cliente;
	private Vendedor vendedor;

	private OrganizacaoVenda orgVenda;
	private TabelaPreco tabPreco;
	private TipoPedido tipoPedido;
	private Estoque estoque;

	private CanalVenda canalVenda;
	private ContaCorrente contaCorrente;

	public Long getCdPedidoPalm() {
		return cdPedidoPalm;
	}

	public void setCdPedidoPalm(Long cdPedidoPalm) {
		this.cdPedidoPalm = cdPedidoPalm;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	public OrganizacaoVenda getOrgVenda() {
		return orgVenda;
	}

	public void setOrgVenda(OrganizacaoVenda orgVenda) {
		this.orgVenda = orgVenda;
	}

	public TabelaPreco getTabPreco() {
		return tabPreco;
	}

	public void setTabPreco(TabelaPreco tabPreco) {
		this.tabPreco = tabPreco;
	}

	public TipoPedido getTipoPedido() {
		return tipoPedido;
	}

	public void setTipoPedido(TipoPedido tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	public Estoque getEstoque() {
		return estoque;
	}

	public void setEstoque(Estoque estoque) {
		this.estoque = estoque;
	}

	public ContaCorrente getContaCorrente() {
		return contaCorrente;
	}

	public void setContaCorrente(ContaCorrente contaCorrente) {
		this.contaCorrente = contaCorrente;
	}

	public CanalVenda getCanalVenda() {
		return canalVenda;
	}

	public void setCanalVenda(CanalVenda canalVenda) {
		this.canalVenda = canalVenda;
	}

	/**
	 * Mirrors the header's fields, and each setter returns this so calls can be chained. Being
	 * static, it needs no header instance.
	 */
	public static class CabecalhoPedidoMinimoBuilder implements IsSerializable {
		private Long cdPedidoPalm;
		private Cliente cliente;
		private Vendedor vendedor;
		private OrganizacaoVenda orgVenda;
		private TabelaPreco tabPreco;
		private TipoPedido tipoPedido;
		private Estoque estoque;
		private CanalVenda canalVenda;
		private ContaCorrente contaCorrente;

		/**
		 * Checks the same five fields as isCompleto, so when this is true the header from build
		 * also reports isCompleto as true.
		 */
		public boolean todasInformacoesPreenchidas() {
			return cliente != null
					&& vendedor != null
					&& orgVenda != null
					&& tabPreco != null
					&& tipoPedido != null;
		}

		public CabecalhoPedidoMinimoBuilder setCdPedidoPalm(Long cdPedidoPalm) {
			this.cdPedidoPalm = cdPedidoPalm;
			return this;
		}

		public CabecalhoPedidoMinimoBuilder setCliente(Cliente cliente) {
			this.cliente = cliente;
			return this;
		}

		public CabecalhoPedidoMinimoBuilder setVendedor(Vendedor vendedor) {
			this.vendedor = vendedor;
			return this;
		}

		/**
		 * Named setOrganizacaoVenda here while the header's own setter is setOrgVenda; the same
		 * applies to setTabelaPreco and setTabPreco.
		 */
		public CabecalhoPedidoMinimoBuilder setOrganizacaoVenda(OrganizacaoVenda orgVenda) {
			this.orgVenda = orgVenda;
			return this;
		}

		public CabecalhoPedidoMinimoBuilder setTabelaPreco(TabelaPreco tabPreco) {
			this.tabPreco = tabPreco;
			return this;
		}

		public CabecalhoPedidoMinimoBuilder setTipoPedido(TipoPedido tipoPedido) {
			this.tipoPedido = tipoPedido;
			return this;
		}

		public CabecalhoPedidoMinimoBuilder setEstoque(Estoque estoque) {
			this.estoque = estoque;
			return this;
		}

		public CabecalhoPedidoMinimoBuilder setCanalVenda(CanalVenda canalVenda) {
			this.canalVenda = canalVenda;
			return this;
		}

		public CabecalhoPedidoMinimoBuilder setContaCorrente(ContaCorrente contaCorrente) {
			this.contaCorrente = contaCorrente;
			return this;
		}

		/**
		 * Each call builds a new header from the current values, so one builder can produce
		 * several headers. Later builder changes do not alter headers already built, though both
		 * point to the same referenced objects.
		 */
		public CabecalhoPedidoMinimo build() {
			CabecalhoPedidoMinimo cabecalho = new CabecalhoPedidoMinimo();
			cabecalho.cdPedidoPalm = cdPedidoPalm;
			cabecalho.cliente = cliente;
			cabecalho.orgVenda = orgVenda;
			cabecalho.tabPreco = tabPreco;
			cabecalho.tipoPedido = tipoPedido;
			cabecalho.vendedor = vendedor;
			cabecalho.estoque = estoque;
			cabecalho.canalVenda = canalVenda;
			cabecalho.contaCorrente = contaCorrente;
			return cabecalho;
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// The six core fields are always printed, and unset ones show as "null".
		builder.append("cdPedidoPalm: ").append(cdPedidoPalm).append(", cliente: ");
		builder.append(cliente).append(", vendedor: ").append(vendedor);
		builder.append(", orgVenda: ").append(orgVenda).append(", tabPreco: ");
		builder.append(tabPreco).append(", tipoPedido: ").append(tipoPedido);
		// Optional fields are appended only when they are non-null.
		if (estoque != null) {
			builder.append("Opcional: {estoque: ").append(estoque);
		}
		if (canalVenda != null) {
			builder.append("Opcional: {canalVenda: ").append(canalVenda);
		}
		if (contaCorrente != null) {
			builder.append("Opcional: {contaCorrente: ").append(contaCorrente);
		}
		return builder.toString();
	}

}
