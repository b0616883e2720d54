/*
 * Adds a lookup that returns one HistoricoProdutoDTO for an Integer client code and an Integer
 * product code.
 */
package br.com.solbeno.numobile.nucleo.mdao;

import br.com.solbeno.geosales.Nucleo.dao.IProdutoDAO;
import br.com.solbeno.numobile.dto.HistoricoProdutoDTO;

public interface IProdutoMDAO extends IProdutoDAO {
    public HistoricoProdutoDTO buscarHistoricoProdutoCliente(Integer cdCliente, Integer cdProduto);
}
