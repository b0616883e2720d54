/*
 * Enumerates account types, each holding a one-letter code that serves as both its key and its
 * stored value, with Portuguese descriptions as labels. A static map keyed by that code backs two
 * lookups: one upper-cases its input first, and the other passes TUSUARIO along with the map.
 * getTipoContaPorPapel translates a Papel role into the matching account type.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.collection.CollectionUtils;

import java.util.HashMap;
import java.util.List;

public enum TipoConta implements HasKey<String>, IsSerializable, HasLabel {

	CLIENTE("C"),
	VENDEDOR("V"),
	SUPERVISOR("S"),
	@Deprecated TUSUARIO("U");

	public final String value;

	/**
	 * Keyed by getValue, which returns the same letter as getKey, for example "S" for SUPERVISOR.
	 */
	private static HashMap<String, TipoConta> transformacao
	  = ChaveAutoConsciente.getMapeamentoChaves(TipoConta::getValue, TipoConta.values());

	TipoConta(String value){
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public String databaseStr() {
		switch(this) {
			case CLIENTE:
			case VENDEDOR:
			case SUPERVISOR:
			case TUSUARIO:
				return value;
			default:
				throw new RuntimeException("Tipo de conta não previsto");
		}
	}

	public String getDescricao() {
		switch (this) {
		case CLIENTE:
			return "Cliente";
		case VENDEDOR:
			return "Vendedor";
		case SUPERVISOR:
			// SUPERVISOR is shown as "Gestor"; TUSUARIO falls through to the empty string.
			return "Gestor";
		default:
			break;
		}
		return "";
	}

	public static TipoConta getTipoContaFromStr(String valor) {
		// Upper-casing lets "v" find VENDEDOR.
		return ChaveAutoConsciente.fromMapTipoSelecionadoKeyremapped(valor,
				String::toUpperCase, transformacao);
	}

	public static TipoConta getTipoContaFromSigla(String tipo) {
		return ChaveAutoConsciente.fromMapTipoSelecionado(tipo, transformacao, TUSUARIO);
	}

	/**
	 * TUSUARIO is left out, and the order is VENDEDOR, CLIENTE, SUPERVISOR rather than declaration
	 * order.
	 */
	public static List<TipoConta> getTiposConta() {
		return CollectionUtils.toList(
				VENDEDOR,
				CLIENTE,
				SUPERVISOR
				);
	}

	/**
	 * papel must not be null, since a switch on null throws; GESTOR maps to SUPERVISOR and any
	 * other role gives null.
	 */
	public static TipoConta getTipoContaPorPapel(Papel papel) {
		switch (papel) {
			case CLIENTE: return CLIENTE;
			case VENDEDOR: return VENDEDOR;
			case GESTOR: return SUPERVISOR;
			default: return null;
		}
	}

	@Override
	public String getKey() {
		return this.value;
	}

	@Override
	public String getLabel() {
		return getDescricao();
	}
}
