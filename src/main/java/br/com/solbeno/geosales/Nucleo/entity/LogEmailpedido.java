package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the recipient lists of an automatic order e-mail. Each list is null until its setter is
 * called.
 */
public class LogEmailpedido implements IsSerializable {

	private Pedido pedido;
	private EmailAuto emailAuto;
	private Integer origem;
	private ArrayList<String> supervisores;
	private ArrayList<String> vendedores;
	private ArrayList<String> clientes;
	private ArrayList<String> organizacaoVendas;
	private ArrayList<String> grupoClientes;

	/**
	 * @return the pedido
	 */
	public Pedido getPedido() {
		return pedido;
	}

	/**
	 * @param pedido
	 *            the pedido to set
	 */
	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}

	/**
	 * @return the emailAuto
	 */
	public EmailAuto getEmailAuto() {
		return emailAuto;
	}

	/**
	 * @param emailAuto
	 *            the emailAuto to set
	 */
	public void setEmailAuto(EmailAuto emailAuto) {
		this.emailAuto = emailAuto;
	}

	/**
	 * @return the origem
	 */
	public Integer getOrigem() {
		// May be null, since origem is a boxed Integer with no default.
		return origem;
	}

	/**
	 * @param origem
	 *            the origem to set
	 */
	public void setOrigem(Integer origem) {
		this.origem = origem;
	}

	/**
	 * @return the supervisores
	 */
	public ArrayList<String> getSupervisores() {
		return supervisores;
	}

	/**
	 * @param supervisores
	 *            the supervisores to set
	 */
	public void setSupervisores(List<String> supervisores) {
		// The setters accept any List, while the getters expose ArrayList. Each setter goes
		// through CollectionUtils.getArrayList, and vendedores, clientes, organizacaoVendas and
		// grupoClientes follow the same pattern.
		this.supervisores = CollectionUtils.<String>getArrayList(supervisores);
	}

	/**
	 * @return the vendedores
	 */
	public ArrayList<String> getVendedores() {
		return vendedores;
	}

	/**
	 * @param vendedores
	 *            the vendedores to set
	 */
	public void setVendedores(List<String> vendedores) {
		this.vendedores = CollectionUtils.<String>getArrayList(vendedores);
		;
	}

	/**
	 * @return the clientes
	 */
	public ArrayList<String> getClientes() {
		return clientes;
	}

	/**
	 * @param clientes
	 *            the clientes to set
	 */
	public void setClientes(List<String> clientes) {
		this.clientes = CollectionUtils.<String>getArrayList(clientes);
		;
	}

	/**
	 * @return the organizacaoVendas
	 */
	public ArrayList<String> getOrganizacaoVendas() {
		return organizacaoVendas;
	}

	/**
	 * @param organizacaoVendas
	 *            the organizacaoVendas to set
	 */
	public void setOrganizacaoVendas(List<String> organizacaoVendas) {
		this.organizacaoVendas = CollectionUtils.<String>getArrayList(organizacaoVendas);
		;
	}

	/**
	 * @return the grupoClientes
	 */
	public ArrayList<String> getGrupoClientes() {
		return grupoClientes;
	}

	/**
	 * @param grupoClientes
	 *            the grupoClientes to set
	 */
	public void setGrupoClientes(List<String> grupoClientes) {
		this.grupoClientes = CollectionUtils.<String>getArrayList(grupoClientes);
		;
	}

}
