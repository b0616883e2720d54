package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * {@link Enum Enum} que diferencia tipos de perguntas
 * 
 * Possui funções e definições correspondentes a cada tipo
 * 
 */
public enum TipoPergunta implements IsSerializable, HasLabel {
	/**
	 * These codes are the database mnemonics and the map keys, so each must stay unique.
	 */
	PERGUNTA_SUBJETIVA("S"),
	PERGUNTA_OBJETIVA_UNICA("U"),
	PERGUNTA_OBJETIVA_MULTIPLA("M"),
	PERGUNTA_OBJETIVA_UNICA_JUSTIFICATIVA("J"),
	PERGUNTA_OBJETIVA_MULTIPLA_JUSTIFICATIVA("R"),
	PERGUNTA_GRADE("G"),
	PERGUNTA_FOTO("F"),
	PERGUNTA_FOTO_EDITAVEL("E"),
	PERGUNTA_DESENHO("D"),
	/**
	 * DEFEITO_PERGUNTA is the fallback passed by getTipoDePergunta for unmatched codes.
	 */
	DEFEITO_PERGUNTA("")
	;

	/**
	 * Mapeamento das instâncias deste enumerador para o label correspondente.
	 * 
	 * Variável definida estática para não ocupar memória em cada instância, visto o caráter imutável da mesma
	 */
	private static HashMap<String, TipoPergunta> transformacao = ChaveAutoConsciente.getMapeamentoChaves(TipoPergunta::getTipoDaPergunta, TipoPergunta.values());
	
	/**
	 * Obtem o tipo da pergunta utilizando o mnemônico
	 * 
	 * @param tipoDaPergunta, o mnemônico correspondente
	 * 
	 * @return o tipo correspondente ao mnemônico da pergunta
	 */
	public static TipoPergunta getTipoDePergunta(String tipoDaPergunta) {
		// The match is exact, with no trimming or case change, so "s" does not find
		// PERGUNTA_SUBJETIVA.
		return ChaveAutoConsciente.fromMapTipoSelecionado(tipoDaPergunta, transformacao, DEFEITO_PERGUNTA);
	}

	/**
	 * Obtem a String correspondente ao mnemônico no banco de dados
	 */
	private final String tipoDaPergunta;
	
	/**
	 * The argument becomes the key read by getTipoDaPergunta, which builds the lookup map.
	 */
	TipoPergunta(String tipoPergunta) {
		tipoDaPergunta = tipoPergunta;
	}

	/**
	 * Verifica se a pergunta é objetiva com resposta única
	 * 
	 * @return se é ou não objetiva com resposta única
	 */
	public boolean isObjetivaUmaResp() {
		switch (this) {
			case PERGUNTA_OBJETIVA_UNICA:
			case PERGUNTA_OBJETIVA_UNICA_JUSTIFICATIVA:
				return true;

			default:
				return false;
		}
	}
	
	/**
	 * Verifica se a pergunta é objetiva com resposta múltipla
	 * 
	 * @return se é ou não objetiva com resposta múltipla
	 */
	public boolean isObjetivaMultResp() {
		switch (this) {
			case PERGUNTA_OBJETIVA_MULTIPLA:
			case PERGUNTA_OBJETIVA_MULTIPLA_JUSTIFICATIVA:
				return true;

			default:
				return false;
		}
	}
	
	/**
	 * Verifica se a pergunta é objetiva
	 * 
	 * @return se é ou não objetiva
	 */
	public boolean isObjetiva() {
		// Equals isObjetivaUmaResp OR isObjetivaMultResp. isObjetivaSemJust and isObjetivaComJust
		// split the same four types in two, so a new objective type must be added to all of these
		// switches.
		switch (this) {
			case PERGUNTA_OBJETIVA_UNICA:
			case PERGUNTA_OBJETIVA_UNICA_JUSTIFICATIVA:
			case PERGUNTA_OBJETIVA_MULTIPLA:
			case PERGUNTA_OBJETIVA_MULTIPLA_JUSTIFICATIVA:
				return true;

			default:
				return false;
		}
	}
	
	/**
	 * Verifica se a pergunta é objetiva e não possui justificativa
	 * 
	 * @return se é ou não objetiva sem justificativa
	 */
	public boolean isObjetivaSemJust() {
		switch (this) {
			case PERGUNTA_OBJETIVA_UNICA:
			case PERGUNTA_OBJETIVA_MULTIPLA:
				return true;

			default:
				return false;
		}
	}
	
	/**
	 * Verifica se a pergunta é objetiva e possui justificativa
	 * 
	 * @return se é ou não objetiva e tem justificativa
	 */
	public boolean isObjetivaComJust() {
		switch (this) {
			case PERGUNTA_OBJETIVA_UNICA_JUSTIFICATIVA:
			case PERGUNTA_OBJETIVA_MULTIPLA_JUSTIFICATIVA:
				return true;

			default:
				return false;
		}
	}
	
	/**
	 * Verifica se a pergunta é objetiva com resposta única e não possui justificativa
	 * 
	 * @return se é ou não objetiva com resposta única sem justificativa
	 */
	public boolean isObjetivaUmaRespSemJust() {
		switch (this) {
			case PERGUNTA_OBJETIVA_UNICA:
				return true;

			default:
				return false;
		}
	}
	
	/**
	 * Verifica se a pergunta é objetiva com resposta única e possui justificativa
	 * 
	 * @return se é ou não objetiva com resposta única e tem justificativa
	 */
	public boolean isObjetivaUmaRespComJust() {
		switch (this) {
			case PERGUNTA_OBJETIVA_UNICA_JUSTIFICATIVA:
				return true;

			default:
				return false;
		}
	}
	
	/**
	 * Verifica se a pergunta é objetiva com resposta múltipla e não possui justificativa
	 * 
	 * @return se é ou não objetiva com resposta múltipla sem justificativa
	 */
	public boolean isObjetivaMultRespSemJust() {
		switch (this) {
		case PERGUNTA_OBJETIVA_MULTIPLA:
			return true;

		default:
			return false;
	}
	}
	
	/**
	 * Verifica se a pergunta é objetiva com resposta múltipla e possui justificativa
	 * 
	 * @return se é ou não objetiva com resposta múltipla e tem justificativa
	 */
	public boolean isObjetivaMultRespComJust() {
		switch (this) {
			case PERGUNTA_OBJETIVA_MULTIPLA_JUSTIFICATIVA:
				return true;
	
			default:
				return false;
		}
	}
	
	/**
	 * Verifica se a pergunta é subjetiva
	 * 
	 * @return se é ou não subjetiva
	 */
	public boolean isSubjetiva() {
		switch (this) {
			case PERGUNTA_SUBJETIVA:
				return true;

			default:
				return false;
		}
	}
	
	/**
	 * Verifica se a pergunta é uma grade
	 * 
	 * @return se é ou não um tipo do item de grade
	 */
	public boolean isGrade() {
		// Like isFoto, isDesenho and isFotoEditavel, this matches exactly one constant.
		// PERGUNTA_FOTO and PERGUNTA_FOTO_EDITAVEL are distinct, so isFoto is false for the
		// editable kind.
		switch (this) {
			case PERGUNTA_GRADE:
				return true;
				
			default:
				return false;
		}
	}
	
	/**
	 * Verifica se a pergunta é do tipo foto
	 * 
	 * @return se é ou não um tipo de foto
	 */
	public boolean isFoto() {
		switch (this) {
			case PERGUNTA_FOTO:
				return true;
				
			default:
				return false;
		}
	}
	
	/**
	 * Verifica se a pergunta é do tipo desenho
	 * 
	 * @return se é ou não um tipo de desenho
	 */
	public boolean isDesenho() {
		switch (this) {
			case PERGUNTA_DESENHO:
				return true;
				
			default:
				return false;
		}
	}
	
	/**
	 * Verifica se a pergunta é do tipo foto editável
	 * 
	 * @return se é ou não um tipo de foto editável
	 */
	public boolean isFotoEditavel() {
		switch (this) {
			case PERGUNTA_FOTO_EDITAVEL:
				return true;
				
			default:
				return false;
		}
	}
	
	/**
	 * Obeter a String correspondente ao mnemônico da pergunta no banco de dados
	 * 
	 * @return a String correspondente ao mnemônico da pergunta no banco
	 */
	public String getTipoDaPergunta() {
		return tipoDaPergunta;
	}
	
	/**
	 * Obter descrição do tipo de pergunta em Português
	 * 
	 * @return a descrição do tipo de pergunta em Português
	 */
	public String getDescTipoPergunta() {
		// Only the subjective and the four objective types have a description. Grade, photo,
		// editable photo, drawing and DEFEITO_PERGUNTA return an empty string.
		switch (this) {
			case PERGUNTA_OBJETIVA_UNICA:
				return "Pergunta Objetiva com resposta única";
			case PERGUNTA_OBJETIVA_UNICA_JUSTIFICATIVA:
				return "Pergunta Objetiva com justificativa única";
			case PERGUNTA_OBJETIVA_MULTIPLA:
				return "Pergunta Objetiva com resposta múltipla";
			case PERGUNTA_OBJETIVA_MULTIPLA_JUSTIFICATIVA:
				return "Pergunta Objetiva com justificativa múltipla";
			case PERGUNTA_SUBJETIVA:
				return "Pergunta Subjetiva";
	
			default:
				return "";
		}
	}
	
	/**
	 * Obter uma ArrayList com os campos
	 * 
	 * @return a lista de tipos de pergunta
	 */
	public static ArrayList<TipoPergunta> getTiposPergunta() {
		// Lists only the five types that have a description, leaving out grade, photo, editable
		// photo, drawing and DEFEITO_PERGUNTA. A new ArrayList is built on each call, so changes
		// made by a caller do not reach later calls.
		return new ArrayList<TipoPergunta>(
				CollectionUtils.toList(TipoPergunta.PERGUNTA_SUBJETIVA,
						TipoPergunta.PERGUNTA_OBJETIVA_UNICA,
						TipoPergunta.PERGUNTA_OBJETIVA_MULTIPLA,
						TipoPergunta.PERGUNTA_OBJETIVA_UNICA_JUSTIFICATIVA,
						TipoPergunta.PERGUNTA_OBJETIVA_MULTIPLA_JUSTIFICATIVA));
	}

	@Override
	public String getLabel() {
		return getDescTipoPergunta();
	}
	
	@Override
	public String toString() {
		// Returns the Portuguese description, not the database code, and gives an empty string for
		// the photo, drawing and grade types. Use getTipoDaPergunta when the code is needed.
		return getLabel();
	}
}
