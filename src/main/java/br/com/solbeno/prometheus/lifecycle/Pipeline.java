/*
 * Runs a list of conditional steps over one object and gathers each step's result into a
 * PrometheusDTO. The static build picks an implementation by list size: a shared no-op for none, a
 * single-step runner for one, and a stream over the list otherwise. Each step's test sees the
 * object and a CycleCache. Only steps whose test passes produce a Frankenstein, which is merged
 * into the DTO. Runs given a bare object start a new DTO, and runs given a DTO add to it.
 */
package br.com.solbeno.prometheus.lifecycle;

import br.com.solbeno.prometheus.entity.PrometheusDTO;
import br.com.solbeno.prometheus.lifecycle.testresult.TestAndConsume;
import br.com.solbeno.prometheus.lifecycle.testresult.TestAndResult;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

abstract public class Pipeline<T> {

	final Supplier<CycleCache> cacheSupplier; 
	
	@SuppressWarnings("unused")
	Pipeline(Supplier<CycleCache> cacheSupplier) {
		this.cacheSupplier = cacheSupplier;
	}
	
	/**
	 * The one-argument runs pass a null CycleCache, so steps must cope with a null cache when
	 * called this way.
	 */
	public PrometheusDTO<T> run(T obj) {
		return run(obj, null);
	}
	
	public PrometheusDTO<T> run(PrometheusDTO<T> zeusDTO) {
		return run(zeusDTO, null);
	}

	abstract public PrometheusDTO<T> run(PrometheusDTO<T> zeusDTO, CycleCache cycleCache);
	
	abstract public PrometheusDTO<T> run(T obj, CycleCache cycleCache);
	
	abstract public boolean isEmpty();
	
	
	/**
	 * Accumulator for the stream collect: folds one step's result into the DTO being built.
	 */
	private static <T> void accumulate(PrometheusDTO<T> firstOne, Frankenstein secondOne)  {
		secondOne.mergeInto(firstOne);
	}
	

	private static class PipelineEmptyTrivial<T> extends Pipeline<T> {

		/**
		 * One instance serves every type. The unchecked cast in getTrivialEmpty holds because this
		 * class never reads the object; it only wraps it or returns it.
		 */
		private static final PipelineEmptyTrivial<Object> TRIVIAL = new PipelineEmptyTrivial<>();
		
		@SuppressWarnings("unchecked")
		static <T> PipelineEmptyTrivial<T> getTrivialEmpty() {
			return (PipelineEmptyTrivial<T>) TRIVIAL;
		}
		
		private PipelineEmptyTrivial() {
			super(null);
		}

		@Override
		public PrometheusDTO<T> run(T obj, CycleCache cycleCache) {
			return new PrometheusDTO<>(obj);
		}

		@Override
		public boolean isEmpty() {
			return true;
		}

		@Override
		public PrometheusDTO<T> run(PrometheusDTO<T> zeusDTO, CycleCache cycleCache) {
			return zeusDTO;
		}
	}
	
	
	private static class PipelineSingle<T> extends Pipeline<T> {

		private final TestAndResult<T> testAndResult;

		PipelineSingle(TestAndResult<T> testAndResult, Supplier<CycleCache> cacheSupplier) {
			super(cacheSupplier);
			this.testAndResult = testAndResult;
		}

		@Override
		public PrometheusDTO<T> run(T obj, CycleCache cycleCache) {
			PrometheusDTO<T> r = new PrometheusDTO<>(obj);
			// apply runs only when test passes. A failed test leaves the fresh DTO holding just
			// the object.
			if (testAndResult.test(obj, cycleCache)) {
				testAndResult.apply(obj, cycleCache).mergeInto(r);
			}
			return r;
		}

		@Override
		public PrometheusDTO<T> run(PrometheusDTO<T> zeusDTO, CycleCache cycleCache) {
			var o = zeusDTO.getObj();
			if (testAndResult.test(o, cycleCache)) {
				testAndResult.apply(o, cycleCache).mergeInto(zeusDTO);
			}
			return zeusDTO;

		}

		@Override
		public boolean isEmpty() {
			return false;
		}

	}

	private static class PipelineCommon<T> extends Pipeline<T> {

		private final List<TestAndResult<T>> stuff;

		PipelineCommon(List<TestAndResult<T>> stuff,  Supplier<CycleCache> cacheSupplier) {
			super(cacheSupplier);
			this.stuff = stuff;
		}

		@Override
		public PrometheusDTO<T> run(T obj, CycleCache cycleCache) {
			// In this sequential stream each step is tested and, if it passes, applied before the
			// next step is tested, in list order. PrometheusDTO::merge is the combiner, which a
			// sequential stream does not call.
			return stuff.stream().filter(e -> e.test(obj, cycleCache)).map(e -> e.apply(obj, cycleCache))
					.collect(() -> new PrometheusDTO<T>(obj), Pipeline::accumulate, PrometheusDTO::merge);
		}

		@Override
		public PrometheusDTO<T> run(PrometheusDTO<T> zeusDTO, CycleCache cycleCache) {
			// Builds a fresh DTO from the object's results, then merges it into the given one.
			return zeusDTO.merge(run(zeusDTO.getObj(), cycleCache));
		}

		@Override
		public boolean isEmpty() {
			return false;
		}
	}
	
	public static <T> Pipeline<T> build(List<TestAndResult<T>> stuff )  {
		return build(stuff, CycleCacheEmpty::getInstance);
	}

	public static <T> Pipeline<T> build(List<TestAndResult<T>> stuff, Supplier<CycleCache> cacheSupplier)  {
		// A null list fails here with NullPointerException. PipelineCommon keeps the given list
		// itself, not a copy.
		int size = stuff.size();
		if (size == 0) {
			return PipelineEmptyTrivial.getTrivialEmpty();
		}
		if (size == 1) {
			return new PipelineSingle<>(stuff.get(0), cacheSupplier);
		}

		return new PipelineCommon<>(stuff, cacheSupplier);
	}
	
	
	/**
	 * Collects only TestAndConsume steps. Every addModifier overload wraps its lambdas through
	 * TestAndConsume.basic, lifting one-argument forms to the two-argument shape, and returns this
	 * for chaining.
	 */
	public static class PipelineBuilder<T> {

		private List<TestAndResult<T>> stuff = new ArrayList<>();
		private Supplier<CycleCache> supplierCache =  CycleCacheEmpty::getInstance;
		
		
		public PipelineBuilder<T> addModifier(TestAndConsume<T> testAndConsume) {
			stuff.add(testAndConsume);
			return this;
		}
		
		
		public PipelineBuilder<T> addModifier(Predicate<T> test, Consumer<T> accepter) {
			return addModifier(TestAndConsume.basic(test, accepter));
		}
		
		public PipelineBuilder<T> addModifier(BiPredicate<T, CycleCache> test, Consumer<T> accepter) {
			return addModifier(TestAndConsume.basic(test, accepter));
		}
		
		

		public PipelineBuilder<T> addModifier(Predicate<T> test, BiConsumer<T,CycleCache> accepter) {
			return addModifier(TestAndConsume.basic(test, accepter));
		}

		public PipelineBuilder<T> addModifier(BiPredicate<T, CycleCache> test, BiConsumer<T,CycleCache> accepter) {
			return addModifier(TestAndConsume.basic(test, accepter));
		}

		public Pipeline<T> build() {
			return Pipeline.build(stuff, supplierCache);
		}
	}

}
