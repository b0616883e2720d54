/*
 * Selects the carriers an order may use. Both list methods load the order's carriers from the DAO
 * and keep those that pass their own predicate. They then keep only those that the freight-type
 * association allows for the order's freight type. setTrasportadoraMDAO must run before any query.
 */
package br.com.solbeno.numobile.nucleo.mngc;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.Transportadora;
import br.com.solbeno.numobile.nucleo.mdao.ITransportadoraMDAO;
import br.com.solbeno.toolbox.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class TransportadoraMNgc {

    public static TransportadoraMNgc transportadoraMNgc;
    private ITransportadoraMDAO trasportadoraMDAO;

    private TransportadoraMNgc() {
    }

    public static TransportadoraMNgc getInstance() {
        if (transportadoraMNgc == null) {
            transportadoraMNgc = new TransportadoraMNgc();
        }
        return transportadoraMNgc;
    }

    public void setTrasportadoraMDAO(ITransportadoraMDAO transportadoraMDAO) {
        this.trasportadoraMDAO = transportadoraMDAO;
    }

    public Transportadora buscarTransportadoraCompleto(Integer codigotransportadora) {
        if (codigotransportadora != null) {
            return trasportadoraMDAO.buscarTransportadoraCompleto(codigotransportadora);
        }
        return null;
    }

    public ArrayList<Transportadora> buscarTransportadorasPadrao(Pedido pedido) {
        // The flag is read once per call and captured by the lambda: when set, auxiliary carriers
        // pass too; otherwise only carriers whose isAuxiliar is false remain.
        boolean utilizaTranspAuxiliar = ConfiguracaoNgc.getInstance().utilizaTranspAuxiliar();
        return buscarTransportadoras(pedido, (t) -> utilizaTranspAuxiliar || !t.isAuxiliar());
    }

    public ArrayList<Transportadora> buscarTransportadorasAuxiliar(Pedido pedido) {
        return buscarTransportadoras(pedido, Transportadora::isAuxiliar);
    }

    private ArrayList<Transportadora> buscarTransportadoras(Pedido pedido, Predicate<Transportadora> filter) {
        List<Transportadora> transportadoras = trasportadoraMDAO.buscarTransportadoras(pedido);

        // An order with no carriers gets a fresh empty list and skips the association query.
        if (transportadoras.isEmpty()) {
            return new ArrayList<>();
        }

        // Pairs become a map from freight-type id to carrier codes; for example (A,1), (A,2),
        // (B,1) give {A=[1,2], B=[1]}, and repeated pairs collapse in the set.
        Map<String, Set<Integer>> transportadorasPorTipoFrete = trasportadoraMDAO.buscarAssociacaoTipoFreteTransportadora()
                .stream().collect(Collectors.groupingBy(Pair::getKey, Collectors.mapping(Pair::getValue, Collectors.toSet())));

        return transportadoras.stream().filter(filter)
                .filter(t -> isTransportadoraValidaParaTipoFrete(pedido, t, transportadorasPorTipoFrete))
                .collect(Collectors.toCollection(ArrayList::new));
    }

    private boolean isTransportadoraValidaParaTipoFrete(Pedido pedido, Transportadora t, Map<String, Set<Integer>> transportadorasPorTipoFrete) {
        // With no associations at all, or no freight type on the order, nothing is restricted and
        // every carrier passes.
        if (transportadorasPorTipoFrete.isEmpty() || pedido.getTipoFrete() == null) {
            return true;
        }

        // Here the map is non-empty and the freight type exists, so only a null id rejects the
        // carrier.
        if (transportadorasPorTipoFrete.isEmpty() || pedido.getTipoFrete() == null || pedido.getTipoFrete().getIdTipoFrete() == null) {
            return false;
        }

        // An id absent from the map yields an empty set and rejects the carrier; with {B=[1]},
        // carrier 2 on a "B" order fails.
        return transportadorasPorTipoFrete.getOrDefault(pedido.getTipoFrete().getIdTipoFrete(), Collections.emptySet()).contains(t.getCodigo());
    }
}
