package br.com.solbeno.geosales.Nucleo.util;

import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;

import java.util.function.Function;

/**
 * Null-tolerant equality helpers. Two nulls are equal; one null against a value is not.
 */
public final class ComparisonUtils {

    private ComparisonUtils() {
        // Empty private constructor
    }

    /**
     * Método para comparar 2 BigDecimals
     * @param operando1 O BigDecimal da esquerda. Pode ser null.
     * @param operando2 O BigDecimal da direita. Pode ser null.
     * @return Se operando1 é igual a operando2
     */
    public static boolean equalsTo(BigDecimal operando1, BigDecimal operando2) {
        boolean answer = false;
        if (operando1 == null) {
            answer = operando2 == null;
        } else if (operando2 == null){
            answer = false;
        } else {
            // Goes through equalsWithPrecision rather than equals, so the comparison is whatever
            // that method treats as equal.
            answer = BigDecimalUtils.equalsWithPrecision(operando1, operando2);
        }

        return answer;
    }

    /**
     * Método para comparar 2 objetos iguais e conferir se são iguais. Não importa o tipo.
     * @param operando1 O objeto da esquerda. Pode ser null. Basta todo teste ser feito como operando1.equals(operando2)
     * @param operando2 O objeto da direita. Pode ser null.
     * @return Se operando1 é igual a operando2
     */
    public static <T> boolean equalsTo(T operando1, T operando2) {

        boolean answer = false;
        if (operando1 == null) {
            answer = operando2 == null;
        } else if (operando2 == null) {
            answer = false;
        } else {
            // equals is called only on the non-null left operand.
            answer = operando1.equals(operando2);
        }

        return answer;
    }

    /**
     * Transforma um extrator em uma função de comparação que separa valores nulos de não nulos.
     * Qualquer valor nulo para o extrator será maior que um não nulo.
     * Ex: sampleComparator = Comparator.comparing(nuloMaiorNaoNulo(Atributo::getCampo));
     * @param extrator o extrator de um campo do tipo P
     * @return Uma função que, para um valor do tipo <code>P</code>, gera um inteiro para <code>Comparator.comparing(...)</code>
     */
    public static <P> Function<P, Integer> nuloMaiorNaoNulo(Function<P, ?> extrator) {
        // Never yields 0, so every null sorts after every non-null. Order among non-null values is
        // left to a following comparator.
        return x -> extrator.apply(x) == null ? 1 : -1;
    }

}
