/*
 * Declares one query that returns, for a client, triples of a String and two Integers.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.dto.TripleDTO;

import java.util.ArrayList;

public interface IParametroVendaProspectDAO {
    ArrayList<TripleDTO<String, Integer, Integer>> buscarParametrosVendasProspectPorCliente(Cliente cliente);
}
