package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.Usuario;
import br.com.solbeno.geosales.Nucleo.entity.dto.Tripleta;
import br.com.solbeno.geosales.Nucleo.enumeration.Papel;

import java.util.ArrayList;

/**
 * User access: password change, insert, update, and lookups by role, hierarchy and email or login.
 * Several lookups take no user argument and work from the logged-in user, as the
 * buscarGestoresPorGestor and buscarUsuariosTripletaHierarquia docs state.
 */
public interface IUsuarioDAO {

	/** Altera a senha do usuario passado.
	 * @param user
	 * @param key
	 */
	public void alterarSenhaUsuario(Usuario user, String key);

	/** Atualiza o usuario
	 * @param usuario
	 */
	public int atualizarUsuario(Usuario usuario);

	/** Busca os gestores do usuario logado.
	 */
	public ArrayList<Usuario> buscarGestoresPorGestor();

    /** Busca os usuarios que o gestor gerencia por meio da hierarquia
     * @return os usuarios na hierarquia
     */
    public ArrayList<Usuario> buscarTodosUsuarioPorGestor();

	/** Busca os usuarios com o papel passado.
	 */
	public ArrayList<Usuario> buscarTodosUsuarioPorPapel(Papel papel);

	/** Busca todos os usuarios.
	 */
	public ArrayList<Usuario> buscarTodosUsuarios();

	/** Busca o usuario pelo email ou login.
	 * @param dataEntityType
	 */
	public Usuario buscarUsuarioPeloEmailLogin(Usuario dataEntityType);

	/** Busca os usuarios dependendo do codigo, da descricao e do papel enviado.
	 * @param codigo
	 * @param descricao
	 * @param papel
	 */
	public ArrayList<Tripleta> buscarUsuariosPorPapelTripleta(Integer codigo, String descricao, Papel papel);

	/** Busca os usuarios do sistema dependendo do codigo, da descricao e do papel enviado.
	 * @param codigo
	 * @param descricao
	 * @param papel
	 */
	public ArrayList<Tripleta> buscarUsuariosSistemaPorPapelTripleta(Integer codigo, String descricao, Papel papel);

	/** Busca os usuarios como triplas, filtrando por codigo e descricao.
	 * @param codigo
	 * @param descricao
	 */
	public ArrayList<Tripleta> buscarUsuariosTripleta(Integer codigo, String descricao);

	/**
	 * Busca os usuarios da hierarquia do usuario logado como triplas.
	 *
	 * @param codigo
	 * @param descricao
	 */
	public ArrayList<Tripleta> buscarUsuariosTripletaHierarquia(Integer codigo, String descricao);

	/**
	 * Takes no argument, so the caller cannot choose which user is loaded.
	 */
	public Usuario carregarInformacoesUsuario();

	/** Insere o usuario.
	 * @param usuario
	 */
	public int inserirUsuario(Usuario usuario);

	/** Valida o email ou login do usuario.
	 * @param usuario
	 */
	public int validaEmailOuLoginUsuario(Usuario usuario);

}
