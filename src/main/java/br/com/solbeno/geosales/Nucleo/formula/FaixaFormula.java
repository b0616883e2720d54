/*
 * Holds the minimum, suggested and maximum price formulas for one price band and turns them into a
 * FaixaPrecoProduto for a given quantity. The three formulas may refer to each other by the names
 * FMN, FS and FMX. A shared resolver, caixaPreta, answers those names by evaluating the sibling
 * formula and hands any other name to an outer resolver. inLoop checks these cross-references for
 * cycles. sug, min and max must all be set before setCaixaPreta, which pushes the wrapped resolver
 * into all three.
 */
package br.com.solbeno.geosales.Nucleo.formula;

import br.com.solbeno.geosales.Nucleo.entity.FaixaPrecoProduto;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.util.Rpn;
import br.com.solbeno.toolbox.collection.CollectionUtils;
import br.com.solbeno.toolbox.graph.GraphUtils;
import br.com.solbeno.toolbox.serializable.IsSerializable;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.IntFunction;

public class FaixaFormula implements IsSerializable, Comparable<FaixaFormula> {

	public static final String FAIXA_SUGERIDA = "FS";
	public static final String FAIXA_MINIMA = "FMN";
	public static final String FAIXA_MAXIMA = "FMX";
	/**
	 * Minimum, suggested, maximum: the node list that inLoop checks for cycles.
	 */
	public static final List<String> FAIXAS = CollectionUtils.toImmutableList(Arrays.asList(new String[] { FAIXA_MINIMA, FAIXA_SUGERIDA, FAIXA_MAXIMA }));

	private int cdSequencial;
	private Formula max;
	private Formula min;
	private BigDecimal qtMin;
	private Formula sug;
	private transient IntFunction<Function<String, BigDecimal>> caixaPreta = normalizador(i -> null);
	
	/**
	 * Wraps an outer resolver. For a quantity i and a name, FS, FMN and FMX evaluate the sibling
	 * formula at the same i, and any other name goes to intFunction. This lets min's formula
	 * reference FS and receive sug's value for that quantity.
	 */
	private IntFunction<Function<String, BigDecimal>> normalizador(IntFunction<Function<String, BigDecimal>> intFunction) {

		return i -> s -> {

			switch (s) {

			case FAIXA_SUGERIDA:
				return sug.evalFormula(i);

			case FAIXA_MINIMA:
				return min.evalFormula(i);

			case FAIXA_MAXIMA:
				return max.evalFormula(i);

			default:
				return intFunction.apply(i).apply(s);
			}
		};
	}

	public FaixaPrecoProduto apply(int qt) {

		// Each bound is raised to at least the one before it: min to at least zero, sug to at
		// least min, max to at least sug. For example, formulas giving 5, 3 and 8 yield 5, 5 and
		// 8.
		BigDecimal vrMin = BigDecimalUtils.greater(min.evalFormula(qt), BigDecimal.ZERO);
		BigDecimal vrSug = BigDecimalUtils.greater(sug.evalFormula(qt), vrMin);

		BigDecimal vrMax = BigDecimalUtils.greater(max.evalFormula(qt), vrSug);

		return new FaixaPrecoProduto(-1, qtMin, vrMin, vrSug, vrMax);
	}

	/**
	 * Builds a graph whose nodes are the three band names and whose edges are the names each
	 * formula binds, per Rpn.myBindingValues. Returns true when grafoAciclico finds a cycle, for
	 * example min referencing FS while sug references FMN. Names outside the three produce no
	 * outgoing edges.
	 */
	public boolean inLoop() {
		Function<String, List<String>> function = s -> {
			List<String> retorno;
			switch (s) {

			case FAIXA_SUGERIDA:
				retorno = new ArrayList<>(Rpn.myBindingValues(sug.formula));
				break;

			case FAIXA_MINIMA:
				retorno = new ArrayList<>(Rpn.myBindingValues(min.formula));
				break;

			case FAIXA_MAXIMA:
				retorno = new ArrayList<>(Rpn.myBindingValues(max.formula));
				break;

			default:
				retorno = new ArrayList<>();
				break;
			}

			return retorno;
		};

		boolean noLoop = GraphUtils.grafoAciclico(FAIXAS, function);
		return !noLoop;
	}

	public IntFunction<Function<String, BigDecimal>> getCaixaPreta() {
		return caixaPreta;
	}

	public int getCdSequencial() {
		return cdSequencial;
	}

	public void setCdSequencial(int cdSequencial) {
		this.cdSequencial = cdSequencial;
	}

	/**
	 * Stores the wrapped resolver and hands it to all three formulas, so sug, min and max must
	 * already be set or this throws.
	 */
	public void setCaixaPreta(IntFunction<Function<String, BigDecimal>> caixaPreta) {
		this.caixaPreta = normalizador(caixaPreta);
		Stream.of(new Formula[] { sug, min, max }).forEach(formula -> formula.setCaixaPreta(this.caixaPreta));
	}

	public BigDecimal getQtMin() {
		return qtMin;
	}

	public void setQtMin(BigDecimal qtMin) {
		this.qtMin = qtMin;
	}

	public Formula getMin() {
		return min;
	}

	public void setMin(Formula min) {
		// The incoming formula takes the current resolver at once, so formulas set after
		// setCaixaPreta still share it.
		min.setCaixaPreta(this.caixaPreta);
		this.min = min;
	}

	public Formula getSug() {
		return sug;
	}

	public void setSug(Formula sug) {
		sug.setCaixaPreta(this.caixaPreta);
		this.sug = sug;
	}

	public Formula getMax() {
		return max;
	}

	public void setMax(Formula max) {
		max.setCaixaPreta(this.caixaPreta);
		this.max = max;
	}

	@Override
	public String toString() {
		return "FaixaFormula [cdSequencial=" + cdSequencial + "qtMin=" + qtMin + ", FormulaVrMinimo=" + min + ", FormulaVrSugerido=" + sug + ", FormulaVrMaximo=" + max + "]";
	}

	@Override
	public int compareTo(FaixaFormula o) {
		// Orders by cdSequencial first, then by qtMin through compareWithPrecision.
		if (this == o)
			return 0;

		int diffSequencial = this.cdSequencial - o.cdSequencial;
		if (diffSequencial != 0)
			return diffSequencial;

		return BigDecimalUtils.compareWithPrecision(this.qtMin, o.qtMin);
	}
}
