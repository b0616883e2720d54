/*
 * Enumerates discount types keyed by their lower-case names, with predicates that classify how
 * each type takes part in pricing. momentoDesconto combines those predicates to place each type in
 * a MomentoDesconto phase. The lookup lower-cases its input and passes DESC_PADRAO along with the
 * map.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashMap;

public enum TipoDesconto implements IsSerializable, HasKey<String> {
	COND_PGTO,
	HIERARQUIA_DESCONTO,
	DESC_PADRAO,
	DESC_MONETARIO_ESCALONADO,
	DESC_ADICIONAL,
	DESC_CLASSIFICACAO_CLIENTE,
	DESC_PIS,
	DESC_COFINS,
	DESC_TRIB_ITEM,
	ICMS_DIF, // Não mexer na ordem

	MAGIC_TRICK, PERIODO_LOGISTICO, VR_FRETE_COMO_DESCONTO, VERBA_FINANCEIRA, VERBA_CONTRATUAL,
	DESC_INCONDICIONAL;

	/**
	 * Keys come from the overridden toString and are therefore lower case, which is why the lookup
	 * lower-cases its input: "COND_PGTO" becomes "cond_pgto".
	 */
	private static HashMap<String, TipoDesconto> transformacao
	  = ChaveAutoConsciente.getMapeamentoChaves(TipoDesconto::getKey, TipoDesconto.values());


	public static TipoDesconto getTipoDesconto(String tipo) {
		return ChaveAutoConsciente.fromMapTipoSelecionadoKeyremapped(tipo,
				String::toLowerCase, transformacao, DESC_PADRAO);
	}


	@Override
	public String toString() {
		// Lower-casing here changes getKey and every string form of a constant, so stored keys are
		// expected in lower case.
		return super.toString().toLowerCase();
	}


	public boolean isRelativo() {
		switch (this) {
			case VR_FRETE_COMO_DESCONTO: return false;
			default : return true;
		}
	}

	/**
	 * Nine types return false here; apart from HIERARQUIA_DESCONTO, they are exactly the types for
	 * which isAlteraFaixaPreco is true.
	 */
	public boolean isUsadoCalculoDescontoReal() {
		switch (this) {
			case COND_PGTO:
			case DESC_MONETARIO_ESCALONADO:
			case DESC_PIS:
			case DESC_COFINS:
			case DESC_TRIB_ITEM:
			case ICMS_DIF:
			case MAGIC_TRICK:
			case PERIODO_LOGISTICO:
			case VR_FRETE_COMO_DESCONTO:
				return false;
			default: return true;
		}
	}

	public boolean isAlteraFaixaPreco() {
		switch (this) {
			case COND_PGTO:
			case HIERARQUIA_DESCONTO:
			case DESC_MONETARIO_ESCALONADO:
			case DESC_PIS:
			case DESC_COFINS:
			case DESC_TRIB_ITEM:
			case ICMS_DIF:
			case MAGIC_TRICK:
			case PERIODO_LOGISTICO:
			case VR_FRETE_COMO_DESCONTO:
				return true;
			default: return false;
		}
	}

	public boolean isAlteraApenasMinimo() {
		switch (this) {
			case HIERARQUIA_DESCONTO: return true;
			default: return false;
		}
	}

	public boolean isUsadoRegraValorMinimo() {
		switch (this) {
			case DESC_PADRAO: return true;
			default: return false;
		}
	}

	public boolean isManual() {
		switch (this) {
			case DESC_ADICIONAL:
			case DESC_PADRAO:
			case DESC_CLASSIFICACAO_CLIENTE:
			case DESC_INCONDICIONAL:
				return true;
			default: return false;
		}
	}

	public MomentoDesconto momentoDesconto() {
		// Checks run in this order. Types outside the price-band list are MANUAIS. Of the rest,
		// VR_FRETE_COMO_DESCONTO, the only non-relative type, is ABSOLUTOS_AUTOMATICOS.
		// HIERARQUIA_DESCONTO, the only type that alters just the minimum, is POSSIBILIDADE, and
		// the others, such as COND_PGTO, are RELATIVOS_AUTOMATICOS. VERBA_FINANCEIRA and
		// VERBA_CONTRATUAL come out as MANUAIS even though isManual is false for them.
		return isAlteraFaixaPreco() ?
			isRelativo() ?
					isAlteraApenasMinimo() ?
							MomentoDesconto.POSSIBILIDADE
						  : MomentoDesconto.RELATIVOS_AUTOMATICOS
				: MomentoDesconto.ABSOLUTOS_AUTOMATICOS
			: MomentoDesconto.MANUAIS;
	}


	@Override
	public String getKey() {
		return this.toString();
	}
}
