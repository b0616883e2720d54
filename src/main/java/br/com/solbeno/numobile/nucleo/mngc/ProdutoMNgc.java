/*
 * Lazily created singleton that forwards a product-and-client history lookup to an injected
 * IProdutoMDAO. setProdutoDAO must run before the lookup, since the DAO field starts null.
 */
package br.com.solbeno.numobile.nucleo.mngc;

import br.com.solbeno.numobile.dto.HistoricoProdutoDTO;
import br.com.solbeno.numobile.nucleo.mdao.IProdutoMDAO;

public class ProdutoMNgc {

    public static ProdutoMNgc produtoNgc;
    private IProdutoMDAO produtoDAO;

    private ProdutoMNgc() {
    }

    public static ProdutoMNgc getInstance() {
        if (produtoNgc == null) {
            produtoNgc = new ProdutoMNgc();
        }
        return produtoNgc;
    }

    public void setProdutoDAO(IProdutoMDAO produtoDAO) {
        this.produtoDAO = produtoDAO;
    }

    /**
     * Both codes go to the DAO unchanged; nothing is checked here, so null codes reach the DAO as
     * given.
     */
    public HistoricoProdutoDTO buscarHistoricoProdutoCliente(Integer codProduto, Integer codCliente) {
        return produtoDAO.buscarHistoricoProdutoCliente(codProduto, codCliente);
    }

}
