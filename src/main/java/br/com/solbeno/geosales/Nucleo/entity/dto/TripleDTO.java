package br.com.solbeno.geosales.Nucleo.entity.dto;

import br.com.solbeno.toolbox.IsSerializable;

/**
 * Three values carried together. The fields are public and can be read directly.
 */
public class TripleDTO<L, M, R> implements IsSerializable {

	public L left;
	public M middle;
	public R right;

	public TripleDTO(L left, M middle, R right) {
		this.left = left;
		this.middle = middle;
		this.right = right;
	}

	public L getLeft() {
		return left;
	}

	public M getMiddle() {
		return middle;
	}

	public R getRight() {
		return right;
	}
}
