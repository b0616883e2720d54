/*
 * Declares seller lookups: the sellers linked to a client, and one fully loaded seller fetched by
 * its integer code.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.Vendedor;

import java.util.ArrayList;

public interface IVendedorDAO {

	ArrayList<Vendedor> buscarVendedoresPorCliente(Cliente cliente);

	Vendedor buscarVendedorCompletoPorCodigo(Integer codigo);

}
