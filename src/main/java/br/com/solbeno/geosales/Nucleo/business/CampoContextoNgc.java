/*
 * Works out which context fields are mandatory and how long each may be. Each requested context is
 * first expanded into its subcontexts through contextoSubContextos. The field names the DAO
 * reports for those subcontexts are then mapped back to CamposContextoEnum constants and joined
 * with the constants the enum itself marks as mandatory. A separate lookup gives the maximum size
 * of each field. The class is both a Spring component and a lazily built singleton. An instance
 * made by getInstance has a null DAO until setCampoContextoDAO is called, so every lookup on it
 * needs that call first.
 */
package br.com.solbeno.geosales.Nucleo.business;

import br.com.solbeno.geosales.Nucleo.dao.ICampoContextoDAO;
import br.com.solbeno.geosales.Nucleo.entity.CampoContexto;
import br.com.solbeno.geosales.Nucleo.enumeration.CamposContextoEnum;
import br.com.solbeno.geosales.Nucleo.enumeration.Contexto;
import br.com.solbeno.toolbox.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CampoContextoNgc {

	/**
	 * Built on the first getInstance call and reused afterwards; it is a separate object from any
	 * bean Spring creates through the component scan.
	 */
	private static CampoContextoNgc instance;
	
	@Autowired
	private ICampoContextoDAO campoContextoDAO;
	
	
	/**
	 * The first call creates the instance with new, so field injection does not apply to it; the
	 * caller must supply the DAO through setCampoContextoDAO before any query method runs.
	 */
	public static CampoContextoNgc getInstance() {
		
		if (instance == null) {
			instance = new CampoContextoNgc();
		}
		
		return instance;
	}

	
	private CampoContextoNgc() {}
	
	public void setCampoContextoDAO(final ICampoContextoDAO campoContextoDAO) {
		this.campoContextoDAO = campoContextoDAO;
	}

	/**
	 * The domain is expanded to itself and its subcontexts before the DAO query, so the map is
	 * keyed by every subcontext that has configured fields.
	 */
	public HashMap<Contexto, ArrayList<CampoContexto>> buscarNomeCamposObrigatoriosPor(
    			final Contexto dominio) {

    	return __buscarNomeCamposObrigatoriosPor(dominio.contextoSubContextos());
    }
    
    /**
     * Each context is expanded and the duplicates are removed first, so a subcontext shared by two
     * inputs is queried only once.
     */
    public HashMap<Contexto, ArrayList<CampoContexto>> buscarNomeCamposObrigatoriosPor(
    		final ArrayList<Contexto> contextos) {
    	
    	return __buscarNomeCamposObrigatoriosPor(subcontextosFromContextos(contextos));
    }
    
	public Set<CamposContextoEnum> obtemCamposContextoObrigatorios(
    		final Contexto dominio) {
    	
    	return __obtemCamposContextoObrigatorios(dominio.contextoSubContextos());
    }
    
    /**
     * Same expansion as the list overload of buscarNomeCamposObrigatoriosPor; the result holds
     * enum constants, not raw DAO rows.
     */
    public Set<CamposContextoEnum> obtemCamposContextoObrigatorios(
    		final List<Contexto> contextos) {

    	return __obtemCamposContextoObrigatorios(subcontextosFromContextos(contextos));
    }
    
    /**
     * The only place that touches the DAO; with a null DAO every public query fails here.
     */
    private HashMap<Contexto, ArrayList<CampoContexto>> __buscarNomeCamposObrigatoriosPor(
    		final List<Contexto> contextos) {
    	
    	return campoContextoDAO.buscarNomeCamposObrigatoriosPor(contextos);
    }
    
    /**
     * Campos obrigatórios: os configurados no banco para os contextos, mais os mandatórios do enum.
     */
    private Set<CamposContextoEnum> __obtemCamposContextoObrigatorios(final List<Contexto> contextos) {
    	
    	// Keeps only the enum constants whose context is among the expanded contexts, so constants
    	// of other contexts can never be returned.
    	final List<CamposContextoEnum> campos = Arrays.asList(CamposContextoEnum.values()).stream()
    	.filter(cce -> contextos.contains(cce.contexto()))
    	.collect(Collectors.toList());
    	
    	// Keys each constant by its context and database alias. Collectors.toMap throws
    	// IllegalStateException if two kept constants share both parts.
    	final Map<Pair<Contexto, String>, CamposContextoEnum> mapa = campos.stream()
    	.collect(Collectors.toMap(cce -> Pair.getPair(cce.contexto(), cce.aliasBanco()), Function.identity()));
    	
    	// Every configured field name becomes a (context, name) pair and is looked up in the map.
    	// A name with no constant keyed under the same context and alias is dropped by the null
    	// filter. The mandatory constants are then added, and the Set keeps a constant only once
    	// when it is both configured and mandatory.
    	return Stream.concat(__buscarNomeCamposObrigatoriosPor(contextos)
	    	.entrySet().stream()
    		.flatMap(entry -> entry.getValue().stream().map(CampoContexto::getNmCampo).map(nome -> Pair.getPair(entry.getKey(), nome)))
    		.map(mapa::get).filter(Objects::nonNull), campos.stream().filter(CamposContextoEnum::mandatorio))
    		.collect(Collectors.toSet());
    }
    
    /**
     * Order follows the first appearance of each subcontext; distinct relies on Contexto equality.
     */
    private List<Contexto> subcontextosFromContextos(final List<Contexto> contextos) {
    	
    	return contextos.stream().flatMap(contexto -> contexto.contextoSubContextos().stream())
    			.distinct().collect(Collectors.toList());
    }

    
    /**
     * Rebuilds the table on every call, so the function it returns is independent of later calls.
     * Putting the same constant twice would keep only the later size.
     */
    public ToIntFunction<CamposContextoEnum> sizesCampoContext() {
    	
    	final Map<CamposContextoEnum, Integer> tamanhos = new HashMap<>();
    	
    	tamanhos.put(CamposContextoEnum.CNPJ_CPF_CLIENTE, 25);
		tamanhos.put(CamposContextoEnum.RAZAO_SOCIAL_CLIENTE, 100);
		tamanhos.put(CamposContextoEnum.NOME_FANTASIA_CLIENTE, 100);
		tamanhos.put(CamposContextoEnum.NR_IDENTIDADE_CLIENTE, 30);
		tamanhos.put(CamposContextoEnum.NR_FONE_FINANCEIRO_CLIENTE, 30);
		tamanhos.put(CamposContextoEnum.NOME_CONTATO_CLIENTE, 30);
		tamanhos.put(CamposContextoEnum.NR_TELEFONE_CONTATO_CLIENTE, 30);
		tamanhos.put(CamposContextoEnum.DS_ENDERECO_CLIENTE, 150);
		tamanhos.put(CamposContextoEnum.NR_ENDERECO_CLIENTE, 20);
		tamanhos.put(CamposContextoEnum.NR_ENDERECO_COMPL_CLIENTE, 40);
		tamanhos.put(CamposContextoEnum.NM_BAIRRO_CLIENTE, 100);
		tamanhos.put(CamposContextoEnum.NM_CIDADE_CLIENTE, 100);
		tamanhos.put(CamposContextoEnum.NM_ESTADO_CLIENTE, 2);
		tamanhos.put(CamposContextoEnum.NR_CEP_CLIENTE, 15);
		tamanhos.put(CamposContextoEnum.NR_TELEFONE_CLIENTE, 30);
		tamanhos.put(CamposContextoEnum.DS_EMAIL_CLIENTE, 200);
		tamanhos.put(CamposContextoEnum.DS_EMAIL_XML_NOTA_CLIENTE, 200);
		tamanhos.put(CamposContextoEnum.DS_EMAIL_FINANCEIRO_CLIENTE, 200);
		tamanhos.put(CamposContextoEnum.NR_FAX_CLIENTE, 30);
		tamanhos.put(CamposContextoEnum.NR_SUFRAMA_CLIENTE, 40);
		tamanhos.put(CamposContextoEnum.NR_INSCRICAO_ESTADUAL_CLIENTE, 30);
		tamanhos.put(CamposContextoEnum.NR_INSCRICAO_MUNICIPAL_CLIENTE, 30);
		tamanhos.put(CamposContextoEnum.NR_CGF_CLIENTE, 25);
		tamanhos.put(CamposContextoEnum.DS_HOMEPAGE_CLIENTE, 300);
		tamanhos.put(CamposContextoEnum.OBJETIVO_SOCIAL_CLIENTE, 40);
		tamanhos.put(CamposContextoEnum.CAPITAL_SOCIAL_CLIENTE, 40);
		tamanhos.put(CamposContextoEnum.RAMO_NEGOCIO_CLIENTE, 40);
		tamanhos.put(CamposContextoEnum.NATUREZA_JURIDICA_CLIENTE, 40);
		tamanhos.put(CamposContextoEnum.DS_OBSERVACAO_CLIENTE, 300);
		tamanhos.put(CamposContextoEnum.ORG_VENDA_COA, 20);
		tamanhos.put(CamposContextoEnum.DS_ENDERECO_COBRANCA_CLIENTE, 150);
		tamanhos.put(CamposContextoEnum.NR_ENDERECO_COBRANCA_CLIENTE, 20);
		tamanhos.put(CamposContextoEnum.NR_ENDERECO_COB_COMPL_CLIENTE, 40);
		tamanhos.put(CamposContextoEnum.NM_BAIRRO_COBRANCA_CLIENTE, 100);
		tamanhos.put(CamposContextoEnum.NM_CIDADE_COBRANCA_CLIENTE, 100);
		tamanhos.put(CamposContextoEnum.NM_ESTADO_COBRANCA_CLIENTE, 2);
		tamanhos.put(CamposContextoEnum.NR_CEP_COBRANCA_CLIENTE, 15);
		tamanhos.put(CamposContextoEnum.NR_TELEFONE_COBRANCA_CLIENTE, 30);
		tamanhos.put(CamposContextoEnum.NM_BANCO_CONTA, 100);
		tamanhos.put(CamposContextoEnum.DS_AGENCIA_CONTA, 20);
		tamanhos.put(CamposContextoEnum.DS_CONTA_CONTA, 20);
		tamanhos.put(CamposContextoEnum.NOME_SOCIO, 40);
		tamanhos.put(CamposContextoEnum.NR_CPF_SOCIO, 14);
		tamanhos.put(CamposContextoEnum.DS_TELEFONE_SOCIO, 30);
		tamanhos.put(CamposContextoEnum.DS_CARGO_SOCIO, 100);
		tamanhos.put(CamposContextoEnum.DS_EMAIL_SOCIO, 200);
		tamanhos.put(CamposContextoEnum.DS_NACIONALIDADE_SOCIO, 30);
		tamanhos.put(CamposContextoEnum.ID_ESTADO_CIVIL_SOCIO, 2);
		tamanhos.put(CamposContextoEnum.NR_CNPJ_REFERENCIA, 30);
		tamanhos.put(CamposContextoEnum.NR_TELEFONE_REFERENCIA, 30);
		tamanhos.put(CamposContextoEnum.DS_EMAIL_REFERENCIA, 200);
		tamanhos.put(CamposContextoEnum.DS_ENDERECO_REFERENCIA, 40);
		tamanhos.put(CamposContextoEnum.DS_BAIRRO_REFERENCIA, 100);
		tamanhos.put(CamposContextoEnum.DS_CIDADE_REFERENCIA, 100);
		tamanhos.put(CamposContextoEnum.DS_ESTADO_REFERENCIA, 40);
		tamanhos.put(CamposContextoEnum.DS_CARGO_REFERENCIA, 10);
		tamanhos.put(CamposContextoEnum.NOME_REFERENCIA, 30);
		
		// A constant absent from the table yields 0, as does null, because the HashMap holds no
		// null key; for example NM_ESTADO_CLIENTE gives 2, but an unlisted constant gives 0.
		return campo -> tamanhos.getOrDefault(campo, 0);
    }
}
