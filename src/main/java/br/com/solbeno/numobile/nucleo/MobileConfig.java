/*
 * Exposes ten MNgc classes through instance getters. Each getter forwards to that class's static
 * getInstance, and MobileConfig keeps no fields of its own. As a result, any number of
 * MobileConfig objects can be created without holding separate state, and callers reach the same
 * accessors whichever object they use.
 */
package br.com.solbeno.numobile.nucleo;

import br.com.solbeno.numobile.nucleo.mngc.ClienteMNgc;
import br.com.solbeno.numobile.nucleo.mngc.ClienteProspectMNgc;
import br.com.solbeno.numobile.nucleo.mngc.FreteMNgc;
import br.com.solbeno.numobile.nucleo.mngc.ItemPedidoMNgc;
import br.com.solbeno.numobile.nucleo.mngc.PedidoMNgc;
import br.com.solbeno.numobile.nucleo.mngc.ProdutoMNgc;
import br.com.solbeno.numobile.nucleo.mngc.TipoFreteMNgc;
import br.com.solbeno.numobile.nucleo.mngc.TipoPedidoMNgc;
import br.com.solbeno.numobile.nucleo.mngc.TransportadoraMNgc;
import br.com.solbeno.numobile.nucleo.mngc.UsuarioMNgc;

public class MobileConfig {

    /**
     * Forwards on every call rather than caching, so callers get whatever getInstance returns at
     * that moment.
     */
    public ClienteMNgc getClienteMNgc() { return ClienteMNgc.getInstance(); }

    public ClienteProspectMNgc getClienteProspectMNgc() {
        return ClienteProspectMNgc.getInstance();
    }

    public FreteMNgc getFreteMNgc() { return FreteMNgc.getInstance(); }

    public ItemPedidoMNgc getItemPedidoMNgc() { return ItemPedidoMNgc.getInstance(); }

    public PedidoMNgc getPedidoMNgc() { return PedidoMNgc.getInstance(); }

    public ProdutoMNgc getProdutoMNgc() { return ProdutoMNgc.getInstance(); }

    public TipoFreteMNgc getTipoFreteMNgc() { return TipoFreteMNgc.getInstance(); }

    public TipoPedidoMNgc getTipoPedidoMNgc() { return TipoPedidoMNgc.getInstance(); }

    public TransportadoraMNgc getTransportadoraMNgc() { return TransportadoraMNgc.getInstance(); }

    public UsuarioMNgc getUsuarioMNgc() { return UsuarioMNgc.getInstance(); }
}
