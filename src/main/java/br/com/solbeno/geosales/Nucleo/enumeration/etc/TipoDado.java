/*
 * Classifies how an extra-information field is entered: as a free, date or numeric text box, or as
 * a single-choice combo box.
 */
package br.com.solbeno.geosales.Nucleo.enumeration.etc;

import br.com.solbeno.geosales.Nucleo.entity.TipoInformacao;
import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.IsSerializable;

public enum TipoDado implements IsSerializable {

	TEXTO_LIVRE,
	TEXTO_DATA,
	TEXTO_NUMERICO,
	SELECIONE_UM,
	TEXTO_LIVRE_POR_FALHA;

	public boolean isTextBox() {

		switch (this) {

		// The fallback type still renders as a text box.
		case TEXTO_LIVRE_POR_FALHA:
		case TEXTO_DATA:
		case TEXTO_LIVRE:
		case TEXTO_NUMERICO:
			return true;

		case SELECIONE_UM:
		default:
			return false;
		}
	}

	public boolean isComboBox() {

		switch (this) {

		case SELECIONE_UM:
			return true;

		case TEXTO_LIVRE_POR_FALHA:
		case TEXTO_DATA:
		case TEXTO_LIVRE:
		case TEXTO_NUMERICO:
		default:
			return false;
		}
	}

	/**
	 * Any known extra-information set forces SELECIONE_UM. Otherwise tpTipoInf is upper-cased and
	 * matched against NUMERICO, DATA and LIVRE, so "data" gives TEXTO_DATA. The mapper returns
	 * null for anything else, and TEXTO_LIVRE_POR_FALHA is passed as the fallback.
	 */
	public static TipoDado getTipoDado(TipoInformacao informacao, InformacoesExtrasConhecidas conhecidas) {

		if (conhecidas != null)
			return TipoDado.SELECIONE_UM;

		return ChaveAutoConsciente.getTipoSelecionadoKeyremapped(informacao.getTpTipoInf(), s -> s.toUpperCase(), s -> {
			TipoDado tipoDado;
			switch (s) {

			case "NUMERICO":
				tipoDado = TipoDado.TEXTO_NUMERICO;
				break;

			case "DATA":
				tipoDado = TipoDado.TEXTO_DATA;
				break;

			case "LIVRE":
				tipoDado = TipoDado.TEXTO_LIVRE;
				break;

			default:
				tipoDado = null;
				break;
			}
			return tipoDado;
		}, TipoDado.TEXTO_LIVRE_POR_FALHA);
	}
}
