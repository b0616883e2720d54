/*
 * Forbids freight observations. imAliveObsFrete holds when the observation is non-empty and the
 * vetarObsFrete setting is on. pedidoTemObservacaoFrete then returns the same Explode without
 * reading the order.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.prometheus.entity.Explode;

public class InformacoesVetadas {

	public static boolean imAliveObsFrete(final Pedido pedido) {
		return pedido.getObservacaoFrete() != null && !"".equals(pedido.getObservacaoFrete())
				&& ConfiguracaoNgc.getInstance().vetarObsFrete();
	}

	public static Explode pedidoTemObservacaoFrete(final Pedido pedido) {
		return new Explode("Observação de frete é proibido");
	}
}
