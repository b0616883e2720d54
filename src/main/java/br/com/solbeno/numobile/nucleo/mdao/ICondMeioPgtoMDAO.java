/*
 * Standalone interface, not extending a DAO, with one query for every CondicaoPagamento.
 */
package br.com.solbeno.numobile.nucleo.mdao;

import br.com.solbeno.geosales.Nucleo.entity.CondicaoPagamento;

import java.util.ArrayList;

public interface ICondMeioPgtoMDAO {
    public ArrayList<CondicaoPagamento> buscarTodasCondicoesPgto();
}
