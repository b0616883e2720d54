/*
 * Singleton sailor that treats each step as a plain map key; getPureMapSailor casts the one
 * instance to any Map subtype, which works because step only calls get.
 */
package br.com.solbeno.nav.sailor;

import java.util.Map;

public class PureMapSailor implements Sailor<Map<String, ?>> {

	public static final PureMapSailor pureMapSailor = new PureMapSailor();

	@SuppressWarnings("unchecked")
	public static <T extends Map<String, ?>> Sailor<T> getPureMapSailor() {
		return (Sailor<T>) pureMapSailor;
	}

	private PureMapSailor() {
	}

	@SuppressWarnings("unchecked")
	@Override
	public <O> O step(Map<String, ?> value, String navigationStep) {
		return (O) value.get(navigationStep);
	}

}
