/*
 * Extends IOrganizacaoVendaDAO with a query for every OrganizacaoVenda and one for the
 * GrupoMeioPagamento entries of a String organization code; ClienteProspectMNgc filters the latter
 * by group code.
 */
package br.com.solbeno.numobile.nucleo.mdao;

import br.com.solbeno.geosales.Nucleo.dao.IOrganizacaoVendaDAO;
import br.com.solbeno.geosales.Nucleo.entity.GrupoMeioPagamento;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;

import java.util.ArrayList;

public interface IOrganizacaoVendaMDAO extends IOrganizacaoVendaDAO {
    ArrayList<OrganizacaoVenda> buscarTodasOrganizacoesVenda();
    ArrayList<GrupoMeioPagamento> buscarGrupoMeioPagamentoPorOrgVenda(String codOrgVenda);
}
