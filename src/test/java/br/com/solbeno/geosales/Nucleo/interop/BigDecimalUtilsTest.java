/*
 * Tests BigDecimalUtils on the project's BigDecimal type. It covers comparisons with a tolerance,
 * division rules, compounding and undoing discounts, collectors run through the toolbox Stream,
 * decimal gcd and lcm, ties in greater and smaller, text conversion, and some behaviour of the
 * type itself.
 */
package br.com.solbeno.geosales.Nucleo.interop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.Arrays;
import org.junit.Test;

public class BigDecimalUtilsTest {

	private static BigDecimal bd(String s) { return new BigDecimal(s); }

	private static void assertBd(String esperado, BigDecimal valor) {
		assertEquals(esperado + " <> " + valor, 0, bd(esperado).compareTo(valor));
	}

	@Test
	public void comparaComTolerancia() {
		// Differences up to 0.000001 count as equal or zero and larger ones do not.
		// createPrecision(n) is half a unit in the n-th decimal place, so 6 gives 0.0000005 and 2
		// gives 0.005, within which 0.004 counts as zero.
		assertEquals(0, BigDecimalUtils.compareWithPrecision(bd("1.000001"), bd("1")));
		assertEquals(0, BigDecimalUtils.compareWithPrecision(bd("1"), bd("1.000001")));
		assertEquals(1, BigDecimalUtils.compareWithPrecision(bd("1.000002"), bd("1")));
		assertEquals(-1, BigDecimalUtils.compareWithPrecision(bd("1"), bd("1.000002")));
		assertEquals(-1, BigDecimalUtils.compareWithPrecision(bd("-2"), bd("-1")));
		assertTrue(BigDecimalUtils.isZero(bd("-0.000001")));
		assertTrue(BigDecimalUtils.isNegative(bd("-0.0000011")));
		assertTrue(BigDecimalUtils.isPositive(bd("0.0000011")));
		assertFalse(BigDecimalUtils.isPositive(bd("0.000001")));
		assertTrue(BigDecimalUtils.isNegativeOrZero(bd("0.0000005")));
		assertFalse(BigDecimalUtils.isPositiveOrZero(bd("-0.01")));
		assertTrue(BigDecimalUtils.equalsZeroWithPrecision(bd("0.004"), bd("0.005")));
		assertBd("0.0000005", BigDecimalUtils.createPrecision(6));
		assertBd("0.005", BigDecimalUtils.createPrecision(2));
	}

	@Test
	public void divisaoPorQuaseZeroDaZeroEArredondaMeioPar() {
		// A divisor within the tolerance gives 0, and the default scale keeps 30 decimals. With an
		// explicit scale, ties go to the even digit: 0.25 becomes 0.2 and 0.35 becomes 0.4.
		// somaPGInf(r) is 1 / (1 - r), so 0.5 gives 2.
		assertBd("0", BigDecimalUtils.divide(bd("5"), bd("0.0000001")));
		assertBd("0.333333333333333333333333333333", BigDecimalUtils.divide(bd("1"), bd("3")));
		assertBd("0.2", BigDecimalUtils.divide(bd("1"), bd("4"), 1, BigDecimal.ROUND_HALF_EVEN));
		assertBd("0.4", BigDecimalUtils.divide(bd("7"), bd("20"), 1, BigDecimal.ROUND_HALF_EVEN));
		assertBd("2", BigDecimalUtils.somaPGInf(bd("0.5")));
	}

	@Test
	public void descontos() {
		// Stacking 0.10 and 0.20 gives 1 - 0.9 × 0.8 = 0.28, and taking 0.10 back out returns 0.2.
		// A zero base gives a discount of 1. The collector compounds 1 - 0.9 × 0.8 × 0.7 = 0.496.
		assertBd("0.1", BigDecimalUtils.calcularDesconto(bd("100"), bd("90")));
		assertBd("1", BigDecimalUtils.calcularDesconto(bd("0"), bd("90")));
		assertBd("0.28", BigDecimalUtils.acumularDesconto(bd("0.10"), bd("0.20")));
		assertBd("0.2", BigDecimalUtils.obterDescontoDesconhecido(bd("0.28"), bd("0.10")));
		assertBd("85", BigDecimalUtils.aplicarDesconto(bd("100"), bd("0.15")));
		assertBd("15", BigDecimalUtils.calcularValorDescontado(bd("100"), bd("0.15")));
		assertBd("0.496", new Stream<>(Arrays.asList(bd("0.1"), bd("0.2"), bd("0.3")))
				.collect(BigDecimalUtils.coletarAcumulandoDesconto()));
	}

	/**
	 * A known discount of 1 leaves 1 - 1 = 0 to divide by, and this call throws rather than giving
	 * the 0 that divide returns.
	 */
	@Test(expected = ArithmeticException.class)
	public void descontoDesconhecidoDeCemPorCentoFalha() {
		BigDecimalUtils.obterDescontoDesconhecido(bd("0.5"), bd("1"));
	}

	@Test
	public void coletoresSomaEMediaPonderada() {
		// Weighted mean: (10 × 1 + 20 × 3) / (1 + 3) = 17.5; with no pairs the result is 0, as is
		// the sum of no values.
		assertBd("6.5", new Stream<>(Arrays.asList(bd("1"), bd("2.5"), bd("3"))).collect(BigDecimalUtils.summing()));
		assertBd("17.5", new Stream<>(Arrays.asList(new Pair<>(bd("10"), bd("1")), new Pair<>(bd("20"), bd("3"))))
				.collect(BigDecimalUtils.mediaPonderada(Pair::getKey, Pair::getValue)));
		assertBd("0", new Stream<>(Arrays.<Pair<BigDecimal, BigDecimal>>asList())
				.collect(BigDecimalUtils.mediaPonderada(Pair::getKey, Pair::getValue)));
		assertBd("0", BigDecimalUtils.sumBigDecimals());
		assertBd("3.5", BigDecimalUtils.sumBigDecimals(bd("1"), bd("2.5")));
	}

	@Test
	public void mdcMmcMaiorMenor() {
		assertBd("0.2", BigDecimalUtils.calculaMDC(bd("0.6"), bd("0.4")));
		assertBd("6", BigDecimalUtils.calculaMDC(bd("12"), bd("18")));
		assertBd("7", BigDecimalUtils.calculaMDC(bd("0"), bd("7")));
		assertBd("1.2", BigDecimalUtils.calculaMMC(bd("0.6"), bd("0.4")));
		assertBd("36", BigDecimalUtils.calculaMMC(bd("12"), bd("18")));
		assertBd("0", BigDecimalUtils.calculaMMC(bd("0"), bd("18")));
		// 1.0 and 1.00 are equal by compareTo, and both greater and smaller then return the second
		// argument itself.
		BigDecimal a = bd("1.0"), b = bd("1.00");
		assertSame(b, BigDecimalUtils.greater(a, b));
		assertSame(b, BigDecimalUtils.smaller(a, b));
		assertBd("3", BigDecimalUtils.greater(bd("3"), bd("2")));
		assertBd("2", BigDecimalUtils.smaller(bd("3"), bd("2")));
	}

	@Test
	public void textoEFormatos() {
		// With a scale, the text is padded or rounded (0.125 to 0.12); without one it has 25
		// decimals.
		assertEquals("1.500", BigDecimalUtils.bigDecimalToStr(bd("1.5"), 3));
		assertEquals("0.12", BigDecimalUtils.bigDecimalToStr(bd("0.125"), 2));
		assertNull(BigDecimalUtils.bigDecimalToStr(null));
		assertEquals(25, BigDecimalUtils.bigDecimalToStr(bd("1")).split("\\.")[1].length());
		assertNull(BigDecimalUtils.bigDecimalFromStr(null));
		assertBd("7", BigDecimalUtils.bigDecimalFromStr(null, bd("7")));
		assertBd("2.5", BigDecimalUtils.bigDecimalFromStr("2.5", bd("7")));
		assertEquals("1000000", BigDecimalUtils.getBigDecimalDefaultFormatter().formatBigDecimal(bd("1E+6")));
		assertEquals("0.10", BigDecimalUtils.getBigDecimalDefaultFormatter().formatBigDecimal(bd("0.10")));
	}

	@Test(expected = NumberFormatException.class)
	public void textoQueNaoEhNumeroFalha() {
		BigDecimalUtils.bigDecimalFromStr("1,5");
	}

	@Test
	public void tipoBigDecimal() {
		// compareTo ignores scale while equals does not. divide with only a rounding mode keeps
		// the dividend's scale of 0, so 1/3 gives 0. remainder takes the dividend's sign, and a
		// value built from the double 0.1 differs from the text 0.1.
		assertEquals(0, bd("1.0").compareTo(bd("1.00")));
		assertFalse(bd("1.0").equals(bd("1.00")));
		assertTrue(bd("1.0").equals(bd("1.0")));
		assertEquals(0.3333333333, BigDecimalUtils.divide(bd("1"), bd("3")).doubleValue(), 0);
		assertBd("0", bd("1").divide(bd("3"), BigDecimal.ROUND_HALF_EVEN));
		assertBd("-1", bd("-7").remainder(bd("3")));
		assertBd("0.01", BigDecimal.ONE.movePointLeft(2));
		assertBd("100", BigDecimal.ONE.movePointRight(2));
		assertBd("0.1", BigDecimal.valueOf(0.1));
		assertFalse(bd("0.1").equals(new BigDecimal(0.1)));
	}

	@Test(expected = ArithmeticException.class)
	public void intValueExactComFracaoFalha() {
		bd("3.5").intValueExact();
	}
}
