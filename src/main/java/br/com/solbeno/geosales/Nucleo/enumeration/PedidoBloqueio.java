/*
 * Lists reasons an order can be blocked, here a single lead-time block with code 1, each with a
 * label and an unblocking message. The static map is keyed by that code, so get inverts getKey.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashMap;

public enum PedidoBloqueio implements HasKey<Integer>, IsSerializable, HasLabel {

    BLOQUEIO_LEAD_TIME(1);

    private static HashMap<Integer, PedidoBloqueio> transformacao = ChaveAutoConsciente.getMapeamentoChaves(PedidoBloqueio::getKey, values());

    private final int codigo;

    private PedidoBloqueio(final int codigo) {
        this.codigo = codigo;
    }

    public static PedidoBloqueio get(final int codigo) {
        // No default argument is passed, unlike the lookups in Papel and RepeticaoEvento.
        return ChaveAutoConsciente.fromMapTipoSelecionado(codigo, transformacao);
    }

    public String getDescricao() {
        switch (this) {
        case BLOQUEIO_LEAD_TIME:
            return "Bloqueio por Falta de Lead Time.";
        default:
            return "";
        }
    }

    /**
     * The message states that a registered lead time serves the order, the counterpart of the
     * block label.
     */
    public String getMensagemDesbloqueio() {
        switch (this) {
        case BLOQUEIO_LEAD_TIME:
            return "Há lead time cadastrado que atende ao pedido.";
        default:
            return "";
        }
    }

    @Override
    public Integer getKey() {
        return codigo;
    }

    @Override
    public String getLabel() {
        return getDescricao();
    }
}
