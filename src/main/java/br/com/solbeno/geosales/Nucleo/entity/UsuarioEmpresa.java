/*
 * Holds a user's code and, read-only here, the role, profile, related client, manager or seller
 * DTO and default card fields. Only codUsuario has a setter; any reference not filled reads as
 * null.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.dto.GestorDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.VendedorDTO;
import br.com.solbeno.geosales.Nucleo.enumeration.Papel;
import br.com.solbeno.toolbox.IsSerializable;

/**
 * What a user is in the company: its role, its profile and the client, manager or seller the role
 * refers to.
 */
public class UsuarioEmpresa implements IsSerializable {

	private Integer codUsuario;
	/**
	 * Papel is read through getPapel, but no constructor or setter in this class assigns it, nor
	 * any field below it.
	 */
	private Papel papel;
	private Perfil perfil;
	private ClienteDTO clienteDTO;
	private GestorDTO gestorDTO;
	private VendedorDTO vendedorDTO;
	private CamposCardPerfil camposCardPadrao;

	public Integer getCodUsuario() {
		return codUsuario;
	}

	public void setCodUsuario(Integer codUsuario) {
		this.codUsuario = codUsuario;
	}

	public Papel getPapel() {
		return papel;
	}

	public Perfil getPerfil() {
		return perfil;
	}

	public ClienteDTO getClienteDTO() {
		return clienteDTO;
	}

	public GestorDTO getGestorDTO() {
		return gestorDTO;
	}

	public VendedorDTO getVendedorDTO() {
		return vendedorDTO;
	}

	public CamposCardPerfil getCamposCardPadrao() {
		return camposCardPadrao;
	}
}
