package br.com.solbeno.prometheus.lifecycle.testresult;

/**
 * A TestAndDoubts written for C, kept with the mapping that takes the cycled T to that C. transform
 * gives the TestAndDoubts<T> that a builder of T registers.
 */
public interface TransformTestAndDoubts<T, C> {

	TestAndDoubts<T> transform();

}
