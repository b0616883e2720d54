/*
 * Holds one kind of information item: id, description, type code, a question text, a freight type
 * code and a mandatory flag, all set and read through plain accessors.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

@SuppressWarnings("serial")
public class TipoInformacao implements IsSerializable {

	private Integer idTipoInf;

	private String dsTipoInf;

	private String tpTipoInf;

	private String perguntaInfo;

	private String tipoFrete;

	private boolean obrigatorio;

	/**
	 * idTipoInf is an Integer that starts null, and this getter unboxes it to int, so setIdTipoInf
	 * must run before it is read.
	 */
	public int getIdTipoInf() {
		return idTipoInf;
	}

	public void setIdTipoInf(int idTipoInf) {
		this.idTipoInf = idTipoInf;
	}

	public String getDsTipoInf() {
		return dsTipoInf;
	}

	public void setDsTipoInf(String dsTipoInf) {
		this.dsTipoInf = dsTipoInf;
	}

	public String getTpTipoInf() {
		return tpTipoInf;
	}

	public void setTpTipoInf(String tpTipoInf) {
		this.tpTipoInf = tpTipoInf;
	}

	public String getPerguntaInfo() {
		return perguntaInfo;
	}

	public void setPerguntaInfo(String perguntaInfo) {
		this.perguntaInfo = perguntaInfo;
	}

	public String getTipoFrete() {
		return tipoFrete;
	}

	public void setTipoFrete(String tipoFrete) {
		this.tipoFrete = tipoFrete;
	}

	public void setObrigatorio(boolean obrigatorio) {
		this.obrigatorio = obrigatorio;
	}

	public boolean isObrigatorio() {
		return obrigatorio;
	}

}
