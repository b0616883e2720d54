/*
 * Declares sales-organization lookups by organization code or by client, returning plain entities,
 * code-to-code pairs or triples.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.dto.TripleDTO;
import br.com.solbeno.toolbox.Pair;

import java.util.ArrayList;
import java.util.Set;

public interface IOrganizacaoVendaDAO {
    ArrayList<Pair<String, String>> buscarCdOrgVenda2CdTipoOperacao(Set<String> codigosOrganizacaoVenda);
    /**
     * Takes the client code as a Long, while buscarOrganizacoesVendaCompletoByCliente takes it as
     * an Integer, so callers must convert between the two.
     */
    ArrayList<TripleDTO<String, Integer, Integer>> buscarOrganizacoesVendasClientePorCliente(Long codigoCliente);
    OrganizacaoVenda buscarOrganizacaoVendaCompletoPorCodigo(String cdOrganizacaoVenda);
    ArrayList<OrganizacaoVenda> buscarOrganizacoesVendasPorCliente(Cliente cliente);
    ArrayList<OrganizacaoVenda> buscarOrganizacoesVendaCompletoByCliente(ArrayList<OrganizacaoVenda> organizacoesVendas, Integer codigoCliente);
}
