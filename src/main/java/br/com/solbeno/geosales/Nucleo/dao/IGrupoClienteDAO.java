/*
 * Declares client-group lookups: Tripleta rows filtered by a client code and a text, and a
 * GrupoCliente list that takes no filter.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.GrupoCliente;
import br.com.solbeno.geosales.Nucleo.entity.dto.Tripleta;

import java.util.ArrayList;

public interface IGrupoClienteDAO {
    ArrayList<Tripleta> buscarGrupoClientesTripleta(Integer codigoCliente, String texto);
    ArrayList<GrupoCliente> buscarTodosGruposClientes();
}
