/*
 * Holds one justification record: a reason code and description, the date, client, seller code,
 * optional route and an observation. synced starts true and rowid stays at -1 until it is set.
 * Equality and hash use only cdMotivo, so two records for different clients or dates with the same
 * reason code are equal and collide in sets and maps.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.toolbox.IsSerializable;

public class Justificativa implements IsSerializable {

	private Motivo        motivo;
	private Vendedor      vendedor;
	private Cliente       cliente;
	public  boolean       synced        = true;

	private int      cdMotivo;
	private String   dsMotivo;
	private Time  dtJustificativa;
	private int      cdVendedor;
	private Integer  cdRota;
	/**
	 * Stays -1 until setRowid is called.
	 */
	private int		 rowid 		   = -1;
	private String    observacao;
	
	
	public Justificativa() {

	}
	
	public Justificativa(Time dtJustificativa, Cliente cliente, int cdMotivo, String dsMotivo,
			int cdVendedor, Integer cdRota, String observacao) {
		this();
		this.dtJustificativa = dtJustificativa;
		this.cdMotivo    = cdMotivo;
	    this.dsMotivo    = dsMotivo;
	    this.cliente     = cliente;
		this.cdVendedor  = cdVendedor;
		this.cdRota      = cdRota;
		this.observacao  = observacao;
	}
	
	/**
	 * Sets observacao to an empty string instead of leaving it null.
	 */
	public Justificativa(Time dtJustificativa, Cliente cliente, int cdMotivo, String dsMotivo,
			int cdVendedor, Integer cdRota) {
		this(dtJustificativa,cliente,cdMotivo,dsMotivo,cdVendedor,cdRota,"");
	}
	

	/**
	 * Returns the description alone, which is null if it was never set.
	 */
	public String toString(){
		return dsMotivo;
	}
	
	public void setCdRota(Integer cdRota){
		this.cdRota = cdRota;
	}
	
	public Integer getCdRota(){
		return this.cdRota;
	}
	
	/**
	 * The Integer is unboxed into an int field, so passing null throws NullPointerException;
	 * setCdVendedor and setRowid behave the same way.
	 */
	public void setCdMotivo(Integer cdMotivo) {
		this.cdMotivo = cdMotivo;
	}

	public Integer getCdMotivo() {
		return cdMotivo;
	}
	
	public void setObservacao(String observacao){
		this.observacao = observacao;
	}
	
	public String getObservacao(){
		return this.observacao;
	}

	public Time getDtJustificativa() {
		return dtJustificativa;
	}

	public void setDtJustificativa(Time dtJustificativa) {
		this.dtJustificativa = dtJustificativa;
	}

	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	public Motivo getMotivo() {
		return motivo;
	}

	public void setMotivo(Motivo motivo) {
		this.motivo = motivo;
	}
	
	public Cliente getCliente(){
		return this.cliente;
	}
	
	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public Integer getCdVendedor(){
		return this.cdVendedor;
	}
	
	public void setCdVendedor(Integer cdVendedor){
		this.cdVendedor = cdVendedor;
	}

	public Integer getRowid() {
		return rowid;
	}
	
	public void setRowid(Integer rowid) {
		this.rowid = rowid;
	}
	
	public String getDsMotivo() {
		return dsMotivo;
	}

	public void setDsMotivo(String dsMotivo) {
		this.dsMotivo = dsMotivo;
	}
	
	/**
	 * Compares cdMotivo only and ignores client, seller, date and route.
	 */
	public boolean equals(Object obj){
		if(obj==null)return false;
		if(obj==this)return true;
		if(!(obj instanceof Justificativa))return false;
		
		Justificativa just = (Justificativa)obj;
		boolean retorno = false;
		
		retorno = this.cdMotivo == just.cdMotivo ? true : false;
		return retorno;
	}

	/**
	 * Returns the reason code itself, which matches equals.
	 */
	public int hashCode(){
		return cdMotivo;
	}

}
