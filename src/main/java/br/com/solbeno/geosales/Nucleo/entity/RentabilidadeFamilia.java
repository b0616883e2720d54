/*
 * Stores two thresholds, prIdeal and prMinimo, for a product family together with a sales
 * organization and a UF code, and grades a value against them. julgarRentabilidade compares first
 * with the ideal threshold and then with the minimum, returning one of three grades.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.SituacaoJulgamento;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;

public class RentabilidadeFamilia implements IsSerializable {

	private Integer cdFamiliaRentabilidade;
	private String cdUf;
	private FamiliaProduto familiaProduto;
	private OrganizacaoVenda orgVenda;
	private BigDecimal prIdeal;
	private BigDecimal prMinimo;

	public FamiliaProduto getFamiliaProduto() {
		return familiaProduto;
	}

	public void setFamiliaProduto(FamiliaProduto familiaProduto) {
		this.familiaProduto = familiaProduto;
	}

	public Integer getCdFamiliaRentabilidade() {
		return cdFamiliaRentabilidade;
	}

	public void setCdFamiliaRentabilidade(Integer cdFamiliaRentabilidade) {
		this.cdFamiliaRentabilidade = cdFamiliaRentabilidade;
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
	 * A null price is graded BOM without any comparison. Otherwise, with prIdeal 20 and prMinimo
	 * 10: 25 gives BOM, 10 gives REGULAR because the test is >=, and 5 gives RUIM. prMinimo is
	 * read only when the price is below prIdeal.
	 */
	public SituacaoJulgamento julgarRentabilidade(BigDecimal preco){
		if (preco == null || preco.compareTo(getPrIdeal()) >=0) {
			return SituacaoJulgamento.BOM;
		} else if (preco.compareTo(getPrMinimo()) >= 0) {
			return SituacaoJulgamento.REGULAR;
		} else {
			return SituacaoJulgamento.RUIM;
		}
	}

	@Override
	public String toString() {
		// Related objects are printed through their own toString, and null fields appear as the
		// text null.
		FamiliaProduto p1 = this.familiaProduto;
		Integer p2 = this.cdFamiliaRentabilidade;
		OrganizacaoVenda p3 = this.orgVenda;
		String p4 = this.cdUf;
		BigDecimal p5 = this.prIdeal;
		BigDecimal p6 = this.prMinimo;
		return "RentabilidadeFamilia [familiaProduto=" + p1
			+ ", cdFamiliaRentabilidade=" + p2
			+ ", orgVenda=" + p3
			+ ", cdUf=" + p4
			+ ", prIdeal=" + p5
			+ ", prMinimo=" + p6 + "]";
	}

}
