/*
 * Holds an answer to a question: its text, a justification, objective choices, column and row ids,
 * an image path, a time value, and links to the question and to the next question by object or by
 * code. Several fields are public, so they can be read or written directly as well as through the
 * accessors.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.TipoPergunta;
import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.toolbox.IsSerializable;

public class Resposta implements IsSerializable {

	public int codPergunta;
	public Time dataResposta;
	public String descricao;
	public int idColuna;
	public int idLinha;
	public String resposta_justificativa;
	public String[]  respostaObjetiva;
	protected String imagemRespostaPathInterno;
	private Pergunta pergunta;
	private TipoPergunta tipoPergunta;
	public Integer codigoProxPerg;
	private Pergunta proximaPergunta;
	

	/**
	 * Explicitly nulls fields that already default to null. The one-argument constructor does the
	 * same and then sets descricao.
	 */
	public Resposta() {
		this.descricao = null;
		this.codigoProxPerg = null;
		this.resposta_justificativa = null;
	}

	public Resposta(String descricao) {
		this.codigoProxPerg = null;
		this.resposta_justificativa = null;
		this.descricao = descricao;
	}

	public TipoPergunta getTipoPergunta() {
		return tipoPergunta;
	}

	public void setTipoPergunta(TipoPergunta tipoPergunta) {
		this.tipoPergunta = tipoPergunta;
	}

	public Pergunta getPergunta() {
		return pergunta;
	}

	public void setPergunta(Pergunta pergunta) {
		this.pergunta = pergunta;
		// Copies the question's type, so pergunta must not be null here. A later setTipoPergunta
		// call can override the copy, and the stored type does not follow later changes to the
		// question.
		this.tipoPergunta = pergunta.getTipo();
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Integer getCodigoProxPerg() {
		return codigoProxPerg;
	}

	public void setCodigoProxPerg(Integer codigoProxPerg) {
		this.codigoProxPerg = codigoProxPerg;
	}

	public String getResposta_justificativa() {
		return resposta_justificativa;
	}

	public void setResposta_justificativa(String resposta_justificativa) {
		this.resposta_justificativa = resposta_justificativa;
	}
	
	public void setImagemRespostaPathInterno(String imagemPathInterno){
		this.imagemRespostaPathInterno = imagemPathInterno;
	}
	
	public Pergunta getProximaPergunta() {
		return proximaPergunta;
	}

	public void setProximaPergunta(Pergunta proximaPergunta) {
		this.proximaPergunta = proximaPergunta;
	}
	
	public String getImagemRespostaPathInterno(){
		return this.imagemRespostaPathInterno;
	}
	
	@Override
	public String toString() {
		// Returns descricao, which stays null after the no-argument constructor until it is set.
		return this.descricao;
	}
	
	
}
