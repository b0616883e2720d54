/*
 * Combines two sailors: step asks the front one first and asks the fallback only on null, so a key
 * present with a null value also falls through.
 */
package br.com.solbeno.nav.sailor;

import java.util.Objects;

public interface FallbackSailor<T> extends Sailor<T> {

	@SuppressWarnings("unchecked")
	@Override
	public default <O> O step(T input, String navigationStep) {
		Object res = getFrontSailor().step(input, navigationStep);
		if(Objects.isNull(res)) {
			res = getFallbackSailor().step(input, navigationStep); 
		}
		return (O) res;
	}
	
	public Sailor<T> getFallbackSailor();
	
	public Sailor<T> getFrontSailor();

}
