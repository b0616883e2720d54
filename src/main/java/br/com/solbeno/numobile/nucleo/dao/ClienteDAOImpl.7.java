package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;
import br.com.solbeno.geosales.Nucleo.entity.Arquivo;
import br.com.solbeno.geosales.Nucleo.entity.CanalVenda;
import br.com.solbeno.geosales.Nucleo.entity.CategoriaCliente;
import br.com.solbeno.geosales.Nucleo.entity.GrupoCliente;
import br.com.solbeno.geosales.Nucleo.entity.TipoCliente;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.nucleo.mdao.IClienteMDAO;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.sugarpstmt.PstmtNamedSugar;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Each method opens and closes its own connection, statement and result set through
 * try-with-resources. Any SQLException is rethrown as SQLRuntimeException carrying that method's
 * log message. A query with no rows gives an empty list, never null.
 */
public class ClienteDAOImpl implements IClienteMDAO {

   /**
    * Essa consulta busca os canais de vendas ({@link CanalVenda}) vinculados
    * ao cliente pela tabela cliente_aprovacao_canal_venda.
    * @param cdCliente código do cliente
    * @return canais de vendas do cliente
    */
   @Override
   public ArrayList<CanalVenda> buscarCanaisVendas(Long cdCliente) {
      String logMsg = "CLIENTEPROSPECT > buscarCanaisVendas";
      Log.v("preparando a consulta ", logMsg);
      ArrayList<CanalVenda> canaisVendas = new ArrayList<>();

      final String sql = " SELECT " +
              "   cv.cd_canal AS [cd_canal]," +
              "    cv.ds_canal AS [ds_canal] " +
              " FROM cliente_aprovacao_canal_venda ccv " +
              " INNER JOIN canal_venda cv ON cv.cd_canal = ccv.cd_canal " +
              " WHERE " +
              "   ccv.cd_cliente = ? ";

      try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
           PreparedStatement stmt = con.prepareStatement(sql)) {

         // cdCliente is unboxed here, so a null throws NullPointerException, not
         // SQLRuntimeException.
         stmt.setLong(1, cdCliente);

         try (ResultSet resultSet = stmt.executeQuery()) {
            while (resultSet.next()) {

               // The labels read here must match the AS aliases in the query. getInt returns 0 for
               // a NULL column, so cdCanal is never null.
               Integer cdCanal = resultSet.getInt("cd_canal");
               String dsCanal = resultSet.getString("ds_canal");

               CanalVenda canal = new CanalVenda(cdCanal, dsCanal);
               canaisVendas.add(canal);
            }
         }

      } catch (SQLException e) {
         throw new SQLRuntimeException(logMsg, e);
      }

      return canaisVendas;

   }

   /**
    * Essa consulta busca a url e o nome de todos os arquivos
    * que estão vinculados ao cliente
    * {@link IClienteMDAO#buscarArquivosCliente(Long, String)}
    * @param cdCliente código do cliente
    * @return arquivos do cliente
    */
   @Override
   public ArrayList<Arquivo> buscarArquivosCliente(Long cdCliente,
                                                   String urlBaseArquivos) {
      String logMsg = "CLIENTEPROSPECT > buscarArquivosCliente";
      Log.v("preparando a consulta ", logMsg);
      ArrayList<Arquivo> arquivos = new ArrayList<>();

      final String sql = " SELECT " +
              " url_arquivo AS [url_arquivo], " +
              "nome_arquivo AS [nome_arquivo] " +
              "FROM cliente_arquivo_aprovacao " +
              " WHERE " +
              "    cd_cliente = ? ";

      try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
           PreparedStatement stmt = con.prepareStatement(sql)) {

         // cdCliente must not be null; unboxing it here would throw NullPointerException.
         stmt.setLong(1, cdCliente);

         try (ResultSet resultSet = stmt.executeQuery()) {
            while (resultSet.next()) {
               // These labels must match the AS aliases in the query; renaming an alias breaks
               // these reads.
               String urlLocalArquivo = resultSet.getString("url_arquivo");
               String descricaoArquivo = resultSet.getString("nome_arquivo");

               Arquivo arquivo = new Arquivo(urlLocalArquivo, descricaoArquivo);
               arquivos.add(arquivo);
            }
         }

      } catch (SQLException e) {
         throw new SQLRuntimeException(logMsg, e);
      }

      return arquivos;
   }

   /**
    * Gera um novo código (negativo) para a entidade CLIENTE_APROVACAO,
    * registrando-o na tabela __codigos_usados.
    * {@link IClienteMDAO#getNovoCdAprCliente()}
    * @return o novo código
    */
   @Override
   public Long getNovoCdAprCliente() {
      String logMsg = "CLIENTEPROSPECT > getNovoCdAprCliente";
      Log.v("preparando a consulta ", logMsg);
      // The entity name is stored next to the code, but the value itself comes from the negative
      // sequence shared by all entities.
      Long codigo = geraNovoCodigo("CLIENTE_APROVACAO");

      return codigo;
   }

   /**
    * Método que pega o menor valor na tabela __codigos_usados.
    * <p>
    * Se não houver valor negativo, coloca -1 na tabela e o retorna como código novo.
    * Se tiver o código -4, ele vai retornar -5 como novo código, e adiciona na tabela.
    * </p>
    *
    * @param entidade entidade à qual o código se refere
    * @return o novo código
    */
   public long geraNovoCodigo(String entidade) {
      String logEvento = "CODIGO NOVO > geraNovoCodigo";
      String logMsg = "resultado ";
      Log.v("preparando a consulta ", logEvento);

      //Codigo inicial usado no negativo (Padrão)
      long novoCodigo = -1L;

      //Fazendo a consulta referente ao banco de dados
      String sql = "SELECT MIN(CAST(codigo AS INTEGER)) FROM __codigos_usados";
      // dt_insercao is filled by SQLite's datetime('now') and enviado always starts at 0. Only
      // codigo and entidade come from params.
      String sqlInsert = "INSERT INTO __codigos_usados " +
              "   (codigo, entidade, cd_pacote, dt_insercao, enviado) " +
              " VALUES " +
              "   (:codigo, :entidade, :cd_pacote, datetime('now'), 0)";

      try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
           PreparedStatement stmt = con.prepareStatement(sql);
           PstmtNamedSugar stmtNamed = new PstmtNamedSugar(sqlInsert, con)) {


         // The MIN covers every entity in __codigos_usados, not only the one passed in, so a new
         // code is lower than any code already used by any entity. An aggregate query without
         // GROUP BY always returns one row.
         try (ResultSet resultSet = stmt.executeQuery()) {
            //se tiver o valor menor que 0
            if (resultSet.next()) {
               // On an empty table MIN is NULL, and getLong reads NULL as 0, so the else branch
               // runs and -1 is used.
               long menorValor = resultSet.getLong(1);
               // Example: smallest code -4 gives -5. A smallest code of 0 or above gives -1,
               // because no negative code exists yet.
               if (menorValor < 0) {
                  //Adiciona menos um ao código antigo
                  novoCodigo = menorValor - 1;
               } else {
                  //Se n for negativo é pq não existe -n códigos usados
                  //assim retorna -1 (os 32 bits ligados)
                  novoCodigo = 0b11111111_11111111_11111111_11111111;
               }
            }
         }

         //Inserção do menor valor do negativo
         Map<String, Object> params = new HashMap<>();
         // The code is recorded before it is returned, so the next call sees it as the minimum and
         // goes one lower. If the insert fails, SQLRuntimeException is thrown and no code is
         // returned.
         params.put("codigo", novoCodigo);
         params.put("entidade", entidade);
         stmtNamed.prepareParams(params);
         stmtNamed.getStatement().executeUpdate();

         //Aviso que deu tudo certo
         Log.v(logMsg, "inseriu o novo codigo " + novoCodigo + " relativo \u00c3\u00a0 entidade " + entidade);

      } catch (SQLException e) {
         throw new SQLRuntimeException(logEvento, e);
      }
      return novoCodigo;
   }

   /**
    * {@link IClienteMDAO#buscarTodasCategoriasCliente()}
    * @return todas as categorias de cliente
    */
   @Override
   public ArrayList<CategoriaCliente> buscarTodasCategoriasCliente() {
      String logMsg = "CLIENTEPROSPECT > buscarTodasCategoriasCliente";
      Log.v("preparando a consulta ", logMsg);
      ArrayList<CategoriaCliente> categorias = new ArrayList<>();

      final String sql = " SELECT " +
              "   cd_categoria," +
              "    ds_categoria " +
              " FROM categoria_cliente ";

      try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
           PreparedStatement stmt = con.prepareStatement(sql);
           ResultSet resultSet = stmt.executeQuery()) {
         while (resultSet.next()) {

            // getInt yields 0 for a NULL cd_categoria, so the code passed on is never null.
            Integer cdCategoriaCliente = resultSet.getInt("cd_categoria");
            String dsCategoriaCliente = resultSet.getString("ds_categoria");

            CategoriaCliente categoria = new CategoriaCliente(cdCategoriaCliente, dsCategoriaCliente);
            categorias.add(categoria);
         }
      } catch (SQLException e) {
         throw new SQLRuntimeException(logMsg, e);
      }

      return categorias;
   }

   /**
    * Função que busca as categorias de clientes associadas ao tipo de cliente.
    * @param tipoCliente tipo de cliente
    * @return categorias associadas ao tipo de cliente
    */
   @Override
   public ArrayList<CategoriaCliente> buscarCategoriasClientePorTipoCliente(Integer tipoCliente) {
      String logMsg = "CLIENTEPROSPECT > buscarCategoriasClientePorTipoCliente";
      Log.v("preparando a consulta ", logMsg);
      ArrayList<CategoriaCliente> categorias = new ArrayList<>();

      // Caso nenhum tipo de cliente seja informado será retornada uma lista vazia.
      if (tipoCliente == null) {
         return categorias;
      }

      final String sql = " SELECT " +
              "   cc.cd_categoria," +
              "    cc.ds_categoria " +
              " FROM categoria_cliente cc " +
              " INNER JOIN tipo_categoria_segmento tcs ON tcs.cd_categoria_cliente = cc.cd_categoria " +
              " WHERE tcs.cd_tipo_segmento = ? ";

      try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
           PreparedStatement stmt = con.prepareStatement(sql)) {

         stmt.setInt(1, tipoCliente);

         try (ResultSet resultSet = stmt.executeQuery()) {
            while (resultSet.next()) {

               // A category linked to the type more than once through tipo_categoria_segmento
               // appears once per link, because the join has no DISTINCT.
               Integer cdCategoriaCliente = resultSet.getInt("cd_categoria");
               String dsCategoriaCliente = resultSet.getString("ds_categoria");

               CategoriaCliente categoria = new CategoriaCliente(cdCategoriaCliente, dsCategoriaCliente);
               categorias.add(categoria);
            }
         }

      } catch (SQLException e) {
         throw new SQLRuntimeException(logMsg, e);
      }

      return categorias;
   }

   /**
    * {@link IClienteMDAO#buscarTodosGruposClientes()}
    * @return todos os grupos de clientes
    */
   @Override
   public ArrayList<GrupoCliente> buscarTodosGruposClientes() {
      String logMsg = "CLIENTEPROSPECT > buscarTodosGruposClientes";
      Log.v("preparando a consulta ", logMsg);
      ArrayList<GrupoCliente> grupos = new ArrayList<>();

      final String sql = " SELECT " +
              "   cd_grupo_cliente," +
              "    nm_grupo_cliente " +
              " FROM grupo_cliente ";

      try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
           PreparedStatement stmt = con.prepareStatement(sql);
           ResultSet resultSet = stmt.executeQuery()) {
         while (resultSet.next()) {

            // getInt yields 0 for a NULL cd_grupo_cliente, so the code passed on is never null.
            Integer cdGrupoCliente = resultSet.getInt("cd_grupo_cliente");
            String dsGrupoCliente = resultSet.getString("nm_grupo_cliente");

            GrupoCliente grupo = new GrupoCliente(cdGrupoCliente, dsGrupoCliente);
            grupos.add(grupo);
         }
      } catch (SQLException e) {
         throw new SQLRuntimeException(logMsg, e);
      }

      return grupos;

   }

   /**
    * {@link IClienteMDAO#buscarTodosTipoClientes()}
    * @return todos os tipos de cliente
    */
   @Override
   public ArrayList<TipoCliente> buscarTodosTipoClientes() {
      String logMsg = "CLIENTEPROSPECT > buscarTodosTipoClientes";
      Log.v("preparando a consulta ", logMsg);
      ArrayList<TipoCliente> tiposCliente = new ArrayList<>();

      final String sql = " SELECT " +
              "   cd_tipo_cliente," +
              "    ds_tipo_cliente " +
              " FROM tipo_cliente ";

      try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
           PreparedStatement stmt = con.prepareStatement(sql);
           ResultSet resultSet = stmt.executeQuery()) {

         while (resultSet.next()) {

            // getInt yields 0 for a NULL cd_tipo_cliente, so the code passed on is never null.
            Integer cdTipoCliente = resultSet.getInt("cd_tipo_cliente");
            String dsTipoCliente = resultSet.getString("ds_tipo_cliente");

            TipoCliente tipoCliente = new TipoCliente(cdTipoCliente, dsTipoCliente);
            tiposCliente.add(tipoCliente);

         }
      } catch (SQLException e) {
         throw new SQLRuntimeException(logMsg, e);
      }

      return tiposCliente;

   }

}
