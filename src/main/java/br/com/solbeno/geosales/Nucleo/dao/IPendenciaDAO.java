/*
 * Declares pending-issue lookups: one typed record by int code, and an order's pendências as
 * untyped String-to-Object maps.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.TipoBlocPedidoSit;

import java.util.ArrayList;
import java.util.HashMap;

public interface IPendenciaDAO {
	TipoBlocPedidoSit buscarPendencia(int codigoPendencia);
	ArrayList<HashMap<String, Object>> buscarPendenciasDoPedido(Long codigoPedido);
}
