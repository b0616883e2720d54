package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.TipoRestricaoPerfil;
import br.com.solbeno.toolbox.IsSerializable;

/**
 * One code the user's profile allows for a kind of restriction (order type, sales organization or
 * sales channel). The code is kept as text whatever the kind.
 */
public class PerfilRestricao implements IsSerializable {

	private String codigo;
	private TipoRestricaoPerfil tipoRestricao;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public TipoRestricaoPerfil getTipoRestricao() {
		return tipoRestricao;
	}

	public void setTipoRestricao(TipoRestricaoPerfil tipoRestricao) {
		this.tipoRestricao = tipoRestricao;
	}
}
