/*
 * Implements the VerbaContratual lookups with fixed results: no VerbaContratual for an order or an
 * item, and an empty candidate list for every order type.
 */
package br.com.solbeno.numobile.nucleo.dao;

import br.com.solbeno.geosales.Nucleo.dao.IVerbaContratualDAO;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.entity.VerbaContratual;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class VerbaContratualDAOImpl implements IVerbaContratualDAO {

    /**
     * Returns null for any order.
     */
    @Override
    public VerbaContratual getVerbaContratualAplicavel(Pedido pedido) {
        return null;
    }

    @Override
    public VerbaContratual buscarVerbaContratualItemPedido(ItemPedido itemPedido) {
        return null;
    }

    /**
     * The returned function ignores its TipoPedido and gives a new empty list on every call.
     */
    @Override
    public Function<TipoPedido, List<VerbaContratual>> buscarPossiveisVerbasContratuaisPedido(Pedido pedido){ return tipoPedido -> new ArrayList<>(); }

}
