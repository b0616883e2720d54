package br.com.solbeno.geosales.Nucleo.entity.dto;

import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.optional.Optional;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

/**
 * The Class Tripleta.
 */
public class Tripleta implements IsSerializable, HasKey<String>, HasLabel {

	/** The codigo. */
	public String codigo;

	/** The descricao. */
	public String descricao;

	/** The tipo. */
	public String tipo;

	/**
	 * Instantiates a new tripleta.
	 */
	public Tripleta() {
	}

	/**
	 * Instantiates a new tripleta.
	 *
	 * @param <X>
	 *            the generic type
	 * @param key
	 *            the key
	 * @param tipo
	 *            the tipo
	 */
	public <X extends HasKey<?> & HasLabel> Tripleta(X key, String tipo) {
		// codigo goes through String.valueOf, so a null key is stored as the text "null", not as
		// null.
		this(key.getKey(), key.getLabel(), tipo);
	}

	/**
	 * Instantiates a new tripleta.
	 *
	 * @param chave
	 *            the chave, stored as codigo
	 * @param descricao
	 *            the descricao
	 * @param tipo
	 *            the tipo
	 */
	public Tripleta(Object chave, String descricao, String tipo) {
		this.codigo = String.valueOf(chave);
		this.descricao = descricao;
		this.tipo = tipo;
	}

	/**
	 * Copies the three strings one by one. Later setter calls on either object do not affect the
	 * other.
	 */
	public Tripleta(Tripleta original) {
		this.codigo = original.codigo;
		this.descricao = original.descricao;
		this.tipo = original.tipo;
	}

	/**
	 * Builds a (tipo, consumer) pair for agrupaTripletasAplicando. When key and consumerTripleta
	 * are both present, the group is handed to consumerList first. Then a new Tripleta made from
	 * key and tipo goes to consumerTripleta. Otherwise only consumerList runs.
	 */
	public static <X extends HasKey<?> & HasLabel> Pair<String, Consumer<ArrayList<Tripleta>>> aplicadorTripletaAgrupada(
			String tipo,
			X key,
			Consumer<ArrayList<Tripleta>> consumerList,
			Consumer<Tripleta> consumerTripleta) {

		Consumer<ArrayList<Tripleta>> consumer = key != null && consumerTripleta != null
				? listTripla -> {
					consumerList.accept(listTripla);
					final Tripleta tripleta = new Tripleta(key, tipo);
					consumerTripleta.accept(tripleta);
				}
				: consumerList;

		return Pair.getPair(tipo, consumer);
	}

	public static <X extends HasKey<?> & HasLabel> Pair<String, Consumer<ArrayList<Tripleta>>> aplicadorTripletaAgrupada(
			String tipo,
			Consumer<ArrayList<Tripleta>> consumerList) {
		return Pair.getPair(tipo, consumerList);
	}

	/**
	 * Groups by tipo, and each group keeps the order of the input list.
	 */
	public static HashMap<String, ArrayList<Tripleta>> criaAgrupamento(List<Tripleta> tripletas) {
		return new Stream<>(tripletas).collect(Collectors.groupingBy(Tripleta::getTipo, HashMap<String, ArrayList<Tripleta>>::new, Collectors.toCollection(ArrayList::new)));
	}

	@SafeVarargs
	public static HashMap<String, ArrayList<Tripleta>> agrupaTripletasAplicando(List<Tripleta> tripletas, Pair<String, Consumer<ArrayList<Tripleta>>>... aplicadores) {
		final HashMap<String, ArrayList<Tripleta>> tripletasAgrupadas = criaAgrupamento(tripletas);

		for (final Pair<String, Consumer<ArrayList<Tripleta>>> aplicador : aplicadores) {
			// An aplicador whose tipo has no group does nothing. Aplicadores run in argument
			// order, so repeating a tipo runs its consumer again on the same list, and that list
			// is returned.
			Optional.ofNullable(tripletasAgrupadas.get(aplicador.getKey())).ifPresent(aplicador.getValue());
		}

		return tripletasAgrupadas;
	}

	/**
	 * Gets the codigo.
	 *
	 * @return the codigo
	 */
	public String getCodigo() {
		return codigo;
	}

	/**
	 * Sets the codigo.
	 *
	 * @param codigo
	 *            the new codigo
	 */
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Gets the descricao.
	 *
	 * @return the descricao
	 */
	public String getDescricao() {
		return descricao;
	}

	/**
	 * Sets the descricao.
	 *
	 * @param descricao
	 *            the new descricao
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Gets the tipo.
	 *
	 * @return the tipo
	 */
	public String getTipo() {
		return tipo;
	}

	/**
	 * Sets the tipo.
	 *
	 * @param tipo
	 *            the new tipo
	 */
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	@Override
	public String getKey() {
		return codigo;
	}

	@Override
	public String getLabel() {
		return descricao;
	}

	/**
	 * Equality depends on codigo alone, and descricao and tipo are ignored. Two null codigos are
	 * equal, which stays consistent with hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Tripleta))
			return false;
		final Tripleta other = (Tripleta) obj;
		if (codigo == other.codigo)
			return true;
		if (codigo == null)
			return false;
		return codigo.equals(other.codigo);
	}

	@Override
	public int hashCode() {
		return codigo == null ? 0 : codigo.hashCode();
	}

	@Override
	public String toString() {
		// Shows descricao, which may be null.
		return getLabel();
	}
}
