/*
 * Declares two no-argument queries, and both of them return Modulo lists.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.Modulo;

import java.util.ArrayList;

public interface IModuloDAO {
	public ArrayList<Modulo> buscarModulosPorEmpresa();
	public ArrayList<Modulo> buscarModulosMenusPorEmpresa();
}
