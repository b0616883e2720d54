/*
 * Links an order to a block situation. It keeps the order's palm code, the Pedido itself, the
 * TipoBlocPedidoSit, a status flag, the approval time and the approving system user. Apart from
 * accessors, isPendente is its only behaviour, and it reads only the status flag.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.toolbox.IsSerializable;

public class TipoBlocPedidoRel implements IsSerializable {
	private String cdPedidoPalm;
	private String idStatus;
	private TipoBlocPedidoSit blocPedidoSit;
	private Pedido pedido;
	private Time dtAprovacao;
	private UsuarioSistema usuario;
	
	/**
	 * The palm code starts as an empty string, while the status, order, user and time start null.
	 */
	public TipoBlocPedidoRel(){
		this.cdPedidoPalm = "";
		this.blocPedidoSit = null;
	}
	
	public TipoBlocPedidoSit getBlocPedidoSit() {
		return blocPedidoSit;
	}
	public void setBlocPedidoSit(TipoBlocPedidoSit blocPedidoSit) {
		this.blocPedidoSit = blocPedidoSit;
	}
	public UsuarioSistema getUsuario() {
		return usuario;
	}
	public void setUsuario(UsuarioSistema usuario) {
		this.usuario = usuario;
	}
	public Time getDtAprovacao() {
		return dtAprovacao;
	}
	public void setDtAprovacao(Time in_dtAprovacao) {
		this.dtAprovacao = in_dtAprovacao;
	}
	public String getCdPedidoPalm() {
		return cdPedidoPalm;
	}
	public void setCdPedidoPalm(String cdPedidoPalm) {
		this.cdPedidoPalm = cdPedidoPalm;
	}
	public String getIdStatus() {
		return idStatus;
	}
	public void setIdStatus(String idStatus) {
		this.idStatus = idStatus;
	}
	public Pedido getPedido() {
		return pedido;
	}
	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}
	
	/**
	 * This is an exact, case-sensitive match on "P", so a null or lowercase status does not count
	 * as pending.
	 */
	public boolean isPendente(){
		return "P".equals(this.idStatus);
	}
}
