package br.com.solbeno.toolbox.collection;

import java.util.AbstractList;
import java.util.List;

/**
 * Read-only view of a list: changes through it throw UnsupportedOperationException, while changes
 * made to the wrapped list show through.
 */
public class ImmutableList<T> extends AbstractList<T> {

	private final List<T> in;

	public ImmutableList(List<T> in) {
		this.in = in;
	}

	@Override
	public T get(int index) {
		return in.get(index);
	}

	@Override
	public int size() {
		return in.size();
	}

}
