/*
 * Carries one automatic email record: a numeric code, a send time stored as Time, recipient text
 * and a free-text status string, exposed through plain getters and setters with no checks on any
 * value.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.toolbox.IsSerializable;

public class EmailAuto implements IsSerializable {

	private Long cdEmail;
	private Time dtEnvio;
	private String dsDestinatario;
	private String status;

	public Long getCdEmail() {
		return cdEmail;
	}

	public void setCdEmail(Long cdEmail) {
		this.cdEmail = cdEmail;
	}

	public Time getDtEnvio() {
		return dtEnvio;
	}

	public void setDtEnvio(Time dtEnvio) {
		this.dtEnvio = dtEnvio;
	}

	public String getDsDestinatario() {
		return dsDestinatario;
	}

	public void setDsDestinatario(String dsDestinatario) {
		this.dsDestinatario = dsDestinatario;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
