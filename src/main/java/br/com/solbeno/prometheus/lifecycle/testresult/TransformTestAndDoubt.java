package br.com.solbeno.prometheus.lifecycle.testresult;

import java.util.function.Function;

/**
 * A TestAndDoubt written for C, kept with the mapping that takes the cycled T to that C. transform
 * gives the TestAndDoubt<T> that a builder of T registers.
 */
public interface TransformTestAndDoubt<T, C> {

	TestAndDoubt<T> transform();

	public static <T, C> TransformTestAndDoubt<T, C> basic(Function<T, C> mapping, TestAndDoubt<C> testAndDoubt) {
		return () -> testAndDoubt.transform(mapping);
	}

}
