/*
 * Declares supplier access: one lookup by Integer code, and a profitability query that takes a
 * collection of suppliers together with a sales organization and a client and returns one list.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.Fornecedor;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.RentabilidadeFornecedor;

import java.util.Collection;
import java.util.List;

public interface IFornecedorDAO {
    Fornecedor getFornecedor(Integer codigo);
    List<RentabilidadeFornecedor> getRentabilidade(Collection<Fornecedor> fornecedores, OrganizacaoVenda organizacaoVenda, Cliente cliente);
}
