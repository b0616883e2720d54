/*
 * Represents a payment method with its code, description and optional list of payment conditions.
 * Equality, hashing and getKey all use cdMeioPgto, while toString and getLabel show dsMeioPgto.
 * The code and description are public fields, so they can be written directly as well as through
 * the setters.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.dto.Tripleta;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MeioPagamento implements IsSerializable, HasKey<String>, HasLabel{
	public String cdMeioPgto;
	public String dsMeioPgto;
	private ArrayList<CondicaoPagamento> condicoesPagamento;
	
	public MeioPagamento() {
	}
	/**
	 * Only the triple's codigo is used. The description stays null until set.
	 */
	public MeioPagamento(Tripleta tp) {
		this(tp.codigo);
	}
	public MeioPagamento(String cdMeioPgto) {
		this.cdMeioPgto = cdMeioPgto;
	}
	public MeioPagamento(String cdMeioPgto,
			String dsMeioPgto) {
		this.cdMeioPgto = cdMeioPgto;
		this.dsMeioPgto = dsMeioPgto;
	}

	public String getCdMeioPgto() {
		return this.cdMeioPgto;
	}

	public void setCdMeioPgto(String cdMeioPgto) {
		this.cdMeioPgto = cdMeioPgto;
	}
	
	public ArrayList<CondicaoPagamento> getCondicoesPagamento() {
		return condicoesPagamento;
	}
	
	/**
	 * Stores the list after passing it through CollectionUtils.getArrayList, so the field always
	 * has the ArrayList type that the getter returns.
	 */
	public void setCondicoesPagamento(List<CondicaoPagamento> condicoesPagamento) {
		this.condicoesPagamento = CollectionUtils.getArrayList(condicoesPagamento);
	}

	public String getDsMeioPgto() {
		return this.dsMeioPgto;
	}

	public void setDsMeioPgto(String dsMeioPgto) {
		this.dsMeioPgto = dsMeioPgto;
	}
	
	/**
	 * Built from cdMeioPgto alone, matching equals. A null code hashes to 0.
	 */
	@Override
	public int hashCode() {
		return this.cdMeioPgto == null ? 0 : this.cdMeioPgto.hashCode();
	}
	@Override
	public boolean equals(Object obj) {
		if (obj == null) return false;
		if (obj == this) return true;
		if (!(obj instanceof MeioPagamento)) return false;
		MeioPagamento mp = (MeioPagamento) obj;
		return Toolbox.equals(cdMeioPgto, mp.cdMeioPgto);
	}
	
	@Override
	public String toString() {
		return dsMeioPgto;
	}
	
	@Override
	public String getLabel() {
		return dsMeioPgto;
	}
	
	@Override
	public String getKey() {
		return cdMeioPgto;
	}
}
