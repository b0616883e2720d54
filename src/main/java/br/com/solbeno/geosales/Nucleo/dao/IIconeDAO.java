/*
 * Declares a single no-argument query returning the Icone list.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.Icone;

import java.util.ArrayList;

public interface IIconeDAO {
    ArrayList<Icone> buscarIcones();
}
