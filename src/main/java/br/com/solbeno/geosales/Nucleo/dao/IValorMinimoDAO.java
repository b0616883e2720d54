package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.HierarquiaValorMinimo;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.ValorMinimo;

import java.util.ArrayList;

/**
 * Minimum order values. The hierarchy lookup takes no arguments, while getValorMinimoPedido
 * returns the values tied to one order.
 */
public interface IValorMinimoDAO {

	/** Busca a hierarquia de valor minimo.
	 */
    public ArrayList<HierarquiaValorMinimo> buscarHierarquiaValorMinimo();

    /** Busca os valores minimos do pedido.
     *
     * @param pedido
     * @return lista de valores minimos atrelados ao pedido
     */
    public ArrayList<ValorMinimo> getValorMinimoPedido(Pedido pedido);
}
