/*
 * Passes supplier lookups and supplier profitability requests unchanged to an IFornecedorDAO, held
 * in one field that Spring autowires or setFornecedorDAO replaces; nothing is filtered or cached
 * here.
 */
package br.com.solbeno.geosales.Nucleo.business;

import br.com.solbeno.geosales.Nucleo.dao.IFornecedorDAO;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.Fornecedor;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.RentabilidadeFornecedor;

import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 
 * @see IFornecedorDAO
 */
@Component
public class FornecedorNgc
{
	@Autowired
	private IFornecedorDAO	fornecedorDao;
	
	
	/**
	 * getInstance builds its object with new, outside Spring, so that object's DAO can only come
	 * from setFornecedorDAO.
	 */
	private static FornecedorNgc instance;
	
	public static FornecedorNgc getInstance()
	{
		if (instance == null)
			instance = new FornecedorNgc();
		
		
		return instance;
	}
	
	
	public IFornecedorDAO getFornecedorDAO()
	{
		return fornecedorDao;
	}
	
	public void setFornecedorDAO(IFornecedorDAO fornecedorDao)
	{
		this.fornecedorDao = fornecedorDao;
	}
	
	
	public List<RentabilidadeFornecedor> getRentabilidade(Collection<Fornecedor> fornecedores, OrganizacaoVenda org, Cliente cliente)
	{
		return fornecedorDao.getRentabilidade(fornecedores, org, cliente);
	}


	public Fornecedor getFornecedor(Integer cdFornecedor) 
	{
		return fornecedorDao.getFornecedor(cdFornecedor);
	}
}
