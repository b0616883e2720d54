package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;

import java.util.HashMap;

/**
 * Representa o tipo de tela de pagamento que é exibido antes de adicionar itens.
 */
public enum TipoPagamentoAntesItem implements HasKey<String>{
    /**
     * Codes are not initials: CONDICAO_PAGAMENTO is "S" and NAO is "N". They must stay unique for
     * the lookup map.
     */
    MEIO_PAGAMENTO("M"),
    CONDICAO_PAGAMENTO("S"),
    NAO("N");

    /**
     * Mapeamento das instâncias deste enumerador para o label correspondente.
     *
     * Variável definida estática para não ocupar memória em cada instância, visto o caráter imutável da mesma
     */
    private static HashMap<String, TipoPagamentoAntesItem> transformacao = ChaveAutoConsciente.getMapeamentoChaves(TipoPagamentoAntesItem::getKey, TipoPagamentoAntesItem.values());

    private final String key;

    /**
     * Obtem o tipo de pagamento antes do item partindo de seu código mnemônico
     *
     * @param mnemonico, o código mnemônico correspondente ao tipo
     */
    public static TipoPagamentoAntesItem getTipoPagamentoAntesItem(String mnemonico) {
        // Input is upper-cased before the map lookup, so "m" finds MEIO_PAGAMENTO. NAO is passed
        // as the fallback.
        return ChaveAutoConsciente.fromMapTipoSelecionadoKeyremapped(mnemonico, (chave) -> chave.toUpperCase(), transformacao, NAO);
    }


    TipoPagamentoAntesItem(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}
