/*
 * Represents a region with an integer code, a description and an idAtivo string. Identity rests on
 * the code alone: equals, hashCode and getKey all use cdRegiao, while getLabel exposes dsRegiao.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

public class Regiao implements IsSerializable, HasKey<Integer>, HasLabel {

	private String idAtivo;
	private Integer cdRegiao;
	private String dsRegiao;

	public Regiao() {
		
	}
	
	public Regiao(Integer cdRegiao) {
		this.cdRegiao = cdRegiao;
	}
	
	public Regiao(Integer cdRegiao, String dsRegiao) {
		this.cdRegiao = cdRegiao;
		this.dsRegiao = dsRegiao;	
	}
	
	public Integer getCdRegiao() {
		return cdRegiao;
	}

	public void setCdRegiao(Integer cdRegiao) {
		this.cdRegiao = cdRegiao;
	}

	public String getDsRegiao() {
		return dsRegiao;
	}

	public void setDsRegiao(String dsRegiao) {
		this.dsRegiao = dsRegiao;
	}

	public String getIdAtivo() {
		return idAtivo;
	}

	public void setIdAtivo(String idAtivo) {
		this.idAtivo = idAtivo;
	}

	@Override
	public boolean equals(Object obj) {
		boolean equals;
		if (this == obj) {
			equals = true;
		} else if (obj == null) {
			equals = false;
		} else if (!(obj instanceof Regiao)) {
			equals = false;
		} else {
			Regiao regiao = (Regiao)obj;
			// Two regions with null codes are equal, and dsRegiao and idAtivo are ignored, so new
			// Regiao(5, "A") equals new Regiao(5, "B").
			equals = cdRegiao == null ? regiao.cdRegiao == null : cdRegiao.equals(regiao.cdRegiao);
		}
		return equals;
	}

	@Override
	public int hashCode() {
		// A null code hashes to 0, which keeps hashCode consistent with equals treating two null
		// codes as equal.
		return cdRegiao == null ? 0 : cdRegiao.hashCode();
	}

	@Override
	public Integer getKey() {
		return cdRegiao;
	}

	@Override
	public String getLabel() {
		return dsRegiao;
	}

}
