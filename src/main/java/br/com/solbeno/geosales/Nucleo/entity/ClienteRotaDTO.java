/*
 * Groups one Rota with the sellers and customer DTOs attached to it, and takes its display label
 * from that route.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.dto.VendedorDTO;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.ArrayList;

/**
 * Classe DTO para controlar a relacao de Cliente x Rota
 */
public class ClienteRotaDTO implements IsSerializable, HasLabel {

    private Rota rota;

	/**
	 * Both lists start empty and are handed out by reference, so callers fill them in place.
	 */
	private ArrayList<VendedorDTO> vendedorDTOS = new ArrayList<>();

	private ArrayList<ClienteDTO> clienteDTOS = new ArrayList<>();

	public Rota getRota() {
		return rota;
	}

	public void setRota(Rota rota) {
		this.rota = rota;
	}

	public ArrayList<VendedorDTO> getVendedorDTOS() {
		return vendedorDTOS;
	}

	public void setVendedorDTOS(ArrayList<VendedorDTO> vendedorDTOS) {
		this.vendedorDTOS = vendedorDTOS;
	}

	public ArrayList<ClienteDTO> getClienteDTOS() {
		return clienteDTOS;
	}

	public void setClienteDTOS(ArrayList<ClienteDTO> clienteDTOS) {
		this.clienteDTOS = clienteDTOS;
	}

	@Override
	public String getLabel() {
		// Delegates to the route's label, so rota must be set before anything asks for the label.
		return getRota().getLabel();
	}
}
