/*
 * Checks order rules on objects built in memory. The item import turns semicolon-separated lines
 * into item commands, and the unit lookup falls back to a default unit. A campaign item tied to a
 * product family matches only products of that family. An item sold in boxes gets its tax base and
 * differential ICMS from the converted quantity.
 */
package br.com.solbeno.geosales.Nucleo.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.solbeno.geosales.Nucleo.entity.Campanha;
import br.com.solbeno.geosales.Nucleo.entity.FamiliaProduto;
import br.com.solbeno.geosales.Nucleo.entity.ItemCampanha;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.entity.Tributacao;
import br.com.solbeno.geosales.Nucleo.entity.UnidadeBase;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.util.LineReader;
import br.com.solbeno.geosales.Nucleo.util.PreItemCommand;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import org.junit.Test;

public class RegrasSemBancoTest {

	/**
	 * Adapts each reader the importer hands over into a LineReader backed by a BufferedReader,
	 * then applies the compiled importer to the UTF-8 bytes of the text; parse errors reach the
	 * caller as a RuntimeException whose cause is an IOException.
	 */
	private static List<PreItemCommand> importar(String arquivo) {
		Function<InputStreamReader, LineReader> provedor = r -> {
			BufferedReader b = new BufferedReader(r);
			return new LineReader() {
				@Override public String readLine() throws IOException { return b.readLine(); }
				@Override public void close() throws IOException { b.close(); }
			};
		};
		return PedidoNgc.getInstance().getCompiladorImportacaoItens(provedor)
				.apply(new ByteArrayInputStream(arquivo.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void importacaoDeItensLeCodigoOuReferenciaQuantidadeEValor() {
		// C marks the first field as a product code and R as a reference, and a line may add a
		// unit price and a unit. One trailing empty line is accepted. Quantities and prices keep
		// the scale written in the text, so toPlainString gives 2.5 and 12.50.
		List<PreItemCommand> itens = importar("10;2.5;C\nABC-1;3;R;12.50;CX\n\n");
		assertEquals(2, itens.size());
		assertEquals(Integer.valueOf(10), itens.get(0).getProdutoide().getCdProduto());
		assertNull(itens.get(0).getProdutoide().getRefProduto());
		assertEquals("2.5", itens.get(0).getQtItem().get().toPlainString());
		assertFalse(itens.get(0).getVrBrutoUnitario().isPresent());
		assertNull(itens.get(1).getProdutoide().getCdProduto());
		assertEquals("ABC-1", itens.get(1).getProdutoide().getRefProduto());
		assertEquals("3", itens.get(1).getQtItem().get().toPlainString());
		assertEquals("12.50", itens.get(1).getVrBrutoUnitario().get().toPlainString());
		assertEquals("CX", itens.get(1).getUnidadeBase().get());
	}

	@Test
	public void importacaoRejeitaArquivoMalFormado() {
		// Each text must fail: an empty line between items, four fields, two fields, a kind other
		// than C or R, and two trailing empty lines. The cause is compared by exact class, so a
		// subclass of IOException would not pass.
		for (String arquivo : new String[] { "10;1;C\n\n11;1;C\n", "10;1;C;2\n", "10;1\n", "10;1;X\n", "10;1;C\n\n\n" }) {
			try {
				importar(arquivo);
				fail(arquivo);
			} catch (RuntimeException esperado) {
				assertEquals(IOException.class, esperado.getCause().getClass());
			}
		}
	}

	@Test
	public void unidadeDeConversaoDoProdutoOuUnidadePadrao() {
		UnidadeBase cx = new UnidadeBase();
		cx.setCdUnidade(5);
		cx.setQtConversao(new BigDecimal("12"));
		cx.setDsUnidade("CX");
		Produto p = new Produto();
		p.setUnidadesBaseProduto(Arrays.asList(cx));
		// A code found among the product's units returns that same object. Code 7, which the
		// product lacks, and null each give a new unit carrying the asked code, conversion 1 and
		// description UN, while the product's own unit keeps its 12.
		assertSame(cx, UnidadeBaseNgc.getInstance().buscaDadosUnidadeConversao(p, 5));
		for (Integer cd : new Integer[] { 7, null }) {
			UnidadeBase un = UnidadeBaseNgc.getInstance().buscaDadosUnidadeConversao(p, cd);
			assertEquals(cd, un.getCdUnidade());
			assertEquals(0, BigDecimal.ONE.compareTo(un.getQtConversao()));
			assertEquals("UN", un.getDsUnidade());
		}
		assertEquals("12", cx.getQtConversao().toPlainString());
	}

	@Test
	public void itemDeCampanhaPorFamiliaSoServeAProdutoDaFamilia() {
		ItemCampanha item = new ItemCampanha();
		item.setCodigo(1);
		item.setFamilia(new FamiliaProduto(300, "Limpeza"));
		item.setQtItemBonificacao(BigDecimal.ZERO);
		Campanha campanha = new Campanha(600);
		campanha.setItensCampanhas(new ArrayList<>(Arrays.asList(item)));
		Produto arroz = new Produto();
		arroz.setFamilia(new FamiliaProduto(100, "Mercearia"));
		// A product in family 100 misses the item and one in family 300 matches it.
		assertFalse(campanha.isItemCampanhaNaoBonificado(arroz));
		Produto sabao = new Produto();
		sabao.setFamilia(new FamiliaProduto(300, "Limpeza"));
		assertTrue(campanha.isItemCampanhaNaoBonificado(sabao));
	}

	@Test
	public void baseDosImpostosDoItemComUnidadeDeConversao() {
		// desconto PIS e COFINS de 10% encadeados e ICMS diferencial de 10%
		Tributacao trib = new Tributacao();
		trib.setCalculoIcms(true);
		trib.setPrAliqDescPis(BigDecimal.TEN);
		trib.setPrAliqDescCofins(BigDecimal.TEN);
		trib.setPrAliqIcmsDif(BigDecimal.TEN);
		// 2 caixas de 12 a 10,00 a unidade, frete de 1,00 a unidade abatido do valor
		UnidadeBase cx = new UnidadeBase();
		cx.setQtConversao(new BigDecimal("12"));
		Produto p = new Produto();
		p.setCdProduto(1);
		ItemPedido item = new ItemPedido();
		item.getItuto().setProduto(p);
		item.setPedido(new Pedido());
		item.getPedido().setTipoPedido(new TipoPedido("1"));
		item.setTributacaoUsada(trib);
		item.setUnidadeBase(cx);
		item.alteraQtItem(new BigDecimal("2"));
		item.setVrItem(new BigDecimal("10"));
		item.setVrItemOrig(new BigDecimal("10"));
		item.setVrFrete(BigDecimal.ONE);
		item.configuracaoValorFrete(true);
		// 2 boxes of 12 make 24 units; at 10 plus 1 of freight each, the base is 24 × 11 = 264.
		// The differential ICMS is 10% of the 194.4 left from the 240 of goods alone, giving
		// 19.44.
		assertEquals(0, new BigDecimal("264").compareTo(item.getVrTotalBaseCalculoImposto()));
		// 240 - 24 de PIS - 21,6 de COFINS = 194,4
		assertEquals(0, new BigDecimal("19.44").compareTo(item.getVrICMSDifTotal()));
	}
}
