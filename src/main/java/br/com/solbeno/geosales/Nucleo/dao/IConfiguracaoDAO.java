package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.util.conf.IGetConfString;
import br.com.solbeno.toolbox.Pair;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The B2B portal methods are optional. By default they return nothing, and delete and save do
 * nothing.
 */
public interface IConfiguracaoDAO extends IGetConfString {
	/**
	 * @return as configuracoes, mapeadas pela chave.
	 */
	public HashMap<String, HashMap<String, String>> buscarConfiguracoes();
	
	/**
	 * @return uma colecao de pares com as configuracoes do portal B2B.
	 */
	public default ArrayList<Pair<String, String>> buscarConfiguracoesPortalB2b(){
		// A new empty list on each call.
		return new ArrayList<>();
	}
	
	/**
	 * deleta as configuracoes de customizacao do portal B2B.
	 */
	public default void deletarCustomizacaoPortalB2b(){}
	
	/**
	 * insere customizacao do portal b2b
	 * 
	 * @param customizacao
	 */
	public default void salvarCustomizacaoPortalB2b(final Pair<String, String> customizacao){}
}
