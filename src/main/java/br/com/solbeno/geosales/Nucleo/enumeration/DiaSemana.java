/*
 * Maps weekdays to numbers from 1 for DOMINGO to 7 for SABADO, with INVALIDO as -1 and as the
 * default for any number missing from the lookup map. The static helpers turn a number into a
 * constant and then into its abbreviation or full name. proximo wraps with modulo: SABADO gives 7
 * % 7 + 1 = 1, DOMINGO; INVALIDO gives -1 % 7 + 1 = 0, which no constant has, so it yields
 * INVALIDO.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.collection.CollectionUtils;

import java.util.HashMap;
import java.util.List;

public enum DiaSemana
implements IsSerializable,HasLabel
{
 INVALIDO
,DOMINGO
,SEGUNDA
,TERCA
,QUARTA
,QUINTA
,SEXTA
,SABADO
;
	
	private static HashMap<Integer,DiaSemana> transformacao=ChaveAutoConsciente.getMapeamentoChaves(DiaSemana::getValue,DiaSemana.values());
	
	/**
	 * Numbers other than -1 and 1 to 7, such as 0 or 8, have no key in the map and resolve to the
	 * INVALIDO default passed here.
	 */
	public static DiaSemana getDiaSemana(final int valor){return ChaveAutoConsciente.fromMapTipoSelecionado(valor,transformacao,INVALIDO);}
	public static String getAbreviacao(final int valor){return getDiaSemana(valor).getAbreviacao();}
	public static String getDescricao(final int valor){return getDiaSemana(valor).getDescricao();}
	/**
	 * Leaves out INVALIDO and lists the seven days in order from DOMINGO to SABADO.
	 */
	public static List<DiaSemana> getDiasSemanas(){return CollectionUtils.toList(DOMINGO,SEGUNDA,TERCA,QUARTA,QUINTA,SEXTA,SABADO);}
	/**
	 * Reverse of getDiaSemana(int); a null day gives -1, the same number as INVALIDO.
	 */
	public static int getDiaSemana(final DiaSemana semana){return Toolbox.getIfNotNull(semana,DiaSemana::getValue,-1);}
	
	public int getValue()
		{
		switch(this)
			{
			case INVALIDO:
				return -1;
			case DOMINGO:
				return 1;
			case SEGUNDA:
				return 2;
			case TERCA:
				return 3;
			case QUARTA:
				return 4;
			case QUINTA:
				return 5;
			case SEXTA:
				return 6;
			case SABADO:
				return 7;
			}
		return -1;
		}
	
	/**
	 * INVALIDO has no case and gets an empty string, as it does in getDescricao.
	 */
	public String getAbreviacao()
		{
		switch(this)
			{
			case DOMINGO:
				return "Dom";
			case SEGUNDA:
				return "Seg";
			case TERCA:
				return "Ter";
			case QUARTA:
				return "Qua";
			case QUINTA:
				return "Qui";
			case SEXTA:
				return "Sex";
			case SABADO:
				return "Sáb";
			}
		return "";
		}
	
	public String getDescricao()
		{
		switch(this)
			{
			case DOMINGO:
				return "Domingo";
			case SEGUNDA:
				return "Segunda";
			case TERCA:
				return "Terça";
			case QUARTA:
				return "Quarta";
			case QUINTA:
				return "Quinta";
			case SEXTA:
				return "Sexta";
			case SABADO:
				return "Sábado";
			}
		return "";
		}
	
	// sábado volta para domingo
	public DiaSemana proximo(){return getDiaSemana(getValue() % 7 + 1);}
	
	/**
	 * True only for SEGUNDA through SEXTA; the listed DOMINGO, SABADO and INVALIDO cases fall out
	 * of the switch to false.
	 */
	public boolean isDiaDaSemana()
		{
		switch(this)
			{
			case SEGUNDA:
			case TERCA:
			case QUARTA:
			case QUINTA:
			case SEXTA:
				return true;
			case DOMINGO:
			case SABADO:
			case INVALIDO:
			}
		return false;
		}

	@Override
	public String getLabel(){return getDescricao();}
	}
