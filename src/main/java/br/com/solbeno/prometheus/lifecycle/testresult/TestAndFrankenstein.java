package br.com.solbeno.prometheus.lifecycle.testresult;

import br.com.solbeno.prometheus.lifecycle.CycleCache;
import br.com.solbeno.prometheus.lifecycle.Frankenstein;

import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The generator already returns a Frankenstein, so xToFrank passes it through unchanged.
 */
public interface TestAndFrankenstein<T> extends TestAndX<T, Frankenstein> {
	
	/**
	 * Muda o tipo do Consume seguindo uma mapping function e e uma dupla de
	 * funções booleanas. IMPORTANTE A ORDEM. Dessa forma o Test é todo lappado com
	 * o mapping e a parte do intern só será invocada se passar pelo middle Test
	 * 
	 * @param <U>
	 * @param mapping
	 * @return
	 */
	public default <U> TestAndFrankenstein<U> transform(Function<U, T> mapping) {
		// The mapping is applied in test and again in generateX; for a passing object it runs
		// twice and must give equal results.
		return basic((z, m) -> test(mapping.apply(z), m), (z, m) -> generateX(mapping.apply(z), m));
	}

	/**
	 * Base factory; the other overloads lift one-argument lambdas through singleToBi into this
	 * form.
	 */
	public static <T> TestAndFrankenstein<T> basic(BiPredicate<T, CycleCache> test, BiFunction<T, CycleCache, Frankenstein> f) {
		return new TestAndFrankenstein<>() {

			@Override
			public Frankenstein generateX(T obj, CycleCache cycleCache) {
				return f.apply(obj, cycleCache);
			}

			@Override
			public boolean test(T obj, CycleCache cycleCache) {
				return test.test(obj, cycleCache);
			}
		};
	}

	public static <T> TestAndFrankenstein<T> basic(BiPredicate<T, CycleCache> test, Function<T, Frankenstein> f) {
		return basic(test, TestAndResult.singleToBi(f));
	}
	
	public static <T> TestAndFrankenstein<T> basic(Predicate<T> test, BiFunction<T, CycleCache, Frankenstein> f) {
		return basic(TestAndResult.singleToBi(test), f);
	}
	
	public static <T> TestAndFrankenstein<T> basic(Predicate<T> test, Function<T, Frankenstein> f) {
		return basic(TestAndResult.singleToBi(test), TestAndResult.singleToBi(f));
	}

	@Override
	Frankenstein generateX(T t, CycleCache cycleCache);
	
	@Override
	default Frankenstein xToFrank(Frankenstein x) {
		return x;
	}
}
