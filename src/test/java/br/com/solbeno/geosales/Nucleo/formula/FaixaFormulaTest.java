/*
 * Tests price bands whose minimum, suggested and maximum prices are postfix formulas, in which FS,
 * FMN and FMX read the band's suggested, minimum and maximum formulas. It also checks how results
 * are ordered, that reference cycles are found, which formulas cache per quantity, and how bands
 * sort.
 */
package br.com.solbeno.geosales.Nucleo.formula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.solbeno.geosales.Nucleo.entity.FaixaPrecoProduto;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;

import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

public class FaixaFormulaTest {

	private static BigDecimal bd(String s) { return new BigDecimal(s); }

	private static void assertBd(String esperado, BigDecimal valor) {
		assertEquals(esperado + " <> " + valor, 0, bd(esperado).compareTo(valor));
	}

	private static FaixaFormula faixa(int seq, String qtMin, String min, String sug, String max) {
		FaixaFormula f = new FaixaFormula();
		f.setCdSequencial(seq);
		f.setQtMin(qtMin == null ? null : bd(qtMin));
		f.setMin(new Formula(min));
		f.setSug(new Formula(sug));
		f.setMax(new Formula(max));
		return f;
	}

	@Test
	public void faixaResolveIrmasEVariaveisPelaCaixaPreta() {
		FaixaFormula f = faixa(1, "10", "FS 0.9 *", "preco", "FS 1.1 *");
		// a caixa preta recebe o inteiro passado a apply (a tabela de preço) e resolve os nomes
		f.setCaixaPreta(tab -> nome -> "preco".equals(nome) ? new BigDecimal(tab) : null);
		// With preco resolved to 100, the suggested price is 100 and the bounds are 100 × 0.9 = 90
		// and 100 × 1.1 = 110; table 200 gives a minimum of 180.
		FaixaPrecoProduto p = f.apply(100);
		assertBd("10", p.getQtMinFaixa());
		assertBd("90", p.getVrPrecoMinimo());
		assertBd("100", p.getVrPrecoSugerido());
		assertBd("110", p.getVrPrecoMaximo());
		assertBd("180", f.apply(200).getVrPrecoMinimo());
		assertFalse(f.inLoop());
	}

	@Test
	public void valoresSaoOrdenadosAPartirDeZero() {
		// Each value is raised to at least the one before it, starting from zero: -5 becomes 0,
		// and a maximum of 2 becomes the suggested 3. In the second band a suggested 4 is raised
		// to the minimum 7.
		FaixaPrecoProduto p = faixa(1, "0", "-5", "3", "2").apply(1);
		assertBd("0", p.getVrPrecoMinimo());
		assertBd("3", p.getVrPrecoSugerido());
		assertBd("3", p.getVrPrecoMaximo());
		p = faixa(1, "0", "7", "4", "8").apply(1);
		assertBd("7", p.getVrPrecoMinimo());
		assertBd("7", p.getVrPrecoSugerido());
		assertBd("8", p.getVrPrecoMaximo());
	}

	@Test
	public void cicloEntreFormulasEhDetectado() {
		// Suggested and maximum read each other, the minimum reads itself, and the three read one
		// another in a ring; the last band only reads the constant suggested price.
		assertTrue(faixa(1, "0", "1", "FMX 1 +", "FS 1 +").inLoop());
		assertTrue(faixa(1, "0", "FMN 1 +", "1", "2").inLoop());
		assertTrue(faixa(1, "0", "FS", "FMX", "FMN").inLoop());
		assertFalse(faixa(1, "0", "FS FMX +", "1", "FS 2 *").inLoop());
	}

	@Test
	public void soFormulaSemIrmasEhGuardadaPorQuantidade() {
		// Without sibling names, results are cached per quantity: 5 twice reaches the resolver
		// once, and 6 reaches it once more. With FS, each evaluation reaches it, lifting the count
		// from 2 to 4.
		AtomicInteger chamadas = new AtomicInteger();
		Formula f = new Formula("x 2 *");
		f.setCaixaPreta(qt -> nome -> { chamadas.incrementAndGet(); return new BigDecimal(qt); });
		assertBd("10", f.evalFormula(5));
		assertBd("10", f.evalFormula(5));
		assertEquals(1, chamadas.get());
		assertBd("12", f.evalFormula(6));
		assertEquals(2, chamadas.get());

		Formula g = new Formula("FS 2 *");
		g.setCaixaPreta(qt -> nome -> { chamadas.incrementAndGet(); return new BigDecimal(qt); });
		g.evalFormula(5);
		g.evalFormula(5);
		assertEquals(4, chamadas.get());
	}

	@Test
	public void faixasOrdenamPorSequenciaDepoisQuantidade() {
		// Bands sort by sequence before minimum quantity, and quantities 10 and 10.0000001 compare
		// as equal.
		assertTrue(faixa(1, "50", "1", "1", "1").compareTo(faixa(2, "10", "1", "1", "1")) < 0);
		assertTrue(faixa(2, "50", "1", "1", "1").compareTo(faixa(2, "10", "1", "1", "1")) > 0);
		assertEquals(0, faixa(2, "10", "1", "1", "1").compareTo(faixa(2, "10.0000001", "1", "1", "1")));
	}
}
