/*
 * Reads sales organizations and related data (client links, order types, payment method groups)
 * from the database connection that `Globais.tm` returns for `Globais.G.getDshf()`. Each method
 * builds its SQL, opens its own connection and statement in try-with-resources, binds positional
 * parameters in the order the placeholders appear, and maps each row to an entity, pair or triple.
 * Any `SQLException` is rethrown as `SQLRuntimeException` tagged with the method's name. Apart
 * from those globals, methods share no state and can be called in any order; list results are
 * empty when nothing matches.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.Estoque;
import br.com.solbeno.geosales.Nucleo.entity.GrupoMeioPagamento;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.dto.TripleDTO;
import br.com.solbeno.geosales.Nucleo.util.sql.QueryBuilder;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.nucleo.mdao.IOrganizacaoVendaMDAO;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.toolbox.Pair;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * DAO de organizações de vendas.
 */
public class OrganizacaoVendaDAOImpl implements IOrganizacaoVendaMDAO {
	
	/**
	 * Keeps those of the given organizations that the client is linked to, either through an
	 * active client portfolio or directly in `org_venda_cliente`. Result objects are new instances
	 * filled from `organizacao_venda`, not the input objects.
	 */
	@Override
	public ArrayList<OrganizacaoVenda> buscarOrganizacoesVendaCompletoByCliente(ArrayList<OrganizacaoVenda> organizacoesVenda, Integer pCdCliente) {
		try {
			Log.v("preparando a consulta ","ORGANIZACAO VENDA > buscarOrganizacoesVendaCompletoByCliente");
			
			ArrayList<OrganizacaoVenda> listaOrgVenda = new ArrayList<>();
			// The same code list, in the same order, builds both IN clauses and drives the binding
			// loops, so the placeholder count and the bound values stay aligned.
			List<String> orgVendas = organizacoesVenda.stream().map(o -> o.getCdOrgVenda()).collect(Collectors.toList());
			
			// The placeholder layout is: client code, N codes (first EXISTS), client code, N codes
			// (second EXISTS), so 2N+2 parameters in total. An organization that matches both
			// EXISTS branches is still returned once, because each row of `organizacao_venda` is
			// tested only once.
			String consultaSQL = " SELECT " +
									"     ov.cd_org_venda   AS [cd_org_venda], " +
									"     ov.nm_organizacao AS [nm_organizacao], " +
									"     ov.cd_estoque     AS [cd_estoque], " +
									"     ov.uf_organizacao AS [uf_organizacao] " +
									" FROM organizacao_venda ov " +
									" WHERE (" +
									" 	    EXISTS (" +
									" 	         SELECT 1" +
									" 	         FROM carteira_cliente cc" +
									" 	         INNER JOIN vinculacao_carteira_cliente vcc ON vcc.cd_carteira_cliente = cc.cd_carteira_cliente" +
									" 	         INNER JOIN vinculacao_carteira_cliente_org_venda vcog ON vcog.cd_carteira_cliente = cc.cd_carteira_cliente" +
									" 	         WHERE " +
									" 	             vcc.cd_cliente = ?" +
									" 	             AND ov.cd_org_venda = vcog.cd_org_venda" +
									" 	             AND vcog.cd_org_venda IN " + QueryBuilder.toSqlInParams(orgVendas) +
									" 	             AND cc.ativo = 1" +
									" 	         LIMIT 1" +
									" 	     )" +
									" 	     OR" +
									" 	     EXISTS (" +
									" 	         SELECT 1 FROM org_venda_cliente ovc " +
									" 	          WHERE " +
									" 	              ovc.cd_cliente = ?" +
									" 	              AND ov.cd_org_venda = ovc.cd_org_venda" +
									" 	              AND ovc.cd_org_venda IN " + QueryBuilder.toSqlInParams(orgVendas) +
									" 	        LIMIT 1" +
									" 	     )" +
									" )";
			
						
			try(Connection con = Globais.tm.getConnection(Globais.G.getDshf())){
				try(PreparedStatement ps = con.prepareStatement(consultaSQL)){
					
					// With codes ["A","B"], the client binds at 1, A at 2, B at 3, the client
					// again at 4, A at 5 and B at 6.
					ps.setInt(1, pCdCliente);
					int contadorIndexOrgVendas = 2;
					for(String orgVendaStr : orgVendas) {
						ps.setString(contadorIndexOrgVendas, orgVendaStr);
						contadorIndexOrgVendas++;
					}
					// Parâmetros do segundo EXISTS (org_venda_cliente)
					ps.setInt(contadorIndexOrgVendas, pCdCliente);
					// After the second client code is bound, the counter moves past it so the
					// second IN list starts at the next index (5 in the two-code example).
					contadorIndexOrgVendas++;
					for(String orgVendaStr : orgVendas) {
						ps.setString(contadorIndexOrgVendas, orgVendaStr);
						contadorIndexOrgVendas++;
					}

					try (ResultSet rs = ps.executeQuery()) {
						while (rs.next()) {
							OrganizacaoVenda orgVenda = new OrganizacaoVenda();
							orgVenda.setCdOrgVenda(rs.getString("cd_org_venda"));
							orgVenda.setNmOrganizacao(rs.getString("nm_organizacao"));
							// `getInt` yields 0 when `cd_estoque` is SQL NULL, so a missing stock
							// code shows up as 0.
							orgVenda.setCdEstoque(rs.getInt("cd_estoque"));
							orgVenda.setUfOrganizacao(rs.getString("uf_organizacao"));
							listaOrgVenda.add(orgVenda);
						}
		            }
				}
			} catch (SQLException e) {
				// Try-with-resources has already closed the result set, statement and connection,
				// in that order, before this wrapped exception propagates.
				throw new SQLRuntimeException("ORGANIZACAO VENDA > " + "buscarOrganizacoesVendaCompletoByCliente", e);
			}
			
			return listaOrgVenda;
			
		}finally {
			
		}
	}
	
	/**
	 * Returns null when no row has the code. The name comes from the row, but the code is the
	 * argument as passed.
	 */
	@Override
	public OrganizacaoVenda buscarOrganizacaoVendaCompletoPorCodigo(String pCodigoOrganizacaoVenda) {
		try {
			Log.v("preparando a consulta ","ORGANIZACAO VENDA > buscarOrganizacaoVendaCompletoPorCodigo");
			
			String consultaSQL = "SELECT * FROM organizacao_venda WHERE cd_org_venda = ?";
			OrganizacaoVenda orgVenda = null;
			
			try(Connection con = Globais.tm.getConnection(Globais.G.getDshf())){
				try(PreparedStatement ps = con.prepareStatement(consultaSQL)){
					
					ps.setString(1, pCodigoOrganizacaoVenda);
					
					try (ResultSet rs = ps.executeQuery()) {
						// Only the first row is mapped. The `break` keeps a duplicate code from
						// overwriting the result.
						while(rs.next()) {
							orgVenda = new OrganizacaoVenda(pCodigoOrganizacaoVenda, rs.getString("nm_organizacao"));
							// Because `getInt` returns 0 for NULL, this is 0 rather than null when
							// the column is empty.
							Integer cdEstoque = rs.getInt("cd_estoque");
							orgVenda.setCdEstoque(cdEstoque);
							// The `Estoque` carries only its code; no stock data is loaded here.
							orgVenda.setEstoque(new Estoque(cdEstoque));
							orgVenda.setUfOrganizacao(rs.getString("uf_organizacao"));
							break;
		            	}
					}
					
				}

			} catch (SQLException e) {
				throw new SQLRuntimeException("ORGANIZACAO VENDA > " + "buscarOrganizacaoVendaCompletoPorCodigo", e);
			}
			
			return orgVenda;
			
		}finally {
			
		}
	}

	/**
	 * Returns the organizations available to the client, ordered by name. A prospect gets those
	 * configured for its person type; other clients get their direct and active-portfolio links.
	 */
	@Override
	public ArrayList<OrganizacaoVenda> buscarOrganizacoesVendasPorCliente(Cliente cliente){
		try {
			Log.v("preparando a consulta ","ORGANIZACAO VENDA > buscarOrganizacoesVendasPorCliente");

			// Direct links UNION active-portfolio links. Both placeholders take the client code,
			// and UNION removes organizations found by both routes.
			String subQuerySelecionarOrgVendaApenasDoCliente = " SELECT "
					+ "   cd_org_venda "
					+ " FROM org_venda_cliente "
					+ " WHERE "
					+ "   cd_cliente = ? "
					+ " UNION "
					+ " SELECT "
					+ "   cd_org_venda "
					+ " FROM carteira_cliente cc "
					+ " INNER JOIN vinculacao_carteira_cliente vcc ON vcc.cd_carteira_cliente = cc.cd_carteira_cliente "
					+ " INNER JOIN vinculacao_carteira_cliente_org_venda vcog ON vcog.cd_carteira_cliente = cc.cd_carteira_cliente "
					+ " WHERE "
					+ "   cd_cliente = ? AND cc.ativo = 1";

			// Used for prospects: organizations configured in `parametros_venda_prospect` for a
			// person type, with one placeholder.
			String subQuerySelecionarOrgVendaApenasDoCliente2 = " SELECT "
					+ "   cd_org_venda "
					+ " FROM parametros_venda_prospect "
					+ " WHERE "
					+ "   ds_tipo_pessoa = ? ";

			// The CTE body is chosen by `isProspect()`, so the query has 1 or 2 placeholders. The
			// binding below must test the same flag, or the parameter count will not match.
			String consultaSQL = " WITH org_venda_cliente_ou_param_venda_prospect AS ( "
					+ (
							cliente.isProspect() ?
									subQuerySelecionarOrgVendaApenasDoCliente2 :
									subQuerySelecionarOrgVendaApenasDoCliente
					)
					+ " ) "
					+ " SELECT "
					+ "     ov.cd_org_venda   AS [cd_org_venda], "
					+ "     ov.nm_organizacao AS [nm_organizacao], "
					+ "     ov.cd_estoque     AS [cd_estoque], "
					+ "     ov.uf_organizacao AS [uf_organizacao] "
					+ " FROM organizacao_venda ov "
					+ " WHERE "
					+ "     EXISTS ("
					+ "         SELECT 1 FROM org_venda_cliente_ou_param_venda_prospect ovc WHERE ov.cd_org_venda = ovc.cd_org_venda LIMIT 1"
					+ "     )"
					+ " ORDER BY ov.nm_organizacao ";

			ArrayList<OrganizacaoVenda> lOr = new ArrayList<>();

			try(Connection con = Globais.tm.getConnection(Globais.G.getDshf())){
				try(PreparedStatement ps = con.prepareStatement(consultaSQL)) {
					if (cliente.isProspect()) {
						// For a prospect, the person type's key fills the single placeholder.
						ps.setString(1, cliente.getTipoPessoaCliente().getKey());
					} else {
						// Both UNION branches filter on the same client code.
						ps.setInt(1, cliente.getCdCliente());
						ps.setInt(2, cliente.getCdCliente());
					}

					try (ResultSet rs = ps.executeQuery()) {
						while (rs.next()) {
							OrganizacaoVenda orgVenda = new OrganizacaoVenda();
							orgVenda.setCdOrgVenda(rs.getString("cd_org_venda"));
							orgVenda.setNmOrganizacao(rs.getString("nm_organizacao"));
							orgVenda.setCdEstoque(rs.getInt("cd_estoque"));
							orgVenda.setUfOrganizacao(rs.getString("uf_organizacao"));

							lOr.add(orgVenda);
		            	}
		            }
				}
			} catch (SQLException e) {
				throw new SQLRuntimeException("ORGANIZACAO VENDA > " + "buscarOrganizacoesVendasPorCliente", e);
			}

			return lOr;

		}finally {

		}
	}

	/**
	 * Returns triples of (organization code, seller code, price table code) for the client, from
	 * direct links and from active portfolios.
	 */
	@Override
	public ArrayList<TripleDTO<String, Integer, Integer>> buscarOrganizacoesVendasClientePorCliente(Long pCdCliente){
		try {
			Log.v("preparando a consulta ","ORGANIZACAO VENDA > buscarOrganizacoesVendasClientePorCliente");
			
			// These names are used both in the SQL text and when reading the columns, so renaming
			// one place alone cannot desynchronize them.
			final String CD_ORG_VENDA   = "cd_org_venda";
			final String CD_VENDEDOR    = "cd_vendedor";
			final String CD_TAB_PRECO   = "cd_tab_preco";
		
			// The seller column is a scalar subquery on `vendedor` that is unrelated to the
			// client, so every row gets the same seller value. In the portfolio branch, each
			// pairing of a linked price table with a linked organization yields a row. UNION drops
			// identical triples.
			String consultaSQL = "    SELECT " +
									   "        " + CD_ORG_VENDA + ", " +
									   "        (SELECT " + CD_VENDEDOR + " FROM vendedor) AS " + CD_VENDEDOR + ", " +
									   "        " + CD_TAB_PRECO +
									   "    FROM org_venda_cliente ovc " +
									   "    WHERE " +
									   "         ovc.cd_cliente = ? " +
									   "    UNION " +
									   "    SELECT " +
									   "        " + CD_ORG_VENDA + ", " +
									   "        (SELECT " + CD_VENDEDOR + " FROM vendedor) AS " + CD_VENDEDOR + ", " +
									   "        " + CD_TAB_PRECO +
									   "    FROM carteira_cliente cc " +
									   "    INNER JOIN vinculacao_carteira_cliente vcc ON vcc.cd_carteira_cliente = cc.cd_carteira_cliente " +
									   "    INNER JOIN vinculacao_carteira_cliente_tab_preco vctb ON vctb.cd_carteira_cliente = cc.cd_carteira_cliente " +
									   "    INNER JOIN vinculacao_carteira_cliente_org_venda vcog ON vcog.cd_carteira_cliente = cc.cd_carteira_cliente " +
									   "    WHERE " +
									   "        vcc.cd_cliente = ? AND cc.ativo = 1 ";

			ArrayList<TripleDTO<String, Integer, Integer>> lOVTup = new ArrayList<>();
			
			try(Connection con = Globais.tm.getConnection(Globais.G.getDshf())){
				try(PreparedStatement ps = con.prepareStatement(consultaSQL)){

					// Both placeholders take the client code, bound as a long.
					ps.setLong(1, pCdCliente);
					ps.setLong(2, pCdCliente);

					try (ResultSet rs = ps.executeQuery()) {
						while(rs.next()) {
							// `getInt` gives 0 for a NULL seller or price table code.
							lOVTup.add(
									new TripleDTO<>(
											rs.getString(CD_ORG_VENDA),
											rs.getInt(CD_VENDEDOR),
											rs.getInt(CD_TAB_PRECO)
									)
							);
		            	}
		            }
					
				}
			} catch (SQLException e) {
				throw new SQLRuntimeException("ORGANIZACAO VENDA > " + "buscarOrganizacoesVendasClientePorCliente", e);
			}
			
			return lOVTup;
			
		}finally {
			
		}
	}
	
	/**
	 * Maps each requested organization code to its order type codes, one pair per row. An
	 * organization with several types appears several times, and one with none does not appear.
	 */
	@Override
	public ArrayList<Pair<String, String>> buscarCdOrgVenda2CdTipoOperacao(Set<String> orgVendas) {
		try {
			Log.v("preparando a consulta ","ORGANIZACAO VENDA > buscarCdOrgVenda2CdTipoOperacao");
			
			String consultaSQL = " SELECT "
                    + "     cd_org_venda, "
                    + "     cd_tipo "
                    + " FROM organizacao_venda_tipo_pedido ovc "
                    + " WHERE "
                    + "   cd_org_venda IN " + QueryBuilder.toSqlInParams(orgVendas);

			// O identificador da organização de venda e o código do tipo de operação são strings.
			ArrayList<Pair<String, String>> lOVTup = new ArrayList<>();
			
			try(Connection con = Globais.tm.getConnection(Globais.G.getDshf())){
				try(PreparedStatement ps = con.prepareStatement(consultaSQL)){
					// All placeholders sit in a single IN list, so only their count must match the
					// set. The set's iteration order does not affect the result.
					int contador = 1;
					for (String orgVenda : orgVendas) {
						ps.setString(contador++, orgVenda);
					}

					try (ResultSet rs = ps.executeQuery()) {
						while(rs.next()) {
							lOVTup.add(Pair.getPair(
											rs.getString("cd_org_venda"),
											rs.getString("cd_tipo")
									)
							);
		            	}
		            }
					
				}

			} catch (SQLException e) {
				throw new SQLRuntimeException("ORGANIZACAO VENDA > " + "buscarCdOrgVenda2CdTipoOperacao", e);
			}
			
			return lOVTup;
			
		}finally {
			
		}
	}

	/**
	 * Loads every organization with only code and name. Stock and state are left unset, and no
	 * order is imposed.
	 */
	@Override
	public ArrayList<OrganizacaoVenda> buscarTodasOrganizacoesVenda() {
		try {
			Log.v("preparando a consulta ","ORGANIZACAO VENDA > buscarTodasOrganizacoesVenda");

			String consultaSQL = " SELECT "
					+ "     cd_org_venda, "
					+ "     nm_organizacao "
					+ " FROM organizacao_venda ";

			ArrayList<OrganizacaoVenda> lOr = new ArrayList<>();

			try(Connection con = Globais.tm.getConnection(Globais.G.getDshf())){
				try(PreparedStatement ps = con.prepareStatement(consultaSQL)){

					try (ResultSet rs = ps.executeQuery()) {
						while(rs.next()) {
							lOr.add(
									new OrganizacaoVenda(
											rs.getString("cd_org_venda"),
											rs.getString("nm_organizacao")
									)
							);
		            	}
		            }

				}

			} catch (SQLException e) {
				throw new SQLRuntimeException("ORGANIZACAO VENDA > " + "buscarTodasOrganizacoesVenda", e);
			}

			return lOr;

		}finally {

		}
	}

	/**
	 * Returns the payment method groups linked to the organization. DISTINCT keeps a group once
	 * even if `grupo_mpgto_org` links it more than once.
	 */
	@Override
	public ArrayList<GrupoMeioPagamento> buscarGrupoMeioPagamentoPorOrgVenda(String cdOrgVenda) {
		try {
			Log.v("preparando a consulta ","ORGANIZACAO VENDA > buscarGrupoMeioPagamentoPorOrgVenda");

			String consultaSQL = " SELECT " +
								 "      DISTINCT " +
								 "      gm.cd_grupo_mpgto, " +
								 "      gm.ds_grupo " +
								 "  FROM grupo_mpgto gm " +
								 "  INNER JOIN grupo_mpgto_org gmo ON (gmo.cd_grupo_mpgto = gm.cd_grupo_mpgto) " +
								 "  WHERE " +
								 "      gmo.cd_org_venda = ? ";

			ArrayList<GrupoMeioPagamento> lgmp = new ArrayList<>();
			
			try(Connection con = Globais.tm.getConnection(Globais.G.getDshf())){
				try(PreparedStatement ps = con.prepareStatement(consultaSQL)){

					ps.setString(1, cdOrgVenda);

					// The result set gets its own try-with-resources, so it closes before the
					// statement and connection.
					try(ResultSet rs = ps.executeQuery()){
						while(rs.next()) {
							GrupoMeioPagamento grupoMeioPagamento = new GrupoMeioPagamento(
									rs.getInt("cd_grupo_mpgto"),
									rs.getString("ds_grupo")
							);

							lgmp.add(grupoMeioPagamento);
		            	}
					}
				}
			}catch(SQLException e) {
				throw new SQLRuntimeException("ORGANIZACAO VENDA > " + "buscarGrupoMeioPagamentoPorOrgVenda", e);
			}

			return lgmp;
		}finally {

		}
	}
}
