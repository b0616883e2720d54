/*
 * Static null-handling helpers. They return the first non-null of several values, apply a function
 * or consumer only to non-null input with an eager or lazy default, and compare values or their
 * keys null-safely.
 */
package br.com.solbeno.toolbox;

import java.util.ArrayList;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.Predicate;
import java.util.function.Supplier;

public final class Toolbox {
    private Toolbox() {
    }

    public static <T> boolean isNotNullNorEmpty(ArrayList<T> l) {
        return (l != null && !l.isEmpty());
    }

    public static <O, P> P getIfNotNull(O o, Function<O, P> function) {
        return getIfNotNull(o, function, null);
    }

    /**
     * def is evaluated by the caller even when o is non-null; the lazy variant calls its supplier
     * only when o is null.
     */
    public static <O, P> P getIfNotNull(O o, Function<O, P> function, P def) {
        return (o != null) ?
                function.apply(o) :
                def;
    }

    public static <O, P> P getIfNotNullLazyDefault(O o, Function<O, P> function, Supplier<P> def) {
        return (o != null) ?
                function.apply(o) :
                def.get();
    }

    /**
     * sup is called once; supDef runs only when that result is null.
     */
    public static <T> T elvisLazy(Supplier<T> sup, Supplier<T> supDef) {
        T result = sup.get();
        return (result != null) ? result : supDef.get();
    }

    /**
     * Null equals only null; otherwise the check is o1.equals(o2), so it follows o1's equals.
     */
    public static <T> boolean equals(T o1, T o2) {
        if (o1 == null) {
            return o2 == null;
        } else {
            return o1.equals(o2);
        }
    }

    public static <T extends HasKey<?>> boolean equalsKey(T o1, T o2) {
        return equalsKey(o1, o2, HasKey::getKey);
    }

    /**
     * If either object is null they are equal only when both are. Two non-null objects whose keys
     * are both null count as equal.
     */
    public static <T, K> boolean equalsKey(T o1, T o2, Function<T, K> keyExtractor) {
        return (o1 != null && o2 != null) ? equals(keyExtractor.apply(o1), keyExtractor.apply(o2))
                : o1 == o2;
    }

    @SafeVarargs
    public static <T> T elvis(T a, T b, T c, T... others) {
        // Maps position to argument: 0 to 2 are a, b and c, and the rest index into others.
        IntFunction<T> iF = i -> {
            switch (i) {
                case 0:
                    return a;
                case 1:
                    return b;
                case 2:
                    return c;
                default:
                    return others[i - 3];
            }
        };

        // Checks a, b, c and then others in order. For example, elvis(null, null, "x", "y")
        // returns "x"; if all are null, null is returned.
        for (int i = 0; i < others.length + 3; i++) {
            T r = iF.apply(i);
            if (r != null) {
                return r;
            }
        }

        return null;
    }

    /**
     * A null value gives false without calling the predicate.
     */
    public static <T> boolean getIfNotNullPredicate(T value, Predicate<T> p) {
        return (
                (value != null) ?
                        p.test(value) :
                        false
        );
    }

    public static <O> void runIfNotNull(O o, Consumer<O> consumer) {
        if (o != null) {
            consumer.accept(o);
        }
    }

    public static <T> T elvis(T a, T b) {
        return (a != null) ?
                a :
                b;
    }
}
