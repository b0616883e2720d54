/*
 * Holds one message with its title, body, send time and read time. It counts as read once a read
 * time is set.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.toolbox.IsSerializable;

public class Mensagem implements IsSerializable {

	/**
	 * A primitive int, so an unset code reads as 0.
	 */
	private int cdMensagem;
	private String dsTitulo;
	private String dsConteudo;
	private Time dtMensagem;
	private Time dtLeitura;

	public Mensagem() {
	}

	public int getCdMensagem() {
		return cdMensagem;
	}

	public void setCdMensagem(int cdMensagem) {
		this.cdMensagem = cdMensagem;
	}

	public String getDsTitulo() {
		return dsTitulo;
	}

	public void setDsTitulo(String dsTitulo) {
		this.dsTitulo = dsTitulo;
	}

	public String getDsConteudo() {
		return dsConteudo;
	}

	public void setDsConteudo(String dsConteudo) {
		this.dsConteudo = dsConteudo;
	}

	public Time getDtMensagem() {
		return dtMensagem;
	}

	public void setDtMensagem(Time dtMensagem) {
		this.dtMensagem = dtMensagem;
	}

	public Time getDtLeitura() {
		return dtLeitura;
	}

	public void setDtLeitura(Time dtLeitura) {
		this.dtLeitura = dtLeitura;
	}

	/**
	 * Read means dtLeitura is set. Setting it back to null marks the message unread again.
	 */
	public boolean isRead() {
		return this.dtLeitura != null;
	}

}
