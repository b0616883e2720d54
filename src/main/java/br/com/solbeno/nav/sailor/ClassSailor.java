/*
 * Builds, by reflection, a map from property names to functions that call the matching getters of
 * one class, and answers steps from it. The constructor keeps the class's public getter methods,
 * picks one method per name, and keys each by its name without the get or is prefix. The step
 * method is inherited from FunctionSailor, so a name with no getter yields null.
 */
package br.com.solbeno.nav.sailor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ClassSailor<T> implements FunctionSailor<T> {
	private final Map<String, Function<T, ?>> navigations;
	
	public ClassSailor(Class<T> clazz) {
		// When two methods share a name, the merge keeps the one with the narrower return type. A
		// class that has both getX and a boolean isX produces the same key twice, and the second
		// collect then throws IllegalStateException.
		navigations = Stream.of(clazz.getMethods())
				.filter(ClassSailor::isPublicDeclaredGetter)
				.collect(Collectors.toMap(Method::getName, Function.<Method>identity(), (m1, m2) -> (determineSuperclass(m1, m2) < 0) ? m2 : m1 ))
				.values().stream()
				.filter(o -> Objects.nonNull(o))
				.collect(Collectors.toMap(this::toNavigationLike, this::m2f));
	}

	@Override
	public Map<String, Function<T, ?>> getNavigations() {
		return Collections.unmodifiableMap(navigations);
	}
	
	private String toNavigationLike(Method m) {
		// Drops a two-letter "is" or three-letter "get" prefix and lowercases the next character,
		// e.g. isActive gives active, getName gives name and get_x gives _x.
		return Character.toLowerCase(m.getName().charAt(m.getName().startsWith("is")?2:3)) + m.getName().substring((m.getName().startsWith("is")?2:3)+1);
	}
	
	private Function<T, ?> m2f(Method m) {
		// Exceptions thrown by the getter arrive as InvocationTargetException and are printed,
		// then rethrown wrapped in RuntimeException.
		return i -> {
			try {
				return m.invoke(i);
			} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		};
	}

	/**
	 * A result of -1 means m1's return type is a supertype of m2's, so the merge keeps m2; e.g.
	 * Object getValue() against String getValue() keeps the String one. Unrelated types give 0 and
	 * keep m1.
	 */
	private static int determineSuperclass(Method m1, Method m2) {
		Class<?> c1 = m1.getReturnType();
		Class<?> c2 = m2.getReturnType();
		if (c1.equals(c2)) return 0;
		if (c1.isAssignableFrom(c2)) return -1;
		if (c2.isAssignableFrom(c1)) return 1;
		return 0; // ambíguo, escolha um deles
	}

	/**
	 * Accepts public, non-static, non-bridge, no-argument, non-void methods named get plus X, or
	 * is plus X when they return boolean or Boolean, where X starts with an uppercase letter or
	 * underscore. Object's getClass passes, so every class gets a "class" step; isolate() is
	 * rejected because 'o' is lowercase.
	 */
	private static boolean isPublicDeclaredGetter(Method m){
    	int mods = m.getModifiers();
        final Class<?> rt = m.getReturnType();
        String name = m.getName();
        boolean retTypeIsBoolean = name.startsWith("is"); 
        boolean hasGetPrefix = name.startsWith("get");
        boolean hasIsPrefix = retTypeIsBoolean || hasGetPrefix;
        int prefixLen = hasIsPrefix? (retTypeIsBoolean? 2:3):0;
        char ch = (prefixLen < name.length())? name.charAt(prefixLen) : 0;
        boolean nonBoolean = (rt == Boolean.TYPE) || (rt == Boolean.class);
        return
        		!(rt == void.class || rt == Void.class)
        		&& !"is".equals(name) && !"get".equals(name)
        		&& Modifier.isPublic(mods)
        		&& !Modifier.isStatic(mods)
        		&& !m.isBridge()
        		&& getParameterCount(m) == 0
                && ( hasGetPrefix || retTypeIsBoolean && nonBoolean )
                && ( ch == '_' || Character.isUpperCase(ch) )    		
                ;
    }

	private static int getParameterCount(Method m) {
		return m.getParameterTypes().length;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <O> Function<T, O> getFunction(String navigationStep) {
		return (Function<T, O>) navigations.get(navigationStep);
	}
	
}
