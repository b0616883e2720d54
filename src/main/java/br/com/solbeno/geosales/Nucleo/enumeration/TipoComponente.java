/*
 * Enumerates component kinds with integer codes 1 to 4 and turns a stored code back into its
 * constant through a map keyed by getKey, built when the class loads.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashMap;

public enum TipoComponente implements HasKey<Integer>, IsSerializable {
	CARD(1),
	GRAFICO(2),
	ALERTA(3),
	LIFETIME_GRAFICO(4)
	;
	
	private final int codigo;
	
	TipoComponente(int key) {
		this.codigo = key;
	}
	
	private static HashMap<Integer, TipoComponente> transformacao
	  = ChaveAutoConsciente.getMapeamentoChaves(TipoComponente::getKey, TipoComponente.values());
	
	/**
	 * Unlike TipoCampoCard.get, no fallback constant is passed here, so an unknown code gets
	 * whatever the two-argument lookup yields.
	 */
	public static TipoComponente get(int codigo) {
		return ChaveAutoConsciente.fromMapTipoSelecionado(codigo, transformacao);
	}

	@Override
	public Integer getKey() {
		return this.codigo;
	}

}
