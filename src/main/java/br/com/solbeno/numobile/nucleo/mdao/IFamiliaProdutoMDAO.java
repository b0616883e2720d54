/*
 * Extends IFamiliaProdutoDAO with a single query that returns every FamiliaProduto as an
 * ArrayList.
 */
package br.com.solbeno.numobile.nucleo.mdao;

import br.com.solbeno.geosales.Nucleo.dao.IFamiliaProdutoDAO;
import br.com.solbeno.geosales.Nucleo.entity.FamiliaProduto;

import java.util.ArrayList;

public interface IFamiliaProdutoMDAO  extends IFamiliaProdutoDAO{

    public ArrayList<FamiliaProduto> buscarTodasFamiliasProduto();

}
