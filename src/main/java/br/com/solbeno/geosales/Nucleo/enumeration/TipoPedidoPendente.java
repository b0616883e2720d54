package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.Collection;
import java.util.HashMap;

/**
 * Representa os tipos de pedidos pendentes existentes
 */
public enum TipoPedidoPendente implements HasKey<Integer>, IsSerializable {

	/**
	 * The numeric code is the map key. No constant uses codes 22 to 28, and codes must stay unique
	 * across the whole enum.
	 */
	ITEM_PENDENTE(1), 
	CLIENTE_BLOQUEADO(2),
	SEMAFORO_COND_PGTO_AMARELO(3), 
	SEMAFORO_COND_PGTO_VERMELHO(4), 
	DESCONTO_PEDIDO(5), 
	RENTABILIDADE_RUIM(6), 
	ABAIXO_MINIMO(7), 
	VENDEDOR_ALTERAR_ORG_VENDA_DEFAULT(8), 
	CAMPANHAS_ABERTAS_DESC_ADICIONAL2_EDITADO_VENDEDOR(9), 
	DESC_ADICIONAL2_MAIOR_ULTIMO_APLICADO(10), 
	PEDIDO_BONIFICACAO_NAO_VINCULADO_PEDIDO_VENDA_PAI(11), 
	VR_PEDIDO_PARA_COND_PGTO_UTILIZADA_ENTRE_VR_MINIMO_VR_IDEAL(12), 
	RENTABILIDADE_ENTRE_VR_MINIMO_VR_IDEAL(13), 
	DESC_COMERCIAL_MAIS_DESC_ADICIONAL_MAIOR_QUE_OMAXIMO_PRODUTO_NO_DESCONTO_ADICIONAL(14), 
	VR_PEDIDO_TOTAL_MENOR_5000(15), 
	DESC_ADICIONAL_MAIOR_DESC_ATACADO(16), 
	VR_PEDIDO_TOTAL_PARA_COND_PGTO_MENOR_VR_MINIMO(17), 
	VR_PEDIDO_BONIFICACAO_MAIOR_QUE_SALDO_GERADO_PEDIDO_PAI(18), 
	PEDIDO_BONIFICACAO_ACORDO_COMERCIAL(19), 
	PEDIDO_FILHO_ACORDO_COMERCIAL_AGUARDANDO_APROVACAO(20),
	TIPO_MOVIMENTO_PENDENTE(21),
	TIPO_MOVIMENTO_ITEM_PENDENTE(29),
	CLIENTE_SEM_LIMITE_CREDITO(30),
	DESC_ADICIONAL_MODIFICADO(31), 
	SOMA_DESC_ITEM_MAIOR_QUE_ULTIMA_VENDA(32), 
	ESTOQUE_IMPEDITIVO(33), 
	DESC_NEGOCIADO_ALTERADO(34), 
	PRAZO_ACIMA_PERMITIDO(35),
	VERBA_FINANCEIRA(36), 
	VERBA_TRADE(37),
	VERBA_FRETE(38),
	VERBA_FASEAMENTO(39),
	BONIFICACAO_FASEAMENTO(40),
	BONIFICACAO_FRETE(41),
	BONIFICACAO_COMERCIAL(42),
	BONIFICACAO_TRADE(43),
	TIPO_FRETE_CIF(44),
	LIMITE_CONTA_CORRENTE(45),
	DATA_ENTREGA_INVALIDA_POR_CLIENTE(46),
	
	/**
	 * The negative codes form a separate group. They still share the same key map as the positive
	 * codes.
	 */
	TIPO_FRETE_FOB(-1),
	PESO_ABAIXO_MINIMO(-2),
	PEDIDO_PENDENTE_PERCENTUAL_EXTRA(-3),
	COTA_PRODUTO(-4),
	UNIDADE_DE_MEDIDA_DIFERENTE(-5),
	COND_PGTO_NAO_PADRAO(-6),
	PEDIDO_SEM_LEAD_TIME(-7),
	SALDO_CONTA_CORRENTE_INSUFICIENTE(-8),
	PEDIDO_CONTA_CORRENTE_CADASTRADO_OFFLINE(-9);
	;

	/**
	 * Mapeamento das instâncias deste enumerador para o label correspondente.
	 * 
	 * Variável definida estática para não ocupar memória em cada instância, visto o caráter imutável da mesma
	 */
	private static HashMap<Integer, TipoPedidoPendente> transformacao = ChaveAutoConsciente.getMapeamentoChaves(TipoPedidoPendente::getKey, values());
	/**
	 * Obtem o tipo de pedido pendente partindo de seu mnemônico correspondente
	 * 
	 * @param mnemonico, o mnemonico correspondente
	 * 
	 * @return o tipo de pedido pendente associado a partir do seu mnemônico
	 */
	public static TipoPedidoPendente getTipoPedidoPendenteFromMnemonico(int mnemonico) {
		// The int is boxed to match the Integer keys of the map. Unlike the other lookups here, no
		// fallback constant is passed.
		return ChaveAutoConsciente.fromMapTipoSelecionado(Integer.valueOf(mnemonico), transformacao);
	}
	

	/**
	 * Obter a cor da pendência
	 * 
	 * @return a configuração da cor da pendência
	 */
	public static ConfiguracaoCoresPedido getCorPendencias(Collection<TipoPedidoPendente> pendencias) {
		// A null collection becomes an empty stream, giving VERDE. Otherwise each pendency maps to
		// its color and the one that compareWith ranks lowest is returned. For example,
		// {DESCONTO_PEDIDO, CLIENTE_BLOQUEADO} compares VERDE against CINZA.
		return Toolbox.getIfNotNull(pendencias, (colecao) -> new Stream<>(colecao), Stream.<TipoPedidoPendente>empty())
			.map(TipoPedidoPendente::getConfiguracaoCoresPedido)
			.min(ConfiguracaoCoresPedido::compareWith)
			.orElse(ConfiguracaoCoresPedido.VERDE);
	}
	
	/**
	 * Obtem a cor do pedido pendente conforme um pedido pendente.
	 * 
	 * @param pedidoPendente
	 * @return a cor do pedido pendente
	 */
	public static ConfiguracaoCoresPedido getConfiguracaoCoresPedido(TipoPedidoPendente pedidoPendente) {
		// Switching on a null argument throws NullPointerException. Types not listed, including
		// DESCONTO_PEDIDO and all negative codes, fall to VERDE.
		switch(pedidoPendente) {
		case PEDIDO_FILHO_ACORDO_COMERCIAL_AGUARDANDO_APROVACAO:
		case SEMAFORO_COND_PGTO_AMARELO:
		case RENTABILIDADE_ENTRE_VR_MINIMO_VR_IDEAL:
		case PEDIDO_BONIFICACAO_ACORDO_COMERCIAL:
		case TIPO_MOVIMENTO_PENDENTE:
		case TIPO_MOVIMENTO_ITEM_PENDENTE:
		case VENDEDOR_ALTERAR_ORG_VENDA_DEFAULT:
		case CAMPANHAS_ABERTAS_DESC_ADICIONAL2_EDITADO_VENDEDOR:
		case DESC_ADICIONAL2_MAIOR_ULTIMO_APLICADO:
		case PEDIDO_BONIFICACAO_NAO_VINCULADO_PEDIDO_VENDA_PAI:
		case DESC_ADICIONAL_MODIFICADO:
		case DESC_NEGOCIADO_ALTERADO:
			return ConfiguracaoCoresPedido.AMARELO;
			
		case ABAIXO_MINIMO:
		case DESC_COMERCIAL_MAIS_DESC_ADICIONAL_MAIOR_QUE_OMAXIMO_PRODUTO_NO_DESCONTO_ADICIONAL:
		case SEMAFORO_COND_PGTO_VERMELHO:
		case RENTABILIDADE_RUIM:
		case SALDO_CONTA_CORRENTE_INSUFICIENTE:
		case DESC_ADICIONAL_MAIOR_DESC_ATACADO:
			return ConfiguracaoCoresPedido.VERMELHO;
			
		case CLIENTE_BLOQUEADO:
			return ConfiguracaoCoresPedido.CINZA;
			
		default: 
			return ConfiguracaoCoresPedido.VERDE;
		}
	}
	
	/** A posição atual do mnemônico para a situação em questão */
	public final int indexPendente;
	
	/**
	 * indice becomes indexPendente, which getKey exposes as the lookup key.
	 */
	private TipoPedidoPendente(int indice) {
		indexPendente = indice;
	}
	
	/**
	 * Verifica se a pendência é uma pendênica de item
	 * 
	 * @return se é de item
	 */
	public boolean isPendenciaItem() {
		// Only these types are item-level pendencies; every other constant counts as order-level.
		switch (this) {
		case ITEM_PENDENTE:
		case CAMPANHAS_ABERTAS_DESC_ADICIONAL2_EDITADO_VENDEDOR:
		case DESC_ADICIONAL2_MAIOR_ULTIMO_APLICADO:
		case DESC_COMERCIAL_MAIS_DESC_ADICIONAL_MAIOR_QUE_OMAXIMO_PRODUTO_NO_DESCONTO_ADICIONAL:
		case TIPO_MOVIMENTO_ITEM_PENDENTE:
		case DESC_ADICIONAL_MODIFICADO:
		case SOMA_DESC_ITEM_MAIOR_QUE_ULTIMA_VENDA:
		case DESC_NEGOCIADO_ALTERADO:
		case VERBA_FINANCEIRA:
		case VERBA_TRADE:
		case VERBA_FRETE:
		case VERBA_FASEAMENTO:
		case BONIFICACAO_FASEAMENTO:
		case BONIFICACAO_FRETE:
		case BONIFICACAO_COMERCIAL:
		case BONIFICACAO_TRADE:
			return true;

		default:
			return false;
		}
	}
	
	@Override
	public Integer getKey() {
	  return indexPendente;
	}

}
