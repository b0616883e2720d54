/*
 * Declares one lookup that builds a PedidoResumoDTO from a Long order code and an Origem.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.dto.PedidoResumoDTO;
import br.com.solbeno.geosales.Nucleo.enumeration.Origem;

public interface IPedidoResumoDTODAO {
    PedidoResumoDTO buscarDadosPedidoDTO(Long codigoPedido, Origem origem);
}
