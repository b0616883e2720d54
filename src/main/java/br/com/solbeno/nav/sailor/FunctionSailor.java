/*
 * Implements step by looking up a per-name function through getFunction and applying it to the
 * value, with null for an unknown name.
 */
package br.com.solbeno.nav.sailor;

import java.util.function.Function;

public interface FunctionSailor<T> extends Sailor<T> {

	@SuppressWarnings("unchecked")
	@Override
	public default <O> O step(T value, String navigationStep) {
		Function<T, ?> f = getFunction(navigationStep);
		return (O) (f != null? f.apply(value) : null);
	}
	
	public <O> Function<T,O> getFunction(String navigationStep); 
	
	
}
