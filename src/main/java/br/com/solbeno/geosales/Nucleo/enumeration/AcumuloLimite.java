/*
 * Maps three limit-accumulation modes to the one-letter codes "N", "S" and "M" and back, with a
 * Portuguese display text for each mode. The static map is built from getValue, and
 * getAcumuloFromStr resolves text through it with ChaveAutoConsciente. getLabel and getKey expose
 * the text and the code through the toolbox interfaces.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.collection.CollectionUtils;

import java.util.HashMap;
import java.util.List;

public enum AcumuloLimite implements HasKey<String>, IsSerializable, HasLabel {
	NAO_ACUMULA_LIMITE("N"), 
	ACUMULA_PRECO_SUGERIDO("S"), 
	ACUMULA_PRECO_MAXIMO("M");

	/**
	 * Keyed by each constant's value. An enum's static fields are initialized after its constants,
	 * so values() already holds all three here.
	 */
	private static HashMap<String, AcumuloLimite> transformacao = ChaveAutoConsciente.getMapeamentoChaves(AcumuloLimite::getValue, values());
	
	public final String value;
	
	private AcumuloLimite(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}	
	
	public String getDescricao() {
		switch (this) {
		case NAO_ACUMULA_LIMITE:
			return "Não Acumular Crédito";
		case ACUMULA_PRECO_SUGERIDO:
			return "Acumular para vendas acima do preço sugerido";
		case ACUMULA_PRECO_MAXIMO:
			return "Acumular para vendas acima do preço máximo";
		default:
			return "";
		}
	}
	
	public String databaseStr() {
		throw new RuntimeException("Tipo de acumulo não previsto");
	}

	public static AcumuloLimite getAcumuloFromStr(String valor) {
		// The remap lambda upper-cases its argument, so lower-case codes such as "s" can match the
		// upper-case keys.
		return ChaveAutoConsciente.fromMapTipoSelecionadoKeyremapped(valor, v -> v.toUpperCase(), transformacao);
	}

	public static List<AcumuloLimite> getAcumulosLimite() {
		// The list follows declaration order, with NAO_ACUMULA_LIMITE first.
		return CollectionUtils.toList(new AcumuloLimite[]{NAO_ACUMULA_LIMITE, ACUMULA_PRECO_SUGERIDO, ACUMULA_PRECO_MAXIMO});
	}
	
	@Override
	public String getLabel() {
		return getDescricao();
	}

	@Override
	public String getKey() {
		return value;
	}
}
