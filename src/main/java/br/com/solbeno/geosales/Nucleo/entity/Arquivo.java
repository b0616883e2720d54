package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

/**
 * A file attached to a client: where it is and its name.
 */
public class Arquivo implements IsSerializable {

	private String url;
	private String nome;

	public Arquivo() {
	}

	public Arquivo(String url, String nome) {
		this.url = url;
		this.nome = nome;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
