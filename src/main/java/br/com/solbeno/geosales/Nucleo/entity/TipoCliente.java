/*
 * A client type with a nullable integer code and a description, carrying lists of segmentations
 * and client categories plus separate lists of their integer codes. The code drives key, equality
 * and hash, and the description serves as label and string form. All four lists start empty, and
 * the setters replace them by reference, so the caller's list becomes this object's list.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.dto.Tripleta;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.ArrayList;

public class TipoCliente implements IsSerializable, HasLabel, HasKey<Integer> {
	private Integer cdTipoCliente;
	private String dsTipoCliente;
	/**
	 * The object lists and the code lists below are stored independently. Nothing here keeps
	 * segmentacoes in step with cdsSegmentacoes, or categoriasCliente in step with
	 * cdsCategoriasCliente.
	 */
	private ArrayList<Segmentacao> segmentacoes = new ArrayList<>();
	private ArrayList<CategoriaCliente> categoriasCliente = new ArrayList<>();
	private ArrayList<Integer> cdsSegmentacoes = new ArrayList<>();
	private ArrayList<Integer> cdsCategoriasCliente = new ArrayList<>();

	public TipoCliente() {
	}
	
	public TipoCliente(Integer cdTipoCliente, String dsTipoCliente) {
		this.cdTipoCliente = cdTipoCliente;
		this.dsTipoCliente = dsTipoCliente;
	}
	
	/**
	 * Converts the triplet's code with Integer.valueOf, then delegates to the code-and-description
	 * constructor.
	 */
	public TipoCliente(Tripleta t) {
		this(Integer.valueOf(t.codigo), t.descricao);
	}

	public Integer getCdTipoCliente() {
		return cdTipoCliente;
	}

	public void setCdTipoCliente(Integer cdTipoCliente) {
		this.cdTipoCliente = cdTipoCliente;
	}

	public String getDsTipoCliente() {
		return this.dsTipoCliente;
	}

	public void setDsTipoCliente(String dsTipoCliente) {
		this.dsTipoCliente = dsTipoCliente;
	}

	public ArrayList<Segmentacao> getSegmentacoes() {
		return segmentacoes;
	}

	public void setSegmentacoes(ArrayList<Segmentacao> segmentacoes) {
		this.segmentacoes = segmentacoes;
	}

	public ArrayList<CategoriaCliente> getCategoriasCliente() {
		return categoriasCliente;
	}

	public void setCategoriasCliente(ArrayList<CategoriaCliente> categoriasCliente) {
		this.categoriasCliente = categoriasCliente;
	}

	public ArrayList<Integer> getCdsSegmentacoes() {
		return cdsSegmentacoes;
	}

	public void setCdsSegmentacoes(ArrayList<Integer> cdsSegmentacoes) {
		this.cdsSegmentacoes = cdsSegmentacoes;
	}

	public ArrayList<Integer> getCdsCategoriasCliente() {
		return cdsCategoriasCliente;
	}

	public void setCdsCategoriasCliente(ArrayList<Integer> cdsCategoriasCliente) {
		this.cdsCategoriasCliente = cdsCategoriasCliente;
	}

	@Override
	public String toString() {
		return this.dsTipoCliente;
	}

	@Override
	public Integer getKey() {
		return this.cdTipoCliente;
	}

	@Override
	public String getLabel() {
		return this.dsTipoCliente;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj){
			return true;
		}
		if(obj==null){
			return false;
		}
		if(!(obj instanceof TipoCliente)){
			return false;
		}
		
		TipoCliente tc = (TipoCliente)obj;
		
		// A null code equals only another null code.
		return (this.cdTipoCliente == null ? tc.cdTipoCliente == null : this.cdTipoCliente.equals(tc.cdTipoCliente));
	}

	@Override
	public int hashCode() {
		// A null code hashes to 0, which matches equals, where two null codes count as equal.
		return (this.cdTipoCliente == null) ? 0 : this.cdTipoCliente.hashCode();
	}
	
	
}
