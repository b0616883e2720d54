/*
 * Splits apply into generateX, which builds an intermediate X, and xToFrank, which converts that X
 * into the returned Frankenstein.
 */
package br.com.solbeno.prometheus.lifecycle.testresult;

import br.com.solbeno.prometheus.lifecycle.CycleCache;
import br.com.solbeno.prometheus.lifecycle.Frankenstein;

public interface TestAndX<T, X> extends TestAndResult<T> {
    X generateX(T t, CycleCache cache);

    Frankenstein xToFrank(X x);

    @Override
    default Frankenstein apply(T arg, CycleCache cache) {
        X x = generateX(arg, cache);
        return xToFrank(x);
    }

}
