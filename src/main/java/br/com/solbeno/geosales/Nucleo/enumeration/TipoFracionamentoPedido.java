/*
 * Enumerates order split types, each tied to a two-letter mnemonic that serves as both key and
 * string form. A map built from those mnemonics at class load resolves trimmed text back to a
 * constant, with PADRAO passed along with the map.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashMap;

public enum TipoFracionamentoPedido implements HasKey<String>, IsSerializable {

	PADRAO("PD"),
	REMESSA_FUTURA("VF");

	private static HashMap<String, TipoFracionamentoPedido> transformacao
	  = ChaveAutoConsciente.getMapeamentoChaves(TipoFracionamentoPedido::getKey, TipoFracionamentoPedido.values());
	private String descricaoTipoFracionamento;

	private TipoFracionamentoPedido (String descricaoTipoFracionamento) {
		this.descricaoTipoFracionamento = descricaoTipoFracionamento;
	}

	private TipoFracionamentoPedido () {
	}

    public String getDescTipoPedido() {
        return this.descricaoTipoFracionamento;
    }

	@Override
	public String toString() {
	    // Rendering returns the mnemonic, for example "VF" for REMESSA_FUTURA, not the constant
	    // name.
	    return this.descricaoTipoFracionamento;
	}

	public static TipoFracionamentoPedido getTipoMovimentoMnemonico(String str) {
		// Trimming lets " PD " match PADRAO.
		return ChaveAutoConsciente.fromMapTipoSelecionadoKeyremapped(str,
				String::trim, transformacao, PADRAO);
	}

	@Override
	public String getKey() {
		return this.descricaoTipoFracionamento;
	}
}
