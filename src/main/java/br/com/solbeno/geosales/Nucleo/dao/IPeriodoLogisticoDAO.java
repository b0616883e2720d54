/*
 * Declares one query listing the PeriodoLogistico entries for a given order.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.PeriodoLogistico;

import java.util.ArrayList;

public interface IPeriodoLogisticoDAO {
	ArrayList<PeriodoLogistico> buscarPeriodoLogistico(Pedido pedido);
}
