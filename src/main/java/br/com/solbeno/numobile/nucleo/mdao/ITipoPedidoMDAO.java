/*
 * Adds a batch lookup that returns the TipoPedido entries for an ArrayList of String codes.
 */
package br.com.solbeno.numobile.nucleo.mdao;

import br.com.solbeno.geosales.Nucleo.dao.ITipoPedidoDAO;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;

import java.util.ArrayList;

public interface ITipoPedidoMDAO extends ITipoPedidoDAO {
    ArrayList<TipoPedido> buscarTiposPedidoPorCodigos(ArrayList<String> codigos);
}
