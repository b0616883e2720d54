/*
 * Enumerates launch reasons and resolves a reason from text. The static map is keyed by each
 * constant's exact name(), so skynet only matches strings spelled like the constant names.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;

import java.util.HashMap;

public enum MotivoLancamentoPrometheus {

    CARACTERISTICA_LANCAMENTO,
    CONDICAO_INALCANCAVEL_VIA_MEIO_LANCAMENTO,
    CONDICAO_PADRAO_CLIENTE,
    /** Valor usado quando o motivo informado não é reconhecido. */
    MOTIVO_DEFAULT_LANCAMENTO;

    private static final HashMap<String, MotivoLancamentoPrometheus> transformacao = ChaveAutoConsciente.getMapeamentoChaves(prometheus -> prometheus.name(),
                                                                                                        MotivoLancamentoPrometheus.values());

    public static MotivoLancamentoPrometheus skynet(final String valor) {
        // MOTIVO_DEFAULT_LANCAMENTO is passed as the default argument.
        return ChaveAutoConsciente.fromMapTipoSelecionado(valor, transformacao, MOTIVO_DEFAULT_LANCAMENTO);
    }

}
