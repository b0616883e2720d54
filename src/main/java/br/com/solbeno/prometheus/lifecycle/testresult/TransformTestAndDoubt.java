package br.com.solbeno.prometheus.lifecycle.testresult;

/**
 * A TestAndDoubt written for C, kept with the mapping that takes the cycled T to that C. transform
 * gives the TestAndDoubt<T> that a builder of T registers.
 */
public interface TransformTestAndDoubt<T, C> {

	TestAndDoubt<T> transform();

}
