/*
 * Enumerates the levels of a commission hierarchy. Each level's key is its Portuguese display text
 * from getValue, not its name, so getTipoHierarquiaComissao resolves labels such as "Tipo do
 * pedido", while toString yields the lower-case name. isHierarquiaNula checks whether a Comissao
 * leaves that level's field empty.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.entity.Comissao;
import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashMap;

public enum TipoHierarquiaComissao implements IsSerializable, HasKey<String> {
    ORGANIZACAO_VENDA,
    TIPO_PEDIDO,
    VENDEDOR,
    ESTADO,
    GRUPO_CLIENTE,
    CLIENTE,
    FAMILIA_PRODUTO,
    PRODUTO;
	;
	
	/**
	 * Keys are the exact labels with their accents and capitals, such as "Organização de venda";
	 * the lower-case names that toString returns are not among them.
	 */
	private static HashMap<String, TipoHierarquiaComissao> transformacao
	  = ChaveAutoConsciente.getMapeamentoChaves(TipoHierarquiaComissao::getKey, TipoHierarquiaComissao.values());

	public static TipoHierarquiaComissao getTipoHierarquiaComissao(String tipo) {
        return ChaveAutoConsciente.fromMapTipoSelecionado(tipo, transformacao);
    }
	    
	public String getValue() {
		switch(this) {
			case ORGANIZACAO_VENDA: return "Organização de venda";
			case TIPO_PEDIDO: return "Tipo do pedido";
			case VENDEDOR: return "Vendedor";
			case ESTADO: return "Estado";
			case GRUPO_CLIENTE: return "Grupo cliente";
			case CLIENTE: return "Cliente";
			case FAMILIA_PRODUTO: return "Familia Produto";
			case PRODUTO: return "Produto";
			default:
				break;
		}
		return "";
	}

	/**
	 * Each level reads only its own field of the Comissao, and ESTADO checks the state-name
	 * string; comissao must not be null.
	 */
	public boolean isHierarquiaNula(Comissao comissao) {
		switch(this) {
			case ORGANIZACAO_VENDA: return comissao.getOrganizacaoVenda() == null;
			case TIPO_PEDIDO: return comissao.getTipoPedido() == null;
			case VENDEDOR: return comissao.getVendedor() == null;
			case ESTADO: return comissao.getNmEstado() == null;
			case GRUPO_CLIENTE: return comissao.getGrupoCliente() == null;
			case CLIENTE: return comissao.getCliente() == null;
			case FAMILIA_PRODUTO: return comissao.getFamiliaProduto() == null;
			case PRODUTO: return comissao.getProduto() == null;
			default:
				return false;
		}
	}

	@Override
	public String getKey() {
		return getValue();
	}

	@Override
	public String toString() {
		return super.toString().toLowerCase();
	}
}
