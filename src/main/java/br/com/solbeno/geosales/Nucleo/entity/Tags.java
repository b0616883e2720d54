/*
 * A tag lookup value holding an integer code and a description, built empty or from a Tripleta and
 * given to selection lists as key and label. It has no equals or hashCode of its own, so instances
 * compare by identity.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.dto.Tripleta;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

public class Tags implements IsSerializable, HasLabel, HasKey<Integer> {
	private Integer cdTags;
	private String dsTags;
	
	public Tags() {}
	
	/**
	 * Converts the triplet's code with Integer.valueOf and copies its description unchanged.
	 */
	public Tags(Tripleta t) {
		this.cdTags = Integer.valueOf(t.codigo);
		this.dsTags = t.descricao;
	}
	
	public Integer getCdTags() {
		return cdTags;
	}

	public void setCdTags(Integer cdTags) {
		this.cdTags = cdTags;
	}

	public String getDsTags() {
		return dsTags;
	}

	public void setDsTags(String dsTags) {
		this.dsTags = dsTags;
	}
	
	@Override
	public String getLabel() {
		return dsTags;
	}

	@Override
	public Integer getKey() {
		return cdTags;
	}
}
