/*
 * Pairs one AlcadaAprovacao with the list of TipoBlocPedidoSit pending for it, as a serializable
 * holder with plain accessors.
 */
package br.com.solbeno.geosales.Nucleo.entity.dto;

import br.com.solbeno.geosales.Nucleo.entity.AlcadaAprovacao;
import br.com.solbeno.geosales.Nucleo.entity.TipoBlocPedidoSit;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.ArrayList;

public class PendenciaAlcadaAprovacaoDTO implements IsSerializable {
	
	private AlcadaAprovacao alcadaAprovacao;
	/**
	 * Starts as an empty list, so getPendencias returns a list rather than null until
	 * setPendencias replaces it, possibly with null.
	 */
	private ArrayList<TipoBlocPedidoSit> pendencias = new ArrayList<TipoBlocPedidoSit>();
	
	public PendenciaAlcadaAprovacaoDTO() {
		super();
	}

	public AlcadaAprovacao getAlcadaAprovacao() {
		return alcadaAprovacao;
	}

	public void setAlcadaAprovacao(AlcadaAprovacao alcadaAprovacao) {
		this.alcadaAprovacao = alcadaAprovacao;
	}

	public ArrayList<TipoBlocPedidoSit> getPendencias() {
		return pendencias;
	}

	public void setPendencias(ArrayList<TipoBlocPedidoSit> pendencias) {
		this.pendencias = pendencias;
	}

}
