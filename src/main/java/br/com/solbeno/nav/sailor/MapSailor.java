/*
 * Navigates Map types by key first, through the shared PureMapSailor, and falls back to the
 * concrete class's getters.
 */
package br.com.solbeno.nav.sailor;

import br.com.solbeno.nav.NavigationUtils;

import java.util.Map;
import java.util.function.Function;

public class MapSailor<T extends Map<String, ?>> implements FallbackSailor<T> {

	private Sailor<T> clazzSailor;
	private final Class<T> inputClazz;
	public MapSailor(Class<T> clazz) {
		inputClazz = clazz;
	}

	@Override
	public Sailor<T> getFrontSailor() {
		return PureMapSailor.getPureMapSailor();
	}

	@Override
	public Sailor<T> getFallbackSailor() {
		if(clazzSailor == null) {
			synchronized (this) {
				if(clazzSailor == null) {
					// The class sailor comes from NavigationUtils' per-class cache on the first
					// fallback.
					clazzSailor = NavigationUtils.getClassNavigationByClass(inputClazz);
				}
			}
		}
		return clazzSailor;
	}

	@Override
	public Map<String, Function<T, ?>> getNavigations() {
		return getFallbackSailor().getNavigations();
	}

}
