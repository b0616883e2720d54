/*
 * Classifies a customer as client, blocked client, prospect or non-effective prospect. sigla gives
 * the short code that is also getKey and the static map key, so getSituacaoCliente inverts it;
 * nome supplies the label.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.HashMap;

public enum SituacaoCliente implements IsSerializable, HasKey<String>, HasLabel {
	
	CLIENTE,
	CLIENTE_BLOQUEADO,
	PROSPECT,
	PROSPECT_NAO_EFETIVADO;
	
	private static HashMap<String, SituacaoCliente> transformacao = ChaveAutoConsciente.getMapeamentoChaves(SituacaoCliente::getKey, values());
	
	public static SituacaoCliente getSituacaoCliente(String sigla) {
		
		// Matches the exact code, such as "CB" or "PNE", with no default argument.
		return ChaveAutoConsciente.fromMapTipoSelecionado(sigla, transformacao);
	}
	
	/**
	 * Collected with the ArrayList constructor, so each call yields a new list with the four
	 * constants in declaration order.
	 */
	public static ArrayList<SituacaoCliente> getSituacaoClientes() {
		return 
				Stream.of(
					SituacaoCliente.CLIENTE, 
					SituacaoCliente.CLIENTE_BLOQUEADO,
					SituacaoCliente.PROSPECT,
					SituacaoCliente.PROSPECT_NAO_EFETIVADO)
						.collect(Collectors.toCollection(ArrayList<SituacaoCliente>::new));
	}
	
	public String sigla() {
		switch (this) {
		case CLIENTE:
			return "C";
		case CLIENTE_BLOQUEADO:
			return "CB";
		case PROSPECT:
			return "P";
		case PROSPECT_NAO_EFETIVADO:
			return "PNE";
		default:
			return null;
		}
	}
	
	public String nome() {
		switch (this) {
		case CLIENTE:
			return "Cliente";
		case CLIENTE_BLOQUEADO:
			return "Cliente Bloqueado";
		case PROSPECT:
			return "Prospect";
		case PROSPECT_NAO_EFETIVADO:
			return "Prospect Não Efetivado";
		default:
			return null;
		}
	}

	@Override
	public String getKey() {
		// Keys are short codes like "C", not constant names as in Limitador.
		return sigla();
	}

	@Override
	public String getLabel() {
		return nome();
	}
	


}
