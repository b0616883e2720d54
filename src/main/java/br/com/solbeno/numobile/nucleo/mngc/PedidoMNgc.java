/*
 * Singleton that forwards cancelarPedido to an injected IPedidoMDAO and builds a
 * CabecalhoPedidoOperacao lookup from ClienteMNgc and PedidoNgc.
 */
package br.com.solbeno.numobile.nucleo.mngc;

import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.util.CabecalhoPedidoOperacao;
import br.com.solbeno.numobile.nucleo.mdao.IPedidoMDAO;

public class PedidoMNgc {

    private IPedidoMDAO pedidoDAO;
	public static PedidoMNgc pedidoMNgc = null;

	private PedidoMNgc(){}
	
	public static PedidoMNgc getInstance() {
		if (pedidoMNgc == null) {
			pedidoMNgc = new PedidoMNgc();
		}
		return pedidoMNgc;
	}
	
	public void setPedidoDAO(IPedidoMDAO pedidoDao) {
		this.pedidoDAO = pedidoDao;
	}

	public void cancelarPedido(Long cdPedido, Integer cdMotivo, String justificativa) {
	    this.pedidoDAO.cancelarPedido(cdPedido, cdMotivo, justificativa);
	}

	/**
	 * Long.valueOf turns "0042" into 42, and a non-numeric or null string throws
	 * NumberFormatException. ClienteMNgc must already have its DAO set, because the prospect flag
	 * is fetched before PedidoNgc is called.
	 */
	public CabecalhoPedidoOperacao buscarCabecalhoPedidoOperacaoPorCliente(String cdClienteTexto) {
        Long cdCliente = Long.valueOf(cdClienteTexto);
        boolean isProspect = ClienteMNgc.getInstance().isProspectPorCdCliente(cdCliente);
        return PedidoNgc.getInstance().buscarCabecalhoPedidoOperacaoPorCliente(cdCliente, isProspect);
    }
}
