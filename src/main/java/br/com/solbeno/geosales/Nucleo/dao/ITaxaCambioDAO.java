/*
 * Declares exchange-rate reads: every current rate, or the rates between a start and an end date,
 * both given in the project's interop Date type.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.TaxaCambio;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;

import java.util.ArrayList;

public interface ITaxaCambioDAO {

    public ArrayList<TaxaCambio> buscarTodasTaxasCambiosAtualizadas();

    public ArrayList<TaxaCambio> buscarTaxasCambioRangeData(Date dataInicial, Date dataFinal);
}
