/*
 * Ranks four order colours so that one of two can be picked by precedence.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.toolbox.IsSerializable;

public enum ConfiguracaoCoresPedido implements IsSerializable {
	CINZA, AMARELO, VERMELHO, VERDE;

	/**
	 * The rank differs from declaration order: VERMELHO ranks 1 and AMARELO ranks 2, although
	 * AMARELO is declared first.
	 */
	private int getPositional() {
		switch (this) {
		case CINZA:
			return 0;
		case VERMELHO:
			return 1;
		case AMARELO:
			return 2;
		case VERDE:
			return 3;
		default:
			return 4;
		}
	}

	/**
	 * Negative when pedido ranks lower. Neither argument may be null.
	 */
	public static int compareWith(ConfiguracaoCoresPedido pedido, ConfiguracaoCoresPedido outroPedido) {
		return pedido.getPositional() - outroPedido.getPositional();
	}
	public static ConfiguracaoCoresPedido getOrdemCoresPedido(ConfiguracaoCoresPedido pedido, ConfiguracaoCoresPedido outroPedido) {
		// Returns the lower-ranked colour, or outroPedido on a tie. For example, AMARELO (2)
		// against VERMELHO (1) gives 1, so VERMELHO is returned.
		return compareWith(pedido, outroPedido)>=0?outroPedido:pedido;
	}
}
