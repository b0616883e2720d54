/*
 * Declares one read that returns the financial allowances available for a given order.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.VerbaFinanceira;

import java.util.ArrayList;

public interface IVerbaFinanceiraDAO {

	ArrayList<VerbaFinanceira> getVerbasFinanceiras(Pedido pedido);

}
