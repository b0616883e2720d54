/*
 * Lists filter kinds keyed by the integers 1 to 6, plus NENHUM, whose key is null. Lookups go
 * through a map built from getMnemonico when the class initializes, and each constant supplies
 * display text that getLabel returns.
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

public enum IndicadorFiltro implements IsSerializable,HasLabel,HasKey<Integer>
	{
	PRODUTO(1)
	,FAMILIA(2)
	,GESTOR(3)
	,ROTA(4)
	,QT_DIAS_ATRASO(5)
	,SITUACAO_PEDIDO(6)
	,NENHUM(null)
	;
	
	/**
	 * NENHUM contributes a null key; a HashMap holds at most one null key, so no other constant
	 * may also use null.
	 */
	private static HashMap<Integer,IndicadorFiltro> transformacao=ChaveAutoConsciente.getMapeamentoChaves(IndicadorFiltro::getMnemonico,IndicadorFiltro.values());
	
	/**
	 * getMnemonico and getKey both return this same field.
	 */
	public final Integer mnemonico;
	private IndicadorFiltro(final Integer mnemonico){this.mnemonico=mnemonico;}
	
	public Integer getMnemonico(){return this.mnemonico;}
	
	public static IndicadorFiltro getIndicadorFiltro(final Integer chave){return ChaveAutoConsciente.fromMapTipoSelecionado(chave,transformacao);}
	/**
	 * Resolves the constant first and then asks it for its text; for NENHUM the text is an empty
	 * string.
	 */
	public static String getDescricaoIndicadorFiltro(final Integer chave){return getIndicadorFiltro(chave).getDescricaoIndicadorFiltro();}
	/**
	 * Includes every constant in declaration order, NENHUM last, in a new ArrayList that the
	 * caller may change.
	 */
	public static ArrayList<IndicadorFiltro> getIndicadorFiltro(){return Stream.of(IndicadorFiltro.values()).collect(Collectors.toCollection(()->new ArrayList<>()));}
	
	public String getDescricaoIndicadorFiltro()
		{
		// QT_DIAS_ATRASO has key 5 and SITUACAO_PEDIDO key 6, though their cases appear in the
		// other order here.
		switch(this)
			{
			case PRODUTO:
				return "Produto";
			case FAMILIA:
				return "Família";
			case GESTOR:
				return "Gestor";
			case ROTA:
				return "Rota";
			case SITUACAO_PEDIDO:
				return "Situação do pedido";
			case QT_DIAS_ATRASO:
				return "Quantidade de dias de atraso";
			case NENHUM:
			}
		return "";
		}

	@Override
	public String getLabel(){return getDescricaoIndicadorFiltro();}

	@Override
	public Integer getKey(){return this.mnemonico;}
	}
