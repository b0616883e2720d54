/*
 * Fronts the discount DAO for order items. Each lookup returns a new empty list for an empty item
 * list without touching the DAO; otherwise it returns the DAO's pairs keyed by a Long, holding
 * either a negotiated discount or hierarchy discount data. A shared instance is created lazily by
 * getInstance.
 */
package br.com.solbeno.geosales.Nucleo.business;

import br.com.solbeno.geosales.Nucleo.dao.IDescontoDAO;
import br.com.solbeno.geosales.Nucleo.entity.DescontoNegociado;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.dto.DescontoHierarquiaDTO;
import br.com.solbeno.toolbox.Pair;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DescontoNgc {

	@Autowired
	private IDescontoDAO descontoDao;

	public IDescontoDAO getDescontoDAO()
	{
		return descontoDao;
	}

	public void setDescontoDAO(IDescontoDAO descontoDao)
	{
		this.descontoDao = descontoDao;
	}

	private DescontoNgc() {
		
	}
	
	private static DescontoNgc instance;
	
	/**
	 * Retorna o singleton!
	 */
	public static DescontoNgc getInstance(){
		if(instance == null)
			instance = new DescontoNgc();
		
		return instance;
		
	}
	
	public ArrayList<Pair<Long, DescontoNegociado>> buscarDescontoNegociadoPorItensPedido(List<ItemPedido> itensPedido) {
		
		// The empty check skips the DAO query; a null list would throw here.
		if(itensPedido.isEmpty())
			return new ArrayList<>();
		else
			return  descontoDao.buscarDescontoNegociadoPorItensPedido(itensPedido);
	}
	
	public ArrayList<Pair<Long, DescontoHierarquiaDTO>> buscarDescontoHierarquiaPorItemPedido(List<ItemPedido> itensPedido) {
		
		// Same short-circuit as the negotiated-discount lookup.
		if(itensPedido.isEmpty())
			return new ArrayList<>();
		else 
			return descontoDao.buscarDescontoHierarquiaPorItemPedido(itensPedido);

	}
}
