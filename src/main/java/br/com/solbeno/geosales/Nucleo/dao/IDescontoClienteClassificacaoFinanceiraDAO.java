/*
 * Returns the customer financial classification records for an order, as an ArrayList.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.ClassificacaoClienteFinanceiro;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;

import java.util.ArrayList;

public interface IDescontoClienteClassificacaoFinanceiraDAO {
	public ArrayList<ClassificacaoClienteFinanceiro> buscarClassificacaoClienteFinanceiroPorPedido(Pedido pedido);
}
