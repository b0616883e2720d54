package br.com.solbeno.prometheus.lifecycle.testresult;

import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.prometheus.lifecycle.CycleCache;
import br.com.solbeno.prometheus.lifecycle.Frankenstein;

import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * A test whose passing case yields one Explode, wrapped into a Frankenstein by fromExplode.
 */
public interface TestAndExplode<T> extends TestAndX<T, Explode> {
	
	/**
	 * Muda o tipo do Consume seguindo uma mapping function e e uma dupla de
	 * funções booleanas. IMPORTANTE A ORDEM. Dessa forma o Test é todo lappado com
	 * o mapping e a parte do intern só será invocada se passar pelo middle Test
	 * 
	 * @param <U>
	 * @param mapping
	 * @return
	 */
	public default <U> TestAndExplode<U> transform( Function<U, T> mapping) {
		// Test and generateX each apply the mapping, so it runs twice for a passing object and
		// must return equivalent results both times.
		return basic((z, m) -> test(mapping.apply(z), m), (z, m) -> generateX(mapping.apply(z), m));
	}

	@Override
	Explode generateX(T t, CycleCache cycleCache);
	
	@Override
	default Frankenstein xToFrank(Explode x) {
		return Frankenstein.fromExplode(x);
	}

	
	/**
	 * Base factory wrapping the two lambdas; the other overloads convert through singleToBi and
	 * delegate here.
	 */
	public static <T> TestAndExplode<T> basic(BiPredicate<T, CycleCache> test, BiFunction<T, CycleCache, Explode> f) {
		return new TestAndExplode<>() {

			@Override
			public Explode generateX(T obj, CycleCache cycleCache) {
				return f.apply(obj, cycleCache);
			}

			@Override
			public boolean test(T obj, CycleCache cycleCache) {
				return test.test(obj, cycleCache);
			}
		};
	}
	
	/**
	 * The function variant receives only the object, not the cache.
	 */
	public static <T> TestAndExplode<T> basic(BiPredicate<T, CycleCache> test, Function<T, Explode> f) {
		return basic(test, TestAndResult.singleToBi(f));
	}
	
	
	public static <T> TestAndExplode<T> basic(Predicate<T> test, BiFunction<T, CycleCache, Explode> f) {
		return basic(TestAndResult.singleToBi(test), f);
	}

	public static <T> TestAndExplode<T> basic(Predicate<T> test, Function<T, Explode> f) {
		return basic(TestAndResult.singleToBi(test), TestAndResult.singleToBi(f));
	}
}
