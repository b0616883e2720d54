/*
 * Holds a service's code, active flag, name and description, plus a clean/dirty flag; getLabel
 * shows the description, not the name.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

public class Servico implements IsSerializable, HasLabel {
	private int cdServico;
	private boolean idAtivo;
	private String nmServico;
	private String dsServico;
	/**
	 * Only setClean and setDirty change this flag. It starts false, so isClean returns false until
	 * setClean is called.
	 */
	private boolean isClean;
	

	public int getCdServico() {
		return cdServico;
	}
	public void setCdServico(int cdServico) {
		this.cdServico = cdServico;
	}
	public boolean getIdAtivo() {
		return idAtivo;
	}
	public void setIdAtivo(boolean idAtivo) {
		this.idAtivo = idAtivo;
	}
	public String getNmServico() {
		return nmServico;
	}
	public void setNmServico(String nmServico) {
		this.nmServico = nmServico;
	}
	public String getDsServico() {
		return dsServico;
	}
	public void setDsServico(String dsServico) {
		this.dsServico = dsServico;
	}
	public boolean isClean() {
		return isClean;
	}
	public void setClean() {
		this.isClean = true;
	}
	public void setDirty() {
		this.isClean = false;
	}
	@Override
	public String getLabel() {
		return dsServico;
	}

}
