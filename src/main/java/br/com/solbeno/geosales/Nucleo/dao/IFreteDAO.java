/*
 * Declares freight data access: the Frete found for an order, its application records and
 * information types, price and valuation ranges, and GenericInfo listings of drivers, vehicles and
 * obras. The valuation ranges take both the Frete and the Pedido, while the price ranges need only
 * the Frete.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.AplicacaoFrete;
import br.com.solbeno.geosales.Nucleo.entity.FaixaPrecoFrete;
import br.com.solbeno.geosales.Nucleo.entity.FaixaValorizacaoFrete;
import br.com.solbeno.geosales.Nucleo.entity.Frete;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.TipoInformacao;
import br.com.solbeno.geosales.Nucleo.util.GenericInfo;

import java.util.ArrayList;
import java.util.List;

public interface IFreteDAO {

	public Frete buscarFretePorPedido(Pedido pedido);
	public List<AplicacaoFrete> buscarAplicacaoFrete();
	public ArrayList<TipoInformacao> listarTiposInfo();
	public ArrayList<FaixaValorizacaoFrete> buscarFaixaValorizacaoFrete(Frete frete, Pedido pedido);
	public ArrayList<FaixaPrecoFrete> buscarFaixaPrecoFrete(Frete frete);
	/**
	 * Each GenericInfo listing comes in two forms, one narrowed by an Integer client code and one
	 * that takes no argument.
	 */
	public ArrayList<GenericInfo> buscarMotoristasCliente(Integer codigo);
	public ArrayList<GenericInfo> buscarMotorista();
    public ArrayList<GenericInfo> buscarVeiculosCliente(Integer codigo);
	public ArrayList<GenericInfo> buscarVeiculos();
	public ArrayList<GenericInfo> buscarObrasCliente(Integer codigo);
	public ArrayList<GenericInfo> buscarObras();
    
}
