/*
 * Names a set of grids and resolves one of them from text.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.IsSerializable;

public enum GridPedido
implements IsSerializable
{
	PRODUTOS
	,ITENS
	,SUGESTAO
	,CONTAGEM
	,TROCA
	,META
	,ULTIMAS_VENDAS
	,CONTAGEM_OBRIGATORIA
	,PRODUTO_NAO_VENDIDO
	,OUTRAS_ORG_VENDA
	;

	/**
	 * Upper-cases the name and matches it against each constant's exact name, so "ultimas_vendas"
	 * gives ULTIMAS_VENDAS; text that matches no case makes the lambda return null. Every constant
	 * has a case, so a new constant needs one added here.
	 */
	public static GridPedido getValue(String nomeGrid) {
		return ChaveAutoConsciente.getTipoSelecionadoKeyremapped(nomeGrid, (valor)->valor.toUpperCase(), (valor)-> {
			switch (valor) {
			case "SUGESTAO":
				return SUGESTAO;
			case "ULTIMAS_VENDAS":
				return ULTIMAS_VENDAS;
			case "PRODUTOS":
				return PRODUTOS;
			case "META":
				return META;
			case "ITENS":
				return ITENS;
			case "TROCA":
				return TROCA;
			case "CONTAGEM":
				return CONTAGEM;
			case "OUTRAS_ORG_VENDA":
				return OUTRAS_ORG_VENDA;
			case "CONTAGEM_OBRIGATORIA":
				return CONTAGEM_OBRIGATORIA;
			case "PRODUTO_NAO_VENDIDO":
				return PRODUTO_NAO_VENDIDO;
			}
			return null;
		});
	}

}
