/*
 * Tests code packages, which are text lists of single codes and a-b ranges. The tests read and
 * count them, rewrite them as sorted segments, cut out given codes and the codes of colliding
 * packages, and split them into buckets of fixed width. Results are rendered as codes#count, with
 * @resource added when split, so that the resource is seen to carry over.
 */
package br.com.solbeno.geosales.Nucleo.gsolad;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.LongStream;
import org.junit.Test;

public class PacoteCodigosTest {

	private static PacoteCodigos pacote(String codigos) {
		PacoteCodigos p = new PacoteCodigos();
		p.setCodigos(codigos);
		p.setRecurso("PEDIDO");
		return p;
	}

	private static List<Long> codigos(long... cs) {
		return LongStream.of(cs).boxed().collect(Collectors.toList());
	}

	private static List<Long> intervalo(long de, long ate) {
		return LongStream.rangeClosed(de, ate).boxed().collect(Collectors.toList());
	}

	private static String cortado(String base, List<Long> corte, String... colisoes) {
		List<PacoteCodigos> perigo = new ArrayList<>();
		for (String c : colisoes) perigo.add(pacote(c));
		PacoteCodigos p = PacoteCodigos.novoPacoteRetalhado(pacote(base), perigo, corte);
		assertEquals("PEDIDO", p.getRecurso());
		return p.getCodigos() + "#" + p.getnCodigos();
	}

	private static String divididos(String base, int passo) {
		return PacoteCodigos.dividePacoteCodigos(pacote(base), passo).stream()
				.map(p -> p.getCodigos() + "#" + p.getnCodigos() + "@" + p.getRecurso())
				.collect(Collectors.joining(" | "));
	}

	@Test
	public void codigosLidosContadosEEscritosEmOrdem() {
		// Both ; and , separate items, spaces are ignored, and -3-0 is the range -3 to 0, so the
		// count is 1 + 5 + 1 + 4 = 11 and the rewrite comes out sorted; an empty package reports
		// -1 as its minimum.
		PacoteCodigos p = pacote("12;5-9, 1 -3-0");
		assertEquals(1 + 5 + 1 + 4, p.segmentaCodigos().stream().mapToInt(SegmentoPacoteCodigo::tamanhoSegmento).sum());
		assertEquals(-3, p.getMin());
		assertEquals(12, p.getMax());
		PacoteCodigos q = PacoteCodigos.pacoteSobreSegmentos(p.segmentaCodigos());
		assertEquals("-3-0,1,5-9,12", q.getCodigos());
		assertEquals(11, q.getnCodigos());
		assertEquals(-1, pacote("").getMin());
		assertEquals("3-5,9,11-12", SegmentoPacoteCodigo.juntaSegmentos(codigos(3, 4, 5, 9, 11, 12)).stream()
				.map(SegmentoPacoteCodigo::representacaoSegmento).collect(Collectors.joining(",")));
		// Overlapping segments merge, as 1-5 and 5-9 into 1-9 with 3 absorbed, while 11 stays
		// apart across the gap at 10.
		assertEquals("1-9,11,20-30", SegmentoPacoteCodigo.mergePacotesIntersecao(
				SegmentoPacoteCodigo.recortar("5-9,20-30,1-5,11,3,25-26")).stream()
				.map(SegmentoPacoteCodigo::representacaoSegmento).collect(Collectors.joining(",")));
	}

	@Test
	public void cortaCodigosDeIntervalosEDiscretos() {
		// Cuts shrink or split ranges and keep sorted order. Codes outside the package are
		// ignored, cutting every code leaves #0, and leftover single codes stay separate, as in
		// 1,3,7.
		assertEquals("1-2,6-8,10#6", cortado("1-10", codigos(3, 4, 5, 9)));
		assertEquals("11-20#10", cortado("10-20", codigos(10)));
		assertEquals("10-19#10", cortado("10-20", codigos(20)));
		assertEquals("#0", cortado("10-20", intervalo(10, 20)));
		assertEquals("10-20#11", cortado("10-20", codigos(1, 2, 30)));
		assertEquals("1-4,26-30#9", cortado("1-10,20-30", intervalo(5, 25)));
		assertEquals("1-10,12-15#14", cortado("12-15,1-10", codigos(11)));
		assertEquals("1,3,7#3", cortado("7,1,2,3", codigos(2)));
		assertEquals("1,7#2", cortado("1,2,3,7", codigos(2, 3, 4)));
		assertEquals("1-5#5", cortado("1-5", Collections.emptyList()));
	}

	@Test
	public void cortaTambemOQueColideComOutrosPacotes() {
		assertEquals("1-2,4-6,9-10#7", cortado("1-10", codigos(3), "7-8"));
		// The codes of colliding packages are cut too: 1-10 less 5-6, 2-4 and 4-8 leaves 1, 9 and
		// 10.
		assertEquals("1,9-10#3", cortado("1-10", codigos(5, 6), "2-4", "4-8"));
		assertEquals("1-10#10", cortado("1-10", Collections.emptyList(), "20-30"));
	}

	@Test
	public void divideEmFaixasDeLarguraFixa() {
		// In each case the buckets span passo codes counted from the smallest code, as 1-3, 4-6
		// and 7-9 with step 3. Segments are kept as written, so 4-5,6 stays split, and an empty
		// package gives no buckets.
		assertEquals("100-149#50@PEDIDO | 150-199#50@PEDIDO | 200-249#50@PEDIDO", divididos("100-249", 50));
		assertEquals("100-120#21@PEDIDO | 300-310#11@PEDIDO", divididos("300-310,100-120", 50));
		assertEquals("100,149#2@PEDIDO | 150#1@PEDIDO", divididos("100,149,150", 50));
		assertEquals("1-3#3@PEDIDO | 4-5,6#3@PEDIDO | 7#1@PEDIDO", divididos("1-5,6,7", 3));
		assertEquals("", divididos("", 10));
	}
}
