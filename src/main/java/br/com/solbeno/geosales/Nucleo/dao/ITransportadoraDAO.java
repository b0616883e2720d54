package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.Transportadora;

import java.util.ArrayList;

/**
 * Carrier lookups, plus checks on the link between an order's freight type and its carrier.
 */
public interface ITransportadoraDAO {

    /** Busca a transportadora completa pelo codigo.
     * @param codigo
     */
	public Transportadora buscarTransportadoraCompleto(Integer codigo);

	/** Busca as transportadoras disponiveis para o pedido.
	 * @param pedido
	 */
	public ArrayList<Transportadora> buscarTransportadoras(Pedido pedido);

	/** Valida o vinculo entre o tipo de frete do pedido e a transportadora.
	 *
	 * @param pedido
	 * @param transportadora
	 */
	public boolean validaVinculoTransportadora(Pedido pedido, Transportadora transportadora);

	/** Valida o vinculo entre o tipo de frete e a transportadora do pedido.
	 * @param pedido
	 */
	public boolean validaVinculoTipoFreteTransportadora(Pedido pedido);

	/**
	 * Auxiliary check with the same signature as validaVinculoTipoFreteTransportadora. Like the
	 * other checks, it returns only a boolean, with no reason for a failure.
	 */
	public boolean validaVinculoTipoFreteTransportadoraAuxiliar(Pedido pedido);
}
