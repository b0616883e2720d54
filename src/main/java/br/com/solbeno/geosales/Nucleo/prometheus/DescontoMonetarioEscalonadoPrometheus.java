/*
 * Validates the applied monetary discount of an order that has a tiered monetary discount, and
 * removes the tiered discount when nothing is applied. imAlive requires the tier to be set and an
 * applied value that is neither null nor zero; the two validator gates split on whether a current
 * band exists. With a band, the value is checked for its sign and against the band's maximum
 * percentage. Without one, the value is reported as out of range. Each check comes in Explode and
 * Inform forms that differ only in the wrapper built from Dados2PrometheusUtils.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.utils.Dados2PrometheusUtils;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.prometheus.entity.Inform;

import java.util.function.Function;

public class DescontoMonetarioEscalonadoPrometheus {

	//Geral -----------------------------------------------------------------------------------------------------------------------------------------------------------------

	public static boolean imAlive (Pedido pedido) {
		return pedido.getDescontoMonetarioEscalonado() != null && naoNuloNemZero(pedido.getDescontoMonetarioAplicado());
	}

	//Validator -------------------------------------------------------------------------------------------------------------------------------------------------------------

	public static boolean imAliveValidator (Pedido pedido) {
		return imAlive(pedido) && pedido.getFaixaDescontoMonetarioEscalonadoAtual() != null;
	}

	public static boolean imAliveValidatorSemFaixa(Pedido pedido) {
		return imAlive(pedido) && pedido.getFaixaDescontoMonetarioEscalonadoAtual() == null;
	}

	public static Explode validaDescontoMonetarioEscalonadoExplode (Pedido pedido) {
		return validaDescontoMonetarioEscalonado(pedido, Dados2PrometheusUtils::toExplode);
	}

	public static Inform validaDescontoMonetarioEscalonadoInform (Pedido pedido) {
		return validaDescontoMonetarioEscalonado(pedido, Dados2PrometheusUtils::toInform);
	}

    private static <X> X validaDescontoMonetarioEscalonado(Pedido pedido, Function<Dados2PrometheusUtils,X> daMensagem) {
        var faixa = pedido.getFaixaDescontoMonetarioEscalonadoAtual();
		var descontoMonetarioAplicado = pedido.getDescontoMonetarioAplicado();
		// Negative values are reported before the zero and band checks, so a negative value gets
		// only this message.
		if (descontoMonetarioAplicado.compareTo(BigDecimal.ZERO) < 0) {
			return daMensagem.apply(new Dados2PrometheusUtils("O valor do desconto monetário aplicado é inválido. O desconto monetário deve ser um valor não negativo.", null, null));
		}
		if (BigDecimalUtils.equalsZeroWithPrecision(descontoMonetarioAplicado)) {
			return daMensagem.apply(new Dados2PrometheusUtils("O valor do desconto monetário aplicado é inválido. O desconto monetário deve ser um valor positivo.", null, null));
		}
		// The applied value is read as a percentage: a band maximum of 5 and an applied 7 compare
		// below zero and report the 5 percent limit, while 5 itself passes.
		if (BigDecimalUtils.compareWithPrecision(faixa.getPrDesconto(), descontoMonetarioAplicado) < 0) {
			return daMensagem.apply(new Dados2PrometheusUtils("A porcentagem do desconto monetário está fora da faixa. Porcentagem máxima permitida: " + faixa.getPrDesconto() + "%.", null, null));
		}
		return null;
	}

	public static Explode validaDescontoMonetarioEscalonadoSemFaixaExplode (Pedido pedido) {
		return validaDescontoMonetarioEscalonadoSemFaixa(pedido, Dados2PrometheusUtils::toExplode);
	}

	public static Inform validaDescontoMonetarioEscalonadoSemFaixaInform (Pedido pedido) {
		return validaDescontoMonetarioEscalonadoSemFaixa(pedido, Dados2PrometheusUtils::toInform);
	}

    private static <X> X validaDescontoMonetarioEscalonadoSemFaixa(Pedido pedido, Function<Dados2PrometheusUtils,X> daMensagem) {
		// Under imAliveValidatorSemFaixa the band is already missing, so this returns the message;
		// called directly on an order that has a band, it returns null.
		if (pedido.getFaixaDescontoMonetarioEscalonadoAtual() == null) {
			return daMensagem.apply(new Dados2PrometheusUtils("A porcentagem do desconto monetário está fora da faixa. Porcentagem inserida " + pedido.getDescontoMonetarioAplicado() + "% não está na faixa.", null, null));
		}
		return null;
	}

	//Modifier --------------------------------------------------------------------------------------------------------------------------------------------------------------

	public static void modificaValor(Pedido pedido) {
		// A null or zero applied value drops the tiered discount, after which imAlive is false for
		// the order.
		if (!naoNuloNemZero(pedido.getDescontoMonetarioAplicado())) {
			pedido.removerDescontoMonetarioEscalonado();
		}
	}

	private static boolean naoNuloNemZero (BigDecimal bigDecimal) {
		return bigDecimal != null && !BigDecimalUtils.equalsZeroWithPrecision(bigDecimal);
	}

}
