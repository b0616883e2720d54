/*
 * Pairs HTTP status codes with Portuguese messages about saving a user and sending e-mail. There
 * is no lookup from a code, so callers pick a constant and read codigo or getMensagem.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.toolbox.IsSerializable;

public enum RetornoEnvioEmailUsuario implements IsSerializable{
	
	HTTP_OK(200),
	HTTP_BAD_REQUEST(400),
	HTTP_FORBIDDEN(403),
	HTTP_NOT_FOUND(404),
	HTTP_INTERNAL_ERROR(500);
	
	
	final public int codigo; // código de status HTTP
	
	private RetornoEnvioEmailUsuario(int codigo) {
		this.codigo = codigo;
	}
	
	
	public String getMensagem() {
		switch (this) {
		case HTTP_OK:
			return "Usuário salvo com sucesso. Email enviado!";
		case HTTP_BAD_REQUEST:
			return "E-mail informado inválido!";
		case HTTP_FORBIDDEN:
			return "Usuário não cadastrado";
		case HTTP_NOT_FOUND:
			return "O servidor não foi encontrado";
		case HTTP_INTERNAL_ERROR:
			return "Falha ao realizar requisição de recuperação de senha";
		default:
			return "";
		}
	}
	
	/**
	 * Any status other than HTTP_OK counts as failure, including any constant added later.
	 */
	public boolean deuFalha() {
		switch (this) {
		case HTTP_OK:
			return false;
		default:
			return true;
		}
	}

}
