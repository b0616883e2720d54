/*
 * Attaches payment-condition semaphore lists to the payment conditions reachable from an order,
 * reading them once per call from PedidoNgc as code/list pairs. adicionaSemaforosCondicaoPagamento
 * walks every condition of every payment method on the order's price table.
 * adicionaSemaforosPorOrgVenda reaches the same kind of conditions through the order's sales
 * organisation, seller and price table, and also swaps the order's own condition for the matching
 * instance. Both narrow each condition's list with getSemaforosPrioridade before setting it, and
 * imAlive depends only on configuration.
 */
package br.com.solbeno.geosales.Nucleo.business.pedido.yielders;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.CondicaoPagamento;
import br.com.solbeno.geosales.Nucleo.entity.MeioPagamento;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.SemaforoCondicaoPagamento;
import br.com.solbeno.geosales.Nucleo.entity.TabelaPreco;
import br.com.solbeno.geosales.Nucleo.entity.Vendedor;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.math.FunctionUtils;
import br.com.solbeno.toolbox.optional.Optional;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

public class SemaforoCondicaoPagamentoYielder {
	/**
	 * Ignores the order; the result comes only from the usaSemaforoCondPgto configuration flag.
	 */
	public static boolean imAlive(Pedido pedido) {
		return ConfiguracaoNgc.getInstance().usaSemaforoCondPgto();
	}

	public static void adicionaSemaforosCondicaoPagamento(Pedido pedido) {
		// Turns the code/list pairs into a function looked up by condition code, so the query runs
		// once per call rather than once per condition.
		Function<Integer, List<SemaforoCondicaoPagamento>> funcao = FunctionUtils
				.toFunction(PedidoNgc.getInstance().buscaSemaforosCondicaoPagamento(pedido), Pair::getKey, Pair::getValue);
		
		new Stream<>(pedido.getTabPreco().getMeiosPagamento())
			.flatMap(new Function<MeioPagamento, Stream<CondicaoPagamento>>() {
				@Override
				public Stream<CondicaoPagamento> apply(MeioPagamento meioPagamento) {
					return new Stream<>(meioPagamento.getCondicoesPagamento());
				}
			})
			.forEach(new Consumer<CondicaoPagamento>() {
				@Override
				public void accept(CondicaoPagamento condicaoPagamento) {
					// Each condition gets the list for its own cdCondPgto, already reduced by
					// getSemaforosPrioridade.
					condicaoPagamento.setSemaforosCondicaoPagamento(getSemaforosPrioridade(funcao.apply(condicaoPagamento.getCdCondPgto())));
				}
			});
	}

	public static void adicionaSemaforosPorOrgVenda(Pedido pedido) {
		Function<Integer, List<SemaforoCondicaoPagamento>> prioridadesCondPgto = FunctionUtils
				.toFunction(PedidoNgc.getInstance().buscaSemaforosCondicaoPagamento(pedido), Pair::getKey, Pair::getValue);
		
		// With no payment condition on the order nothing is assigned, although the semaphore pairs
		// were already fetched above.
		Optional.ofNullable(pedido.getCondPgto())
			.ifPresent(new Consumer<CondicaoPagamento>() {
				@Override
				public void accept(CondicaoPagamento condicaoPagamento) {
					// encontra as condicoes de pagamento do pedido e ja se aproveita para atualizar a
					// condicao do pedido, de uma vez...
					new Stream<>(pedido.getOrgVenda().getVendedores())
						.filter(new Predicate<Vendedor>() {
							@Override
							public boolean test(Vendedor vendedor) {
								// Only the seller equal to the order's seller is followed; if none
								// matches, no condition is touched.
								return vendedor.equals(pedido.getVendedor());
							}
						})
						.findFirst()
						.ifPresent(new Consumer<Vendedor>() {
							@Override
							public void accept(Vendedor vendedor) {
								new Stream<>(vendedor.getTabelasPreco())
									.filter(new Predicate<TabelaPreco>() {
										@Override
										public boolean test(TabelaPreco tabela) {
											// The same rule applies to the price table: only the
											// table equal to the order's table is walked.
											return tabela.equals(pedido.getTabPreco());
										}
									})
									.findFirst()
									.ifPresent(new Consumer<TabelaPreco>() {
										@Override
										public void accept(TabelaPreco tabelaPreco) {
											new Stream<>(tabelaPreco.getMeiosPagamento())
												.flatMap(new Function<MeioPagamento, Stream<CondicaoPagamento>>() {
													@Override
													public Stream<CondicaoPagamento> apply(MeioPagamento meioPagamento) {
														return new Stream<>(meioPagamento.getCondicoesPagamento());
													}
												})
												.forEach(new Consumer<CondicaoPagamento>() {
													@Override
													public void accept(CondicaoPagamento condPgto) {
														condPgto.setSemaforosCondicaoPagamento(
																getSemaforosPrioridade(prioridadesCondPgto.apply(condPgto.getCdCondPgto())));
														
														// Replacing the order's condition with the equal
														// instance from this table leaves the order pointing
														// at the object that now carries the semaphores.
														if (condicaoPagamento.equals(condPgto)) {
															pedido.setCondPgto(condPgto);
														}
													}
												});
										}
									});
							}
						});
				}
			});
	}

	// prioriza os semaforos sem prazo medio; se nao houver nenhum, usa os que tem prazo medio
	private static List<SemaforoCondicaoPagamento> getSemaforosPrioridade(final List<SemaforoCondicaoPagamento> allResults) {
		Predicate<SemaforoCondicaoPagamento> predicate = new Predicate<SemaforoCondicaoPagamento>() {
			@Override
			public boolean test(SemaforoCondicaoPagamento semaforo) {
				return semaforo.getQtPrazoMedio() != null;
			}
		};
		// Example: entries with prazos [null, 30, null] keep the two null entries; [30, 45] has no
		// null entry, so the fallback keeps both; an empty list gives an empty list.
		if (new Stream<>(allResults).anyMatch(FunctionUtils.negate(predicate))) {
			return new Stream<>(allResults)
					.filter(FunctionUtils.negate(predicate))
					.collect(Collectors.<SemaforoCondicaoPagamento>toList());
		}
		
		return new Stream<>(allResults)
			.filter(predicate)
			.collect(Collectors.<SemaforoCondicaoPagamento>toList());
	}
}
