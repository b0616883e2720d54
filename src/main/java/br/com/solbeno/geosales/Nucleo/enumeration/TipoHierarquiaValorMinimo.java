/*
 * Enumerates the levels at which a minimum value can be set, from client to sales channel. Each
 * level's key is its Portuguese label from getValue, so the static map and
 * getTipoHierarquiaValorMinimo resolve labels, not names, while toString gives the lower-case
 * name. isHierarquiaNula checks whether a ValorMinimo leaves that level's field empty.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.entity.ValorMinimo;
import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashMap;

public enum TipoHierarquiaValorMinimo implements IsSerializable, HasKey<String> {
	/**
	 * The declaration order differs from TipoHierarquiaComissao, so shared names such as CLIENTE
	 * sit at different ordinal positions in the two enums.
	 */
	CLIENTE,
	GRUPO_CLIENTE,
	ORGANIZACAO_VENDA,
	VENDEDOR,
	ESTADO,
	TIPO_PEDIDO,
	TIPO_FRETE,
	MEIO_PAGAMENTO,
	CONDICAO_PAGAMENTO,
	CANAL_VENDA;
	;
	
	/**
	 * Keys are exact labels such as "Condição de pagamento"; a name like "condicao_pagamento", as
	 * returned by toString, is not among them.
	 */
	private static HashMap<String, TipoHierarquiaValorMinimo> transformacao
	  = ChaveAutoConsciente.getMapeamentoChaves(TipoHierarquiaValorMinimo::getKey, TipoHierarquiaValorMinimo.values());

	public static TipoHierarquiaValorMinimo getTipoHierarquiaValorMinimo(String tipo) {
        return ChaveAutoConsciente.fromMapTipoSelecionado(tipo, transformacao);
    }
	
	public String getValue() {
		switch(this) {
			case CLIENTE: return "Cliente";
			case GRUPO_CLIENTE: return "Grupo cliente";
			case ORGANIZACAO_VENDA: return "Organização de venda";
			case VENDEDOR: return "Vendedor";
			case ESTADO: return "Estado";
			case TIPO_PEDIDO: return "Tipo do pedido";
			case TIPO_FRETE: return "Tipo de frete";
			case MEIO_PAGAMENTO: return "Meio de pagamento";
			case CONDICAO_PAGAMENTO: return "Condição de pagamento";
			case CANAL_VENDA: return "Canal de Venda";
			default:
				break;
		}
		return "";
	}

	@Override
	public String toString() {
		return super.toString().toLowerCase();
	}

	/**
	 * ESTADO reads getEstadoBrasileiro and ORGANIZACAO_VENDA reads getOrgVenda; each level tests
	 * only its own field, and valorMinimo must not be null.
	 */
	public boolean isHierarquiaNula(ValorMinimo valorMinimo) {
		switch(this) {
			case CLIENTE: return valorMinimo.getCliente() == null;
			case GRUPO_CLIENTE: return valorMinimo.getGrupoCliente() == null;
			case ORGANIZACAO_VENDA: return valorMinimo.getOrgVenda() == null;
			case VENDEDOR: return valorMinimo.getVendedor() == null;
			case ESTADO: return valorMinimo.getEstadoBrasileiro() == null;
			case TIPO_PEDIDO: return valorMinimo.getTipoPedido() == null;
			case TIPO_FRETE: return valorMinimo.getTipoFrete() == null;
			case MEIO_PAGAMENTO: return valorMinimo.getMeioPgto() == null;
			case CONDICAO_PAGAMENTO: return valorMinimo.getCondPgto() == null;
			case CANAL_VENDA: return valorMinimo.getCanalVenda() == null;
            default: return false;
		}
	}

	@Override
	public String getKey() {
		return this.getValue();
	}
}
