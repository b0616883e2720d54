/*
 * Declares the data-access contract for order situations: every SituacaoPedido as entities, or
 * Tripleta rows filtered by code and description.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.SituacaoPedido;
import br.com.solbeno.geosales.Nucleo.entity.dto.Tripleta;

import java.util.ArrayList;

public interface ISituacaoPedidoDAO {

    /** Busca todas as situacoes de pedido.
     */
    public ArrayList<SituacaoPedido> buscarTodasSituacoes();

    public ArrayList<Tripleta> buscarSituacaoPedidoTripleta(Integer codigo, String descricao);

}
