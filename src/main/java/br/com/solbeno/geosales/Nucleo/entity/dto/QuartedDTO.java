package br.com.solbeno.geosales.Nucleo.entity.dto;

import br.com.solbeno.toolbox.IsSerializable;

/**
 * Four values carried together. The fields are public and can be read directly.
 */
public class QuartedDTO<A, B, C, D> implements IsSerializable {

	public A first;
	public B second;
	public C third;
	public D fourth;

	public A getFirst() {
		return first;
	}

	public void setFirst(A first) {
		this.first = first;
	}

	public B getSecond() {
		return second;
	}

	public void setSecond(B second) {
		this.second = second;
	}

	public void setThird(C third) {
		this.third = third;
	}

	public void setFourth(D fourth) {
		this.fourth = fourth;
	}
}
