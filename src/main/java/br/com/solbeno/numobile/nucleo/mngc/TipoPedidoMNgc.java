/*
 * Lazily created singleton that delegates order-type queries to an injected ITipoPedidoMDAO. One
 * query returns child type codes under a hierarchy code for a client and freight type; the other
 * loads TipoPedido objects for a list of codes, so codes from the first fit the second.
 * setTipoPedidoDAO must run before either query.
 */
package br.com.solbeno.numobile.nucleo.mngc;

import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.TipoFrete;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.numobile.nucleo.mdao.ITipoPedidoMDAO;

import java.util.ArrayList;

public class TipoPedidoMNgc {

    public static TipoPedidoMNgc tipoPedidoMNgc;
    private ITipoPedidoMDAO tipoPedidoDAO;

    private TipoPedidoMNgc() {

    }

    public static TipoPedidoMNgc getInstance() {
        if (tipoPedidoMNgc == null) {
            tipoPedidoMNgc = new TipoPedidoMNgc();
        }
        return tipoPedidoMNgc;
    }

    public void setTipoPedidoDAO(ITipoPedidoMDAO tipoPedidoDAO) {
        this.tipoPedidoDAO = tipoPedidoDAO;
    }

    /**
     * All three arguments reach the DAO unchanged, and the result holds codes as strings, not
     * loaded entities.
     */
    public ArrayList<String> buscarTiposPedidoFilhos(String hierarquiaCodTipoPedido, Cliente cliente, TipoFrete tipoFrete) {
        return this.tipoPedidoDAO.buscarTiposPedidoFilhos(hierarquiaCodTipoPedido, cliente, tipoFrete);
    }

    public ArrayList<TipoPedido> buscarTiposPedidoPorCodigos(ArrayList<String> codigos) {
        return tipoPedidoDAO.buscarTiposPedidoPorCodigos(codigos);
    }
}
