/*
 * Encodes INCLUSAO as "I" and EXCLUSAO as "E", and decodes text through a map built from that same
 * function. Encoding and decoding therefore share one table.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashMap;

public enum AplicacaoVerba implements IsSerializable, HasKey<String> {
	INCLUSAO, EXCLUSAO;

	private static HashMap<String,AplicacaoVerba> transformacao = ChaveAutoConsciente.getMapeamentoChaves(AplicacaoVerba::getMnemonicoFromAplicacaoVerba,values());

	public static AplicacaoVerba getAplicacaoVerba(String valor) {
		// The remap lambda trims, then upper-cases, so " e " can match "E".
		return ChaveAutoConsciente.fromMapTipoSelecionadoKeyremapped(valor, v->v.trim().toUpperCase(), transformacao);
	}
	
	public static String getMnemonicoFromAplicacaoVerba(AplicacaoVerba verba) {
		switch (verba) {
		case INCLUSAO:
			return "I";
		case EXCLUSAO:
			return "E";
		}
		return null;
	}

	@Override
	public String getKey() {
		return getMnemonicoFromAplicacaoVerba(this);
	}
}
