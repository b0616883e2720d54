package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

/**
 * An action a profile grants. idAcao names an AcoesSistema constant.
 */
public class Acao implements IsSerializable {

	private String idAcao;
	private boolean ativo;

	public String getIdAcao() {
		return idAcao;
	}

	public boolean isAtivo() {
		return ativo;
	}
}
