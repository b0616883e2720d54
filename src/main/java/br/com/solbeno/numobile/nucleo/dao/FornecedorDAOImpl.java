/*
 * Meets the supplier data interface without touching any storage. The profitability lookup ignores
 * its arguments and hands back a new empty list, and the supplier lookup returns null for every
 * code.
 */
package br.com.solbeno.numobile.nucleo.dao;

import br.com.solbeno.geosales.Nucleo.dao.IFornecedorDAO;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.Fornecedor;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.RentabilidadeFornecedor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FornecedorDAOImpl implements IFornecedorDAO{
	
	@Override
	public List<RentabilidadeFornecedor> getRentabilidade( Collection<Fornecedor> aFornecedor	, 
																												OrganizacaoVenda ov																			
																													, Cliente cliente) {

		// A fresh list is returned on each call, so callers may add to it.
		ArrayList<RentabilidadeFornecedor> aRentabilidade = new ArrayList<RentabilidadeFornecedor>();
	    return aRentabilidade;
	}

	@Override
	public Fornecedor getFornecedor(Integer cdFornecedor) {
		 
		// Callers receive null here whatever the code passed.
		return null;
	}
	
	
	
}
