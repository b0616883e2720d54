/*
 * Declares nothing beyond IPerfilDAO, giving that contract a type in this package.
 */
package br.com.solbeno.numobile.nucleo.mdao;

import br.com.solbeno.geosales.Nucleo.dao.IPerfilDAO;

public interface IPerfilMDAO extends IPerfilDAO{

}
