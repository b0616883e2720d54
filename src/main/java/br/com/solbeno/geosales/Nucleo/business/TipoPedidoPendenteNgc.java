/*
 * Passes the pending order type data of a Pedido, both for the order and for its items, to
 * ITipoPedidoPendenteDAO for saving and loading, and adds no logic of its own. The DAO comes from
 * Spring injection or setTipoPedidoPendenteDAO. The instance that getInstance builds with new
 * holds no DAO until that setter is called.
 */
package br.com.solbeno.geosales.Nucleo.business;

import br.com.solbeno.geosales.Nucleo.dao.ITipoPedidoPendenteDAO;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TipoPedidoPendenteNgc {

    private static TipoPedidoPendenteNgc instance;

    @Autowired
    private ITipoPedidoPendenteDAO tipoPedidoPendenteDao;

    private TipoPedidoPendenteNgc() {}

    public static TipoPedidoPendenteNgc getInstance() {

        if (instance == null)
            instance = new TipoPedidoPendenteNgc();

        return instance;
    }// getInstance

    public ITipoPedidoPendenteDAO getTipoPedidoPendenteDAO() {
        return tipoPedidoPendenteDao;
    }

    public void setTipoPedidoPendenteDAO(ITipoPedidoPendenteDAO tipoPedidoPendenteDao) {
        this.tipoPedidoPendenteDao = tipoPedidoPendenteDao;
    }

    /**
     * The order-level pendencies and the item-level ones are saved by separate calls, so a caller
     * that needs both must make both.
     */
    public void salvarPendencias(Pedido pedido) {
        tipoPedidoPendenteDao.salvarPendencias(pedido);
    }

    public void salvarPendenciasItens(Pedido pedido) {
        tipoPedidoPendenteDao.salvarPendenciasItens(pedido);
    }

    public void carregarPendencias(Pedido pedido) {
        tipoPedidoPendenteDao.carregarPendencias(pedido);
    }

    public void carregarPendenciasItens(Pedido pedido) {
        tipoPedidoPendenteDao.carregarPendenciasItens(pedido);
    }
}// TipoPedidoPendenteNgc
