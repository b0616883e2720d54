/*
 * A block situation with an integer code, a description and a sequence. The code drives key, hash
 * and equality, and the description serves as label and string form. The sequence alone sets the
 * natural order used when sorting. Instances can be built from a Tripleta, from a code alone, or
 * from a code with description.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.dto.Tripleta;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

public class TipoBlocPedidoSit implements IsSerializable, HasLabel, HasKey<Integer>, Comparable<TipoBlocPedidoSit> {
	private Integer cdTipoBloc;
	private String dsTipoBloc;
	private Integer sequencia;

	public TipoBlocPedidoSit() {
	}

	public TipoBlocPedidoSit(Tripleta t) {
		this(Integer.valueOf(t.codigo), t.descricao);
	}
	
	public TipoBlocPedidoSit(Integer cdTipoBloc) {
		this.cdTipoBloc = cdTipoBloc;
	}

	public TipoBlocPedidoSit(Integer cdTipoBloc, String dsTipoBloc) {
		this.cdTipoBloc = cdTipoBloc;
		this.dsTipoBloc = dsTipoBloc;
	}

	public Integer getCdTipoBloc() {
		return cdTipoBloc;
	}

	public void setCdTipoBloc(Integer cdTipoBloc) {
		this.cdTipoBloc = cdTipoBloc;
	}

	public String getDsTipoBloc() {
		return dsTipoBloc;
	}

	public void setDsTipoBloc(String dsTipoBloc) {
		this.dsTipoBloc = dsTipoBloc;
	}

	public Integer getSequencia() {
		return sequencia;
	}

	public void setSequencia(Integer sequencia) {
		this.sequencia = sequencia;
	}

	@Override
	public String toString() {
		return dsTipoBloc;
	}

	@Override
	public Integer getKey() {
		return cdTipoBloc;
	}

	@Override
	public String getLabel() {
		return dsTipoBloc;
	}

	@Override
	public int hashCode() {
		// A null code hashes to 0; otherwise the hash is the code's int value.
		return (this.cdTipoBloc != null ? cdTipoBloc.intValue() : 0);
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (o == this) {
			return true;
		}
		if (!(o instanceof TipoBlocPedidoSit)) {
			return false;
		}
		TipoBlocPedidoSit other = (TipoBlocPedidoSit) o;
		// Only the codes are compared; description and sequence are ignored.
		return this.cdTipoBloc.equals(other.cdTipoBloc);
	}

	@Override
	public int compareTo(TipoBlocPedidoSit o) {
		if (this.sequencia == null) {
			return o.getSequencia() == null ? 0 : -1;
		} else if (o.getSequencia() == null) {
			return 1;
		} else {
			return this.sequencia.compareTo(o.getSequencia());
		}
	}
}
