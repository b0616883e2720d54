/*
 * Declares one query for payment methods, narrowed by a client, an Ituto code, an organization
 * code and a group code.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.MeioPagamento;

import java.util.ArrayList;

public interface IMeioPagamentoDAO {
    ArrayList<MeioPagamento> buscarMeiosPgtos(Cliente cliente, Integer codigoITuto, String codigoOrganizacao, Integer codigoGrupo);
}
