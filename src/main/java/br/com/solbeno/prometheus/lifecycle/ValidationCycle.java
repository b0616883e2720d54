/*
 * Drives an object through three pipelines in order: validators, then modifiers, then persisters.
 * The persisters run through a caller-supplied transaction wrapper. Each public entry point takes
 * a fresh CycleCache from the supplier, and validateAndPersist shares that one cache across all
 * three stages.
 */
package br.com.solbeno.prometheus.lifecycle;

import br.com.solbeno.prometheus.entity.PrometheusDTO;
import br.com.solbeno.toolbox.indirection.Indirection;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class ValidationCycle<T> {

	private final Pipeline<T> validators;
	private final Pipeline<T> modifiers;
	private final Pipeline<T> persisters;
	private final Supplier<CycleCache> cycleCacheSupplier;

	private final TriFunction<Pipeline<T>, PrometheusDTO<T>, CycleCache, PrometheusDTO<T>> runInTransactionAndReturn;
	
	public ValidationCycle(Pipeline<T> validators, Pipeline<T> modifiers, Pipeline<T> persisters) {
		// Runnable::run runs the persisters inline, with no transaction around them.
		this(validators, modifiers, persisters, Runnable::run);
	}
	
	public ValidationCycle(Pipeline<T> validators, Pipeline<T> modifiers, Pipeline<T> persisters, Consumer<Runnable> runInTransaction) {
		this(validators, modifiers, persisters, runInTransaction, CycleCacheEmpty::getInstance);
	}

	public ValidationCycle(Pipeline<T> validators, Pipeline<T> modifiers, Pipeline<T> persisters, Consumer<Runnable> runInTransaction, Supplier<CycleCache> cycleCacheSupplier) {
		if (runInTransaction == null) {
			throw new NullPointerException("runInTransaction não pode ser nulo, o padrão é Runnable::run");
		}
		if (cycleCacheSupplier == null) {
			throw new NullPointerException("cycleCacheSupplier não pode ser nulo, o padrão é CycleCacheEmpty::getInstance");
		}
		this.validators = validators;
		this.modifiers = modifiers;
		this.persisters = persisters;
		this.cycleCacheSupplier = cycleCacheSupplier;
		
		// The Indirection carries the result out of the Runnable, since a lambda cannot assign a
		// local. It starts as the input DTO, so if runInTransaction never runs the Runnable, the
		// input DTO is returned.
		this.runInTransactionAndReturn = (Pipeline<T> firstPartOfCombo, PrometheusDTO<T> zeusDTO, CycleCache cycleCache) -> {
			Indirection<PrometheusDTO<T>> cosmicEgg = new Indirection<>(zeusDTO);
			runInTransaction.accept(() -> cosmicEgg.x = firstPartOfCombo.run(zeusDTO, cycleCache));
			return cosmicEgg.x;
		};
	}
	
	public PrometheusDTO<T> validate(T obj) {
		return validate(obj, getCycleCache());
	}
	
	private PrometheusDTO<T> validate(T obj, CycleCache cycleCache) {
		return validators.run(obj, cycleCache);
	}
	
	public PrometheusDTO<T> validateAndPersist(T obj) {
		var cache = getCycleCache();
		PrometheusDTO<T> firstPart = validate(obj, cache);
		// Modifiers and persisters run only when validation reports allOk. Either way, the DTO
		// from validation is returned.
		if (firstPart.allOk()) {
			modifyAndPersist(firstPart, cache);
		}
		return firstPart;
	}
	
	public PrometheusDTO<T> modifyAndPersist(PrometheusDTO<T> zeusDTO) {
		return modifyAndPersist(zeusDTO, getCycleCache());
	}
	
	private PrometheusDTO<T> modifyAndPersist(PrometheusDTO<T> zeusDTO, CycleCache cycleCache) {
		zeusDTO = modifiers.run(zeusDTO, cycleCache);
		// An empty persister pipeline skips the transaction wrapper entirely.
		if (!persisters.isEmpty()) {
			zeusDTO = runInTransactionAndReturn.apply(persisters, zeusDTO, cycleCache);
		}
		return zeusDTO;
	}
	
	private CycleCache getCycleCache() {
		return cycleCacheSupplier.get();
	}
	
	 /**
	  * Three-argument function type, used only for runInTransactionAndReturn.
	  */
	 private interface TriFunction<A1, A2, A3, R> {
	        R apply(A1 a1, A2 a2, A3 a3);
	}
}
