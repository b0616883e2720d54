/*
 * Sales-channel access: lookup by channel code, all channels of a customer by its code, and an
 * approval insert built from a customer.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.CanalVenda;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;

import java.util.ArrayList;

public interface ICanalVendaDAO {
	public CanalVenda buscarCanalVendaPorCodigo(Integer codigo);
	public ArrayList<CanalVenda> buscarCanaisVendasPorCliente(Long codigoCliente);
	public void insertCanalVendaAprovacao(Cliente clienteFoco);
}
