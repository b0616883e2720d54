/*
 * Supplies the CycleBuilder that all the default registration methods work through.
 */
package br.com.solbeno.prometheus.lifecycle;

interface CycleBuilderSelf<T> {
	
	CycleBuilder<T> getSelf();

}
