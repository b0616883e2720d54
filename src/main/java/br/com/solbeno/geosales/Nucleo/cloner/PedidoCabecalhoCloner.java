/*
 * Copies header state from one Pedido to another by reflection. A static block pairs each public
 * getter of Pedido with the setter of matching name and exactly equal type, skipping names ending
 * in Str or D and the setters in blackList. It keeps the result as one immutable list shared by
 * all instances. Each instance keeps the pairs accepted by its filter, and copyState calls every
 * kept getter on the source and hands the value to the matching setter on the destination, in list
 * order.
 */
package br.com.solbeno.geosales.Nucleo.cloner;

import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.collection.CollectionUtils;
import br.com.solbeno.toolbox.math.FunctionUtils;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

public class PedidoCabecalhoCloner {
	/**
	 * Built once in the static block and never changed afterwards; instance lists are filtered
	 * copies of it.
	 */
	private static final List<Pair<Method, Method>> getterSetter;

	// campos que nunca acompanham o cabecalho
	private static final String[] blackList = {
			"setState", "setAgrupamentoPedido", "setItensPedido", "setPendencias",
			"setPendencia", "setVrPedidoNormalizado", "setSincronizado",
			"setComissaoItensPedido", "setMapeamentoDescontoRateio", "setCabecalhoPedidoMinimo"
	};
	static {
		final HashSet<String> nomesBlackList = new HashSet<>();
		for (int i = 0, length = blackList.length ; i < length ; i++) {
			// Held in a set for the contains test below; a getter whose setter is listed finds no
			// setter later and is dropped.
			nomesBlackList.add(blackList[i]);
		}

		// pega todos os metodos que sao getters ou setters, exceto os terminados em "Str" ou "D"
		Stream<Method> methodsStream = Stream
				.of(Pedido.class.getMethods())
				.filter(new Predicate<Method>() {
					@Override
					public boolean test(Method method) {
						return isSetterOrGetter(method);
					}
				}).filter(FunctionUtils.negate(new Predicate<Method>() {
					@Override
					public boolean test(Method method) {
						return method.getName().endsWith("Str") || method.getName().endsWith("D");
					}
				}));

		// pega todos os setters, removendo aqueles que nao podem acompanhar o pedido
		Map<String, Method> nomeSetterMap = methodsStream
				.filter(new Predicate<Method>() {
					@Override
					public boolean test(Method method) {
						return isSetter(method);
					}
				})
				.filter(FunctionUtils.negate(new Predicate<Method>() {
					@Override
					public boolean test(Method method) {
						return nomesBlackList.contains(method.getName());
					}
				})).collect(Collectors.toMap(new Function<Method, String>() {
					@Override
					public String apply(Method method) {
						return method.getName();
					}
				}, FunctionUtils::<Method>identity));

		// pega todos os getters, agrupados por nome
		Map<String, List<Method>> nomeGetterMap = methodsStream
				.filter(new Predicate<Method>() {
					@Override
					public boolean test(Method method) {
						return isGetter(method);
					}
				}).collect(Collectors.groupingBy(new Function<Method, String>() {
					@Override
					public String apply(Method method) {
						return method.getName();
					}
				}));

		Map<String, Method> nomeGetterRealMap = new Stream<>(nomeGetterMap.entrySet())
				.filter(new Predicate<Entry<String, List<Method>>>() {
					@Override
					public boolean test(Entry<String, List<Method>> entry) {
						return !entry.getValue().isEmpty();
					}
				}).collect(Collectors.toMap(new Function<Entry<String, List<Method>>, String>() {
					@Override
					public String apply(Entry<String, List<Method>> entry) {
						return entry.getKey();
					}
				}, new Function<Entry<String, List<Method>>, Method>() {
					@Override
					public Method apply(Entry<String, List<Method>> entry) {
						return entry.getValue().get(0);
					}
				}));

		List<Pair<Method, Method>> gettersetterInit = new ArrayList<>();
		for (Entry<String, Method> nomeMethod : nomeGetterRealMap.entrySet()) {
			// monta o nome do setter correspondente ao getter
			String nomeAcompanhado = nomeMethod.getKey();
			String setterName = "";
			// Example: isAtivo becomes setAtivo, and getNome becomes 's' plus etNome, that is
			// setNome. Getters such as getClass, which have no matching setter, are skipped.
			if (nomeAcompanhado.startsWith("is")) {
				setterName = "set" + nomeAcompanhado.substring(2);
			} else {
				setterName = 's' + nomeAcompanhado.substring(1);
			}
			
			Method setter = nomeSetterMap.get(setterName);
			// A pair needs both a setter and exactly equal types, so a getter returning Integer
			// with a setter taking int is left out.
			if (setter != null && setterGetterCompativel(nomeMethod.getValue(), setter)) {
				gettersetterInit.add(Pair.getPair(nomeMethod.getValue(), setter));
			}
		}

		getterSetter = CollectionUtils.toImmutableList(gettersetterInit);
	}

	// --------------------------------------------------------------
	// impl private
	// --------------------------------------------------------------

	private static void aplicaGetterSetter(Method get, Method set, Pedido origem, Pedido destino) {
		try {
			// The value is passed on as returned; this code makes no copy, so the destination may
			// share mutable objects with the source.
			Object valueGet = get.invoke(origem);
			set.invoke(destino, valueGet);
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException iatE) {
			// transforma em unchecked.
			throw new RuntimeException(iatE);
		}
	}

	private static boolean setterGetterCompativel(Method getter, Method setter) {
		// caso trivial: tipo de retorno igual ao tipo de parametro.
		Class<?> parameterType = setter.getParameterTypes()[0];
		Class<?> returnType = getter.getReturnType();
		return returnType.equals(parameterType);
	}

	// --------------------------------------------------------------
	// impl static
	// --------------------------------------------------------------

	private static boolean isSetterOrGetter(Method method) {
		return isSetter(method) || isGetter(method);
	}

	private static boolean isSetter(Method method) {
		// Any one-argument method starting with set qualifies, whatever its return type.
		return method.getParameterCount() == 1 && method.getName().startsWith("set");
	}

	private static boolean isGetter(Method method) {
		String name = method.getName();
		if (name.startsWith("is")) {
			// An is-prefixed name counts only with a primitive boolean return, so an isX returning
			// Boolean is not a getter.
			if (!method.getReturnType().equals(boolean.class)) {
				return false;
			}
		} else if (!name.startsWith("get")) {
			return false;
		}

		return method.getParameterCount() == 0;
	}

	// --------------------------------------------------------------
	// impl
	// --------------------------------------------------------------

	private List<Pair<Method, Method>> getterSetterInstance;

	public PedidoCabecalhoCloner() {
		// Keeps every pair.
		this(FunctionUtils.functionTrue());
	}
	
	public PedidoCabecalhoCloner(Predicate<Pair<Method, Method>> filter) {
		// The filter sees each (getter, setter) pair once, at construction; later copyState calls
		// reuse this list.
		getterSetterInstance = new Stream<Pair<Method,Method>>(getterSetter)
				.filter(filter)
				.collect(Collectors.toList())
		;
	}

	public void copyState(Pedido origem, Pedido destino) {
		new Stream<Pair<Method, Method>>(getterSetterInstance).forEach(new Consumer<Pair<Method, Method>>() {
			@Override
			public void accept(Pair<Method, Method> getSet) {
				aplicaGetterSetter(getSet.getKey(), getSet.getValue(), origem, destino);
			}
		});
	}
}
