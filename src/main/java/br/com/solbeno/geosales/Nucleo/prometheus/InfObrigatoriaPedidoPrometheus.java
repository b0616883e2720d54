/*
 * Pairs imAlive checks, which say whether a rule applies to an order, with validators that return
 * an Explode, null, or a list of Explodes for missing or oversized order data. The rules cover
 * freight data, the delivery address, the carrier, payment, observations and dates. imAlive
 * excludes fractioned orders, and every other imAlive check except the billing-date one builds on
 * it. The size validators dereference an observation that their matching imAlive check has already
 * tested for null.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.business.FreteNgc;
import br.com.solbeno.geosales.Nucleo.entity.CompilacaoTipoInfo;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.PedidoInformacaoExtra;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.List;

public class InfObrigatoriaPedidoPrometheus {

	
	public static boolean imAlive(final Pedido pedido) {
		return !pedido.ehFracionado();
	}

	//Obs Frete
	public static boolean imAliveObsFreteValidator(final Pedido pedido) {
		// Applies only when freight observations are enabled, the order has a freight type, and
		// that type's id is in the configured list.
		return ConfiguracaoNgc.getInstance().usaObsFrete() &&
				pedido.getTipoFrete() != null && imAlive(pedido) &&
				ConfiguracaoNgc.getInstance().getObsTipoFrete().contains(pedido.getTipoFrete().getIdTipoFrete());
	}

	public static List<Explode> validaCampoObsFretePedidoValidator(final Pedido pedido) {
		List<Explode> explosoes = new ArrayList<>();
		List<CompilacaoTipoInfo> tiposInfoExtra = FreteNgc.getInstance().resgatarTodosTipoInfo(pedido);
		// When the work site goes in the order header, the {CLIENTE_OBRA_ORG} type, matched
		// case-insensitively, is removed from a new list, so the required count drops by one.
		List<CompilacaoTipoInfo> tiposInfoExtraCorrigidos =
				ConfiguracaoNgc.getInstance().adicionaObraCabecalhoPedido() ?
						new Stream<CompilacaoTipoInfo>(tiposInfoExtra)
								.filter(i -> !"{CLIENTE_OBRA_ORG}".equalsIgnoreCase(i.getTipoInfo().getTpTipoInf()))
								.collect(Collectors.toCollection(() -> new ArrayList<>())) : tiposInfoExtra;


		// Passes only if the order has at least as many extra-info entries as required types and
		// none of them has an empty label. For example, 3 required types and 2 entries produce the
		// Explode.
		boolean validacaoDadosEstruturadosFrete = pedido.getPedInfoExtraList().size() >= tiposInfoExtraCorrigidos.size() &&
				!new Stream<PedidoInformacaoExtra>(pedido.getPedInfoExtraList()).filter(extra -> "".equals(extra.getDsLabel())).findFirst().isPresent();
		if (!validacaoDadosEstruturadosFrete) {
			explosoes.add(new Explode("Dados Estruturados do frete é obrigatório."));
		}
		
		// The justification message needs both an empty info list and a null or blank freight
		// observation, so a single call can return both messages.
		if (pedido.PedInfoListIsEmpty() && (pedido.getObservacaoFrete() == null
				|| "".equals(pedido.getObservacaoFrete().trim()))) {
			explosoes.add(new Explode("Tipo de frete escolhido exige justificativa de frete"));
		}

		return explosoes;
	}

	//Endereco de Entrega
	public static boolean imAliveEnderecoEntrega(final Pedido pedido) {
		// A null freight type gives false without consulting the type.
		return Toolbox.getIfNotNull(pedido.getTipoFrete(), tipoFrete -> tipoFrete.isEnderecoEntregaObrigatorio(), false) &&  imAlive(pedido);
	}

	public static Explode validaEnderecoEntrega(final Pedido pedido) {
		if (pedido.getEnderecoEntrega() == null) {
			return new Explode("Endereço de Entrega é obrigatório");
		}
		return null;
	}

	//Tipo Frete
	public static Explode validaTipoFrete(final Pedido pedido) {
		if(pedido.getTipoFrete() == null) {
			return new Explode("Tipo de Frete é obrigatório");
		}
		return null;
	}

	public static boolean imAliveObsNotaFiscalValidator(final Pedido pedido) {
		return pedido.getObservacaoNotaFiscal() != null && imAlive(pedido);
	}

	public static Explode validaTamanhoObsNotaFiscalValidator(final Pedido pedido) {
		final int maximoObsNotaFiscal = ConfiguracaoNgc.getInstance().tamanhoObservacaoNotaFiscal();
		// Assumes a non-null observation, which imAliveObsNotaFiscalValidator guarantees.
		if (pedido.getObservacaoNotaFiscal().length() > maximoObsNotaFiscal) {
			return new Explode("O tamanho máximo da observação da nota fiscal é de " + maximoObsNotaFiscal + "\n"
					+ "caracteres e a quantidade inserida foi " + pedido.getObservacaoNotaFiscal().length() + "\n" + "caracteres!");
		}
		return null;
	}

	public static boolean imAliveObsPedidoValidator(final Pedido pedido) {
		return pedido.getObservacao() != null && imAlive(pedido);
	}

	public static Explode validaTamanhoObsPedidoValidator(final Pedido pedido) {
		final int maximoObservacaoPedido = ConfiguracaoNgc.getInstance().tamanhoObservacaoPedido();
		if (pedido.getObservacao().length() > maximoObservacaoPedido) {
			return new Explode(
					"O tamanho máximo da observação do pedido é de " + maximoObservacaoPedido + "\n" + "caracteres e a quantidade inserida foi "
							+ pedido.getObservacao().length() + "\n" + "caracteres!");
		}
		return null;
	}
	public static boolean imAliveObservacaoFreteValidator(final Pedido pedido) {
		return pedido.getObservacaoFrete() != null && imAlive(pedido);
	}

	
	public static Explode validaTamanhoObsFreteValidator(final Pedido pedido) {
		final int tamanhoObsFrete = ConfiguracaoNgc.getInstance().tamanhoObservacaoFrete();
		if (pedido.getObservacaoFrete().length() > tamanhoObsFrete) {
			return new Explode("Tamanho da máximo da observação de frete é "+tamanhoObsFrete+"\n" + 
					"O tamanho dado foi de "+ pedido.getObservacaoFrete().length());
		}
		return null;
	}
	
	public static boolean imAliveTransportadoraValidator(Pedido pedido) {
		// Null when there is no freight type or the type does not specify a value. Then the
		// configured default decides.
		final Boolean transportadoraObrigatoria = Toolbox.getIfNotNull(pedido.getTipoFrete(), frete -> frete.getTransportadoraObrigatoria());
		return imAlive(pedido) && 
					Toolbox.elvis(transportadoraObrigatoria, ConfiguracaoNgc.getInstance().transportadoraObrigatoria());
	}
	
	public static Explode validaTransportadoraValidator(Pedido pedido) {
		if (pedido.getTransportadora() == null) {
			return new Explode("Transportadora é obrigatória");
		}
		return null;
	}

	public static boolean imAliveFormaPagamentoValidator(Pedido pedido) {
		// getTipoPedido is dereferenced directly, so the order must have a type.
		return pedido.getTipoPedido().isExigeFormaDePagamento() && imAlive(pedido);
	}
	
	public static List<Explode> validaFormaPagamentoValidator(Pedido pedido) {
		List<Explode> explosoes = new ArrayList<>();
		if (pedido.getMeioPagamento() == null) {
			explosoes.add(new Explode("Meio de Pagamento é obrigatório"));
		}
		if (pedido.getCondPgto() == null) {
			explosoes.add(new Explode("Condição de Pagamento é obrigatória"));
		}
		
		return explosoes;
	}
	
	public static boolean imAliveFormaPagamentoSecundarioValidator(Pedido pedido) {
		return pedido.isVendaFator() && imAlive(pedido);
	}
	
	public static List<Explode> validaFormaPagamentoSecundarioValidator(Pedido pedido) {
		List<Explode> explosoes = new ArrayList<>();
		if (pedido.getMeioPgtoSecundario() == null) {
			explosoes.add(new Explode("Meio de Pagamento Secundário é obrigatório"));
		}
		if (pedido.getCondPgtoSecundario() == null) {
			explosoes.add(new Explode("Condição de Pagamento Secundária é obrigatória"));
		}
		
		return explosoes;
	}
	
	public static boolean imAliveObsPedidoPendenciaDtEntrega(final Pedido pedido) {
		return pedido.getPendencia(TipoPedidoPendente.DATA_ENTREGA_INVALIDA_POR_CLIENTE) && imAlive(pedido);
	}

	public static List<Explode> validaObsPedidoPendenciaDtEntrega(final Pedido pedido) {
		List<Explode> explosoes = new ArrayList<>();
		// A whitespace-only observation counts as missing.
		if(pedido.getObservacao() == null || "".equals(pedido.getObservacao().trim())) {
			explosoes.add(new Explode("Data de entrega escolhida exige observação"));
		}
		return explosoes;
	}

	//Data de Entrega	
	public static boolean imAliveDataEntregaPedidoValidator(Pedido pedido) {
		String listaTipoFrete = ConfiguracaoNgc.getInstance().idDtEntregaAutoFrete();
		
		// True when there is no freight type, the configured list is null or empty, or the id
		// appears in the list string, ignoring case. For example, the list "cif,fob" matches the
		// id "FOB".
		final boolean inIdDtEntregaAutoFrete = pedido.getTipoFrete() == null || listaTipoFrete == null  || listaTipoFrete.isEmpty() ||
													(listaTipoFrete.toUpperCase().contains(pedido.getTipoFrete().getIdTipoFrete().toUpperCase())); 
		
		return ConfiguracaoNgc.getInstance().idDtEntregaAuto(pedido.getTipoPedido()) 
				&& !pedido.ehFracionado() && inIdDtEntregaAutoFrete;
	}
	
	public static Explode validaDtEntregaValidator(Pedido pedido) {
		if (pedido.getDtEntrega() == null) {
			return new Explode("Selecione uma data de entrega");
		}
		return null;
	}
	
	//Data de Faturamento
	
	public static boolean imAliveDataFaturamentoValidator(Pedido pedido) {
		// Ignores the order entirely, so it applies to fractioned orders too.
		return ConfiguracaoNgc.getInstance().dtFaturamentoObrigatoria();
	}
	
	public static Explode validaDtFaturamentoValidator(Pedido pedido) {
		if (pedido.getDtFaturamento() == null) {
			return new Explode("A data de faturamento é obrigatória!");
		}
		return null;
	}
	
	
	
	
	
}
