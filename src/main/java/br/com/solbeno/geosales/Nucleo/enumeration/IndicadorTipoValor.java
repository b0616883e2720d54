/*
 * Names value kinds for an indicator, each by a one-letter code such as "M" for MONETARIO, and
 * resolves a code through a map keyed by getDescricao, which returns that code. The is methods
 * classify the kinds: isNumerico covers NUMERICO and MONETARIO, and isTexto only TEXTO.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;

import java.util.HashMap;

public enum IndicadorTipoValor implements HasKey<String>
	{
	 CLIENTE("C")
	,DATA("D")
	,MONETARIO("M")
	,NUMERICO("N")
	,STATUS("S")
	,TEXTO("T")
	,VENDEDOR("V")
	;
	
	private static HashMap<String,IndicadorTipoValor> transformacao=ChaveAutoConsciente.getMapeamentoChaves(IndicadorTipoValor::getDescricao,IndicadorTipoValor.values());
	
	private String tipoIndicador;
	private IndicadorTipoValor(final String tipoIndicador){this.tipoIndicador = tipoIndicador;}
	
	/**
	 * No case remapping is passed here, unlike isEqual, which ignores case; "m" satisfies
	 * MONETARIO.isEqual, but the map key is "M".
	 */
	public static IndicadorTipoValor getIndicadorTipoValor(final String valor){return ChaveAutoConsciente.fromMapTipoSelecionado(valor,transformacao);}
	
	public String getDescricao() {return this.tipoIndicador;}
	
	/**
	 * A null text gives false, since equalsIgnoreCase returns false for null.
	 */
	public boolean isEqual(final String texto) {return this.tipoIndicador.equalsIgnoreCase(texto);}
	public boolean isNumerico()
		{
		switch(this)
			{
			case NUMERICO:
			case MONETARIO:
				return true;
			case CLIENTE:
			case DATA:
			case STATUS:
			case TEXTO:
			case VENDEDOR:
			}
		return false;
		}
	/**
	 * Works as an identity check, because each enum constant exists only once.
	 */
	public boolean isData() {return DATA.equals(this);}
	public boolean isTexto()
		{
		switch(this)
			{
			case TEXTO:
				return true;
			case CLIENTE:
			case DATA:
			case MONETARIO:
			case NUMERICO:
			case STATUS:
			case VENDEDOR:
			}
		return false;
		}
	
	@Override
	public String getKey(){return this.tipoIndicador;}
	}
