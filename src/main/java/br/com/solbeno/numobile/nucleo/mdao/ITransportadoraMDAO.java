/*
 * Adds one query that returns an ArrayList of toolbox Pair values, each pairing a String with an
 * Integer.
 */
package br.com.solbeno.numobile.nucleo.mdao;

import br.com.solbeno.geosales.Nucleo.dao.ITransportadoraDAO;
import br.com.solbeno.toolbox.Pair;

import java.util.ArrayList;

public interface ITransportadoraMDAO extends ITransportadoraDAO {
    ArrayList<Pair<String, Integer>> buscarAssociacaoTipoFreteTransportadora();
}
