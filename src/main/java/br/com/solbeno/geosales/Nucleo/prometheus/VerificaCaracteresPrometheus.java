/*
 * Builds reusable Prometheus checks that test text against the configured character limit from
 * ConfiguracaoNgc. A function pulls one string, or a stream of strings, out of the checked object,
 * and each string the charset marks invalid becomes an Explode. When no charset is configured,
 * neither check runs.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.prometheus.lifecycle.testresult.TestAndExplode;
import br.com.solbeno.prometheus.lifecycle.testresult.TestAndExplodes;
import br.com.solbeno.prometheus.lifecycle.testresult.TransformTestAndExplode;

import java.util.Objects;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class VerificaCaracteresPrometheus {

  public static <T> TransformTestAndExplode<T, String> validaCaracteres(Function<T, String> toWhatToTest, String campo) {
    // Builds the message from the field name. It is produced only when an Explode is created,
    // because it sits behind a Supplier.
    return validaCaracteres(toWhatToTest, () -> "O campo " + campo + " possui caracteres inválidos");
  }

  public static <T> TransformTestAndExplode<T, String> validaCaracteres(Function<T, String> toWhatToTest, Supplier<String> message) {
      return TransformTestAndExplode.basic(toWhatToTest,
                                           TestAndExplode.basic(t -> t != null && ConfiguracaoNgc.getInstance().limitarCharset() != null,
                                                                t -> {
                                             if (ConfiguracaoNgc.getInstance().limitarCharset().invalidaString(t)) {
                                               return new Explode(message.get());
                                             } else {
                                               return null;
                                             }
                                           }));
  }

  public static <T> TestAndExplodes<T> validaCaracteresFlat(Function<T, Stream<String>> toWhatToTest, Supplier<String> message) {
    // Here the guard only checks that a charset is configured, because nulls are filtered inside
    // the stream instead.
    return TestAndExplodes.basic(t -> ConfiguracaoNgc.getInstance().limitarCharset() != null,
                                 t -> toWhatToTest.apply(t)
                                   .filter(Objects::nonNull)
                                   .filter(ConfiguracaoNgc.getInstance().limitarCharset()::invalidaString)
                                   .map(s -> new Explode(message.get()))
                                   .collect(Collectors.toList()));
  }
}
