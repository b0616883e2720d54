package br.com.solbeno.prometheus.lifecycle.testresult;

/**
 * A TestAndInforms written for C, kept with the mapping that takes the cycled T to that C. transform
 * gives the TestAndInforms<T> that a builder of T registers.
 */
public interface TransformTestAndInforms<T, C> {

	TestAndInforms<T> transform();

}
