/*
 * Identifies where an order comes from and ties each origin to a display label and to lowercase
 * names for its order and order-item records. getKey is the uppercased constant name and getOrigem
 * uppercases its argument before the map lookup, so key lookups ignore case; getOrigemDescricao
 * inverts getDescricao instead.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashMap;

public enum Origem implements IsSerializable, HasKey<String> {

  PEDIDO, PEDIDO_RETORNO, PEDIDO_APROVACAO;

  private static HashMap<String, Origem> transformacao = ChaveAutoConsciente.getMapeamentoChaves(Origem::getKey, Origem.values());

	public static Origem getOrigem(String key) {
	  // Example: "pedido_retorno" is uppercased to "PEDIDO_RETORNO" and finds that constant;
	  // PEDIDO is the default argument.
	  return ChaveAutoConsciente.fromMapTipoSelecionadoKeyremapped(key, texto -> texto.toUpperCase(), transformacao, PEDIDO);
	}

	public String getDescricao() {
		switch (this) {
		case PEDIDO:
			return "GEOSALES";
		case PEDIDO_RETORNO:
			return "ERP";
		case PEDIDO_APROVACAO:
			return "PROSPECÇÃO";
		default:
			return "GEOSALES";
		}
    }

    public static Origem getOrigemDescricao(String descricao) {
        // Matching is exact and case-sensitive, unknown labels give PEDIDO, and a null descricao
        // throws NullPointerException at this String switch.
        switch (descricao) {
            case "GEOSALES":
                return PEDIDO;
            case "ERP":
                return PEDIDO_RETORNO;
            case "PROSPECÇÃO":
                return PEDIDO_APROVACAO;
            default:
                return PEDIDO;
        }
    }

    public String getPedido() {
        switch (this) {
            case PEDIDO:
                return "pedido";
            case PEDIDO_RETORNO:
                return "pedido_retorno";
            case PEDIDO_APROVACAO:
                return "pedido_aprovacao";
            default:
                return "pedido";
        }
    }

    public String getItemPedido() {
        switch (this) {
            case PEDIDO:
                return "item_pedido";
            case PEDIDO_RETORNO:
                return "item_pedido_retorno";
            case PEDIDO_APROVACAO:
                return "item_pedido_aprovacao";
            default:
                return "item_pedido";
        }
    }

	@Override
	public String getKey() {
		// Enum toString is not overridden here, so this is the constant name, already uppercase.
		return super.toString().toUpperCase();
	}

}
