/*
 * Adds to IPedidoDAO a void cancelarPedido that takes a Long code, an Integer cdMotivo and text.
 */
package br.com.solbeno.numobile.nucleo.mdao;

import br.com.solbeno.geosales.Nucleo.dao.IPedidoDAO;

public interface IPedidoMDAO extends IPedidoDAO {

    public void cancelarPedido(Long cdPedido, Integer cdMotivo, String justificativa);
}
