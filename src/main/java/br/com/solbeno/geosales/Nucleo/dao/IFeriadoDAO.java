/*
 * Declares holiday lookups scoped to an order: a yes-or-no test for one date and a list of dates
 * between a start and an end date.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;

import java.util.ArrayList;

public interface IFeriadoDAO {
    boolean ehFeriado(Pedido pedido, Date data);

    ArrayList<Date> obterFeriados(Pedido pedido, Date dataInicio, Date dataFim);
}
