package br.com.solbeno.prometheus.lifecycle.testresult;

import java.util.function.Function;

/**
 * A TestAndExplode written for C, kept with the mapping that takes the cycled T to that C. transform
 * gives the TestAndExplode<T> that a builder of T registers.
 */
public interface TransformTestAndExplode<T, C> {

	TestAndExplode<T> transform();

	public static <T, C> TransformTestAndExplode<T, C> basic(Function<T, C> mapping, TestAndExplode<C> testAndExplode) {
		return () -> testAndExplode.transform(mapping);
	}

}
