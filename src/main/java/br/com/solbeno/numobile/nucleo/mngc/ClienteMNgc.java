/*
 * Singleton that forwards Endereco lookups and the prospect check to an IClienteMDAO set through
 * setClienteDAO, returning the DAO's results as given. Call getInstance to get the shared object,
 * then set the DAO before any query.
 */
package br.com.solbeno.numobile.nucleo.mngc;

import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.Endereco;
import br.com.solbeno.numobile.nucleo.mdao.IClienteMDAO;

import java.util.ArrayList;

public class ClienteMNgc {
	
	private IClienteMDAO clienteDAO;
	public static ClienteMNgc clienteNgc = null;
	
	private ClienteMNgc(){}
	
	public static ClienteMNgc getInstance() {
		if (clienteNgc == null) {
			clienteNgc = new ClienteMNgc();
		}
		return clienteNgc;
	}
	
	/**
	 * Call this before any query below, or they throw NullPointerException. PedidoMNgc also relies
	 * on this shared instance already having its DAO set.
	 */
	public void setClienteDAO(IClienteMDAO clienteDao) {
		this.clienteDAO = clienteDao;
	}

    public ArrayList<Endereco> buscarEnderecosEntregaCliente(Cliente cliente, String tipo) {
        return clienteDAO.buscarEnderecosEntregaCliente(cliente, tipo);
    }

    public Endereco buscarEnderecoCliente(String cdCliente, String tipo, Integer cdEndereco) {
        return clienteDAO.buscarEnderecoCliente(cdCliente, tipo, cdEndereco);
    }

    public boolean isProspectPorCdCliente(Long cdCliente) {
        return clienteDAO.isProspectPorCdCliente(cdCliente);
    }
}
