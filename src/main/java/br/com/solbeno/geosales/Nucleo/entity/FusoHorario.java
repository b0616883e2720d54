/*
 * Holds the data of a time zone: a code, a description, two UTC strings and a start and end date
 * for the second one. These are exposed to generic selection code through HasKey, which uses the
 * code, and HasLabel, which uses the description. The class adds no behaviour beyond storing these
 * values.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.dto.Tripleta;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

/**
 * No equals or hashCode override is shown, so two instances with the same code are equal only if
 * they are the same object.
 */
public class FusoHorario implements IsSerializable,HasLabel,HasKey<Integer> {

	private Integer cdFusoHorario;
	private String dsFusoHorario;
	
	private String utc;
	private String utc2;
	private Date utc2Inicio;
	private Date utc2Fim;
	
	

	public FusoHorario() {
	}

	/**
	 * This builds the zone from a code-and-description triple, parsing the code with
	 * Integer.valueOf and leaving the UTC fields null.
	 */
	public FusoHorario(Tripleta tripletaFusoHorario) {
		
		this(Integer.valueOf(tripletaFusoHorario.codigo),tripletaFusoHorario.descricao);
	}

	public FusoHorario(Integer cdFusoHorario,String dsFusoHorario) {
		
		this.cdFusoHorario=cdFusoHorario;
		this.dsFusoHorario=dsFusoHorario;
	}
	
	public Integer getCdFusoHorario() {
		return cdFusoHorario;
	}

	public void setCdFusoHorario(Integer cdFusoHorario) {
		this.cdFusoHorario = cdFusoHorario;
	}

	public String getDsFusoHorario() {
		return dsFusoHorario;
	}

	public void setDsFusoHorario(String dsFusoHorario) {
		this.dsFusoHorario = dsFusoHorario;
	}

	public String getUtc() {
		return utc;
	}

	public void setUtc(String utc) {
		this.utc = utc;
	}

	public String getUtc2() {
		return utc2;
	}

	public void setUtc2(String utc2) {
		this.utc2 = utc2;
	}

	public Date getUtc2Inicio() {
		return utc2Inicio;
	}

	public void setUtc2Inicio(Date utc2Inicio) {
		this.utc2Inicio = utc2Inicio;
	}

	public Date getUtc2Fim() {
		return utc2Fim;
	}

	public void setUtc2Fim(Date utc2Fim) {
		this.utc2Fim = utc2Fim;
	}

	

	public Integer getKey() {
		
		return cdFusoHorario;
	}



	public String getLabel() {
		
		return dsFusoHorario;
	}

	
}
