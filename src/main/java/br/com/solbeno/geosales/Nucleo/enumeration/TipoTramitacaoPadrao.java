/*
 * Built-in order transitions, each with a negative string code and a description. These codes
 * convert both ways: getTramitacao builds a Tramitacao entity from a constant, and
 * getTramitacaoPadrao resolves one back through a map keyed by code.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.entity.Tramitacao;
import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashMap;

public enum TipoTramitacaoPadrao implements IsSerializable {
    TRAMITACAO_INCLUSAO("-1", "Pedido Criado"),
    TRAMITACAO_EDICAO("-2", "Pedido Alterado"),
    TRAMITACAO_CANCELAMENTO("-3", "Pedido Cancelado"),
    TRAMITACAO_APROVACAO("-4", "Pedido Aprovado"),
    TRAMITACAO_EXCLUSAO("-5", "Pedido Excluido"),
    TRAMITACAO_RETORNO("-6", "Pedido Retornado"),
    TRAMITACAO_PENDENTE("-7", "Pedido Pendente"),
    TRAMITACAO_CLIENTE_DESBLOQUEADO("-8", "Cliente Desbloqueado"),
    TRAMITACAO_RETORNO_ERP("-9", "Pedido Retornado do ERP"),
    TRAMITACAO_ENVIADO_AO_SUPERVISOR("-10", "Pedido Enviado ao Supervisor");

    /**
     * Keyed by getCdTramitacao. For example, "-4" maps to TRAMITACAO_APROVACAO.
     */
    private static HashMap<String, TipoTramitacaoPadrao> transformacao = ChaveAutoConsciente.getMapeamentoChaves(TipoTramitacaoPadrao::getCdTipoTramitacao, values());
    private String cdTipoTramitacao;
    private String dsTipoTramitacao;

    TipoTramitacaoPadrao(String cd, String ds) {
        this.cdTipoTramitacao = cd;
        this.dsTipoTramitacao = ds;
    }

    public String getCdTipoTramitacao() {
        return cdTipoTramitacao;
    }

    public String getDsTipoTramitacao() {
        return dsTipoTramitacao;
    }

    /**
     * Creates a new Tramitacao on each call, carrying the constant's code and description.
     */
    public static Tramitacao getTramitacao(TipoTramitacaoPadrao tipoTramitacaoPadrao) {
        return new Tramitacao(
                tipoTramitacaoPadrao.getCdTipoTramitacao(),
                tipoTramitacaoPadrao.getDsTipoTramitacao());
    }

    /**
     * Resolves by the entity's code alone, so any Tramitacao whose code is "-1" maps to
     * TRAMITACAO_INCLUSAO. A null argument throws when getCdTramitacao is called.
     */
    public static TipoTramitacaoPadrao getTramitacaoPadrao(Tramitacao tramitacao){
        return getTramitacaoPadrao(tramitacao.getCdTramitacao());
    }

    /**
     * Unlike most enums here, no default argument is passed to the lookup.
     */
    public static TipoTramitacaoPadrao getTramitacaoPadrao(String cdTramitacao){
        return ChaveAutoConsciente.fromMapTipoSelecionado(cdTramitacao, transformacao);
    }
}
