package br.com.solbeno.geosales.Nucleo.interop;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.indirection.Indirection;
import br.com.solbeno.toolbox.math.FunctionUtils;
import br.com.solbeno.toolbox.stream.Collector;
import br.com.solbeno.toolbox.stream.Collectors;

import java.util.function.BiFunction;
import java.util.function.Function;

public final class BigDecimalUtils {
	
	/**
	 * Stateless, so the single shared instance below serves every caller. Plain notation never
	 * uses an exponent and keeps the value's scale.
	 */
	private static class BDFormatterDefault implements IsSerializable, BigDecimalFormatter {
		@Override
		public String formatBigDecimal(BigDecimal value) {
			return value.toPlainString();
		}//func
	}//class
	
	private static final BDFormatterDefault formatterDefault = new BDFormatterDefault();
	
	public static BigDecimalFormatter getBigDecimalDefaultFormatter() {
		return formatterDefault;
	}//func

	/**
	 * Default tolerance, 1 moved six places left = 0.000001. Magnitudes at or below it count as
	 * zero in every overload without a precision argument.
	 */
	public static final BigDecimal precision = BigDecimal.ONE.movePointLeft(6);

	private BigDecimalUtils() {
		// Construtor privado para impedir que essa classe possa ser instanciada.
	}//constructor
	
	/**
	 * On a tie, including 1.0 against 1.00, b is returned.
	 */
	public static BigDecimal greater(BigDecimal a, BigDecimal b) { return a.compareTo(b) > 0 ? a : b; }
	
	/** Divide a por b, usando RoundingMode.HALF_EVEN, com precisão de 30 dígitos */
	public static BigDecimal divide(BigDecimal a, BigDecimal b) {
		return divide(a, b, 30, BigDecimal.ROUND_HALF_EVEN);
	}//func
	
	/** Divide a por b, com scale e roundingMode especificados. */
	public static BigDecimal divide(BigDecimal a, BigDecimal b, int scale, int roundingMode) {
		// A divisor within the default tolerance of zero yields ZERO instead of an
		// ArithmeticException, so callers cannot tell it from a real zero quotient.
		return !equalsZeroWithPrecision(b) ? a.divide(b, scale, roundingMode) : BigDecimal.ZERO;
	}//func
	
    /** Verifica se num é zero dentro de uma certa precisão. */
    public static boolean equalsZeroWithPrecision(BigDecimal num) {
    	return compareZeroWithPrecision(num, precision) == 0;
    }//func
    
    /** Verifica se num é zero dentro de uma certa precisão. */
    public static boolean equalsZeroWithPrecision(BigDecimal num, BigDecimal precision) {
    	return compareZeroWithPrecision(num, precision) == 0;
    }//func
    
    /** Verifica se a é igual a b dentro de uma certa precisão. */
    public static boolean equalsWithPrecision(BigDecimal a, BigDecimal b) {
    	return compareWithPrecision(a, b, precision) == 0;
    }//func
    
    /** Verifica se a é igual a b dentro de uma certa precisão. */
    public static boolean equalsWithPrecision(BigDecimal a, BigDecimal b, BigDecimal precision) {
    	return compareWithPrecision(a, b, precision) == 0;
    }//func
    
    /** Compara a com b dentro de uma certa precisão. */
    public static int compareWithPrecision(BigDecimal a, BigDecimal b) {
    	return compareWithPrecision(a, b, precision);
    }//func
    
    /** Compara a com b dentro de uma certa precisão. */
    public static int compareWithPrecision(BigDecimal a, BigDecimal b, BigDecimal precision) {
    	// The sign of this first comparison is what gets returned when the values differ by more
    	// than precision.
    	int comparison = a.compareTo(b);
    	if (comparison == 0) return 0;
    	if (comparison > 0) {} else {
    		BigDecimal c;
    		// Swap so that a is the larger and a - b is never negative.
    		c = b;b = a;a = c;
    	}//if
    	// A difference equal to precision still counts as equal: 1.000001 against 1 with precision
    	// 0.000001 gives 0.
    	return precision.compareTo(a.subtract(b)) >= 0 ? 0 : comparison;
    }//func
    
    /** Compara num com zero dentro de uma certa precisão. */
    public static int compareZeroWithPrecision(BigDecimal num) {
    	return compareZeroWithPrecision(num, precision);
    }//func
    
    /** Compara num com zero dentro de uma certa precisão. */
    public static int compareZeroWithPrecision(BigDecimal num, BigDecimal precision) {
    	int sign = num.signum();
    	if (sign == 0) return 0;
    	// Compares the absolute value with precision; a value exactly equal to precision counts as
    	// zero.
    	return precision.compareTo(sign <= 0 ? num.negate() : num) >= 0 ? 0 : sign;
    }//func
    
    /**
     * Cria uma precisão a partir do valor informado, onde valor é a quantidade
     * de dígitos a partir da qual serão consideradas as casas decimais.
     * <br><br>Ex: 6 -&gt; 0.0000005
     */
    public static BigDecimal createPrecision(int value) {
    	// Half a unit in the last kept place: 6 gives 5 moved 7 places left = 0.0000005.
    	return new BigDecimal(5).movePointLeft(value + 1);
    }//func
    
    /** Verifica se o valor informado é um BigDecimal positivo. */
    public static boolean isPositive(BigDecimal num) {
    	return compareZeroWithPrecision(num) > 0;
    }//func
    
    /** Verifica se o valor informado é um BigDecimal negativo. */
    public static boolean isNegative(BigDecimal num) {
    	return compareZeroWithPrecision(num) < 0;
    }//func
    
    /** Verifica se o valor informado é um BigDecimal igual a zero. */
    public static boolean isZero(BigDecimal num) {
    	return compareZeroWithPrecision(num) == 0;
    }//func

    /** Verifica se o valor informado é um BigDecimal positivo ou zero. */
    public static boolean isPositiveOrZero(BigDecimal num) {
    	return compareZeroWithPrecision(num) >= 0;
    }//func

    /** Verifica se o valor informado é um BigDecimal negativo ou zero. */
    public static boolean isNegativeOrZero(BigDecimal num) {
    	return compareZeroWithPrecision(num) <= 0;
    }//func

    /** Calcula o desconto de valor em relação a total (1 - valor / total). */
    public static BigDecimal calcularDesconto(BigDecimal total, BigDecimal valor) {
    	// A total within tolerance of zero makes divide return ZERO, so the result is then 1.
    	return BigDecimal.ONE.subtract(divide(valor, total));
    }//func
    
    /** Acumula um desconto a outro, o resultado não é a soma dos descontos. */
    public static BigDecimal acumularDesconto(BigDecimal descontoAcumulado, BigDecimal desconto) {
    	// Equals 1 - (1 - a)(1 - d); 0.10 and 0.20 give 0.28, not 0.30.
    	return descontoAcumulado.add(desconto)
    			.subtract(descontoAcumulado.multiply(desconto));
    }//func
    
    /**
     * Obtém o desconto que, acumulado a precoDesc, resulta no desconto total preco:
     * (preco - precoDesc) / (1 - precoDesc).
     */
    public static BigDecimal obterDescontoDesconhecido(BigDecimal preco, BigDecimal precoDesc) {
    	// Inverse of acumularDesconto: 0.28 with 0.10 gives 0.18 / 0.90 = 0.2. Unlike divide
    	// above, a precoDesc of exactly 1 makes the divisor zero and throws ArithmeticException.
    	return preco.subtract(precoDesc).divide(BigDecimal.ONE.subtract(precoDesc), 30, BigDecimal.ROUND_HALF_EVEN);
    }//func

    public static BigDecimal aplicarDesconto(BigDecimal valor, BigDecimal desconto) {
    	// desconto is a fraction: 100 with 0.15 gives 85.
    	return valor.multiply(BigDecimal.ONE.subtract(desconto));
    }//func
    
    public static BigDecimal calcularValorDescontado(BigDecimal valor, BigDecimal proporcao) {
    	// proporcao is applied as is, not subtracted from 1.
    	return valor.multiply(proporcao);
    }//func

    /** Soma da PG infinita 1 + valor + valor^2 + ..., ou seja, 1 / (1 - valor). */
    public static BigDecimal somaPGInf(BigDecimal valor) { return divide(BigDecimal.ONE, (BigDecimal.ONE.subtract(valor))); }//func

    /**
     * Obtém um BigDecimal a partir de uma String nula ou não. 
     */
    public static BigDecimal bigDecimalFromStr(String valor) { return bigDecimalFromStr(valor, null); }//func
    
    /**
     * Obtém um BigDecimal a partir de uma String nula ou não. 
     */
    public static BigDecimal bigDecimalFromStr(String valor, BigDecimal defaultVal) {
    	// Null returns defaultVal; text that is not a number throws NumberFormatException.
    	return valor != null ? new BigDecimal(valor) : defaultVal;
    }//func
    /**
     * Converte um BigDecimal em String.
     */
    public static String bigDecimalToStr(BigDecimal valor) { return bigDecimalToStr(valor, 25); }//func

    /**
     * Converte um BigDecimal em String.
     */
    public static String bigDecimalToStr(BigDecimal valor, int casas) {
    	// Rounds half-even to casas places, padding with zeros; 1.5 with 3 places gives "1.500".
    	return valor != null ? valor.setScale(casas, BigDecimal.ROUND_HALF_EVEN).toPlainString() : null;
    }//func
    
    /** Somar números em <code>BigDecimal</code>. */
    public static BigDecimal sumBigDecimals(BigDecimal... bds) {
    	BigDecimal soma = BigDecimal.ZERO;
    	// No arguments gives ZERO; a null element throws NullPointerException.
    	for(BigDecimal bd : bds) soma = soma.add(bd);
    	return soma;
    }//func
    
    /**
     * Obter uma {@link Collector} que combine, a partir do valor inicial, os valores obtidos
     * através da função informada usando a operação informada.
     */
    public static <T> Collector<T, ?, BigDecimal> numericalSystem(Function<T, BigDecimal> func,
    		BigDecimal initial, BiFunction<BigDecimal, BigDecimal, BigDecimal> oper) {
    	// Every container starts from initial, so initial must be an identity for oper or it is
    	// counted once per partial result. The combiner folds the second result into the first.
    	return Collectors.of(
    			() -> new Indirection<BigDecimal>(initial),
    			(res, val) -> res.x = oper.apply(res.x, func.apply(val)),
    			(res1, res2) -> { res1.x = oper.apply(res1.x, res2.x); return res1; },
    			(res) -> res.getX());
    }//func
    
    /** 
     * Obter uma {@link Collector} que realize a soma dos valores obtidos através da função informada.
     */
    public static <T> Collector<T, ?, BigDecimal> summing(Function<T, BigDecimal> func) {
    	return numericalSystem(func, BigDecimal.ZERO, BigDecimal::add);
    }//func
    
    public static Collector<BigDecimal, ?, BigDecimal> summing() {
    	return summing(o -> FunctionUtils.identity(o));
    }//func
    
    /**
     * Obter uma {@link Collector} que aplique uma média ponderada, onde o valor e seu
     * peso são obtidos através das funções informadas.
     */
    public static <T> Collector<T, ?, BigDecimal> mediaPonderada(
    		Function<T, BigDecimal> func,
    		Function<T, BigDecimal> pesoFunc) {
    	// The container is mutable and created per supplier call; combine returns a fresh one.
    	return Collectors.of(
    			() -> new ColetaPonderada<T>(func, pesoFunc),
				ColetaPonderada::accept	,
				ColetaPonderada::combine,
				ColetaPonderada::finish);
    }//func
    
    /**
     * Obter uma {@link Collector} que acumule os descontos coletados.
     */
    public static Collector<BigDecimal, ?, BigDecimal> coletarAcumulandoDesconto() {
    	return coletarAcumulandoDesconto(o -> FunctionUtils.identity(o));
    }//func
    
    /** 
     * Obter uma {@link Collector} que acumule os descontos obtidos através da função informada.
     */
    public static <T> Collector<T, ?, BigDecimal> coletarAcumulandoDesconto(Function<T, BigDecimal> func) {
    	// ZERO is the identity here: 0 + d - 0 * d = d.
    	return numericalSystem(func, BigDecimal.ZERO, BigDecimalUtils::acumularDesconto);
    }//func
    
    private static class ColetaPonderada<T> {
    	/**
    	 * Tells an empty stream apart, so finish returns ZERO without dividing.
    	 */
    	boolean aceitouAlgo = false;
		Function<T,BigDecimal> valor;
		Function<T,BigDecimal> ponderacao;
		BigDecimal somaPonderada, somaPesos;
		
		ColetaPonderada(Function<T,BigDecimal> valor, Function<T,BigDecimal> ponderacao) {
			this.valor     = valor;
			this.ponderacao = ponderacao;
			somaPesos = somaPonderada = BigDecimal.ZERO;
		}//func
		
		void accept(T o) {
			BigDecimal valorO = valor.apply(o);
			BigDecimal len    = ponderacao.apply(o);
			somaPonderada = somaPonderada.add(valorO.multiply(len));
			somaPesos = somaPesos.add(len);
			aceitouAlgo = true;
		}//func

		ColetaPonderada<T> combine(ColetaPonderada<T> outro) {
			// A new container is built, so neither input is changed.
			ColetaPonderada<T> os = new ColetaPonderada<T>(valor, ponderacao);
			os.somaPesos = somaPesos.add(outro.somaPesos);
			os.somaPonderada = somaPonderada.add(outro.somaPonderada);
			os.aceitouAlgo = aceitouAlgo || outro.aceitouAlgo; 
			return os;
		}//func
		
		BigDecimal finish() {
			// Values 10 with weight 1 and 20 with weight 3 give 70 / 4 = 17.5. Weights summing to
			// within tolerance of zero also yield ZERO through divide.
			return aceitouAlgo ? divide(somaPonderada, somaPesos) : BigDecimal.ZERO;
		}//func

	}//class
    
	/** Calcula o MDC de a e b */
	public static BigDecimal calculaMDC(BigDecimal a, BigDecimal b) {
		// Either value within tolerance of zero returns the other one unchanged.
		if (equalsZeroWithPrecision(a)) {return b;}
		if (equalsZeroWithPrecision(b)) {return a;}
		int comparison = compareWithPrecision(a, b);
		// Equal within tolerance returns a, not b.
		if (comparison == 0) return a;
		if (comparison > 0) {} else {
			BigDecimal c;
			c = b;b = a;a = c;
		}//if
		while(true) {
			// Euclid's algorithm on decimals: 0.6 and 0.4 leave 0.2, then 0.4 % 0.2 is 0, so 0.2
			// is returned. A remainder within tolerance ends the loop.
			BigDecimal rem = a.remainder(b);
			if (equalsZeroWithPrecision(rem)) break;
			a = b;
			b = rem;
		}//while
		
		return b;
	}//func

	/** Calcula o MMC de a e b */
	public static BigDecimal calculaMMC(BigDecimal a, BigDecimal b) {
		if (equalsZeroWithPrecision(a) || equalsZeroWithPrecision(b))
			return BigDecimal.ZERO;
		BigDecimal mdc = calculaMDC(a, b);
		// The result keeps the scale of a * b,
		// so 0.6 and 0.4 give 0.24 / 0.2 = 1.20.
		return a.multiply(b).divide(mdc, BigDecimal.ROUND_UP);
	}//func

	/**
	 * On a tie, including 1.0 against 1.00, b is returned.
	 */
	public static BigDecimal smaller(BigDecimal a, BigDecimal b) { return a.compareTo(b) >= 0 ? b : a; }

}//class
