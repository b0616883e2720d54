/*
 * Adds a void query taking a TipoPedido, which returns no value, so any result must reach the
 * caller through its argument or other state. It also adds a TipoFrete lookup by String code.
 */
package br.com.solbeno.numobile.nucleo.mdao;

import br.com.solbeno.geosales.Nucleo.dao.ITipoFreteDAO;
import br.com.solbeno.geosales.Nucleo.entity.TipoFrete;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;

public interface ITipoFreteMDAO extends ITipoFreteDAO {
    void buscarTiposFretePorTipoPedido(TipoPedido tipoPedido);
    TipoFrete buscarTipoFretePorId(String cdTipoFrete);
}
