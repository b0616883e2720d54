/*
 * Applies client financial classification discounts in two steps. First, each item is flagged as
 * using classification or not, by product family. Then, for flagged items only, each fixed
 * classification whose family code equals the product's family code puts its maximum percentage as
 * a classification discount. The flagging step must run first, or no item passes the second step's
 * filter.
 */
package br.com.solbeno.geosales.Nucleo.business.item.yielders;

import br.com.solbeno.geosales.Nucleo.entity.ClassificacaoClienteFinanceiro;
import br.com.solbeno.geosales.Nucleo.entity.FamiliaProduto;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.List;

public class DescontoClassificacaoClienteItemYielder {

	public static boolean imAlive(List<ItemPedido> pedidos) {
		// Reads the first item's order, so an empty list throws. Runs only when the order has
		// classifications.
		return !pedidos.get(0).getPedido().getClassificacoesClienteFinanceiro().isEmpty();
	}

	public static void adicionaDescontoClassificacaoCliente(List<ItemPedido> pedidos) {
		ArrayList<ClassificacaoClienteFinanceiro> classificacoesClienteFinanceiro = pedidos
				.get(0)
				.getPedido()
				.getClassificacoesClienteFinanceiro();
		new Stream<>(pedidos).forEach(item -> item.setUtilizaClassificacaoCliente(
				validaSeUtilizaClassificacaoCliente(item.getProduto().getFamilia(),
						classificacoesClienteFinanceiro)));
	}

	public static void adicionaDescontoClassificacaoClienteNoItem(List<ItemPedido> pedidos) {
		ArrayList<ClassificacaoClienteFinanceiro> classificacoesClienteFinanceiro = pedidos
				.get(0)
				.getPedido()
				.getClassificacoesClienteFinanceiro();
		// Matching here compares family codes exactly, while flagging also accepts families
		// contained in a classification's family. A flagged item in a subfamily therefore gets no
		// discount unless a classification names its exact family.
		new Stream<>(pedidos).filter(ItemPedido::utilizaClassificacaoCliente)
				.forEach(item -> classificacoesClienteFinanceiro
						.stream()
						.filter(c -> c.getFamiliaProduto() != null
								&& c.getFamiliaProduto().getCdFamilia()
								.equals(item.getProduto().getCdFamilia())
								&& c.getFixo())
						.forEach(c -> item.putDesconto(
								TipoDesconto.DESC_CLASSIFICACAO_CLIENTE,
								c.getPercentualMax())));
	}

	/**
	 * When no classification names a family, every item is flagged. Otherwise an item is flagged
	 * only if its family equals, or is contained in, a classification's family.
	 */
	private static boolean validaSeUtilizaClassificacaoCliente(FamiliaProduto familiaProduto,
			ArrayList<ClassificacaoClienteFinanceiro> classificacoesClienteFinanceiro) {
		boolean temFamiliaProdutoCadastrada = new Stream<>(classificacoesClienteFinanceiro)
				.anyMatch(f -> f.getFamiliaProduto() != null);
		if (temFamiliaProdutoCadastrada) {
			return new Stream<>(classificacoesClienteFinanceiro)
					.filter(c -> c.getFamiliaProduto() != null)
					.anyMatch(c -> c.getFamiliaProduto().equals(familiaProduto)
							|| c.getFamiliaProduto().possuiFamilia(familiaProduto));
		}
		return true;
	}

}
