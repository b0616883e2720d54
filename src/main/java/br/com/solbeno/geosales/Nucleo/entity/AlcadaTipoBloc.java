/*
 * Links an approval authority level to an order block situation type. It is a plain pair with no
 * validation, and both fields stay null until set.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

public class AlcadaTipoBloc implements IsSerializable {
	private AlcadaAprovacao alcadaAprovacao;
	private TipoBlocPedidoSit tipoBlocSit;

	public AlcadaAprovacao getAlcadaAprovacao() {
		return alcadaAprovacao;
	}

	public void setAlcadaAprovacao(AlcadaAprovacao alcadaAprovacao) {
		this.alcadaAprovacao = alcadaAprovacao;
	}

	public TipoBlocPedidoSit getTipoBlocSit() {
		return tipoBlocSit;
	}

	public void setTipoBlocSit(TipoBlocPedidoSit tipoBlocSit) {
		this.tipoBlocSit = tipoBlocSit;
	}
}
