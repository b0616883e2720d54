/*
 * Describes a system version entry: version text, system description, owning company, sync company
 * code and a sync model number. It uses the version text as both key and label, so two entries
 * with the same version text share a key.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

public class VersaoSistema implements IsSerializable, HasLabel, HasKey<String> {

	private Integer cdEmpresaSync;
	private String dsSistema;
	private String dsVersao;
	private Empresa empresa;
	private Integer modeloDeSincronismo;

	public String getDsVersao() {
		return dsVersao;
	}

	public void setDsVersao(String dsVersao) {
		this.dsVersao = dsVersao;
	}

	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public Integer getModeloDeSincronismo() {
		return modeloDeSincronismo;
	}

	public void setModeloDeSincronismo(Integer modeloDeSincronismo) {
		this.modeloDeSincronismo = modeloDeSincronismo;
	}

	public Integer getCdEmpresaSync() {
		return cdEmpresaSync;
	}

	public void setCdEmpresaSync(Integer cdEmpresaSync) {
		this.cdEmpresaSync = cdEmpresaSync;
	}

	public String getDsSistema() {
		return dsSistema;
	}

	public void setDsSistema(String dsSistema) {
		this.dsSistema = dsSistema;
	}

	/**
	 * Label and key are the same value, both read from dsVersao and null until it is set.
	 */
	@Override
	public String getLabel() {
		return this.dsVersao;
	}

	@Override
	public String getKey() {
		return this.dsVersao;
	}
}
