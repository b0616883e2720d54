/*
 * Holds one tax rule for a sales order (state, customer and product group, order type, sales
 * organization) and computes IPI, ICMS, ICMS-ST, PIS, COFINS and their discounts from it. Each
 * calcula* method takes a quantity or value plus a base and the order type, checks flags and
 * rates, then applies either a per-unit pauta value or a percentage rate. The ICMS and ICMS-ST
 * calculations call calculaIpi internally, so they all read the same IPI settings. calculoXReverso
 * goes the other way: it picks a postfix formula from the same flags and evaluates it against
 * getBindingValues to find the factor on the suggested price that reaches a given final value.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.util.Rpn;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.HashMap;
import java.util.function.Function;

/**
 * Tributação realizada no pedido de vendas baseado em critérios como Uf, grupo
 * de clientes, Tipo de pedido/movimento e organização de vendas. É importante
 * notar que o próprio objeto Tributação realiza o cálculo do imposto.
 */
public class Tributacao implements IsSerializable {

	/**
	 * Read only through its accessors here; the calculations take the organization and order type
	 * as parameters instead.
	 */
	private OrganizacaoVenda			orgVenda;
	private TipoPedido						tipoPedido;

	private String								uf;

	private String								cdGrupoCliente;
	private String								cdGrupoProduto;

	/**
	 * Percent fields use a 0–100 scale; rates are multiplied by the reduction and divided by
	 * 10000, or divided by 100 when used alone.
	 */
	private BigDecimal						prRedBaseIpi;
	private BigDecimal						prAliqIpi;
	private BigDecimal						vrPautaIpi;

	private BigDecimal						prRedBaseIcms;
	private BigDecimal						prAliqIcms;
	private BigDecimal						vrPautaIcms;

	/**
	 * Stored as a percentage; usaPautaIcmsSt turns it into a fraction, for example 90 becomes
	 * 0.90, and uses 1 when it is null.
	 */
	private BigDecimal						prFatorPauta;
	private BigDecimal						vrPautaIcmsSt;
	private BigDecimal						prAliqIcmsSt;
	private BigDecimal						mva;

	private BigDecimal						prAliqFCP;
	private BigDecimal						prRedBaseIcmsSt;

	private BigDecimal						prAliqPis;
	private BigDecimal						prAliqCofins;
	private BigDecimal						prAliqIcmsDif;

	private BigDecimal						prAliqDescPis;
	private BigDecimal						prAliqDescCofins;
	private BigDecimal						prAliqDescontoSuframa;

	private String								dsTributacao;
	private boolean								icmsSimplificado;
	private boolean								calculoIpi;
	private boolean								calculoIcms;
	private boolean								contribuinte;
	/**
	 * When true, usaPautaIcmsSt adds the IPI value to the base before comparing it with the pauta.
	 */
	private boolean								isValidaValorPautaComIPI;
	/**
	 * When true, calculaIcmsSt leaves the IPI value out of the ST base.
	 */
	private boolean								validaValorICMSSTSemIPI	= false;

	private BigDecimal						prAliqDifal;
	/**
	 * Only stored and returned in this class; no calculation here reads it.
	 */
	private boolean								descontoIncondicionalLiquido	= true;

	public Tributacao() {
		// empty
	}

	public boolean isDescontoIncondicionalLiquido() {
		return descontoIncondicionalLiquido;
	}

	public void setDescontoIncondicionalLiquido(boolean descontoIncondicionalLiquido) {
		this.descontoIncondicionalLiquido = descontoIncondicionalLiquido;
	}

	public String getDsTributacao() {
		return dsTributacao;
	}

	public void setDsTributacao(String dsTributacao) {
		this.dsTributacao = dsTributacao;
	}

	public OrganizacaoVenda getOrgVenda() {
		return orgVenda;
	}

	public void setOrgVenda(OrganizacaoVenda orgVenda) {
		this.orgVenda = orgVenda;
	}

	public TipoPedido getTipoPedido() {
		return tipoPedido;
	}

	public void setTipoPedido(TipoPedido tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	public String getCdGrupoCliente() {
		return cdGrupoCliente;
	}

	public void setCdGrupoCliente(String cdGrupoCliente) {
		this.cdGrupoCliente = cdGrupoCliente;
	}

	public String getCdGrupoProduto() {
		return cdGrupoProduto;
	}

	public void setCdGrupoProduto(String cdGrupoProduto) {
		this.cdGrupoProduto = cdGrupoProduto;
	}

	public BigDecimal getPrRedBaseIpi() {
		return prRedBaseIpi;
	}

	/**
	 * Like the other reduction setters, null or zero is stored as 100, so a missing reduction
	 * means the full base is used.
	 */
	public void setPrRedBaseIpi(BigDecimal valor) {
		prRedBaseIpi = normalizaRedBase(valor);
	}

	public BigDecimal getPrAliqIpi() {
		return prAliqIpi;
	}

	public void setPrAliqIpi(BigDecimal prAliqIpi) {
		this.prAliqIpi = prAliqIpi;
	}

	public BigDecimal getVrPautaIpi() {
		return vrPautaIpi;
	}

	public void setVrPautaIpi(BigDecimal vrPautaIpi) {
		this.vrPautaIpi = vrPautaIpi;
	}

	public BigDecimal getPrRedBaseIcms() {
		return prRedBaseIcms;
	}

	public void setPrRedBaseIcms(BigDecimal valor) {
		prRedBaseIcms = normalizaRedBase(valor);
	}

	public BigDecimal getPrAliqIcms() {
		return prAliqIcms;
	}

	public void setPrAliqIcms(BigDecimal prAliqIcms) {
		this.prAliqIcms = prAliqIcms;
	}

	public BigDecimal getVrPautaIcms() {
		return vrPautaIcms;
	}

	public void setVrPautaIcms(BigDecimal vrPautaIcms) {
		this.vrPautaIcms = vrPautaIcms;
	}

	public BigDecimal getVrPautaIcmsSt() {
		return vrPautaIcmsSt;
	}

	public void setVrPautaIcmsSt(BigDecimal vrPautaIcmsSt) {
		this.vrPautaIcmsSt = vrPautaIcmsSt;
	}

	public BigDecimal getPrAliqIcmsSt() {
		return prAliqIcmsSt;
	}

	public void setPrAliqIcmsSt(BigDecimal prAliqIcmsSt) {
		this.prAliqIcmsSt = prAliqIcmsSt;
	}

	public BigDecimal getMva() {
		return mva;
	}

	public void setMva(BigDecimal mva) {
		this.mva = mva;
	}

	public BigDecimal getPrRedBaseIcmsSt() {
		return prRedBaseIcmsSt;
	}

	public void setPrRedBaseIcmsSt(BigDecimal valor) {
		prRedBaseIcmsSt = normalizaRedBase(valor);
	}

	public BigDecimal getPrAliqPis() {
		return prAliqPis;
	}

	public void setPrAliqPis(BigDecimal prAliqPis) {
		this.prAliqPis = prAliqPis;
	}

	public BigDecimal getPrAliqCofins() {
		return prAliqCofins;
	}

	public void setPrAliqCofins(BigDecimal prAliqCofins) {
		this.prAliqCofins = prAliqCofins;
	}

	public BigDecimal getPrAliqIcmsDif() {
		return prAliqIcmsDif;
	}

	public void setPrAliqIcmsDif(BigDecimal prAliqIcmsDif) {
		this.prAliqIcmsDif = prAliqIcmsDif;
	}

	public BigDecimal getPrAliqDescPis() {
		return prAliqDescPis;
	}

	public void setPrAliqDescPis(BigDecimal prAliqDescPis) {
		this.prAliqDescPis = prAliqDescPis;
	}

	public BigDecimal getPrAliqDescCofins() {
		return prAliqDescCofins;
	}

	public void setPrAliqDescCofins(BigDecimal prAliqDescCofins) {
		this.prAliqDescCofins = prAliqDescCofins;
	}

	public BigDecimal getPrAliqDescontoSuframa() {
		return prAliqDescontoSuframa;
	}

	public void setPrAliqDescontoSuframa(BigDecimal prAliqDescontoSuframa) {
		this.prAliqDescontoSuframa = prAliqDescontoSuframa;
	}

	public boolean isContribuinte() {
		return contribuinte;
	}

	public void setContribuinte(boolean contribuinte) {
		this.contribuinte = contribuinte;
	}

	/**
	 * Indica quando o usuário digitou um valor de pauta diferente de zero.
	 */
	private boolean pautaValida(BigDecimal valor) {
		// A null or zero pauta means no pauta, and the percentage path is used.
		return valor != null && !BigDecimalUtils.equalsZeroWithPrecision(valor);
	}

	/**
	 * Algoritmo padrão de cálculos dos impostos, pautas e aliquotas.
	 */
	private BigDecimal calculaImpostoPautaPadrao(BigDecimal valor, BigDecimal base, BigDecimal pauta, BigDecimal aliq, BigDecimal redBase) {
		// With a pauta the tax is quantity times pauta, for example 3 units × 2.50 = 7.50.
		// Otherwise both percentages are divided out together, for example base 200, reduction
		// 100, rate 10 gives 200×100×10/10000 = 20.
		return pautaValida(pauta)
				? valor.multiply(pauta)
				: base.multiply(redBase).multiply(aliq).movePointLeft(4);
	}

	/**
	 * valor is the quantity, used only by the pauta path, and base is the monetary value, used
	 * only by the percentage path.
	 */
	public BigDecimal calculaIpi(BigDecimal valor, BigDecimal base, TipoPedido pedido) {
		if (!deveCalcularIpi(pedido)) { return BigDecimal.ZERO; }

		return calculaImpostoPautaPadrao(valor, base, vrPautaIpi, prAliqIpi, prRedBaseIpi);
	}

	private boolean pedidoNaoContribuinte(TipoPedido pedido) {
		// Treated as non-contributor when the rule itself is not for contributors or when the
		// order type marks use and consumption with "S", ignoring case.
		return !contribuinte || ("S".equalsIgnoreCase(pedido.getIdUsoConsumo()));
	}

	private BigDecimal templateCalculoIcms(BigDecimal valor, BigDecimal base, BigDecimal aliq, TipoPedido pedido) {
		// An ICMS pauta replaces the rate entirely, so the aliq parameter is ignored on this path.
		if (pautaValida(vrPautaIcms)) {
			return valor.multiply(vrPautaIcms);
		} else {
			// For non-contributors the IPI value is added to the ICMS base, for example base 100
			// plus IPI 10 gives 110 × 100 × 12 / 10000 = 13.20 instead of 12.
			BigDecimal baseCalculo = pedidoNaoContribuinte(pedido) ? base.add(calculaIpi(valor, base, pedido)) : base;
			return baseCalculo.multiply(prRedBaseIcms).multiply(aliq).movePointLeft(4);
		}
	}

	public BigDecimal calculaIcms(BigDecimal valor, BigDecimal base, TipoPedido pedido) {
		// A local copy so the FCP rate is added only for this call and the field stays unchanged.
		BigDecimal prAliqIcms = this.prAliqIcms;
		// FCP is added to the ICMS rate only when there is no ST rate; otherwise calculaIcmsSt and
		// getBindingValues add it to the ST rate instead.
		if (prAliqIcmsSt == null && prAliqFCP != null) {
			prAliqIcms = prAliqIcms.add(prAliqFCP);
		}
		return templateCalculoIcms(valor, base, prAliqIcms, pedido);
	}

	public BigDecimal calculaDescontoSuframa(BigDecimal valor, BigDecimal base, TipoPedido pedido) {
		if (!isCalculoDescontoSuframa()) { return BigDecimal.ZERO; }

		// Reuses the ICMS base rules, including the pauta and the non-contributor IPI addition,
		// but with the SUFRAMA discount rate.
		return templateCalculoIcms(valor, base, prAliqDescontoSuframa, pedido);
	}

	public boolean usaPautaIcmsSt(BigDecimal valor, BigDecimal base, OrganizacaoVenda org, TipoPedido pedido) {
		// The pauta is chosen only when pauta × quantity, scaled by a factor, is greater than the
		// base. For example, pauta 10 × 3 units = 30 against a base of 20.
		if (!pautaValida(vrPautaIcmsSt)) { return false; }

		// The base parameter is reassigned here, so the IPI-inclusive value is used only for this
		// comparison.
		if (isValidaValorPautaComIPI) {
			base = base.add(calculaIpi(valor, base, pedido));
		}
		BigDecimal prFatorPauta = Toolbox.getIfNotNull(this.prFatorPauta, pRFatorPauta -> pRFatorPauta.movePointLeft(2), BigDecimal.ONE);

		// Organizations in "MS" always use a fixed 80% factor, so prFatorPauta is ignored for
		// them. In the example, 30 × 0.80 = 24 > 20, so the pauta is used.
		boolean ehOrgParaUFMS = "MS".equalsIgnoreCase(org.getUfOrganizacao());
		boolean usaPauta80 = BigDecimalUtils.compareWithPrecision(vrPautaIcmsSt.multiply(valor).multiply(new BigDecimal(80).movePointLeft(2)), base) > 0;
		boolean usaPautaFator = BigDecimalUtils.compareWithPrecision(vrPautaIcmsSt.multiply(valor).multiply(prFatorPauta), base) > 0;

		boolean usaPautaParaMS = ehOrgParaUFMS && usaPauta80;
		// Other organizations use prFatorPauta, for example 30 × 0.90 = 27 > 20. When the factor
		// is null it is 1, so 30 > 20.
		boolean usaPautaPadrao = usaPautaFator && !ehOrgParaUFMS;
		boolean usaPauta = usaPautaParaMS || usaPautaPadrao;

		return pautaValida(vrPautaIcmsSt) && usaPauta;
	}

	public BigDecimal calculaIcmsSt(BigDecimal valor, BigDecimal base, OrganizacaoVenda org, Cliente cliente, TipoPedido pedido) {
		// ST applies only when the order type asks for it, the client flag isLiminarIcmsSt is set,
		// ICMS is enabled and the ST rate is not zero.
		if (!deveCalcularSt(pedido, cliente)) { return BigDecimal.ZERO; }

		BigDecimal aliqICMSST = this.prAliqIcmsSt;
		BigDecimal valorIPI = calculaIpi(valor, base, pedido);
		// By default the ST base includes IPI. For example base 100 with IPI 10 gives 110.
		BigDecimal baseICMSST = isValidaValorICMSSTSemIPI() ? base : base.add(valorIPI);

		// Here FCP is added to the ST rate, matching the case that calculaIcms excludes.
		if (this.prAliqIcmsSt != null && this.prAliqFCP != null) {
			aliqICMSST = aliqICMSST.add(this.prAliqFCP);
		}

		// A MVA só é aplicada quando não há pauta nem DIFAL
		boolean aplicaMva;
		// The pauta decision uses the original base, not the IPI-inclusive ST base. When the pauta
		// wins, the ST base becomes pauta × quantity.
		if (usaPautaIcmsSt(valor, base, org, pedido)) {
			baseICMSST = vrPautaIcmsSt.multiply(valor);
			aplicaMva = false;
		} else {
			aplicaMva = true;
		}

		// A non-zero DIFAL rate replaces the ST rate and also disables MVA, even on the pauta
		// path.
		if (this.prAliqDifal != null && !BigDecimalUtils.equalsZeroWithPrecision(this.prAliqDifal)) {
			aliqICMSST = this.prAliqDifal;
			aplicaMva = false;
		}

		// MVA is a percentage added to the base. For example 110 with MVA 40 becomes 110 × 1.40 =
		// 154.
		if (aplicaMva) {
			baseICMSST = baseICMSST.multiply(BigDecimal.ONE.add(this.mva.movePointLeft(2)));
		}

		// Simplified mode ignores the ST base reduction and does not subtract the own ICMS. In the
		// example, 154 × 18 / 100 = 27.72.
		if (isIcmsSimplificado()) {
			return baseICMSST.multiply(aliqICMSST).movePointLeft(2);
		}

		// Otherwise the own ICMS on the original base is subtracted. With ST rate 18, reduction
		// 100 and a contributor ICMS of 12% on base 100, the result is 154 × 100 × 18 / 10000 − 12
		// = 15.72.
		return baseICMSST.multiply(prRedBaseIcmsSt).multiply(aliqICMSST).movePointLeft(4).subtract(calculaIcms(valor, base, pedido));
	}

	public BigDecimal calculaPis(BigDecimal valor, TipoPedido pedido) {
		// Both the rule (a non-zero rate with IPI or ICMS enabled) and the order type's PIS/COFINS
		// flag must allow it. Here valor is a monetary amount and there is no pauta.
		if (!(isCalculoPis() && pedido.isIdCalcPisCofins())) { return BigDecimal.ZERO; }

		return valor.multiply(prAliqPis).movePointLeft(2);
	}

	public BigDecimal calculaCofins(BigDecimal valor, TipoPedido pedido) {
		if (!(isCalculoCofins() && pedido.isIdCalcPisCofins())) { return BigDecimal.ZERO; }

		return valor.multiply(prAliqCofins).movePointLeft(2);
	}

	public BigDecimal calculaDescPis(BigDecimal valor, boolean semDesconto) {
		// semDesconto turns off this and the other two discount-style calculations below, whatever
		// the rates are.
		if (semDesconto || !isCalculoDescPis()) { return BigDecimal.ZERO; }

		return valor.multiply(prAliqDescPis).movePointLeft(2);
	}

	public BigDecimal calculaDescCofins(BigDecimal valor, boolean semDesconto) {
		if (semDesconto || !isCalculoDescCofins()) { return BigDecimal.ZERO; }

		return valor.multiply(prAliqDescCofins).movePointLeft(2);
	}

	public BigDecimal calculaIcmsDif(BigDecimal valor, boolean semDesconto) {
		if (semDesconto || !isCalculoDifIcms()) { return BigDecimal.ZERO; }

		return valor.multiply(prAliqIcmsDif).movePointLeft(2);
	}

	private boolean deveCalcularIpi(TipoPedido pedido) {
		return isCalculoIpi() && pedido.isIdCalculaIpi();
	}

	private boolean deveCalcularSt(TipoPedido pedido, Cliente cliente) {
		// The order-type check comes first, then the client, then the rule's own rate and ICMS
		// flag.
		return pedido.isIdCalculaIcmsSt() && cliente.isLiminarIcmsSt() && isCalculoIcmsSt();
	}

	public boolean isCalculoIpi() {
		// An enabled flag alone is not enough; a zero rate also switches the tax off.
		return calculoIpi && !BigDecimalUtils.equalsZeroWithPrecision(prAliqIpi);
	}

	public void setCalculoIpi(boolean calculoIpi) {
		this.calculoIpi = calculoIpi;
	}

	public boolean isCalculoIcms() {
		return calculoIcms && !BigDecimalUtils.equalsZeroWithPrecision(prAliqIcms);
	}

	public boolean isCalculoIcmsSt() {
		// ST is controlled by the same calculoIcms flag as normal ICMS, with its own rate check.
		return calculoIcms && !BigDecimalUtils.equalsZeroWithPrecision(prAliqIcmsSt);
	}

	public void setCalculoIcms(boolean calculoIcms) {
		this.calculoIcms = calculoIcms;
	}

	public boolean isCalculoCofins() {
		// PIS, COFINS and the discount rates are enabled when either the IPI or the ICMS flag is
		// set.
		return (calculoIpi || calculoIcms) && !BigDecimalUtils.equalsZeroWithPrecision(prAliqCofins);
	}

	public boolean isCalculoPis() {
		return (calculoIpi || calculoIcms) && !BigDecimalUtils.equalsZeroWithPrecision(prAliqPis);
	}

	public boolean isCalculoDifIcms() {
		return calculoIcms && !BigDecimalUtils.equalsZeroWithPrecision(prAliqIcmsDif);
	}

	public boolean isCalculoDescontoSuframa() {
		return (calculoIpi || calculoIcms) && !BigDecimalUtils.equalsZeroWithPrecision(prAliqDescontoSuframa);
	}

	public boolean isCalculoDescPis() {
		return (calculoIpi || calculoIcms) && !BigDecimalUtils.equalsZeroWithPrecision(prAliqDescPis);
	}

	public boolean isCalculoDescCofins() {
		return (calculoIpi || calculoIcms) && !BigDecimalUtils.equalsZeroWithPrecision(prAliqDescCofins);
	}

	public boolean isIcmsSimplificado() {
		return icmsSimplificado;
	}

	public void setIcmsSimplificado(boolean icmsSimplificado) {
		this.icmsSimplificado = icmsSimplificado;
	}

	public BigDecimal getPrAliqDifal() {
		return prAliqDifal;
	}

	public void setPrAliqDifal(BigDecimal prAliqDifal) {
		this.prAliqDifal = prAliqDifal;
	}

	public BigDecimal getPrFatorPauta() {
		return prFatorPauta;
	}

	public void setPrFatorPauta(BigDecimal prFatorPauta) {
		this.prFatorPauta = prFatorPauta;
	}

	private BigDecimal somaPGInf2Magic(BigDecimal valor) {
		// Computes (1 − somaPGInf(x)) × 100, turning the fractional result back into a percentage.
		return BigDecimal.ONE.subtract(BigDecimalUtils.somaPGInf(valor)).movePointRight(2);
	}

	public BigDecimal getMagicTrick() {
		// Combines the PIS and COFINS rates as fractions with the reduced ICMS rate. For example
		// 1.65%, 7.6% and 18% at reduction 100 give 0.0165 + 0.076 + 0.18 = 0.2725.
		BigDecimal pis = this.getPrAliqPis().movePointLeft(2);
		BigDecimal cofins = this.getPrAliqCofins().movePointLeft(2);
		BigDecimal icms = this.getPrAliqIcms().multiply(this.getPrRedBaseIcms()).movePointLeft(4);

		return somaPGInf2Magic(pis.add(cofins).add(icms));
	}

	private BigDecimal normalizaRedBase(BigDecimal valor) {
		// Null and zero both fall back to 10 shifted one place right, which is 100.
		boolean defaultIfNotPresent = valor == null || BigDecimalUtils.equalsZeroWithPrecision(valor);
		return defaultIfNotPresent ? BigDecimal.TEN.movePointRight(1) : valor;
	}

	public BigDecimal getPrAliqFCP() {
		return prAliqFCP;
	}

	public void setPrAliqFCP(BigDecimal prAliqFCP) {
		this.prAliqFCP = prAliqFCP;
	}

	public void setValidaValorPautaComIPI(boolean isValidaValorPautaComIPI) {
		this.isValidaValorPautaComIPI = isValidaValorPautaComIPI;
	}

	public boolean isValidaValorICMSSTSemIPI() {
		return validaValorICMSSTSemIPI;
	}

	public void setValidaValorICMSSTSemIPI(boolean validaValorICMSSTSemIPI) {
		this.validaValorICMSSTSemIPI = validaValorICMSSTSemIPI;
	}

	public static BigDecimal getQtItemConv(ItemPedido item) {
		BigDecimal qtItemConv = item.getQtItemConv();
		// A zero conversion quantity is replaced by 1, so callers that multiply or divide by it
		// keep the item value.
		boolean valorInvalido = BigDecimalUtils.equalsZeroWithPrecision(qtItemConv);
		return valorInvalido ? BigDecimal.ONE : qtItemConv;
	}

	public static BigDecimal calculoXReversoSobreAparente(ItemPedido item, BigDecimal percentual) {
		Tributacao trib = item.getTributacaoUsada();
		return calculoXReversoSobreAparente(trib, item, percentual);
	}

	public static BigDecimal calculoXReversoSobreAparente(Tributacao trib, ItemPedido item, BigDecimal percentual) {
		BigDecimal aparente = BigDecimal.ONE;
		// The unit price from the item's price band, adjusted for the unconditional discount, is
		// the base for both taxes below.
		BigDecimal aparenteSemDescontoIncondicional = item.getVrConsiderandoDescIncondicional(item.getFaixaPrecoUsadaConv().getVrPrecoSugerido());

		// Quantity 1 is used, so a pauta counts once per unit.
		BigDecimal tmpIcmsSt = trib.calculaIcmsSt(aparente, aparenteSemDescontoIncondicional, item.getPedido().getOrgVenda(), item.getPedido().getCliente(), item.getTipoMovimentoItemOuPedido());
		BigDecimal tmpIPI = trib.calculaIpi(aparente, aparenteSemDescontoIncondicional, item.getTipoMovimentoItemOuPedido());

		// The gross unit value is the base plus IPI plus ST, for example 100 + 10 + 15.72 =
		// 125.72.
		BigDecimal aparenteJaComTributosEDI = aparenteSemDescontoIncondicional.add(tmpIPI).add(tmpIcmsSt);
		percentual = percentual.movePointLeft(2);
		// The percentual is converted to a fraction (5 becomes 0.05) and applied to the gross
		// value with aplicarDesconto. The result becomes the target final value for the reverse
		// calculation.
		aparenteJaComTributosEDI = BigDecimalUtils.aplicarDesconto(aparenteJaComTributosEDI, percentual);

		// The suggested price, not the discounted base, is the divisor passed to the reverse
		// calculation.
		return trib.calculoXReverso(
				item.getFaixaPrecoUsadaConv().getVrPrecoSugerido(),
				aparenteJaComTributosEDI,
				item.getPedido().getOrgVenda(),
				item.getPedido().getCliente(),
				item.getTipoMovimentoItemOuPedido());
	}

	public static BigDecimal calculoXReverso(ItemPedido item, BigDecimal valorFinal) {
		Tributacao trib = item.getTributacaoUsada();
		return calculoXReverso(trib, item, valorFinal);
	}

	public static BigDecimal calculoXReverso(Tributacao trib, ItemPedido item, BigDecimal valorFinal) {
		return trib.calculoXReverso(
				item.getFaixaPrecoUsadaConv().getVrPrecoSugerido(),
				valorFinal,
				item.getPedido().getOrgVenda(),
				item.getPedido().getCliente(),
				item.getTipoMovimentoItemOuPedido());
	}

	/**
	 * Returns a factor that, multiplied by precoSugerido, gives a net value whose taxes add up to
	 * valorFinal. For example, with no taxes, 120 / 100 = 1.2.
	 */
	public BigDecimal calculoXReverso(
			BigDecimal precoSugerido,
			BigDecimal valorFinal,
			OrganizacaoVenda org,
			Cliente cliente,
			TipoPedido pedido) {
		// A zero target or zero price returns zero and avoids a division by zero in the formulas.
		if (BigDecimalUtils.equalsZeroWithPrecision(valorFinal) || BigDecimalUtils.equalsZeroWithPrecision(precoSugerido)) {
			return BigDecimal.ZERO;
		}

		boolean deveCalcularST = deveCalcularSt(pedido, cliente);
		boolean deveCalcularIpi = deveCalcularIpi(pedido);

		String formulaMVA;
		String formulaPaut;

		// vf1 is the target final value and vv0 is the suggested price. Every other name comes
		// from the rule's rates and pautas.
		Function<String, BigDecimal> bindingValues = getBindingValues(Pair.getPair("vf1", valorFinal), Pair.getPair("vv0", precoSugerido));

		// The branches mirror calculaIcmsSt and calculaIcms, splitting on IPI pauta, DIFAL,
		// simplified mode, ICMS pauta and contributor status. Each leaf sets an MVA formula and a
		// pauta formula.
		if (deveCalcularIpi && deveCalcularST) {
			if (!pautaValida(vrPautaIpi)) {
				if (!((prAliqDifal != null && !BigDecimalUtils.equalsZeroWithPrecision(prAliqDifal)) ? true : false)) {
					if (!isIcmsSimplificado()) {
						if (!pautaValida(vrPautaIcms)) {
							if (pedidoNaoContribuinte(pedido)) {
								// Postfix form. Non-contributors apply the IPI factor to the whole
								// base before the ST and ICMS terms, as in templateCalculoIcms.
								formulaMVA = "vf1 vv0 1 alipi + * 1 alstreal' 1 mva + * + alicms - * /";
								formulaPaut = "vf1 pst alstreal' * - vv0 1 alipi + * 1 alicms - * /";
							} else {
								formulaMVA = "vf1 vv0 1 alipi + 1 alstreal' 1 mva + * + * alicms - * /";
								formulaPaut = "vf1 pst alstreal' * - vv0 1 alipi + alicms - * /";
							}
						} else {
							formulaMVA = "vf1 picms + vv0 1 alipi + * 1 alstreal' 1 mva + * + * /";
							formulaPaut = "vf1 picms + pst alstreal' * - vv0 1 alipi + * /";
						}
					} else {
						// Simplified branches use the unprimed rates, which skip the ST base
						// reduction, matching calculaIcmsSt.
						formulaMVA = "vf1 vv0 1 alipi + * 1 alstreal 1 mva + * + * /";
						formulaPaut = "vf1 pst alstreal * - vv0 1 alipi + * /";
					}
				} else {
					if (!isIcmsSimplificado()) {
						if (!pautaValida(vrPautaIcms)) {
							if (pedidoNaoContribuinte(pedido)) {
								formulaMVA = "vf1 vv0 1 alipi + * 1 aldifal' + alicms - * /";
								formulaPaut = "vf1 pst aldifal' * - vv0 1 alipi + * 1 alicms - * /";
							} else {
								formulaMVA = "vf1 vv0 1 alipi + 1 aldifal' + * alicms - * /";
								formulaPaut = "vf1 pst aldifal' * - vv0 1 alipi + alicms - * /";
							}
						} else {
							formulaMVA = "vf1 picms + vv0 1 alipi + * 1 aldifal' + * /";
							formulaPaut = "vf1 picms + pst aldifal' * - vv0 1 alipi + * /";
						}
					} else {
						formulaMVA = "vf1 vv0 1 alipi + * 1 aldifal + * /";
						formulaPaut = "vf1 pst aldifal * - vv0 1 alipi + * /";
					}
				}
			} else {
				if (!((prAliqDifal != null && !BigDecimalUtils.equalsZeroWithPrecision(prAliqDifal)) ? true : false)) {
					if (!isIcmsSimplificado()) {
						if (!pautaValida(vrPautaIcms)) {
							if (pedidoNaoContribuinte(pedido)) {
								// With an IPI pauta, the IPI becomes a fixed per-unit amount pipi
								// that is subtracted from vf1, instead of a rate factor on vv0.
								formulaMVA = "vf1 pipi 1 alicms - alstreal' 1 mva + * + * - vv0 1 alstreal' 1 mva + * + alicms - * /";
								formulaPaut = "vf1 pipi 1 alicms - * - pst alstreal' * - vv0 1 alicms - * /";
							} else {
								formulaMVA = "vf1 pipi 1 alstreal' 1 mva + * + * - vv0 1 alstreal' 1 mva + * + alicms - * /";
								formulaPaut = "vf1 pipi - pst alstreal' * - vv0 1 alicms - * /";
							}
						} else {
							formulaMVA = "vf1 pipi 1 alstreal' 1 mva + * + * - picms + vv0 1 alstreal' 1 mva + * + * /";
							formulaPaut = "vf1 picms + pipi - pst alstreal' * - vv0 /";
						}
					} else {
						formulaMVA = "vf1 pipi 1 alstreal 1 mva + * + * - vv0 1 alstreal 1 mva + * + * /";
						formulaPaut = "vf1 pipi - pst alstreal * - vv0 /";
					}
				} else {
					if (!isIcmsSimplificado()) {
						if (!pautaValida(vrPautaIcms)) {
							if (pedidoNaoContribuinte(pedido)) {
								formulaMVA = "vf1 pipi 1 alicms - aldifal' + * - vv0 1 aldifal' + alicms - * /";
								formulaPaut = "vf1 pipi 1 alicms - * - pst aldifal' * - vv0 1 alicms - * /";
							} else {
								formulaMVA = "vf1 pipi 1 aldifal' + * - vv0 1 aldifal' + alicms - * /";
								formulaPaut = "vf1 pipi - pst aldifal' * - vv0 1 alicms - * /";
							}
						} else {
							formulaMVA = "vf1 pipi 1 aldifal' + * - picms + vv0 1 aldifal' + * /";
							formulaPaut = "vf1 picms + pipi - pst aldifal' * - vv0 /";
						}
					} else {
						formulaMVA = "vf1 pipi 1 aldifal + * - vv0 1 aldifal + * /";
						formulaPaut = "vf1 pipi - pst aldifal * - vv0 /";
					}
				}
			}

		} else if (deveCalcularST) {
			if (!((prAliqDifal != null && !BigDecimalUtils.equalsZeroWithPrecision(prAliqDifal)) ? true : false)) {
				if (!isIcmsSimplificado()) {
					if (!pautaValida(vrPautaIcms)) {
						if (pedidoNaoContribuinte(pedido)) {
							formulaPaut = "vf1 pst alstreal' * - vv0 1 alicms - * /";
							formulaMVA = "vf1 vv0 1 alstreal' 1 mva + * + alicms - * /";
						} else {
							formulaPaut = "vf1 pst alstreal' * - vv0 1 alicms - * /";
							formulaMVA = "vf1 vv0 1 alstreal' 1 mva + * + alicms - * /";
						}
					} else {
						formulaMVA = "vf1 picms + vv0 1 alstreal' 1 mva + * + * /";
						formulaPaut = "vf1 picms + pst alstreal' * - vv0 /";
					}
				} else {
					formulaMVA = "vf1 vv0 1 alstreal 1 mva + * + * /";
					formulaPaut = "vf1 pst alstreal * - vv0 /";
				}
			} else {
				if (!isIcmsSimplificado()) {
					if (!pautaValida(vrPautaIcms)) {
						if (pedidoNaoContribuinte(pedido)) {
							formulaPaut = "vf1 pst aldifal' * - vv0 1 alicms - * /";
							formulaMVA = "vf1 vv0 1 aldifal' + alicms - * /";
						} else {
							formulaPaut = "vf1 pst aldifal' * - vv0 1 alicms - * /";
							formulaMVA = "vf1 vv0 1 aldifal' + alicms - * /";
						}
					} else {
						formulaMVA = "vf1 picms + vv0 1 aldifal' + * /";
						formulaPaut = "vf1 picms + pst aldifal' * - vv0 /";
					}
				} else {
					formulaMVA = "vf1 vv0 1 aldifal + * /";
					formulaPaut = "vf1 pst aldifal * - vv0 /";
				}
			}

		} else {
			// Without ST there is no pauta alternative. For example, "vf1 vv0 1 alipi + * /" with
			// vf1 110, vv0 100 and alipi 0.10 gives 110 / (100 × 1.1) = 1.
			if (deveCalcularIpi) {
				if (!pautaValida(vrPautaIpi)) {
					formulaMVA = "vf1 vv0 1 alipi + * /";
				} else {
					formulaMVA = "vf1 pipi - vv0 /";
				}
			} else {
				formulaMVA = "vf1 vv0 /";
			}

			formulaPaut = formulaMVA;
		}

		// Without ST, the MVA and pauta formulas must be identical because only the MVA result is
		// returned.
		if (!deveCalcularST && !formulaMVA.equals(formulaPaut)) { throw new RuntimeException("fórmula de MVA e PAUTA devem ser idênticas caso não haja ICMS-ST"); }

		// Both formulas are checked before any evaluation, so a name missing from the bindings
		// fails with a clear message instead of partway through.
		if (!Rpn.valido(formulaMVA, bindingValues)) { throw new RuntimeException("fórmula de MVA não está válida para o `bindingValues`"); }
		if (!Rpn.valido(formulaPaut, bindingValues)) { throw new RuntimeException("fórmula de PAUTA não está válida para o `bindingValues`"); }

		// The MVA result is tried first. The pauta result is used only if the price it implies
		// would itself trigger the pauta.
		BigDecimal vrComMVA = Rpn.eval(formulaMVA, bindingValues);
		if (deveCalcularST) {
			// Se o PREÇO está usando pauta
			BigDecimal vicmsMVA = precoSugerido.multiply(vrComMVA);
			// Quantity 1 and the implied net price are passed so the same pauta rule as
			// calculaIcmsSt decides.
			if (usaPautaIcmsSt(BigDecimal.ONE, vicmsMVA, org, pedido)) {
				// Aqui a fórmula é outra
				BigDecimal vrComPauta = Rpn.eval(formulaPaut, bindingValues);
				// ainda o preço é pauta?
				BigDecimal vicmsPaut = precoSugerido.multiply(vrComPauta);
				// If the pauta formula gives a price at which the pauta no longer applies, neither
				// formula is consistent and the method fails.
				if (!usaPautaIcmsSt(BigDecimal.ONE, vicmsPaut, org, pedido)) {
					throw new RuntimeException("Não foi possível alcançar fórmula de reversão de tributo (!!!)");
				}
				return vrComPauta;
			} else {
				return vrComMVA;
			}

		}
		return vrComMVA;

	}

	@SafeVarargs
	private final Function<String, BigDecimal> getBindingValues(Pair<String, BigDecimal>... vals) {
		// Each call builds a new map, and the caller's pairs are added first. Rule values added
		// afterwards would overwrite a caller key with the same name.
		HashMap<String, BigDecimal> values = new HashMap<>();
		Stream.of(vals).forEach(t -> values.put(t.getKey(), t.getValue()));

		// IPI
		values.put("alipi", Toolbox.getIfNotNull(prAliqIpi, alIPI -> alIPI.multiply(prRedBaseIpi).movePointLeft(4), BigDecimal.ZERO));

		// ST
		boolean usaST = (prAliqIcmsSt != null);

		// FCP is added to the ST rate here, as in calculaIcmsSt.
		BigDecimal tmpIcmsST = prAliqIcmsSt;
		if (usaST && prAliqFCP != null) {
			tmpIcmsST = tmpIcmsST.add(prAliqFCP);
		}

		if (usaST) {
			// The unprimed rate is a plain fraction, for example 18 + 2 → 0.20, and is used by the
			// simplified formulas.
			values.put("alstreal", Toolbox.getIfNotNull(tmpIcmsST, alstreal -> alstreal.movePointLeft(2), BigDecimal.ZERO));
			// The primed rate includes the ST base reduction, for example 20 × 80 / 10000 = 0.16.
			values.put("alstreal'", Toolbox.getIfNotNull(tmpIcmsST, alstreal -> alstreal.multiply(prRedBaseIcmsSt).movePointLeft(4), BigDecimal.ZERO));
		} else {
			values.put("alstreal", BigDecimal.ZERO);
			values.put("alstreal'", BigDecimal.ZERO);
		}

		// DIFAL
		if (prAliqDifal != null && !BigDecimalUtils.equalsZeroWithPrecision(prAliqDifal)) {
			// DIFAL follows the same primed and unprimed pattern, also reduced by the ST base
			// reduction.
			values.put("aldifal", Toolbox.getIfNotNull(prAliqDifal, aldifal -> aldifal.movePointLeft(2), BigDecimal.ZERO));
			values.put("aldifal'", Toolbox.getIfNotNull(prAliqDifal, aldifal -> aldifal.multiply(prRedBaseIcmsSt).movePointLeft(4), BigDecimal.ZERO));
		} else {
			values.put("aldifal", BigDecimal.ZERO);
			values.put("aldifal'", BigDecimal.ZERO);
		}

		// ICMS
		if (prAliqIcms != null) {
			BigDecimal prAliqIcmsTmp = prAliqIcms;
			// The same FCP rule as calculaIcms, so the forward and reverse ICMS rates match.
			if (prAliqIcmsSt == null && prAliqFCP != null) {
				prAliqIcmsTmp = prAliqIcmsTmp.add(prAliqFCP);
			}
			BigDecimal alicms = prAliqIcmsTmp.multiply(prRedBaseIcms).movePointLeft(4);
			values.put("alicms", alicms);
		} else {
			values.put("alicms", BigDecimal.ZERO);
		}

		// ----- PAUTA
		values.put("pipi", Toolbox.elvis(vrPautaIpi, BigDecimal.ZERO));
		// A missing pauta binds to zero, so the formulas that reference it stay valid.
		values.put("picms", Toolbox.elvis(vrPautaIcms, BigDecimal.ZERO));
		values.put("pst", Toolbox.elvis(vrPautaIcmsSt, BigDecimal.ZERO));

		// -- MVA
		values.put("mva", Toolbox.getIfNotNull(mva, bmva -> bmva.movePointLeft(2), BigDecimal.ZERO));

		// Looking up a name that is not in the map returns null, which is what Rpn.valido is used
		// to detect.
		return values::get;
	}
}
