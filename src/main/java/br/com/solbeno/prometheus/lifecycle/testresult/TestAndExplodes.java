package br.com.solbeno.prometheus.lifecycle.testresult;

import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.prometheus.lifecycle.CycleCache;
import br.com.solbeno.prometheus.lifecycle.Frankenstein;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * A test whose passing case yields a list of Explodes, converted together through fromExplodes.
 */
public interface TestAndExplodes<T> extends TestAndX<T, List<Explode>> {
	

	/**
	 * Muda o tipo do Consume seguindo uma mapping function e e uma dupla de
	 * funções booleanas. IMPORTANTE A ORDEM. Dessa forma o Test é todo lappado com
	 * o mapping e a parte do intern só será invocada se passar pelo middle Test
	 * 
	 * @param <U>
	 * @param mapping
	 * @return
	 */
	public default <U> TestAndExplodes<U> transform(Function<U, T> mapping) {
		// The mapping is evaluated in test and again in generateX, so it runs twice for a passing
		// object and should have no side effects.
		return basic((z, m) -> test(mapping.apply(z), m), (z, m) -> generateX(mapping.apply(z), m));
	}

	List<Explode> generateX(T obj, CycleCache cycleCache);
	
	@Override
	default Frankenstein xToFrank(List<Explode> x) {
		return Frankenstein.fromExplodes(x);
	}


	/**
	 * Base factory; the overloads below adapt one-argument lambdas with singleToBi and end here.
	 */
	public static <T> TestAndExplodes<T> basic(BiPredicate<T, CycleCache> test, BiFunction<T, CycleCache, List<Explode>> f) {
		return new TestAndExplodes<>() {

			@Override
			public List<Explode> generateX(T obj, CycleCache cycleCache) {
				return f.apply(obj, cycleCache);
			}

			@Override
			public boolean test(T obj, CycleCache cycleCache) {
				return test.test(obj, cycleCache);
			}
		};
	}

	/**
	 * The function variant receives only the object; the cache is not passed to it.
	 */
	public static <T> TestAndExplodes<T> basic(BiPredicate<T, CycleCache> test, Function<T, List<Explode>> f) {
		return basic(test, TestAndResult.singleToBi(f));
	}
	
	public static <T> TestAndExplodes<T> basic(Predicate<T> test, BiFunction<T, CycleCache, List<Explode>> f) {
		return basic(TestAndResult.singleToBi(test), f);
	}

	public static <T> TestAndExplodes<T> basic(Predicate<T> test, Function<T, List<Explode>> f) {
		return basic(TestAndResult.singleToBi(test), TestAndResult.singleToBi(f));
	}

}
