/*
 * Applies the contract allowance chosen by VerbaContratualNgc to an order, active only when
 * allowances are enabled and the family-based allowance mode is off.
 */
package br.com.solbeno.geosales.Nucleo.business.pedido.yielders;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.business.VerbaContratualNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.VerbaContratual;
import br.com.solbeno.toolbox.optional.Optional;

import java.util.function.Consumer;

public class VerbaContratualYielder {
	public static boolean imAlive(Pedido pedido) {
		ConfiguracaoNgc instance = ConfiguracaoNgc.getInstance();
		// Both flags matter: turning on family allowances turns this yielder off even when
		// allowances are enabled.
		return instance.getIdUtilizaVerba()
				&& !instance.idUtilizaVerbaFamilia();
	}

	public static void adicionaVerbaContratual(final Pedido pedido) {
		// A null result from getVerbaContratualAplicavel leaves the order unchanged; otherwise
		// aplicarVerbaContratual receives that allowance.
		Optional<VerbaContratual> maybeVerbaContratual = Optional.ofNullable(
				VerbaContratualNgc.getInstance().getVerbaContratualAplicavel(pedido)
		);
		
		maybeVerbaContratual.ifPresent(new Consumer<VerbaContratual>() {
			@Override
			public void accept(VerbaContratual verba) {
				pedido.aplicarVerbaContratual(verba);
			}
		});
	}
}
