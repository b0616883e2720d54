/*
 * Stores ideal and minimum thresholds for a supplier, together with a sales organization and a UF
 * code, and grades a value against them. Unlike RentabilidadeFamilia, julgarRentabilidade has no
 * shortcut for a null price.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.SituacaoJulgamento;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;

public class RentabilidadeFornecedor implements IsSerializable {

	private Integer cdRentabilidadeFornecedor;
	private String cdUf;
	private Fornecedor fornecedor;
	private OrganizacaoVenda orgVenda;
	private BigDecimal prIdeal;
	private BigDecimal prMinimo;

	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	public Integer getCdRentabilidadeFornecedor() {
		return cdRentabilidadeFornecedor;
	}

	public void setCdRentabilidadeFornecedor(Integer cdRentabilidadeFornecedor) {
		this.cdRentabilidadeFornecedor = cdRentabilidadeFornecedor;
	}

	public OrganizacaoVenda getOrgVenda() {
		return orgVenda;
	}

	public void setOrgVenda(OrganizacaoVenda orgVenda) {
		this.orgVenda = orgVenda;
	}

	public String getCdUf() {
		return cdUf;
	}

	public void setCdUf(String cdUf) {
		this.cdUf = cdUf;
	}

	public BigDecimal getPrIdeal() {
		return prIdeal;
	}

	public void setPrIdeal(BigDecimal prIdeal) {
		this.prIdeal = prIdeal;
	}

	public BigDecimal getPrMinimo() {
		return prMinimo;
	}

	public void setPrMinimo(BigDecimal prMinimo) {
		this.prMinimo = prMinimo;
	}

	/**
	 * The price is dereferenced before any comparison, so it must not be null. With prIdeal 15 and
	 * prMinimo 8: 15 gives BOM, 9 gives REGULAR and 7.5 gives RUIM. prMinimo is read only below
	 * prIdeal.
	 */
	public SituacaoJulgamento julgarRentabilidade(BigDecimal preco){
		if (preco.compareTo(getPrIdeal()) >= 0) {
			return SituacaoJulgamento.BOM;
		} else if (preco.compareTo(getPrMinimo()) >= 0) {
			return SituacaoJulgamento.REGULAR;
		} else {
			return SituacaoJulgamento.RUIM;
		}
	}

	@Override
	public String toString() {
		Fornecedor p1 = this.fornecedor;
		Integer p2 = this.cdRentabilidadeFornecedor;
		OrganizacaoVenda p3 = this.orgVenda;
		String p4 = this.cdUf;
		// toPlainString is called on both thresholds, so toString needs prIdeal and prMinimo to be
		// non-null. The output shows each threshold twice, once as plain text and once through its
		// own toString.
		String p5 = this.prIdeal.toPlainString();
		String p6 = this.prMinimo.toPlainString();
		BigDecimal p7 = this.prIdeal;
		BigDecimal p8 = this.prMinimo;
		return "RentabilidadeFornecedor [fornecedor=" + p1
			+ ", cdRentabilidadeFornecedor=" + p2 
			+ ", orgVenda=" + p3
			+ ", cdUf=" + p4
			+ ", prIdealStr=" + p5
			+ ", prMinimoStr=" + p6
			+ ", prIdeal=" + p7
			+ ", prMinimo=" + p8 + "]";
	}

}
