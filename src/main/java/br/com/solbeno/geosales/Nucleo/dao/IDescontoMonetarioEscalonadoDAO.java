/*
 * Looks up the tiered monetary discount for an order; the interface carries the repository name
 * descontoMonetarioEscalonadoDAO.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.DescontoMonetarioEscalonado;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;

import org.springframework.stereotype.Repository;

@Repository(value = "descontoMonetarioEscalonadoDAO")
public interface IDescontoMonetarioEscalonadoDAO {
	public DescontoMonetarioEscalonado buscarDescontoMonetarioPorPedido(Pedido pedido);
}
