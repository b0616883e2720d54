package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.math.FunctionUtils;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.Collection;
import java.util.HashMap;

/**
 * Nossa classe representa o tipo de pedido existente
 * 
 * Este enumerador já possui atrelado a si todas as definições de programação
 * dos tipos de pedido existentes.
 */
public enum TipoMovimentoMnemonico implements HasKey<String>, IsSerializable {
	
	/**
	 * Keys are matched as written by the lookup map, so each must stay unique across constants.
	 * Codes need not be the initials: AC is a bonus type, and VENDA_FUTURA is VM while
	 * REMESSA_FUTURA is VF.
	 */
	BONIFICACAO_ACORDO_COMERCIAL("AC"),
	BONIFICACAO_PEDIDO("BP"),
	BONIFICACAO_SALDO("BS"),
	BONIFICACAO_DILUIDA("BD"),
	BONIFICACAO("BO"),
	REVENDA("RV"),
	VENDA("VD"),
	VITRINE("VT"),
	TROCA("T"),
	
	VENDA_FUTURA("VM"),
	REMESSA_FUTURA("VF"),
	REMESSA("RM"),
	VENDA_FATOR("FV"),
	
	/**
	 * DEFAULT is the fallback that getTipoMovimentoMnemonico passes for unmatched input.
	 * getDescricaoMovimento gives it an empty label.
	 */
	DEFAULT("");
	
	/**
	 * Mapeamento das instâncias deste enumerador para o label correspondente.
	 * 
	 * Variável definida estática para não ocupar memória em cada instância, visto o caráter imutável da mesma
	 */
	private static HashMap<String, TipoMovimentoMnemonico> transformacao = ChaveAutoConsciente.getMapeamentoChaves(TipoMovimentoMnemonico::getKey, TipoMovimentoMnemonico.values());
	
	
	/**
	 * O label do tipo de pedido
	 */
	private String descTipoPedido;
	
	/**
	 * Cria uma nova instância de <code>TipoPedido</code>
	 */
	TipoMovimentoMnemonico() {
	}
	
	/**
	 * Cria uma nova instância de <code>TipoPedido</code>
	 * 
	 * @param descTipoPedido
	 */
	TipoMovimentoMnemonico(String descTipoPedido) {
		this.descTipoPedido = descTipoPedido;
	}
	
	/**
	 * Obtém a descrição do tipo de pedido
	 * 
	 * @return {@link #descTipoPedido}
	 */
	public String getDescTipoPedido() {
		return descTipoPedido;
	}
	
	/**
	 * Returns the short code, such as "VD", not the display label. Use getDescricaoMovimento for
	 * presentation.
	 */
	@Override
	public String toString() {
		return descTipoPedido;
	}
	
	public static TipoMovimentoMnemonico getTipoMovimentoMnemonico(String mnemonico) {
		// Input is trimmed before the map lookup, so " VD " resolves to VENDA. DEFAULT is passed
		// as the fallback.
		return ChaveAutoConsciente.getTipoSelecionadoKeyremapped(mnemonico, (chave)->chave.trim(), (chave)->transformacao.get(chave), DEFAULT);
	}
	/**
	 * Obtém a coleção contendo todos os tipos de pedidos que são proibidos para uso em prospects
	 * 
	 * @return a coleção contendo os elementos deste enum
	 */
	public static Collection<TipoMovimentoMnemonico> tiposProibidosProspect() {
		// Derived from permiteUsoProspect, so the result is REMESSA_FUTURA, VENDA_FUTURA and
		// REMESSA. Change that switch, not this list.
		return Stream.of(TipoMovimentoMnemonico.values())
				.filter(FunctionUtils.negate(TipoMovimentoMnemonico::permiteUsoProspect))
				.collect(Collectors.toList()); 
	}
	
	/**
	 * Verifica se esta instância corresponde a algum enum que é permitido ser utilizado sob o contexto de um prospect
	 * 
	 * @return se pode ser utilizado para prospects ou não
	 */
	public boolean permiteUsoProspect() {
		// Every constant not listed here, DEFAULT included, is allowed for prospects.
		switch (this) {
		case REMESSA_FUTURA:
		case VENDA_FUTURA:
		case REMESSA:
			return false;
		default:
			return true;
		}
	}
	
	/**
	 * Verifica se este tipo de movimento permite duplicar
	 * 
	 * @return <code>true</code> caso permita duplicar, <code>false</code> caso contrário
	 */
	public boolean permiteDuplicar() {
		switch (this) {
		case BONIFICACAO:
		case VENDA:
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * Verifica se este tipo de movimento utiliza o desconto escalonado pai
	 * 
	 * @return se utiliza deconto escalonado pai
	 */
	public boolean usaDescontoPai() {
		// The same set as usaFaixaPai minus BONIFICACAO_SALDO.
		switch (this) {
		case REMESSA:
		case BONIFICACAO_ACORDO_COMERCIAL:
		case BONIFICACAO_PEDIDO:
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * Verifica se este tipo de movimento utiliza a faixa de desconto pai
	 * 
	 * @return se usa faixa de desconto pai
	 */
	public boolean usaFaixaPai() {
		// The same four types as usaTiposNaoUtilizaveis and bloquearCabecalhoPedido. Keep them
		// aligned when a type is added.
		switch (this) {
		case REMESSA:
		case BONIFICACAO_ACORDO_COMERCIAL:
		case BONIFICACAO_PEDIDO:
		case BONIFICACAO_SALDO:
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * Verifica se este tipo de movimento permite desconto escalonado ou faixas
	 * 
	 * @return se utiliza tipos de desconto não utilizáveis
	 */
	public boolean usaTiposNaoUtilizaveis() {
		switch (this) {
		case REMESSA:
		case BONIFICACAO_ACORDO_COMERCIAL:
		case BONIFICACAO_PEDIDO:
		case BONIFICACAO_SALDO:
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * This is the same value as toString and getDescTipoPedido. It feeds the static lookup map, so
	 * changing a code changes which input resolves to the constant.
	 */
	@Override
	public String getKey() {  
		return descTipoPedido;
	}
	
	/**
	 * Verifica se este tipo de movimento precisa bloquear o cabeçalho do pedido
	 * 
	 * @return se este tipo de movimento bloqueia o cabeçalho do pedido
	 */
	public boolean bloquearCabecalhoPedido() {
		switch (this) {
		case REMESSA:
		case BONIFICACAO_ACORDO_COMERCIAL:
		case BONIFICACAO_PEDIDO:
		case BONIFICACAO_SALDO:
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * Verifica se este tipo de movimento verifica limites quando é executado o cálculo de limite
	 * 
	 * @return se verifica os limites
	 */
	public boolean verificaLimites() {
		// VITRINE and REMESSA_FUTURA are the only types exempt from the limit check.
		switch (this) {
		case REMESSA_FUTURA:
		case VITRINE:
			return false;
		default:
			return true;
		}
	}
	
	/**
	 * Verifica se o valor do item deve ser bloqueado para esse tipo de movimento.
	 */
	public boolean bloquearValorItem() {
		switch (this) {
		case REMESSA_FUTURA:
		case REMESSA:
		case BONIFICACAO_DILUIDA:
			return true;
		default:
			return false;
		}
	}
	
	
	/**
	 * Verifica se a visibilidade deve ser verificada para esse tipo de movimento.
	 */
	public boolean verificaVisibilidade() {
		switch (this) {
		case REMESSA_FUTURA:
		case REMESSA:
			return false;
		default:
			return true;
		}
	}

	/**
	 * Decided by constant, not by key prefix. BONIFICACAO_ACORDO_COMERCIAL has key "AC" and still
	 * counts.
	 */
	public boolean isBonificacao() {
		switch (this) {
		case BONIFICACAO:
		case BONIFICACAO_ACORDO_COMERCIAL:
		case BONIFICACAO_PEDIDO:
		case BONIFICACAO_SALDO:
		case BONIFICACAO_DILUIDA:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Verifica se este tipo de movimento verifica o rateio.
	 */
	public boolean verificaRateio() {
		switch (this) {
		case REMESSA_FUTURA:
		case REMESSA:
			return false;
		default:
			return true;
		}
	}
	
	public boolean isBonificacaoDiluida() {
		switch (this) {
		case BONIFICACAO_DILUIDA:
			return true;
		default:
			return false;
		}
	}
	
	public boolean isVendaFator() {
		switch (this) {
			case VENDA_FATOR:
				return true;
			default:
				return false;
		}
	}
	
	/**
	 * Obter a descrição do movimento a partir do mnemônico
	 * 
	 * @param mnemonico mnemonico
	 * @return a descrição correspondente
	 */
	public static String getDescricaoMovimento(String mnemonico) {
		// Goes through getTipoMovimentoMnemonico, so an unmatched code yields DEFAULT and then an
		// empty string.
		return getTipoMovimentoMnemonico(mnemonico).getDescricaoMovimento();
	}
	
	/**
	 * Obter a String de apresentação do tipo de movimento
	 * 
	 * @return o label apresentável
	 */
	public String getDescricaoMovimento() {
		switch (this) {
		case REMESSA_FUTURA:
			return "Remessa Futura";
		case VENDA_FUTURA:
			return "Venda Futura";
		case REMESSA:
			return "Remessa";
		case VENDA:
			return "Venda";
		case BONIFICACAO:
			return "Bonificação";
		case BONIFICACAO_ACORDO_COMERCIAL:
			return "Bonificação Acordo Comercial";
		case BONIFICACAO_PEDIDO:
			return "Bonificação Pedido";
		case BONIFICACAO_SALDO:
			return "Bonificação Saldo";
		case VITRINE:
			return "Vitrine";
		case BONIFICACAO_DILUIDA:
			return "Bonificação Diluída";
		case VENDA_FATOR:
			return "Venda Fator";
		case REVENDA:
			return "Revenda";
		case TROCA:
			return "Troca";

		default:
			return "";
		}
	}
}
