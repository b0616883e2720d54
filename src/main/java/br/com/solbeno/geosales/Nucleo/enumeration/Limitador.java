/*
 * Defines the comparison operators offered for filtering, each with an int code 0 to 8 from
 * getValorPorLimitador, an operator string from getValorPorOperacao and a Portuguese label from
 * getDescricao. The two static maps are built from those functions over values(), so
 * getLimitadorPorValor and getLimitadorPorOperacao are their inverse lookups, and editing a code
 * or symbol in a switch changes what the lookups accept. comparacaoSatisfeita evaluates the
 * sign-based operators against a compare-style result.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.collection.CollectionUtils;

import java.util.HashMap;
import java.util.List;

public enum Limitador implements IsSerializable, HasKey<String>, HasLabel {

	MAIOR_QUE, IGUAL_A, MENOR_QUE, MAIOR_IGUAL_QUE, MENOR_IGUAL_QUE, CONTEM, INICIANDO_COM, TERMINANDO_COM, DIFERENTE; 

	/**
	 * Keyed by the int codes; static fields run after the constants exist, so values() is complete
	 * here.
	 */
	private static HashMap<Integer, Limitador> transformacao = ChaveAutoConsciente.getMapeamentoChaves(Limitador::getValorPorLimitador, values());

	private static HashMap<String, Limitador> transformacaoOperacao = ChaveAutoConsciente.getMapeamentoChaves(Limitador::getValorPorOperacao, values());

	public static Limitador getLimitadorPorValor(int valor) {
	    // IGUAL_A is passed as the default argument, matching the default branch of
	    // getValorPorLimitador.
	    return ChaveAutoConsciente.fromMapTipoSelecionado(valor, transformacao, IGUAL_A);
	}

	public static Limitador getLimitadorPorOperacao(String operacao) {
	    // Keys are the exact strings from getValorPorOperacao, such as ">=" or "%like%"; no
	    // default argument is passed here.
	    return ChaveAutoConsciente.fromMapTipoSelecionado(operacao, transformacaoOperacao);
	}

	public static List<Limitador> getLimitadoresPossiveis() {

		return CollectionUtils.toList(MAIOR_QUE, IGUAL_A, MENOR_QUE, MAIOR_IGUAL_QUE, MENOR_IGUAL_QUE, CONTEM, INICIANDO_COM, TERMINANDO_COM, DIFERENTE);

	}

	/**
	 * Omits the three text-matching operators, which comparacaoSatisfeita cannot evaluate either.
	 */
	public static List<Limitador> getLimitadoresPossiveisDataMonetarioNumerico() {
		return CollectionUtils.toList(MAIOR_QUE, IGUAL_A, MENOR_QUE, MAIOR_IGUAL_QUE, MENOR_IGUAL_QUE, DIFERENTE);
	}

	public static List<Limitador> getLimitadoresPossiveisClienteVendedor() {

		return CollectionUtils.toList(IGUAL_A, DIFERENTE);

	}

	public static List<Limitador> getLimitadoresPossiveisTexto() {

		return CollectionUtils.toList(IGUAL_A, CONTEM, INICIANDO_COM, TERMINANDO_COM, DIFERENTE);

	}

	public static int getValorPorLimitador(Limitador limitador) {

		// A null limitador throws NullPointerException at this switch; each code currently equals
		// the constant's ordinal(), but it is written out independently of it.
		switch (limitador) {
		case MAIOR_QUE:
			return 0;
		case IGUAL_A:
			return 1;
		case MENOR_QUE:
			return 2;
		case MAIOR_IGUAL_QUE:
			return 3;
		case MENOR_IGUAL_QUE:
			return 4;
		case CONTEM:
			return 5;
		case INICIANDO_COM:
			return 6;
		case TERMINANDO_COM:
			return 7;
		case DIFERENTE:
			return 8;
		default:
			return 1;
		}

	}

	public String getDescricao() {

		switch (this) {
		case MAIOR_QUE:
			return "Maior que";
		case IGUAL_A:
			return "Igual a";
		case MENOR_QUE:
			return "Menor que";
		case MAIOR_IGUAL_QUE:
			return "Maior Igual que";
		case MENOR_IGUAL_QUE:
			return "Menor Igual que";
		case CONTEM:
			return "Contem";
		case INICIANDO_COM:
			return "Iniciando com";
		case TERMINANDO_COM:
			return "Terminando com";
		case DIFERENTE:
			return "Diferente";
		default:
			return "";
		}

	}

	public String getOperador() {
		return getValorPorOperacao(this);
	}

	public static String getValorPorOperacao(Limitador limitador) {

		switch (limitador) {
		case MAIOR_QUE:
			return ">";
		case IGUAL_A:
			return "=";
		case MENOR_QUE:
			return "<";
		case MAIOR_IGUAL_QUE:
			return ">=";
		case MENOR_IGUAL_QUE:
			return "<=";
		// The position of % in the three like strings tells contains, starts-with and ends-with
		// apart.
		case CONTEM:
			return "%like%";
		case INICIANDO_COM:
			return "like%";
		case TERMINANDO_COM:
			return "%like";
		case DIFERENTE:
			return "!=";
		default:
			return "";
		}

	}
	
	/**
	 * valor is read only by its sign, as from a compareTo: MENOR_IGUAL_QUE with -3 or 0 gives
	 * true, with 2 gives false. CONTEM, INICIANDO_COM and TERMINANDO_COM reach the default and
	 * give false.
	 */
	public boolean comparacaoSatisfeita(int valor) {
		boolean satisfeita = false;

		switch (this) {
		case MAIOR_QUE:
			return valor > 0 ? true : satisfeita;
		case IGUAL_A:
			return valor == 0 ? true : satisfeita;
		case MENOR_QUE:
			return valor < 0 ? true : satisfeita;
		case MAIOR_IGUAL_QUE:
			return valor >= 0 ? true : satisfeita;
		case MENOR_IGUAL_QUE:
			return valor <= 0 ? true : satisfeita;
		case DIFERENTE:
			return valor != 0 ? true : satisfeita;
		default:
			return false;
		}
	}

	@Override
	public String getKey() {
		// The key is the constant name, not the int code or the operator symbol.
		return this.name();
	}

	@Override
	public String getLabel() {
		return getDescricao();
	}

}
