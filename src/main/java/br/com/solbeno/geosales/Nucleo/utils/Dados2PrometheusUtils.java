package br.com.solbeno.geosales.Nucleo.utils;

import br.com.solbeno.geosales.Nucleo.enumeration.MotivoLancamentoPrometheus;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.prometheus.entity.Inform;
import br.com.solbeno.toolbox.Pair;

/**
 * The data of one validation result: the message, and optionally the motive, the item number and
 * extra key/value pairs. A validation builds it once and turns it into an Inform or an Explode,
 * whichever its caller asks for.
 */
public class Dados2PrometheusUtils {

    private final String mensagem;
    private final MotivoLancamentoPrometheus motivo;
    private final Long nrItemPedido;
    private final Pair<String, String>[] parametros;

    public Dados2PrometheusUtils(String mensagem, MotivoLancamentoPrometheus motivo) {
        this(mensagem, motivo, null);
    }

    @SafeVarargs
    public Dados2PrometheusUtils(String mensagem, MotivoLancamentoPrometheus motivo, Long nrItemPedido, Pair<String, String>... parametros) {
        this.mensagem = mensagem;
        this.motivo = motivo;
        this.nrItemPedido = nrItemPedido;
        this.parametros = parametros;
    }

    /**
     * An Inform carries only the message.
     */
    public Inform toInform() {
        return new Inform(mensagem);
    }

    /**
     * The explodeType joins its parts with "#", as CamposContextoEnum.toExplodeType does: the
     * motive's name, then the item number, then "key=value" for each pair. For example
     * "CARACTERISTICA_LANCAMENTO#3#cdCaracteristica=12". Without a motive there is no type.
     */
    public Explode toExplode() {
        if (motivo == null) {
            return new Explode(mensagem);
        }
        StringBuilder explodeType = new StringBuilder(motivo.name());
        if (nrItemPedido != null) {
            explodeType.append('#').append(nrItemPedido);
        }
        for (Pair<String, String> parametro : parametros) {
            explodeType.append('#').append(parametro.getKey()).append('=').append(parametro.getValue());
        }
        return new Explode(mensagem, explodeType.toString());
    }
}
