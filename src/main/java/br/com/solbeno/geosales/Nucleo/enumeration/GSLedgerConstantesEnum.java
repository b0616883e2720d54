/*
 * Holds fixed strings as enum constants, each exposing its text through the public value field:
 * mostly field and metadata names, plus filter expressions of the form metadata[...], a currency
 * code and a separator.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

public enum GSLedgerConstantesEnum
{
	/**
	 * The values mix naming styles, camelCase such as nomeCorrentista and snake_case such as
	 * cd_pedido, so each must be copied exactly and cannot be derived from the constant name.
	 */
	WORLD("world")
	,CODIGO("codigo")
	,NOME_CORRENTISTA("nomeCorrentista")
	,CORRENTISTA_ORIGEM("correntista_origem")
	,CORRENTISTA_DESTINO("correntista_destino")
	,TIPO_CONTA("tipoConta")
	,ACUMULA_LIMITE("acumulaLimite")
	,LIMITE("limite")
	,BONIFICACAO("bonificacao")
	,ATIVA("ativa")
	,MOVIMENTA_FORA_FAIXA("movimentaForaFaixa")
	,CORRENTISTA("correntista")
	,ADDRESS("address")
	,METADATA("metadata")
	,TIPO_MOVIMENTO("tipo_movimento")
	,CD_USUARIO("cd_usuario")
	,CD_PEDIDO("cd_pedido")
	,CD_PRODUTO("cd_produto")
	,NR_ITEM_PEDIDO("nr_item_pedido")
	,IS_VALOR_ESTORNADO("is_valor_estornado")	
	,DATA_ESTORNO("data_estorno")
	,DESCRICAO_MOVIMENTO("descricao_movimento")
	,DATA_HORA_MOVIMENTO("data_hora_movimento")
	,POSTINGS("postings")
	,SOURCE("source")
	,DESTINATION("destination")
	,DEBITO("TRANSACAO_DEBITO_")
	,CREDITO("TRANSACAO_CREDITO_")
	,AMOUNT("amount")
	,ID_CONTA_SEPARADOR(":")
	,MOEDA_REAL("BRL")
	,FILTRO_CODIGO_CORRENTISTA("metadata[correntista.codigo]")
	,FILTRO_CONTA_ATIVA("metadata[ativa]")
	,CURSOR("cursor")
	,DATA("data")
	,REVERTED("com.numary.spec/state/reverted")
	,TX_ID("txid")
	;
	
	/**
	 * Callers read this field directly; toString is not overridden, so it returns the constant
	 * name, such as NOME_CORRENTISTA, not this text.
	 */
	public final String value;
	private GSLedgerConstantesEnum(final String value)
		{this.value=value;}
	}
