/*
 * Names the parts that make up an item price and computes each part's value for an order item. A
 * text code is trimmed and upper-cased, then matched against the constant names, and
 * calculaComposicaoPreco picks the computation. The given price passes through unchanged, and
 * freight is read from the item after the order recomputes it. Tax rates are turned from
 * percentages into fractions, and the contractual allowance becomes a negative fraction.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Toolbox;

public enum TipoComposicaoPreco implements IsSerializable, HasKey<String> {
	PRECO_TABELA,
	FRETE,
	PISCOFINS,
	ICMS,
	VERBA_CONTRATUAL
	;

	public static TipoComposicaoPreco getTipoComposicaoPreco(String codigo) {
		// Normalizing first lets " icms " and "Icms" both resolve to ICMS; the switch returns null
		// for any other text.
		return ChaveAutoConsciente.getTipoSelecionadoKeyremapped(codigo,
				s -> s.trim().toUpperCase(),
				s -> {
					switch (s) {
					case "PRECO_TABELA": return PRECO_TABELA;
					case "FRETE": return FRETE;
					case "PISCOFINS": return PISCOFINS;
					case "ICMS": return ICMS;
					case "VERBA_CONTRATUAL": return VERBA_CONTRATUAL;
					default: return null;
					}
				});
	}

	public static BigDecimal resolvePreco(String codigo, ItemPedido itemPedido, BigDecimal preco) {
		// The code must name a constant, because the computation is called on the lookup's result.
		return getTipoComposicaoPreco(codigo).calculaComposicaoPreco(itemPedido, preco);
	}


	public BigDecimal calculaComposicaoPreco(ItemPedido itemPedido, BigDecimal preco) {
		switch (this) {
		case PRECO_TABELA: return preco;
		case FRETE: return frete(itemPedido);
		case PISCOFINS: return pisCofins(itemPedido);
		case ICMS: return icms(itemPedido);
		case VERBA_CONTRATUAL: return verbaContratual(itemPedido);
		default: return null;
		}
	}

	/**
	 * Recalcula o frete do pedido por itens e devolve o frete do item
	 */
	private BigDecimal frete(ItemPedido itemPedido) {
		// The order-wide recomputation runs first so that the item's getVrFrete reflects the
		// current split; a null item freight then counts as zero.
		itemPedido.getPedido().recalcularValorDoFretePorItens();
		return Toolbox.elvis(itemPedido.getVrFrete(), BigDecimal.ZERO);
	}

	private BigDecimal pisCofins(ItemPedido itemPedido) {
		// Adds the PIS and COFINS percentages and shifts two places, so 1.65 plus 7.60 gives 9.25
		// and then 0.0925; with no tax record used, the result is zero.
		return Toolbox.getIfNotNull(itemPedido.getTributacaoUsada(), trib ->
				trib.getPrAliqPis().add(trib.getPrAliqCofins()).movePointLeft(2),
				BigDecimal.ZERO);
	}

	private BigDecimal icms(ItemPedido itemPedido) {
		return Toolbox.getIfNotNull(itemPedido.getTributacaoUsada(), trib ->
				trib.getPrAliqIcms().movePointLeft(2),
				BigDecimal.ZERO);
	}

	private BigDecimal verbaContratual(ItemPedido itemPedido) {
		// A 3 percent contractual discount gives -0.03, negated so the part lowers the price; no
		// entry under that key yields zero.
		return Toolbox.getIfNotNull(itemPedido.getMapeamentoDescontosFinanceiros().get("VERBA_CONTRATUAL"),
				desconto -> desconto.getPrDesconto().movePointLeft(2).negate(), BigDecimal.ZERO);
	}

	@Override
	public String getKey() {
		// The key is the plain constant name, the same upper-case text that getTipoComposicaoPreco
		// matches.
		return toString();
	}
}
