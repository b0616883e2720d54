/*
 * Warns that the order will be blocked for an expired client registration. imAlive admits only
 * non-fractioned orders with that condition, so the validator returns its notice unconditionally.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.prometheus.entity.Inform;

public class CadastroVencidoPrometheus {

    /*
     *
     * Valida Cadastro Vencido do Cliente.
     *
     */

    public static boolean imAlive(Pedido pedido) {
        return pedido.getCliente().isCadastroVencido() && !pedido.ehFracionado();
    }

    public static Inform validaCadastroVencido(Pedido pedido) {

        return new Inform("Cadastro Vencido - O Pedido ficará Bloqueado!");

    }

}
