package br.com.solbeno.prometheus.lifecycle.testresult;

import br.com.solbeno.prometheus.entity.Doubt;
import br.com.solbeno.prometheus.lifecycle.CycleCache;
import br.com.solbeno.prometheus.lifecycle.Frankenstein;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * A test whose passing case yields a list of Doubts, converted together by
 * Frankenstein.fromDoubts.
 */
public interface TestAndDoubts<T> extends TestAndX<T, List<Doubt>> {

	/**
	 * Muda o tipo do Consume seguindo uma mapping function e e uma dupla de
	 * funções booleanas. IMPORTANTE A ORDEM. Dessa forma o Test é todo lappado com
	 * o mapping e a parte do intern só será invocada se passar pelo middle Test
	 * 
	 * @param <U>
	 * @param mapping
	 * @return
	 */
	public default <U> TestAndDoubts<U> transform( Function<U, T> mapping) {
		// The mapping is called once for test and again for generateX, so it runs twice for each
		// passing object and should be side-effect free.
		return basic((z, m) -> test(mapping.apply(z), m), (z, m) -> generateX(mapping.apply(z), m));
	}

	@Override
	List<Doubt> generateX(T t, CycleCache cycleCache);

	@Override
	default Frankenstein xToFrank(List<Doubt> x) {
		return Frankenstein.fromDoubts(x);
	}

	
	/**
	 * Base factory; every other overload adapts its arguments with singleToBi and delegates here.
	 */
	public static <T> TestAndDoubts<T> basic(BiPredicate<T, CycleCache> test, BiFunction<T, CycleCache, List<Doubt>> f) {
		return new TestAndDoubts<>() {

			@Override
			public List<Doubt> generateX(T obj, CycleCache cycleCache) {
				return f.apply(obj, cycleCache);
			}

			@Override
			public boolean test(T obj, CycleCache cycleCache) {
				return test.test(obj, cycleCache);
			}
		};
	}
	
	/**
	 * The function variant ignores the cache and gets only the object.
	 */
	public static <T> TestAndDoubts<T> basic(BiPredicate<T, CycleCache> test, Function<T, List<Doubt>> f) {
		return basic(test, TestAndResult.singleToBi(f));
	}
	
	public static <T> TestAndDoubts<T> basic(Predicate<T> test, BiFunction<T, CycleCache, List<Doubt>> f) {
		return basic(TestAndResult.singleToBi(test), f);
	}

	public static <T> TestAndDoubts<T> basic(Predicate<T> test, Function<T, List<Doubt>> f) {
		return basic(TestAndResult.singleToBi(test), TestAndResult.singleToBi(f));
	}
	
}
