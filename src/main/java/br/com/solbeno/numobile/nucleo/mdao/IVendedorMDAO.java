/*
 * Adds a no-argument query that returns a single VendedorDTO; ClienteProspectMNgc uses it.
 */
package br.com.solbeno.numobile.nucleo.mdao;

import br.com.solbeno.geosales.Nucleo.dao.IVendedorDAO;
import br.com.solbeno.geosales.Nucleo.entity.dto.VendedorDTO;

public interface IVendedorMDAO extends IVendedorDAO {
    public VendedorDTO buscarVendedorPadrao();
}
