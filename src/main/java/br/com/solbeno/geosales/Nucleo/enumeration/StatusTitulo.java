/*
 * Lists the states of a financial title under integer codes 1 to 9. A code resolves to its state
 * through a map built once, and each state has a display text.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashMap;

public enum StatusTitulo implements HasKey<Integer>, IsSerializable {
    EM_ABERTO(1),
    BAIXADO_PARCIALMENTE(2),
    BAIXADO(3),
    BORDERO(4),
    ADIANTAMENTO_SALDO(5),
    BAIXADO_PARCIALMENTE_BORDERO(6),
    BAIXADO_COM_SALDO(7),
    VIAGEM_SEM_ATAXA(8),
    SEM_STATUS(9);

    private final int codigo;

    StatusTitulo(int codigo){
        this.codigo = codigo;
    }

    /**
     * Keyed by getKey. The constants are constructed before this field, so every codigo is set
     * when the map is built.
     */
    private static HashMap<Integer, StatusTitulo> transformacao = ChaveAutoConsciente.getMapeamentoChaves(StatusTitulo::getKey, values());

    /**
     * Passes no default argument to the lookup; for example, 4 resolves to BORDERO.
     */
    public static StatusTitulo getStatusTitulo(int codigo){
        return ChaveAutoConsciente.fromMapTipoSelecionado(codigo, transformacao);
    }

    /**
     * Every constant has its own case, so none of them reaches the empty-string default.
     */
    public String getDescricao() {
        switch (this) {
            case EM_ABERTO:
                return "Em aberto";
            case BAIXADO_PARCIALMENTE:
                return "Baixado parcialmente";
            case BAIXADO:
                return "Baixado";
            case BORDERO:
                return "Borderô";
            case ADIANTAMENTO_SALDO:
                return "Adiantamento com saldo";
            case BAIXADO_PARCIALMENTE_BORDERO:
                return "Baixado parcialmente e em borderô";
            case BAIXADO_COM_SALDO:
                return "Adiantamento de importação baixado com saldo";
            case VIAGEM_SEM_ATAXA:
                return "Adiantamento de viagem sem taxa";
            case SEM_STATUS:
                return "Sem Status";
            default:
                return "";
        }
    }

    @Override
    public Integer getKey() {
        return codigo;
    }
}
