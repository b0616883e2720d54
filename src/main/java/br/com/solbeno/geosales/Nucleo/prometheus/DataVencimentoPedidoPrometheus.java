/*
 * Validates and defaults an order's due date for non-split orders. The validator rejects a missing
 * date when one is required, a date before today, and, for remittable order types, a date further
 * out than the type's validity days. A separate gate and Doubt warn when the date falls after the
 * seller's deadline. The modifier fills in a missing date for remittable types and then sets the
 * PRAZO_ACIMA_PERMITIDO pendency from the same seller-deadline comparison.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.enumeration.DateFormat;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.geosales.Nucleo.interop.types.base.DateTimeAbstract;
import br.com.solbeno.prometheus.entity.Doubt;
import br.com.solbeno.prometheus.entity.Explode;

public class DataVencimentoPedidoPrometheus {

	// Validator -------------------------------------------------------------------------------------------------------------------------------------------------------------

	public static boolean imAliveValidator (Pedido pedido) {
		return !pedido.ehFracionado();
	}

	public static boolean imAliveVencimentoVendedorValidator(Pedido pedido) {
		// This is only true when both the due date and the seller's deadline exist, so
		// validaVencimentoVendedorValidator can format the deadline without a null check.
		return imAliveValidator(pedido) && hasPrecedenciaDatas(pedido.getDtVencimento(), pedido.getVendedor().getDtPrazo());
	}

	public static boolean imAliveModifier(Pedido pedido) {
		return ConfiguracaoNgc.getInstance().getIdObrigaVencimento() && !pedido.ehFracionado();
	}

	public static Explode validaDataVencimentoValidator(Pedido pedido) {
		if (pedido.getDtVencimento() == null && ConfiguracaoNgc.getInstance().getIdObrigaVencimento()) {
			return new Explode("A data de vencimento é obrigatória!");
		}
		// A null due date passes this step, because the comparison needs both dates.
		if (hasPrecedenciaDatas(new Date(), pedido.getDtVencimento())) {
			return new Explode("A data de vencimento do pedido não pode ser inferior a data atual!");
		}
		Integer qtDiasValidadePedido = pedido.getTipoPedido().getQtDiasValidadePedido();
		// For example, 30 validity days and a due date 45 days ahead returns the limit error; a
		// limit of zero or less turns the check off.
		if (pedido.getTipoPedido().isIdRemessavel() && qtDiasValidadePedido > 0 && DateTimeAbstract.deltaDias(new Date(), pedido.getDtVencimento()) > qtDiasValidadePedido) {
			return new Explode("A data de vencimento deve ter no máximo " + qtDiasValidadePedido + " dias de diferença para a data do pedido.");
		}
		return null;
	}

	public static Doubt validaVencimentoVendedorValidator(Pedido pedido) {
		return new Doubt("Pedido ficará pendente, pois o prazo está acima do permitido. Prazo limite: " + pedido.getVendedor().getDtPrazo().toString("/", DateFormat.DMY));
	}

	// Modifier --------------------------------------------------------------------------------------------------------------------------------------------------------------

	public static void adicionadoInfDataVencimento(Pedido pedido) {
		Integer qtDiasValidadePedido = pedido.getTipoPedido().getQtDiasValidadePedido();
		if (pedido.getDtVencimento() == null && pedido.getTipoPedido().isIdRemessavel() && qtDiasValidadePedido > 0) {
			Date dtVencimento = new Date();
			dtVencimento.advance(qtDiasValidadePedido);
			pedido.setDtVencimento(dtVencimento);
		}
		// Runs after the default date is filled in so the pendency reflects it. The pendency is
		// rewritten each time, which clears it once the date is back within the deadline.
		pedido.setPendencia(TipoPedidoPendente.PRAZO_ACIMA_PERMITIDO, hasPrecedenciaDatas(pedido.getDtVencimento(), pedido.getVendedor().getDtPrazo()));
	}

	// true when both dates are present and the first is after the second
	private static boolean hasPrecedenciaDatas (Date data, Date dtPrazo) {
		return data != null && dtPrazo != null && data.isAfter(dtPrazo);
	}

}
