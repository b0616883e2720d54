package br.com.solbeno.pstmtnullsafe.resource;

import java.util.List;

/**
 * Representa um pool de objetos<br>
 * É esperado que todos os métodos se comportem de acordo com o esperado<br>
 * É esperado que uma chamada a {@link Pool#getResource} aloque um recurso. Este recurso permanecerá alocado até que seja liberado por uma chamada a {@link Pool#releaseAll}<br>
 * É esperado que uma chamada a {@link Pool#releaseAll} libere todos os recursos alocados
 */
public interface Pool<K, T> {

	/**
	 * Obtém um recurso deste pool<br>
	 * Em uma implementação comum, este método fará a alocação do recurso correspondente
	 * @param key a chave que o pool deve retornar o recurso correspondente
	 * @return o recurso correspondente à chave <i>key</i>
	 */
	public T getResource(K key);

	/**
	 * Obtém uma lista com todos os recursos que foram criados por este pool
	 * @return uma lista com todos os recursos criados por este pool
	 */
	public List<T> getAllResources();

	/**
	 * Obtem uma lista com todos os recursos que estão alocados
	 * @return uma lista com todos os recursos que estão alocados
	 */
	public List<T> getAllocatedResources();

	/**
	 * Libera todos os recursos alocados. Após terminada, todos os recursos alocados estarão livres para uso novamente
	 */
	public void releaseAll();

}
