/*
 * Adds to IDescontoDAO a lookup that returns one TipoItemPedidoDesconto for an Integer code.
 */
package br.com.solbeno.numobile.nucleo.mdao;

import br.com.solbeno.geosales.Nucleo.dao.IDescontoDAO;
import br.com.solbeno.geosales.Nucleo.entity.TipoItemPedidoDesconto;

public interface IDescontoMDAO extends IDescontoDAO {
    TipoItemPedidoDesconto buscarTipoDescontoPedido(Integer cdTipoDesconto);
}
