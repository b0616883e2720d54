/*
 * Holds a reason record with a code, short text, description and a type string. Equality and
 * hashing use only the code, and the label shown is the description.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.Objects;

public class Motivo implements IsSerializable, HasLabel{

	private Integer codigo;
	private String motivo;
	private String descricao;
	private String tpMotivo;
	
	public Motivo() {
	}
	
	public Integer getCodigo() {
		return this.codigo;
	}
	
	public String getMotivo() {
		return this.motivo;
	}
	
	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}
	/**
	 * Takes a primitive int, so the code starts as null but cannot be set back to null through
	 * this setter once assigned.
	 */
	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}
	
	public String getDescricao() {
		return this.descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * @return Retorna o tpMotivo.
	 */
	public String getTpMotivo() {
		return this.tpMotivo;
	}

	/**
	 * @param tpMotivo O tpMotivo a ser configurado.
	 */
	public void setTpMotivo(String tpMotivo) {
		this.tpMotivo = tpMotivo;
	}

	/**
	 * Only codigo is compared, through Objects.equals. Two reasons with null codes are equal, and
	 * the text, description and type are ignored.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (obj instanceof Motivo) {
			boolean resultado = true;
			Motivo m = (Motivo)obj;
			if (!Objects.equals(this.codigo, m.codigo)) {
				resultado = false;
			}
			return resultado;
		}
		else {
			return false;
		}
	}

	/**
	 * Uses the same single field as equals. A null code hashes to 0.
	 */
	public int hashCode() {
		return Objects.hashCode(this.codigo);
	}

	/**
	 * The label is descricao, not the motivo text.
	 */
	public String getLabel() {
		return descricao;
	}

}
