package br.com.solbeno.prometheus.lifecycle;

import br.com.solbeno.prometheus.lifecycle.testresult.TestAndResult;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Collects validators, modifiers, persisters and cache functions through the CycleBuilder*API
 * mixins and builds the ValidationCycle. Each stage keeps the order of registration; the cycle
 * runs validators, then modifiers, then persisters (inside runInTransaction), with one CycleCache
 * per run.
 */
public class CycleBuilder<T> implements CycleBuilderBaseAPI<T>, CycleBuilderCachedFullAPI<T>,
		CycleBuilderCachedFunctionAPI<T>, CycleBuilderCachedImAliveAPI<T>, CycleBuilderFunctionAPI<T>,
		CycleBuilderFunctionTransformAPI<T>, CycleBuilderTransformAPI<T>, CycleBuilderTransformFullBaseAPI<T>,
		CycleBuilderTransformFullCachedFullAPI<T>, CycleBuilderTransformFullCachedFunctionAPI<T>,
		CycleBuilderTransformFullCachedImAliveAPI<T> {

	private final List<TestAndResult<T>> validators = new ArrayList<>();
	private final List<TestAndResult<T>> modifiers = new ArrayList<>();
	private final List<TestAndResult<T>> persisters = new ArrayList<>();
	private final CycleCacheBuilder cycleCacheBuilder = new CycleCacheBuilder();
	private Consumer<Runnable> runInTransaction = Runnable::run;

	/**
	 * The test of a step that always runs.
	 */
	public static <T> Predicate<T> always() {
		return t -> true;
	}

	@Override
	public CycleBuilder<T> getSelf() {
		return this;
	}

	List<TestAndResult<T>> validators() {
		return validators;
	}

	List<TestAndResult<T>> modifiers() {
		return modifiers;
	}

	List<TestAndResult<T>> persisters() {
		return persisters;
	}

	/**
	 * Steps read the value with cache.getCache(cacheId, param); function runs once per param in
	 * each run of the cycle.
	 */
	public <K, V> CycleBuilder<T> registerCache(String cacheId, Function<K, V> function) {
		cycleCacheBuilder.addCycleCache(cacheId, function);
		return this;
	}

	public CycleBuilder<T> setRunInTransaction(Consumer<Runnable> runInTransaction) {
		this.runInTransaction = runInTransaction;
		return this;
	}

	/**
	 * The cycle gets copies of the stages, so steps added afterwards do not reach it.
	 */
	public ValidationCycle<T> generateCycle() {
		return new ValidationCycle<>(Pipeline.build(new ArrayList<>(validators)), Pipeline.build(new ArrayList<>(modifiers)),
				Pipeline.build(new ArrayList<>(persisters)), runInTransaction, cycleCacheBuilder::getCycleCache);
	}

}
