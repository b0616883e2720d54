/*
 * Flags an order as pending for the seller when its sales organization differs from the customer's
 * default one; imAlive limits this to the config flag, a known default and non-fractioned orders.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;

public class OrganizacaoVendaPadraoPedidoPrometheus {

    public static void modificaOrganizacaoVendaPadraoPedido(Pedido pedido) {
        // Passing the comparison result sets the pendency when the orgs differ and clears it when
        // they match.
        pedido.setPendencia(TipoPedidoPendente.VENDEDOR_ALTERAR_ORG_VENDA_DEFAULT, !pedido.getOrgVenda().equals(pedido.getCliente().getOrgVendaPadrao()));
    }

    public static boolean imAlive (Pedido pedido) {
        return ConfiguracaoNgc.getInstance().verificarOrgVendaPadrao() && pedido.getCliente().getOrgVendaPadrao() != null && ! pedido.ehFracionado();
    }

}
