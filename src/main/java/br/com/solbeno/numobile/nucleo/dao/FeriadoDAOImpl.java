/*
 * Answers holiday questions for the place of an order's client, reading the feriado table joined
 * to municipio. Both methods take the state and city names from the client's default address. A
 * holiday row applies when its state matches or is empty (nation-wide) and its municipality
 * matches or is absent. Rows flagged id_repete = 'S' recur every year, so the year filter is
 * skipped for them. Each call opens its own connection and statement, and any SQLException leaves
 * as an unchecked SQLRuntimeException.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.dao.IFeriadoDAO;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.sugarpstmt.PstmtNamedSugar;

import com.google.common.collect.ImmutableMap;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class FeriadoDAOImpl implements IFeriadoDAO {

	@Override
	public boolean ehFeriado(Pedido pedido, Date data) {

		Log.v("preparando a consulta ", "FERIADO > ehFeriado");
		
		// Day and month are compared against the numbers strftime pulls out of dt_feriado, and the
		// year is only checked for rows with id_repete = 'N'.
		int dia = data.getDay();
		int mes = data.getMonth() ;
		int ano = data.getYear();
		String uf  = pedido.getCliente().getEnderecoPadrao().getNmEstado();
		String nmMunicipio = pedido.getCliente().getEnderecoPadrao().getNmCidade();
		
		String sql = " SELECT    f.ds_feriado "
				 	 	 	    + " FROM feriado f "
				 	 	 	    + " LEFT JOIN municipio m ON m.cd_municipio = f.cd_municipio "
				 	 	 	    + " WHERE    CAST(strftime('%d', dt_feriado) AS INTEGER) = :dia "
				 	 	 	    + "   AND CAST(strftime('%m', dt_feriado) AS INTEGER) = :mes "
				 	 	 	    + "   AND ( ( CAST(strftime('%Y', dt_feriado) AS INTEGER) = :ano AND id_repete = 'N' ) OR ( id_repete = 'S' ) ) "
				 	 	 	    + "   AND ( f.cd_uf = :uf OR f.cd_uf IS NULL ) "
				 	 	 	    + "   AND ( m.nm_municipio = :nmMunicipio OR m.cd_municipio IS NULL ) ";		
	
		// Try-with-resources closes the statement and then the connection on every path, including
		// the early return from inside the block.
		try(Connection DBG = Globais.tm.getConnection(Globais.G.getDshf());
				PstmtNamedSugar padder = new PstmtNamedSugar(sql, DBG).prepareParams( ImmutableMap.<String, Object>builder()
														.put("dia",dia)
														.put("mes",mes)
														.put("ano",ano)
														.put("uf",uf)
														.put("nmMunicipio",nmMunicipio)
														.build()) ){
			
			try(ResultSet rs = padder.getStatement().executeQuery()){					
				// Only the first row matters: any match makes the date a holiday, and no match
				// returns false.
				return rs.next();			
			}				
			
		}catch(SQLException ex){
			// Wrapping into the unchecked exception spares callers of the interface from declaring
			// SQLException; the tag names the failing query.
			throw new SQLRuntimeException("FERIADO > ehFeriado" ,ex);
		}	

	}



	@Override
	public ArrayList<Date> obterFeriados( Pedido pedido, Date dataIni,Date dataFim ) {
		Log.v("preparando a consulta ", "FERIADO > obterFeriados");

		String uf = pedido.getCliente().getEnderecoPadrao().getNmEstado();
		String nmMunicipio = pedido.getCliente().getEnderecoPadrao().getNmCidade();
		ArrayList<Date> aDtFeriados = new ArrayList<Date>();


		// Each date becomes the key month*31+day, which rises in calendar order within a year
		// because no day exceeds 31: 5 March gives 3*31+5 = 98 and 20 December gives 12*31+20 =
		// 392.
		int ini =  dataIni.getMonth() * 31 + dataIni.getDay() ;
		int fim =  dataFim.getMonth() * 31 + dataFim.getDay() ;
		int anoInicial = dataIni.getYear();


		String sql = " SELECT  f.dt_feriado, "
					 						+ " f.id_repete "
				     + " FROM feriado f "
		             + " LEFT JOIN municipio m ON m.cd_municipio = f.cd_municipio "
				     + " WHERE  ( CAST(31*strftime('%m', dt_feriado) + strftime('%d', dt_feriado) AS INTEGER) >= :ini "
				     + ( ini <= fim ? " AND" : " OR" ) + " CAST(31*strftime('%m', dt_feriado) + strftime('%d', dt_feriado) AS INTEGER) <= :fim ) "
				     + "       AND ( CAST(strftime('%Y', dt_feriado) AS INTEGER) = :anoInicial "
				     + " OR id_repete = 'S' ) "
				     + "       AND ( f.cd_uf = :uf "
				     + "                  OR f.cd_uf IS NULL ) "
				     + "       AND ( m.nm_municipio = :nmMunicipio "
				     + "                 OR m.nm_municipio IS NULL ) ";
        try(Connection DBG = Globais.tm.getConnection(Globais.G.getDshf());
        		PstmtNamedSugar padder = new PstmtNamedSugar(sql,DBG).prepareParams( ImmutableMap.<String, Object>builder()
								 .put("ini",ini)
                                 .put("fim",fim)
                                 .put("anoInicial",anoInicial)
                                 .put("uf",uf)
								 .put("nmMunicipio",nmMunicipio)
                                 .build()) ){

                try(ResultSet rs = padder.getStatement().executeQuery()){

                        while (rs.next()){
                                // Each Date is built from the stored dt_feriado text as is, with
                                // the year found in that row.
                                aDtFeriados.add( new Date(rs.getString("dt_feriado")) );
                        }

                }

        }catch(SQLException ex){
                throw new SQLRuntimeException("FERIADO > obterFeriados" ,ex);
        }

		return aDtFeriados;
	}




}
