/*
 * Lazily created singleton holding an ITipoFreteMDAO and passing freight-type queries straight to
 * it: the types allowed for an order, one type by id, and a lookup keyed by order type.
 * setITipoFreteDAO must be called first, because every query goes through the DAO field, which
 * starts null.
 */
package br.com.solbeno.numobile.nucleo.mngc;

import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.TipoFrete;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.numobile.nucleo.mdao.ITipoFreteMDAO;

import java.util.ArrayList;

public class TipoFreteMNgc {

    public static TipoFreteMNgc tipoFreteMNgc;
    private ITipoFreteMDAO tipoFreteDAO;

    private TipoFreteMNgc() {
    }

    public static TipoFreteMNgc getInstance() {
        if (tipoFreteMNgc == null) {
            tipoFreteMNgc = new TipoFreteMNgc();
        }

        return tipoFreteMNgc;
    }

    public void setITipoFreteDAO(ITipoFreteMDAO tipoFreteDAO) {
        this.tipoFreteDAO = tipoFreteDAO;
    }

    public ArrayList<TipoFrete> buscarTiposFretePedido(Pedido pedido) {
        return tipoFreteDAO.buscarTiposFretePedido(pedido);
    }

    public TipoFrete buscarTipoFretePorId(String idTipoFrete) {
        return tipoFreteDAO.buscarTipoFretePorId(idTipoFrete);
    }

    /**
     * The DAO call's outcome is not returned, so callers get nothing back from this method.
     */
    public void buscarTiposFretePorTipoPedido(TipoPedido tipoPedidoRest) {
        tipoFreteDAO.buscarTiposFretePorTipoPedido(tipoPedidoRest);
    }
}
