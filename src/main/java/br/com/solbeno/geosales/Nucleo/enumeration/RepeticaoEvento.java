/*
 * Defines how an event repeats, with one letter per option. getKey returns that letter, the static
 * map is keyed by it, and get resolves a letter back with UNICO as the default argument.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.collection.CollectionUtils;

import java.util.HashMap;
import java.util.List;

public enum RepeticaoEvento implements HasKey<String>, IsSerializable, HasLabel {

	UNICO("U"),
	DIARIO("D"), 
	SEMANAL("S"), 
	MENSAL("M");

	private static HashMap<String, RepeticaoEvento> transformacao = ChaveAutoConsciente.getMapeamentoChaves(RepeticaoEvento::getKey, values());
	
    /**
     * One-letter code, for example "S" for SEMANAL and "M" for MENSAL.
     */
    private final String codigo;
    
    private RepeticaoEvento(final String codigo) {
    	this.codigo = codigo;
    }
    
    public static RepeticaoEvento get(final String codigo) {
    	
    	return ChaveAutoConsciente.fromMapTipoSelecionado(codigo, transformacao, UNICO);
	}

	public String getDescricao() {
		switch (this) {
		case DIARIO:
			return "Diário";
		case SEMANAL:
			return "Semanal";
		case MENSAL:
			return "Mensal";
		case UNICO:
			return "Único";
		default:
			return "";
		}
	}

	public static List<RepeticaoEvento> getRepeticaoEventos() {

		return CollectionUtils.toList(UNICO, DIARIO, SEMANAL, MENSAL);

	}
	
	/**
	 * Only UNICO gives false, as the single non-repeating option.
	 */
	public boolean temRepeticao() {
		
		switch (this) {
		case DIARIO:
		case SEMANAL:
		case MENSAL:
			return true;
		default:
			return false;
		}
		
	}

	@Override
	public String getKey() {
		return codigo;
	}

	@Override
	public String getLabel() {
		return getDescricao();
	}

}
