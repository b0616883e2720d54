/*
 * Extends ICanalVendaDAO with one query that returns every CanalVenda as an ArrayList.
 */
package br.com.solbeno.numobile.nucleo.mdao;

import br.com.solbeno.geosales.Nucleo.dao.ICanalVendaDAO;
import br.com.solbeno.geosales.Nucleo.entity.CanalVenda;

import java.util.ArrayList;

public interface ICanalVendaMDAO extends ICanalVendaDAO {

    ArrayList<CanalVenda> buscarTodasCanaisVendas();
}
