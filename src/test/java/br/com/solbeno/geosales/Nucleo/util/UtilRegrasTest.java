/*
 * Checks the project's shared helpers against fixed inputs. It covers picking a range by its
 * minimum, evaluating postfix formulas over the project's BigDecimal with named variables, and
 * checking CNPJ, CPF, IMEI, Luhn and password values. It also covers text helpers for blanks,
 * accents, ASCII and the text after a separator. The test methods share no state. The two private
 * helpers build numbers from text and compare them by value, so a result's scale never fails an
 * assert.
 */
package br.com.solbeno.geosales.Nucleo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;
import org.junit.Test;

public class UtilRegrasTest {

	private static BigDecimal bd(String s) { return new BigDecimal(s); }

	/**
	 * Compares with compareTo rather than equals, so a result of 20.00 still matches the expected
	 * "20". The message shows both values when they differ.
	 */
	private static void assertBd(String esperado, BigDecimal valor) {
		assertEquals(esperado + " <> " + valor, 0, bd(esperado).compareTo(valor));
	}

	@Test
	public void faixaEhAdeMaiorMinimoNaoAcimaDoValor() {
		// semMin reports a null minimum, and the asserts below expect it never to be picked.
		Faixa f0 = () -> bd("0"), f10 = () -> bd("10"), f50 = () -> bd("50"), semMin = () -> null;
		// The ranges are deliberately out of order, so getFaixa must look at every entry rather
		// than stop at the first match.
		List<Faixa> faixas = Arrays.asList(f50, semMin, f0, f10);
		// For 30 the minimums not above it are 0 and 10, and the largest of those, 10, wins. For
		// 50 the minimum 50 itself counts, while 49.99 still falls to 10.
		assertSame(f10, FaixaUtils.getFaixa(bd("30"), faixas));
		assertSame(f50, FaixaUtils.getFaixa(bd("50"), faixas));
		assertSame(f10, FaixaUtils.getFaixa(bd("49.99"), faixas));
		assertSame(f0, FaixaUtils.getFaixa(bd("0"), faixas));
		// -1 is below every minimum, so no range applies. A null value and a null list also give
		// null rather than an exception.
		assertNull(FaixaUtils.getFaixa(bd("-1"), faixas));
		assertNull(FaixaUtils.getFaixa(null, faixas));
		assertNull(FaixaUtils.getFaixa(bd("1"), null));
	}

	@Test
	public void rpnAvaliaOperadoresNumerosEVariaveis() {
		Map<String, BigDecimal> vars = new HashMap<>();
		vars.put("x", bd("400"));
		vars.put("y", bd("2"));
		// 2 3 + leaves 5, then 5 4 * gives 20.
		assertBd("20", Rpn.eval("2 3 + 4 *", vars::get));
		assertBd("54.6788", Rpn.eval("x 345.3212 -", vars::get));
		// The doubled space is skipped, and "-3" is read as a negative number, not as the minus
		// operator, so the result is -3 - 2 = -5.
		assertBd("-5", Rpn.eval("-3  2 -", vars::get));
		assertBd("2.5", Rpn.eval("10 4 /", vars::get));
		// Dividing by zero yields 0 instead of throwing.
		assertBd("0", Rpn.eval("1 0 /", vars::get));
		// 400 / 2 = 200, then 200 - 1 = 199.
		assertBd("199", Rpn.eval("x y / 1 -", vars::get));
		// Only variable names are collected. Literals such as 2 and -1.5 are left out, and the
		// repeated x appears once.
		assertEquals(new HashSet<>(Arrays.asList("x", "y")), Rpn.myBindingValues("x y + x * 2 - -1.5 +"));
		// poly turns a one-variable formula into a function; applied to 3, v v * gives 9. A
		// formula with no variable ignores the argument, so 2 3 + gives 5 for 100.
		UnaryOperator<BigDecimal> quadrado = Rpn.poly("v v *");
		assertBd("9", quadrado.apply(bd("3")));
		assertBd("5", Rpn.poly("2 3 +").apply(bd("100")));
	}

	@Test
	public void rpnRejeitaFormulasMalFormadas() {
		// "1 2" leaves two values on the stack, "1 +" lacks an operand, and "z 1 +" names a
		// variable the resolver returns null for. Each must throw a RuntimeException.
		for (String f : new String[] { "1 2", "1 +", "z 1 +" }) {
			try {
				Rpn.eval(f, k -> null);
				fail(f);
			} catch (RuntimeException esperado) {
			}
		}
		try {
			// poly refuses a formula with two different variables.
			Rpn.poly("x y +");
			fail();
		} catch (RuntimeException esperado) {
		}
		// valido answers with a boolean instead of throwing. Without a resolver it is only given
		// formulas made of numbers.
		assertTrue(Rpn.valido("1 2 + 3 *"));
		assertFalse(Rpn.valido("1 +"));
		assertFalse(Rpn.valido("1 2"));
		// With a resolver, a known name validates and an unknown one does not. A leading operator
		// or a leftover operand is also invalid.
		assertTrue(Rpn.valido("x 2 +", k -> "x".equals(k) ? bd("1") : null));
		assertFalse(Rpn.valido("w 2 +", k -> "x".equals(k) ? bd("1") : null));
		assertFalse(Rpn.valido("+ 1 2", k -> null));
		assertFalse(Rpn.valido("1 2 3 +", k -> null));
	}

	@Test
	public void cnpjECpf() {
		// Only bare 14-digit strings with correct check digits pass.
		for (String ok : new String[] { "11222333000181", "11444777000161", "10000000000900", "10000000000650" })
			assertTrue(ok, Validator.cnpjValido(ok));
		// The rejects are a changed check digit in the last or the second-to-last position,
		// all-equal digits, 13 and 15 digits, punctuation and null.
		for (String ruim : new String[] { "11222333000182", "11222333000191", "11111111111111", "1122233300018",
				"112223330001811", "11.222.333/0001-81", null })
			assertFalse(ruim, Validator.cnpjValido(ruim));
		// CPF follows the same rules with 11 digits.
		for (String ok : new String[] { "52998224725", "11144477735", "10000003700", "10000000108" })
			assertTrue(ok, Validator.cpfValido(ok));
		for (String ruim : new String[] { "52998224726", "52998224715", "22222222222", "5299822472", "529.982.247-25", null })
			assertFalse(ruim, Validator.cpfValido(ruim));
	}

	@Test
	public void imeiLuhnESenha() {
		// A 15-digit IMEI passes on its Luhn digit. Changing the last digit or dropping one digit
		// fails it.
		assertTrue(Validator.validaImei("490154203237518"));
		assertFalse(Validator.validaImei("490154203237517"));
		assertFalse(Validator.validaImei("49015420323751"));
		// A letter inside the digits makes the Luhn check fail.
		assertFalse(Validator.validaLuhn("4901542032375a8"));
		// A six-letter password is accepted and a five-letter one is rejected.
		assertTrue(Validator.validaSenha("abcdef"));
		assertFalse(Validator.validaSenha("abcde"));
	}

	@Test
	public void textos() {
		// Whitespace-only text counts as empty, the same as null.
		assertFalse(StringUtils.nonemptyString(" \t"));
		assertFalse(StringUtils.nonemptyString(null));
		assertNull(StringUtils.emptyStringAsNull("  "));
		// Non-blank text comes back untrimmed.
		assertEquals(" a ", StringUtils.emptyStringAsNull(" a "));
		assertEquals(0, StringUtils.hashCodeOrZero(null));
		assertEquals("abc".hashCode(), StringUtils.hashCodeOrZero("abc"));
		// Accents are removed and the letter case is kept, including Ç to C.
		assertEquals("CAFE e Acucar nao", StringFormatter.semAcento("CAFÉ e Açúcar não"));
		assertEquals("AAAAEEIOOOUCaaaaeeiooouc", StringFormatter.semAcento("ÀÁÂÃÉÊÍÓÔÕÚÇàáâãéêíóôõúç"));
		// Going by these asserts, the ignoring variant only finds an unaccented needle in accented
		// text, while the considering variant needs the accents to match exactly.
		assertTrue(StringUtils.contemIgnoreAccent("acucar", "Com açúcar"));
		assertFalse(StringUtils.contemIgnoreAccent("açúcar", "Com açúcar"));
		assertTrue(StringUtils.contemConsideringAccent("açúcar", "Com açúcar"));
		assertFalse(StringUtils.contemConsideringAccent("acucar", "Com açúcar"));
		// Printable ASCII up to DEL passes. A newline and any non-ASCII letter fail.
		assertTrue(StringUtils.validaAscii("Abc ~\u007f"));
		assertFalse(StringUtils.validaAscii("linha\n"));
		assertFalse(StringUtils.validaAscii("é"));
		// Returns the text after the last occurrence of a separator of any length. The result is
		// empty when the separator ends the text, is absent or is empty, yet a lone blank comes
		// back as it is.
		assertEquals("c", StringUtils.substringAfterLast("a.b.c", "."));
		assertEquals("c", StringUtils.substringAfterLast("a::b::c", "::"));
		assertEquals("", StringUtils.substringAfterLast("a.b.", "."));
		assertEquals("", StringUtils.substringAfterLast("abc", "."));
		assertEquals("", StringUtils.substringAfterLast("abc", ""));
		assertEquals(" ", StringUtils.substringAfterLast(" ", "."));
	}
}
