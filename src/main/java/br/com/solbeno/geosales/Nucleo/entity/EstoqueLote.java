/*
 * Serializable holder pairing an OrganizacaoVenda and a Regiao with a BigDecimal qtEstoque; each
 * accessor reads or replaces a field directly, with no validation, defaults or derived values, so
 * all three stay null until their setters run.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;

@SuppressWarnings("serial")
public class EstoqueLote implements IsSerializable {
	private OrganizacaoVenda orgVenda;
	private Regiao regiao;
	private BigDecimal qtEstoque;
	
	public OrganizacaoVenda getOrgVenda() {
		return orgVenda;
	}
	public void setOrgVenda(OrganizacaoVenda orgVenda) {
		this.orgVenda = orgVenda;
	}
	public BigDecimal getQtEstoque() {
		return qtEstoque;
	}
	public void setQtEstoque(BigDecimal qtEstoque) {
		this.qtEstoque = qtEstoque;
	}
	public Regiao getRegiao() {
		return regiao;
	}
	public void setRegiao(Regiao regiao) {
		this.regiao = regiao;
	}
}
