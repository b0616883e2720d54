package br.com.solbeno.prometheus.lifecycle.testresult;

import br.com.solbeno.prometheus.lifecycle.CycleCache;
import br.com.solbeno.prometheus.lifecycle.Frankenstein;

import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Sua função será SEMPRE teste condicional pra consumo seguido de consumo
 * necessário
 *
 */
public interface TestAndConsume<T> extends TestAndResult<T> {

	/**
	 * Muda o tipo do Consume seguindo uma mapping function e e uma dupla de
	 * funções booleanas. IMPORTANTE A ORDEM. Dessa forma o Test é todo lappado com
	 * o mapping e a parte do intern só será invocada se passar pelo middle Test
	 * 
	 * @param <U>
	 * @param mapping
	 * @return
	 */
	public default <U> TestAndConsume<U> transform(Function< U, T> mapping) {
		// The mapping runs once inside test and again inside accept, so it should be cheap and
		// give the same result each time.
		return basic((z, m) -> test(mapping.apply(z), m), (z, m) -> accept(mapping.apply(z), m));
	}

	/**
	 * A consumer produces no messages; it returns an empty Frankenstein so pipelines can merge
	 * every step the same way.
	 */
	default public Frankenstein apply(T obj, CycleCache cycleCache) {
		accept(obj, cycleCache);
		return Frankenstein.getEmpty();
	}

	/**
	 * Base factory wrapping the two lambdas. The other overloads lift one-argument lambdas through
	 * singleToBi and end here.
	 */
	public static <T> TestAndConsume<T> basic(BiPredicate<T, CycleCache> test, BiConsumer<T,CycleCache> accepter) {
		return new TestAndConsume<>() {

			@Override
			public void accept(T obj, CycleCache cycleCache) {
				accepter.accept(obj, cycleCache);
			}

			@Override
			public boolean test(T obj, CycleCache cycleCache) {
				return test.test(obj, cycleCache);
			}
		};
	}

	void accept(T t, CycleCache cycleCache);
	
	public static <T> TestAndConsume<T> basic(BiPredicate<T, CycleCache> test, Consumer<T> accepter) {
		return basic(test, TestAndResult.singleToBi(accepter));
	}
	
	public static <T> TestAndConsume<T> basic(Predicate<T> test, BiConsumer<T,CycleCache> accepter) {
		return basic(TestAndResult.singleToBi(test), accepter);
	}

	public static <T> TestAndConsume<T> basic(Predicate<T> test, Consumer<T> accepter) {
		return basic(TestAndResult.singleToBi(test), TestAndResult.singleToBi(accepter));
	}

}
