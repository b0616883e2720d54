/*
 * Lists current-account transaction kinds, each with a short mnemonic, a debit or credit sign, a
 * movement name and a Portuguese description. Mnemonics resolve through a static map built from
 * getMnemonico, with DEFAULT as the fallback, and the static getDescricaoTransacao chains that
 * lookup to the description. getTiposTransacao selects constants by the sign from
 * getTipoMovimentoTransacao. mapTipoMovimento2String and mapString2TipoMovimento convert to and
 * from movement names, though the two use different name forms.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.collection.CollectionUtils;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public enum ContaCorrenteTransacao implements IsSerializable, HasLabel {
	TRANSACAO_DEBITO_BONIFICACAO("BN"),
	TRANSACAO_DEBITO_TROCA("TR"),
	TRANSACAO_DEBITO_CONCEDIDO("DC"),
	TRANSACAO_DEBITO_ITEM_FORA_FAIXA("DFF"),
	TRANSACAO_DEBITO_ABAIXO_SUGERIDO("DAS"), 
	TRANSACAO_DEBITO_AUTORIZADO("DA"), 
	TRANSACAO_DEBITO_MANUAL("DM"),
	TRANSACAO_CREDITO_VENDA("VE"), 
	TRANSACAO_CREDITO_MANUAL("CM"), 
	TRANSACAO_CREDITO_AUTORIZADO("CA"),
	TRANSACAO_CREDITO_BONIFICACAO("CB"),
	TRANSACAO_CREDITO_ITEM_ACIMA_SUGERIDO("CAS"),
	TRANSACAO_CREDITO_ITEM_ACIMA_MAXIMO("CAM"),
	/**
	 * DEFAULT serves as the lookup fallback and is kept out of getTiposTransacao. It has no
	 * movement name or description of its own.
	 */
	DEFAULT("");

	/**
	 * Keyed by each constant's mnemonic, DEFAULT's included. The three-letter codes "CAS", "CAM",
	 * "DFF" and "DAS" are whole keys alongside the two-letter ones.
	 */
	private static HashMap<String, ContaCorrenteTransacao> transformacao =
			ChaveAutoConsciente.getMapeamentoChaves(ContaCorrenteTransacao::getMnemonico, values());
	
	public final String mnemonico;

	private ContaCorrenteTransacao(String mnemonico) {
		this.mnemonico = mnemonico;
	}

	public String getMnemonico() {
		return mnemonico;
	}

	public static ContaCorrenteTransacao getContaCorrenteTransacao(String valor) {
		return ChaveAutoConsciente.fromMapTipoSelecionado(valor, transformacao, DEFAULT);
	}
	
	/**
	 * When the lookup falls back to DEFAULT, the result is DEFAULT's empty description.
	 */
	public static String getDescricaoTransacao(String valor) {
		return getContaCorrenteTransacao(valor).getDescricaoTransacao();
	}
	
	/**
	 * Returns -1 for the seven debit constants and 1 for the six credit ones. DEFAULT also gets 1,
	 * which is why getTiposTransacao must exclude it explicitly.
	 */
	public int getTipoMovimentoTransacao() {
		switch (this) {
		case TRANSACAO_DEBITO_BONIFICACAO:
		case TRANSACAO_DEBITO_CONCEDIDO:
		case TRANSACAO_DEBITO_AUTORIZADO:
		case TRANSACAO_DEBITO_MANUAL:
		case TRANSACAO_DEBITO_TROCA:
		case TRANSACAO_DEBITO_ITEM_FORA_FAIXA:
		case TRANSACAO_DEBITO_ABAIXO_SUGERIDO:
			return -1;
			
		default:
			return 1;
		}
	}

	/**
	 * A debit and credit pair with the same kind shares one name; for example, both manual kinds
	 * give "MANUAL". DEFAULT gives "INDEFINIDO".
	 */
	public String mapTipoMovimento2String() {
		switch (this) {
		case TRANSACAO_DEBITO_BONIFICACAO:
		case TRANSACAO_CREDITO_BONIFICACAO:
			return "BONIFICACAO";
		case TRANSACAO_DEBITO_CONCEDIDO:
			return "CONCEDIDO";
		case TRANSACAO_DEBITO_AUTORIZADO:
		case TRANSACAO_CREDITO_AUTORIZADO:
			return "AUTORIZADO";
		case TRANSACAO_DEBITO_MANUAL:
		case TRANSACAO_CREDITO_MANUAL:
			return "MANUAL";
		case TRANSACAO_DEBITO_TROCA:
			return "TROCA";
		case TRANSACAO_DEBITO_ITEM_FORA_FAIXA:
			return "ITEM_FORA_FAIXA";
		case TRANSACAO_DEBITO_ABAIXO_SUGERIDO:
			return "ABAIXO_SUGERIDO";
		case TRANSACAO_CREDITO_VENDA:
			return "VENDA";
		case TRANSACAO_CREDITO_ITEM_ACIMA_SUGERIDO:
			return "ITEM_ACIMA_SUGERIDO";
		case TRANSACAO_CREDITO_ITEM_ACIMA_MAXIMO:
			return "ITEM_ACIMA_MAXIMO";
		}
		return "INDEFINIDO";
	}

	public static ContaCorrenteTransacao mapString2TipoMovimento(String valor) {
		// A null valor throws NullPointerException, because a switch on a String dereferences it.
		// Cases use names prefixed with DEBITO_ or CREDITO_. The bare names that
		// mapTipoMovimento2String returns, such as "MANUAL", match no case and fall through to
		// DEFAULT.
		switch (valor) {
		case "DEBITO_BONIFICACAO":
			return TRANSACAO_DEBITO_BONIFICACAO;
		case "DEBITO_CONCEDIDO":
			return TRANSACAO_DEBITO_CONCEDIDO;
		case "DEBITO_AUTORIZADO":
			return TRANSACAO_DEBITO_AUTORIZADO;
		case "DEBITO_MANUAL":
			return TRANSACAO_DEBITO_MANUAL;
		case "DEBITO_TROCA":
			return TRANSACAO_DEBITO_TROCA;
		case "DEBITO_ITEM_FORA_FAIXA":
			return TRANSACAO_DEBITO_ITEM_FORA_FAIXA;
		case "DEBITO_ABAIXO_SUGERIDO":
			return TRANSACAO_DEBITO_ABAIXO_SUGERIDO;
		case "DEBITO_VENDA":
			return TRANSACAO_CREDITO_VENDA;
		case "CREDITO_BONIFICACAO":
			return TRANSACAO_CREDITO_BONIFICACAO;
		case "CREDITO_MANUAL":
			return TRANSACAO_CREDITO_MANUAL;
		case "CREDITO_TROCA":
			return TRANSACAO_DEBITO_TROCA;
		case "CREDITO_ITEM_ACIMA_SUGERIDO":
			return TRANSACAO_CREDITO_ITEM_ACIMA_SUGERIDO;
		case "CREDITO_ITEM_ACIMA_MAXIMO":
			return TRANSACAO_CREDITO_ITEM_ACIMA_MAXIMO;
		case "CREDITO_VENDA":
			return TRANSACAO_CREDITO_VENDA;
		case "CREDITO_CONCEDIDO":
			return TRANSACAO_DEBITO_CONCEDIDO;
		case "CREDITO_AUTORIZADO":
			return TRANSACAO_CREDITO_AUTORIZADO;
		}
		return DEFAULT;
	}

	public String getDescricaoTransacao() {
		switch (this) {
		case TRANSACAO_DEBITO_AUTORIZADO:
			return "Desconto Autorizado pelo Supervisor";
		case TRANSACAO_DEBITO_ABAIXO_SUGERIDO:
			return "Venda Abaixo do Preço Sugerido";
		case TRANSACAO_DEBITO_BONIFICACAO:
			return "Bonificação";
		case TRANSACAO_CREDITO_ITEM_ACIMA_SUGERIDO:
			return "Venda Acima do Preço Sugerido";
		case TRANSACAO_DEBITO_CONCEDIDO:
			return "Desconto Concedido";
		case TRANSACAO_DEBITO_ITEM_FORA_FAIXA:
			return "Débito de Item Fora da Faixa";
		case TRANSACAO_CREDITO_ITEM_ACIMA_MAXIMO:
			return "Venda Acima do Preço Máximo";
		case TRANSACAO_CREDITO_MANUAL:
			return "Crédito Manual";
		case TRANSACAO_DEBITO_MANUAL:
			return "Débito Manual";
		case TRANSACAO_CREDITO_BONIFICACAO:
			return "Crédito Bonificação";
		case TRANSACAO_CREDITO_AUTORIZADO:
			return "Crédito autorizado pelo Supervisor";
		case TRANSACAO_CREDITO_VENDA:
			return "Venda acima do preço (sugerido ou máximo)";
		case TRANSACAO_DEBITO_TROCA:
			return "Débito Troca";
		}
		// Only DEFAULT reaches this line.
		return "";
	}

	/**
	 * Keeps the non-DEFAULT constants whose sign equals tipoMovimento. A value of 1 gives the six
	 * credit kinds, -1 gives the seven debit kinds, and any other number gives an empty list.
	 */
	public static ArrayList<ContaCorrenteTransacao> getTiposTransacao(int tipoMovimento) {		
		return Stream.of(ContaCorrenteTransacao.values())
				.filter(transacao -> !DEFAULT.equals(transacao))
				.filter(transacao -> transacao.getTipoMovimentoTransacao() == tipoMovimento)
				.collect(Collectors.toCollection(() -> new ArrayList<>()));
		
	}

	public static List<ContaCorrenteTransacao> getTiposTransacaoMovimentos() {
		// Only the two manual kinds, credit first.
		return CollectionUtils.toList(new ContaCorrenteTransacao[]{TRANSACAO_CREDITO_MANUAL, TRANSACAO_DEBITO_MANUAL});
	}

	@Override
	public String getLabel() {
		return getDescricaoTransacao();
	}
}
