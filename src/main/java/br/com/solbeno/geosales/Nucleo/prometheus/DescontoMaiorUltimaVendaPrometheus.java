/*
 * Informs about an order that carries the pendency for item discount totals above the last sale,
 * when the second discount is in use and the order is not split.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;
import br.com.solbeno.prometheus.entity.Inform;

public class DescontoMaiorUltimaVendaPrometheus {

    public static boolean imAlive(Pedido pedido) {
        return ConfiguracaoNgc.getInstance().usaDesconto2() && !pedido.ehFracionado();
    }

    public static Inform validaDescontoMaiorUltimaVenda(Pedido pedido) {
        // The pendency is read here, not computed; when hasJustificativaTramitacao is true the
        // message is suppressed.
        if(pedido.getPendencia(TipoPedidoPendente.SOMA_DESC_ITEM_MAIOR_QUE_ULTIMA_VENDA) && !pedido.hasJustificativaTramitacao()){
            return new Inform("Existe item com soma de descontos maior que a última venda.");
        }else{
            return null;
        }
    }

}
