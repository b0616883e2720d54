package br.com.solbeno.nav;

import br.com.solbeno.nav.sailor.ClassSailor;
import br.com.solbeno.nav.sailor.MapSailor;
import br.com.solbeno.nav.sailor.Sailor;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Util bean for accessors to navigables objects
 * 
 *
 */
public final class NavigationUtils {

	/**
	 * Caches one Sailor per concrete class. Lookups and insertions happen
	 * only while holding this map's monitor.
	 */
	private static HashMap<Class<?>, Sailor<?>> sailors = new HashMap<Class<?>, Sailor<?>>();
	/**
	 * Map classes get their own cache, because a map class can also have a ClassSailor in sailors.
	 * MapSailor uses that one as its fallback.
	 */
	private static HashMap<Class<?>, Sailor<? extends Map<String, ?>>> mapSailors = new HashMap<>();
	/**
	 * Access via properties path from a object given.
	 * 
	 * like vo.getPedido().getCliente().getCodigo() should be
	 * @{code
	 * String codigoDoCliente = navigate(vo, "pedido.cliente.codigo") 
	 * }
	 * 
	 * @param target the object to start navigation
	 * @param path the property names separated by dots
	 * @return the value of the property
	 */
	@SuppressWarnings("unchecked")
	public static <I, O> O navigate(I target, String path){
		// The dot is regex-escaped for split. For example, "pedido.cliente.codigo" becomes three
		// names walked left to right. A null path throws NullPointerException.
		return (O) navigate(target, 0, path.split("\\."));
	}

	/**
	 * Access via properties names from a object given.
	 * 
	 * `vo.getPedido().getCliente().getCodigo()` should be
	 * @{code
	 * String codigoDoCliente = navigate(vo, 0, "pedido", "cliente", "codigo") 
	 * }
	 * 
	 * @param target the object to start navigation
	 * @param startIndex the index of the first property name to use
	 * @param propnames the property names
	 * @return the value of the property
	 */
	@SuppressWarnings("unchecked")
	public static <I, O> O navigate(I target, int startIndex, String... propnames){
		// A null at any step ends the walk with null, so an absent intermediate value does not
		// throw.
		if (target == null) {
			return null;
		} else if (startIndex > propnames.length) {
			return null;
		} else if (startIndex == propnames.length) {
			return (O) target;
		} else return (O) navigate(getNavigation(target).step(target, propnames[startIndex]), startIndex + 1, propnames);
	}
	
	/**
	 * Gets the sailor for the class of the object.
	 * Use reflection and caches the results
	 * 
	 * @param target the object to navigate
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <U> Sailor<U> getNavigation(U target) {
		// Dispatch uses the runtime class, so a HashMap held in an Object variable still takes the
		// map path.
		return (Sailor<U>) getNavigationByClass(target.getClass());
	}
	
	@SuppressWarnings("unchecked")
	public static <U> Sailor<U> getNavigationByClass(Class<U> clazz) {
		// Every Map subtype goes through MapSailor, which tries the key first and the getters
		// second.
		if (Map.class.isAssignableFrom(clazz)) {
			return (Sailor<U>) getMapNavigationByClass((Class)clazz);
		} else return getClassNavigationByClass(clazz);
	}
	
	@SuppressWarnings("unchecked")
	public static <U extends Map<String, ?>> Sailor<U> getMapNavigationByClass(Class<U> clazz) {
		Sailor<U> nav;
		synchronized (mapSailors) {
			nav = (Sailor<U>) mapSailors.get(clazz);
		}
		if(Objects.isNull(nav)) {
			synchronized (mapSailors) {
				// Re-read under the lock so two threads that both missed do not build and store
				// two sailors for one class.
				nav = (Sailor<U>) mapSailors.get(clazz);
				if(Objects.isNull(nav)) {
					nav = new MapSailor<U>(clazz);
					mapSailors.put(clazz, nav);
				}
			}
		}
		return nav;
	}

	@SuppressWarnings({ "unchecked" })
	public static <U> Sailor<U> getClassNavigationByClass(Class<U> clazz) {
		// Same double-checked pattern as the map cache. Building a ClassSailor reflects over every
		// public method, so it is done once per class.
		Sailor<U> nav;
		synchronized (sailors) {
			nav = (Sailor<U>) sailors.get(clazz);
		}
		if(Objects.isNull(nav)) {
			synchronized (sailors) {
				nav = (Sailor<U>) sailors.get(clazz);
				if(Objects.isNull(nav)) {
					nav = new ClassSailor<U>(clazz);
					sailors.put(clazz, nav);
				}
			}
		}
		return nav;
	}
	
}
