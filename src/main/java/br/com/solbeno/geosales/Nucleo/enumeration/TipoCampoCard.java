/*
 * Enumerates card field kinds, each bound to an integer code that getKey exposes. A static map
 * built from those codes at class load turns a stored integer back into its constant through get.
 * getDescricao supplies the Portuguese text that getLabel returns, and NENHUM, with code -1, has
 * no text of its own.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.collection.CollectionUtils;
import br.com.solbeno.toolbox.serializable.IsSerializable;

import java.util.HashMap;
import java.util.List;

public enum TipoCampoCard implements HasKey<Integer>, IsSerializable, HasLabel {
	FAMILIA_PRODUTO(1),
	ESTOQUE(2),
	QUANTIDADE_BASE(3),
	OBSERVACAO(4),
	DEMANDA(5),
	NENHUM(-1);

	private int codigo;
	
	TipoCampoCard(int codigo) {
		this.codigo = codigo;
	}

	/**
	 * Built once from each constant's getKey, so its keys are the codes 1 to 5 plus -1; values()
	 * is already complete here because enum constants are created before the other static fields.
	 */
	private static HashMap<Integer, TipoCampoCard> transformacao
    = ChaveAutoConsciente.getMapeamentoChaves(TipoCampoCard::getKey, TipoCampoCard.values());
	
	public static TipoCampoCard get(int codigo) {
        return ChaveAutoConsciente.fromMapTipoSelecionado(codigo, transformacao, NENHUM);
    }
	
	/**
	 * Only the first three kinds are offered; OBSERVACAO, DEMANDA and NENHUM are left out of this
	 * list.
	 */
	public static List<TipoCampoCard> getTiposCampoCard() {
        return CollectionUtils.toList(FAMILIA_PRODUTO, ESTOQUE, QUANTIDADE_BASE);
    }

	public String getDescricao() {
		switch(this) {
		case FAMILIA_PRODUTO:
			return "Família de Produtos";
		case ESTOQUE:
			return "Estoque";
		case QUANTIDADE_BASE:
			return "Quantidade base";
		case OBSERVACAO:
			return "Observação";
		case DEMANDA:
			return "Demanda";
		// NENHUM falls through to the empty string below.
		default:
			break;
		}
		
		return "";
	}

	@Override
	public Integer getKey() {
		return this.codigo;
	}

	@Override
	public String getLabel() {
		return getDescricao();
	}
}
