package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

/**
 * Holds one grid search row. vrLinha is kept as text and is not parsed here.
 */
public class LinhaPesquisaGrade implements IsSerializable {
	private int idLinha;
	private String dsLinha;
	private String vrLinha;
	
	/**
	 * @return the idLinha
	 */
	public int getIdLinha() {
		return idLinha;
	}
	/**
	 * @param idLinha the idLinha to set
	 */
	public void setIdLinha(int idLinha) {
		this.idLinha = idLinha;
	}
	/**
	 * @return the dsLinha
	 */
	public String getDsLinha() {
		return dsLinha;
	}
	/**
	 * @param dsLinha the dsLinha to set
	 */
	public void setDsLinha(String dsLinha) {
		this.dsLinha = dsLinha;
	}
	/**
	 * @return the vrLinha
	 */
	public String getVrLinha() {
		return vrLinha;
	}
	/**
	 * @param vrLinha the vrLinha to set
	 */
	public void setVrLinha(String vrLinha) {
		this.vrLinha = vrLinha;
	}
	
	
}
