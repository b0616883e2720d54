/*
 * Current-account lookups, either for a customer code or one account by condition code and
 * cdAtendimento; the second method is implicitly public.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.ContaCorrente;

import java.util.ArrayList;

public interface IContaCorrenteDAO {
	public ArrayList<ContaCorrente> buscarContasCorrentes(Long codigoCliente);
	ContaCorrente buscarContaCorrentePorCodigo(Integer codigoCondicaoPgto, String cdAtendimento);
}
