/*
 * Checks an order's items against their products' characteristics in three ways: required
 * characteristics left without a value, values filled for characteristics the product does not
 * declare, and limited-universe values missing from their registered value set. Each check is
 * written once as a generic method that builds Dados2PrometheusUtils findings and maps them
 * through a caller-given function. Thin wrappers pick toInform or toExplode. The value-set check
 * looks up the sets through ProdutoNgc and reads them through a LazySupplier kept inside a local
 * predicate.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ProdutoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.enumeration.CaracteristicasDeProduto;
import br.com.solbeno.geosales.Nucleo.enumeration.MotivoLancamentoPrometheus;
import br.com.solbeno.geosales.Nucleo.util.IntObjPredicate;
import br.com.solbeno.geosales.Nucleo.util.LazySupplier;
import br.com.solbeno.geosales.Nucleo.utils.Dados2PrometheusUtils;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.prometheus.entity.Inform;
import br.com.solbeno.toolbox.Pair;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public class ValidaItemCaracteristicaPrometheus {

  /**
   * True when at least one item with quantity has a product whose characteristic DTO list is not
   * empty.
   */
  public static boolean imAlive(Pedido pedido) {
    return pedido.getItensPedidoComQtd().stream().anyMatch(item -> !item.getItuto().getProduto().getCaracteristicaDTO().isEmpty());
  }

  public static List<Inform> validaCaracteristicaValorInfo(Pedido pedido) {
    return validaValorCaracteristica(pedido, Dados2PrometheusUtils::toInform);
  }

  public static List<Inform> validaExistenciaInfo(Pedido pedido) {
    return validaExistencia(pedido, Dados2PrometheusUtils::toInform);
  }

  public static List<Inform> validaExistenciaConjuntoValoresInfo(Pedido pedido) {
    return validaExistenciaConjuntoValores(pedido, Dados2PrometheusUtils::toInform);
  }

  public static List<Explode> validaCaracteristicaValorExplode(Pedido pedido) {
    return validaValorCaracteristica(pedido, Dados2PrometheusUtils::toExplode);
  }

  public static List<Explode> validaExistenciaExplode(Pedido pedido) {
    return validaExistencia(pedido, Dados2PrometheusUtils::toExplode);
  }

  public static List<Explode> validaExistenciaConjuntoValoresExplode(Pedido pedido) {
    return validaExistenciaConjuntoValores(pedido, Dados2PrometheusUtils::toExplode);
  }

  /**
   * Pairs each item with every characteristic its product declares. It keeps the pairs whose
   * value-map entry for that code is absent or has a null valor. For example, a product declaring
   * codes 10 and 20 on an item that filled only 10 yields one finding, for 20. Each finding
   * carries the item number and the pair "cdCaracteristica" to the code as text.
   */
  public static <T> List<T> validaValorCaracteristica(Pedido p, Function<Dados2PrometheusUtils, T> whatToDo) {
    return p.getItensPedidoComQtd().stream()
      .flatMap(item -> item.getItuto().getProduto().getCaracteristicaDTO().stream().map(dto -> Pair.getPair(item, dto)))
      .filter(pair -> pair.getKey().getCaracteristicaValorMap().get(pair.getValue().getCdCaracteristica()) == null || pair.getKey().getCaracteristicaValorMap().get(pair.getValue().getCdCaracteristica()).getValor() == null)
      .map(pair -> {
        Produto prod = pair.getKey().getItuto().getProduto();
        String ds = pair.getValue().getDescricao();
        // The product is joined through its toString, so the text depends on how Produto renders
        // itself.
        String mensagem = "O " + prod + " possui o campo " + ds + " não preenchido.";
        return new Dados2PrometheusUtils(mensagem, MotivoLancamentoPrometheus.CARACTERISTICA_LANCAMENTO, pair.getKey().getNrItemPedido(), Pair.getPair("cdCaracteristica", pair.getValue().getCdCaracteristica() + ""));
      })
      .map(whatToDo)
      .collect(Collectors.toList());
  }

  /**
   * Walks the item's filled values in the other direction and reports each key that the product's
   * characteristic DTO map does not contain. Every finding gets the same fixed message and no
   * motive or item number, so two unknown keys give two identical entries.
   */
  public static <T> List<T> validaExistencia(Pedido p, Function<Dados2PrometheusUtils, T> whatToDo) {
    return p.getItensPedidoComQtd().stream()
      .flatMap(item -> item.getCaracteristicaValorMap().entrySet().stream().map(entry -> Pair.getPair(item, entry)))
      .filter(pair -> !pair.getKey().getItuto().getProduto().getCaracteristicaDTOMap().containsKey(pair.getValue().getKey()))
      .map(pair -> "Característica inexistente")
      .map(msg -> whatToDo.apply(new Dados2PrometheusUtils(msg, null, null)))
      .collect(Collectors.toList());
  }

  public static <T> List<T> validaExistenciaConjuntoValores(Pedido p, Function<Dados2PrometheusUtils, T> whatToDo) {

    // Answers whether a value belongs to a value set. The set map is read only through
    // mapaConjuntoValores.get(), and test is only reached for values that pass the earlier
    // filters.
    IntObjPredicate<String> verificaConjuntoValores = new IntObjPredicate<String>() {

      // Turns each value-set code's list of pairs into the set of the pairs' keys, which are the
      // accepted values.
      private final LazySupplier<Map<Integer, Set<String>>> mapaConjuntoValores = new LazySupplier<>(() -> ProdutoNgc.getInstance().buscarConjuntoValores().entrySet()
        .stream()
        .collect(Collectors.toMap(Map.Entry::getKey,
          entry -> entry.getValue().stream()
            .map(Pair::getKey).
            collect(Collectors.toSet()))));

      @Override
      public boolean test(int cdConjuntoValores, String key) {
        Set<String> set = mapaConjuntoValores.get().get(cdConjuntoValores);
        // An unknown set code counts as "not contained", so after negate() its value is reported
        // as missing.
        if (set == null) {
          return false;
        } else {
          return set.contains(key);
        }
      }
    };

    return p.getItensPedidoComQtd().stream()
      .flatMap(item -> item.getCaracteristicaValorMap().entrySet().stream().map(entry -> Pair.getPair(item.getItuto().getProduto().getCaracteristicaDTOMap().get(entry.getKey()), entry.getValue())))
      .filter(pair -> CaracteristicasDeProduto.UNIVERSO_LIMITADO.equals(pair.getValue().getTipo()))
      .filter(pair -> pair.getKey() != null && pair.getValue().getValor() != null && pair.getKey().getCdConjuntoValores() != null)
      .filter(pair -> verificaConjuntoValores.negate().test(pair.getKey().getCdConjuntoValores(), (String) pair.getValue().getValor()))
      .map(pair -> "O valor " + pair.getValue().getValor() + " não existe na base de dados.")
      .map(msg -> whatToDo.apply(new Dados2PrometheusUtils(msg, null, null)))
      .collect(Collectors.toList());
  }
}
