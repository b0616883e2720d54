package br.com.solbeno.geosales.Nucleo.interop.types;

import br.com.solbeno.toolbox.IsSerializable;

/**
 * 
 * @see {@link java.math.BigDecimal}.
 *
 */
@SuppressWarnings("unused")
public class BigDecimal implements Comparable<BigDecimal>, IsSerializable {
	/* Constantes */
	public static final BigDecimal ZERO = new BigDecimal(java.math.BigDecimal.ZERO);
	
	public static final BigDecimal ONE = new BigDecimal(java.math.BigDecimal.ONE);
	
	public static final BigDecimal TEN = new BigDecimal(java.math.BigDecimal.TEN);
	
	/**
	 * These reuse the int codes of java.math.BigDecimal, so they can be passed straight to its
	 * int-mode methods.
	 */
	public static final int ROUND_UP = java.math.BigDecimal.ROUND_UP;
	
	public static final int ROUND_DOWN = java.math.BigDecimal.ROUND_DOWN;
	
	public static final int ROUND_HALF_UP = java.math.BigDecimal.ROUND_HALF_UP;
	
	public static final int ROUND_HALF_DOWN = java.math.BigDecimal.ROUND_HALF_DOWN;
	
	public static final int ROUND_HALF_EVEN = java.math.BigDecimal.ROUND_HALF_EVEN;
	
	/* Agregados */
	private java.math.BigDecimal v;
	
	/* Construtores */
	
	private BigDecimal(java.math.BigDecimal v) {
		// The wrapped value is set only in constructors; every operation returns a new wrapper.
		this.v = v;
	}//constructor
	
	public BigDecimal() {
		super();
		this.v = java.math.BigDecimal.ZERO;
	}//constructor
	
	public BigDecimal(int val) {
		super();
		this.v = new java.math.BigDecimal(val);
	}//constructor
	
	public BigDecimal(float val) {
		super();
		// float and double constructors keep the exact binary value, so 0.1 does not become
		// exactly 0.1; valueOf(double) goes through the double's decimal text instead.
		this.v = new java.math.BigDecimal(val);
	}//constructor
	
	public BigDecimal(double val) {
		super();
		this.v = new java.math.BigDecimal(val);
	}//constructor
	
	public BigDecimal(String val) {
		super();
		this.v = new java.math.BigDecimal(val);
	}//constructor
	
	public BigDecimal(BigDecimal bd) {
		// Shares the wrapped value of bd.
		this(bd.v);
	}//constructor
	
	/* Funções */
	
	@Override
	public int compareTo(BigDecimal val) {
		// Ignores scale, unlike equals below: 1.0 and 1.00 compare as 0 but are not equal, and
		// hashCode follows equals.
		return v.compareTo(val.v);
	}//method

	public int intValue() {
		return v.intValue();
	}//method

	/**
	 * Multiplica esse BigDecimal com um valor informado, e produz um novo BigDecimal como resultado.
	 * @param val, valor a ser multiplicado com o valor desse objeto BigDecimal
	 */
	public BigDecimal multiply(BigDecimal val) {
		return new BigDecimal(v.multiply(val.v));
	}//method

	/**
	 * Retorna o valor toda representação textual do número representado por esse BigDecimal,
	 * não usando notação científica.
	 */
	public String toPlainString() {
		return v.toPlainString();
	}//method

	/**
	 * Retorna uma objeto BigDecimal com uma nova escala calculado de acordo com o modo de arredondamento especificado.
	 * @param newScale, a nova escala
	 * @param mr, arredondamento
	 */
	public BigDecimal setScale(int newScale, int mr) {
		return new BigDecimal(v.setScale(newScale, mr));
	}//method

	/**
	 * Retorna um BigDecimal cujo valor é (-this), e cuja escala é (this.scale()).
	 */
	public BigDecimal negate() {
		return new BigDecimal(v.negate());
	}//method

	/**
	 * Converte esse objeto em um valor double, forçando um arredondamento de acordo com as
	 * configurações de arredondamento definidas nessa classe.
	 */
	public double doubleValue() {
		// Rounds to 10 decimal places half-even before converting, so digits beyond the tenth
		// place are lost.
		return v.setScale(10, ROUND_HALF_EVEN)
				.doubleValue();
	}//method

	/**
	 * Retorna um BigDecimal cujo valor é (this + augend), e cuja escala é max(this.scale(), augend.scale()).
	 * @param augend, valor a somar ao atual
	 */
	public BigDecimal add(BigDecimal augend) {
		return new BigDecimal(v.add(augend.v));
	}//method

	/**
	 * Converte o double informado para um BigDecimal.
	 */
	public static BigDecimal valueOf(double val) {
		return new BigDecimal(java.math.BigDecimal.valueOf(val));
	}//method

	/**
	 * Retorna um BigDecimal cujo valor é (this - subtrahend), e cuja escala é max(this.scale(), subtrahend.scale()).
	 * @param subtrahend, valor a ser subtraído do atual
	 */
	public BigDecimal subtract(BigDecimal subtrahend) {
		return new BigDecimal(v.subtract(subtrahend.v));
	}//method

	/**
	 * Retorna um BigDecimal cujo valor é (this / divisor), e cuja escala é (this.scale()).
	 * @param divisor, valor pelo qual será dividido o atual
	 * @param roundingMode, arredondamento
	 */
	public BigDecimal divide(BigDecimal divisor, int roundingMode) {
		// The result keeps this.scale(): 1 / 3 at scale 0 with HALF_EVEN gives 0.
		return new BigDecimal(v.divide(divisor.v, roundingMode));
	}//method

	/**
	 * Retorna um BigDecimal cujo valor é o valor absoluto desse objeto, e cuja escala é (this.scale()).
	 */
	public BigDecimal abs() {
		return new BigDecimal(v.abs());
	}//method

	/**
	 * Converte esse objeto para um int, como um valor exato.
	 */
	public int intValueExact() {
		// Throws ArithmeticException when there is a fractional part or the value is out of int
		// range.
		return v.intValueExact();
	}//method

	/**
	 * Retorna um BigDecimal cujo valor é (this / divisor), e cuja escala é como especificada.
	 * @param divisor, valor pelo qual será dividido o atual
	 * @param scale, escala
	 * @param roudingMode, arredondamento
	 */
	public BigDecimal divide(BigDecimal divisor, int scale, int roudingMode) {
		return new BigDecimal(v.divide(divisor.v, scale, roudingMode));
	}//method

	/**
	 * Retorna um {@link BigDecimal} igual a this com a posição do separador mexida n casas para a esquerda.
	 * Se n for negativo, o efeito será mover o separador -n casas para a direita. Caso contrário, é equivalente
	 * a divide(TEN.pow(n)).
	 */
	public BigDecimal movePointLeft(int n) {
		return new BigDecimal(v.movePointLeft(n));
	}//method

	/**
	 * Retorna um {@link BigDecimal} igual a this com a posição do separador mexida n casas para a direita.
	 * Se n for negativo, o efeito será mover o separador -n casas para a esquerda. Caso contrário, é
	 * equivalente a multiply(TEN.pow(n)).
	 */
	public BigDecimal movePointRight(int n) {
		return new BigDecimal(v.movePointRight(n));
	}//method

	/**
	 * Retorna um BigDecimal cujo valor é (this % divisor). 
	 * @param divisor, o valor pelo qual esse objeto será divido 
	 */
	public BigDecimal remainder(BigDecimal divisor) {
		// The sign follows the dividend: -7 % 3 gives -1.
		return new BigDecimal(v.remainder(divisor.v));
	}//method

	/**
	 * Retornar o sinal (i.e., -1, 0, 1). 
	 */
	public int signum() {
		return v.signum();
	}//method
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		if (!(obj instanceof BigDecimal)) return false;
		BigDecimal o = (BigDecimal) obj;
		return v.equals(o.v);
	}//method
	
	@Override
	public int hashCode() {
		return v.hashCode();
	}//method
	
	@Override
	public String toString() {
		return v.toString();
	}//method

}//class
