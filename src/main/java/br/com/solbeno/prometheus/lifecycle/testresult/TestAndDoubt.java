package br.com.solbeno.prometheus.lifecycle.testresult;

import br.com.solbeno.prometheus.entity.Doubt;
import br.com.solbeno.prometheus.lifecycle.CycleCache;
import br.com.solbeno.prometheus.lifecycle.Frankenstein;

import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * A test whose passing case yields one Doubt, turned into a Frankenstein by xToFrank.
 */
public interface TestAndDoubt<T> extends TestAndX<T, Doubt> {

	/**
	 * Muda o tipo do Consume seguindo uma mapping function e e uma dupla de
	 * funções booleanas. IMPORTANTE A ORDEM. Dessa forma o Test é todo lappado com
	 * o mapping e a parte do intern só será invocada se passar pelo middle Test
	 * 
	 * @param <U>
	 * @param mapping
	 * @return
	 */
	public default <U> TestAndDoubt<U> transform(Function<U, T> mapping) {
		// The mapping is applied separately in test and in generateX, so it runs twice for each
		// object that passes.
		return basic((z, m) -> test(mapping.apply(z), m), (z, m) -> generateX(mapping.apply(z), m));
	}

	@Override
	Doubt generateX(T t, CycleCache cycleCache);

	@Override
	default Frankenstein xToFrank(Doubt x) {
		return Frankenstein.fromDoubt(x);
	}
	
	/**
	 * Base factory; the test and generator are called as given, and the test decides whether the
	 * generator runs.
	 */
	public static <T> TestAndDoubt<T> basic(BiPredicate<T, CycleCache> test, BiFunction<T, CycleCache, Doubt> f) {
		return new TestAndDoubt<>() {

			@Override
			public Doubt generateX(T obj, CycleCache cycleCache) {
				return f.apply(obj, cycleCache);
			}

			@Override
			public boolean test(T obj, CycleCache cycleCache) {
				return test.test(obj, cycleCache);
			}
		};
	}

	/**
	 * One-argument variants are lifted through singleToBi into this base form.
	 */
	public static <T> TestAndDoubt<T> basic(BiPredicate<T, CycleCache> test, Function<T, Doubt> f) {
		return basic(test, TestAndResult.singleToBi(f));
	}
	
	public static <T> TestAndDoubt<T> basic(Predicate<T> test, BiFunction<T, CycleCache, Doubt> f) {
		return basic(TestAndResult.singleToBi(test), f);
	}

	public static <T> TestAndDoubt<T> basic(Predicate<T> test, Function<T, Doubt> f) {
		return basic(TestAndResult.singleToBi(test), TestAndResult.singleToBi(f));
	}

}
