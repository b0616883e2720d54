/*
 * One named navigation step on a T; getNavigations defaults to empty for sailors without a fixed
 * set of names.
 */
package br.com.solbeno.nav.sailor;

import java.util.Collections;
import java.util.Map;
import java.util.function.Function;

public interface Sailor<T> {
	@SuppressWarnings("unchecked")
	default Map<String, Function<T, ?>> getNavigations() {
		return Collections.EMPTY_MAP;
	}

	public <O> O step(T value, String navigationStep);
}
