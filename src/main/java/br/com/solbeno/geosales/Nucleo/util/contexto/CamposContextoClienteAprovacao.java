/*
 * Records which client-approval fields are mandatory and holds the companion CamposContextoSocio,
 * Referencia, Rota and Conta holders. montaCamposPorContexto has to run first: it takes the
 * per-context CampoContexto lists, keeps only each item's field name, and adds those names either
 * to this object's own set or to the matching holder. Each is...Obrigatorio query then reports
 * whether one name is in the own set, so every query answers false until that call has filled it.
 * Most names come from CamposContextoEnum aliasBanco() values. The holder getters return the held
 * instances themselves.
 */
package br.com.solbeno.geosales.Nucleo.util.contexto;

import br.com.solbeno.geosales.Nucleo.entity.CampoContexto;
import br.com.solbeno.geosales.Nucleo.enumeration.CamposContextoEnum;
import br.com.solbeno.geosales.Nucleo.enumeration.Contexto;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.optional.Optional;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class CamposContextoClienteAprovacao implements GSCamposContexto,
        IsSerializable {
	
	/**
	 * Field names from the CLIENTE_APROVACAO context. Membership is a String equals match, so a
	 * name differing only in case does not count. The shown code only ever adds to this set.
	 */
	private HashSet<String> mapCampos = new HashSet<String>();
    /**
     * Built with the object, so getCamposContextoSocio returns an empty holder until
     * montaCamposPorContexto adds the CADASTRO_SOCIO names.
     */
    private CamposContextoSocio camposContextoSocio = new CamposContextoSocio();
    /**
     * Receives the CADASTRO_REFERENCIA names.
     */
    private CamposContextoReferencia
            camposContextoReferencia = new CamposContextoReferencia();
    /**
     * Receives the CADASTRO_ROTA names.
     */
    private CamposContextoRota
            camposContextoRota = new CamposContextoRota();
    /**
     * Receives the CADASTRO_CONTA names; its own check looks for the literal CAMPOS_CONTA.
     */
    private CamposContextoConta
            camposContextoConta = new CamposContextoConta();
    
    /**
     * Like the checks below, this compares the enum constant's aliasBanco() text with the
     * collected names. A field is mandatory only when some configured CampoContexto name equals
     * that alias exactly.
     */
    public boolean isNrCnpjCpfObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.CNPJ_CPF_CLIENTE.aliasBanco());
    }

    /**
     * The legal name and the trade name in isNmFantasiaObrigatorio use separate aliases, so either
     * can be required alone.
     */
    public boolean isNmClienteObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.RAZAO_SOCIAL_CLIENTE.aliasBanco());
    }

    public boolean isNmFantasiaObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.NOME_FANTASIA_CLIENTE.aliasBanco());
    }

    public boolean isEnderecoObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.DS_ENDERECO_CLIENTE.aliasBanco());
    }

    public boolean isBairroObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.NM_BAIRRO_CLIENTE.aliasBanco());
    }

    public boolean isCidadeObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.NM_CIDADE_CLIENTE.aliasBanco());
    }

    public boolean isEstadoObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.NM_ESTADO_CLIENTE.aliasBanco());
    }

    public boolean isTelefoneObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.NR_TELEFONE_CLIENTE.aliasBanco());
    }

    /**
     * Unlike its neighbours, this looks up the fixed text VR_LIMITE instead of an enum alias, so
     * it does not change if CamposContextoEnum aliases change.
     */
    public boolean isVrLimiteObrigatorio() {
        return 
            mapCampos.contains("VR_LIMITE");
    }
    
    public boolean isCepObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.NR_CEP_CLIENTE.aliasBanco());
    }

    public boolean isCgfObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.NR_CGF_CLIENTE.aliasBanco());
    }

    public boolean isEmailObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.DS_EMAIL_CLIENTE.aliasBanco());
    }

    public boolean isDsContatoObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.NOME_CONTATO_CLIENTE.aliasBanco());
    }

    public boolean isFoneContatoObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.NR_TELEFONE_CONTATO_CLIENTE.aliasBanco());
    }

    /**
     * The COBRANCA checks from here to isComplementoCobrancaObrigatorio mirror the main address
     * checks, each with its own alias, so the two addresses are required independently.
     */
    public boolean isEnderecoCobrancaObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.DS_ENDERECO_COBRANCA_CLIENTE.aliasBanco());
    }

    public boolean isBairroCobrancaObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.NM_BAIRRO_COBRANCA_CLIENTE.aliasBanco());
    }

    public boolean isCidadeCobrancaObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.NM_CIDADE_COBRANCA_CLIENTE.aliasBanco());
    }

    public boolean isEstadoCobrancaObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.NM_ESTADO_COBRANCA_CLIENTE.aliasBanco());
    }

    public boolean isTelefoneCobrancaObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.NR_TELEFONE_COBRANCA_CLIENTE.aliasBanco());
    }

    public boolean isCepCobrancaObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.NR_CEP_COBRANCA_CLIENTE.aliasBanco());
    }

    /**
     * The address number and complement have aliases separate from DS_ENDERECO_CLIENTE, so the
     * street can be mandatory while the number is not.
     */
    public boolean isNumeroEnderecoObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.NR_ENDERECO_CLIENTE.aliasBanco());
    }

    public boolean isComplementoObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.NR_ENDERECO_COMPL_CLIENTE.aliasBanco());
    }

    public boolean isNumeroEnderecoCobrancaObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.NR_ENDERECO_COBRANCA_CLIENTE.aliasBanco());
    }

    public boolean isComplementoCobrancaObrigatorio() {
        return
            mapCampos.contains(CamposContextoEnum.NR_ENDERECO_COB_COMPL_CLIENTE.aliasBanco());
    }

    public boolean isCategoriaObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.CATEGORIA_CLIENTE.aliasBanco());
    }

    public boolean isTipoClienteObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.TIPO_CLIENTE.aliasBanco());
    }

    public boolean isVendedorObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.VENDEDOR_CADASTRO_CLIENTE.aliasBanco());
    }

    /**
     * The financial e-mail, the XML e-mail and the plain e-mail in isEmailObrigatorio are three
     * distinct names.
     */
    public boolean isEmailFinanceiroObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.DS_EMAIL_FINANCEIRO_CLIENTE.aliasBanco());
    }

    public boolean isEmailXmlObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.DS_EMAIL_XML_NOTA_CLIENTE.aliasBanco());
    }

    public boolean isFoneFinanceiroObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.NR_FONE_FINANCEIRO_CLIENTE.aliasBanco());
    }

    public boolean isSuframaObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.NR_SUFRAMA_CLIENTE.aliasBanco());
    }

    public boolean isGrupoClienteObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.GRUPO_CLIENTE.aliasBanco());
    }

    public boolean isDataNascimentoObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.DT_NASCIMENTO_CLIENTE.aliasBanco());
    }

    public boolean isSiteObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.DS_HOMEPAGE_CLIENTE.aliasBanco());
    }

    public boolean isIdentidadeObrigatorio() {
        return
            mapCampos.contains(CamposContextoEnum.NR_IDENTIDADE_CLIENTE.aliasBanco());
    }

    public boolean isInscricaoEstadualObrigatorio() {
        return
            mapCampos
                    .contains(CamposContextoEnum.NR_INSCRICAO_ESTADUAL_CLIENTE.aliasBanco());
    }

    public boolean isInscricaoMunicipalObrigatorio() {
        return
            mapCampos
                    .contains(CamposContextoEnum.NR_INSCRICAO_MUNICIPAL_CLIENTE.aliasBanco());
    }

    public boolean isCondicaoPgtoObrigatorio() {
        return
            mapCampos.contains(CamposContextoEnum.COND_PGTO_PADRAO_CLIENTE.aliasBanco());
    }

    public boolean isTransportadoraObrigatorio() {
        return
            mapCampos.contains(CamposContextoEnum.TRANSPORTADORA_PADRAO_CLIENTE.aliasBanco());
    }

    public boolean isSetorVendaObrigatorio() {
        return
            mapCampos.contains(CamposContextoEnum.SETOR_VENDA_CLIENTE.aliasBanco());
    }

    /**
     * This check and isGrupoMpgtoObrigatorio use constants ending in COA rather than CLIENTE, but
     * they are still matched against the same CLIENTE_APROVACAO set.
     */
    public boolean isOrgVendaObrigatorio() {
        return
            mapCampos.contains(CamposContextoEnum.ORG_VENDA_COA.aliasBanco());
    }

    public boolean isGrupoMpgtoObrigatorio() {
        return
            mapCampos.contains(CamposContextoEnum.GRUPO_MPGTO_COA.aliasBanco());
    }

    public boolean isRegiaoObrigatorio() {
        return
            mapCampos.contains(CamposContextoEnum.DS_REGIAO_CLIENTE.aliasBanco());
    }

    /**
     * The three segment levels are checked one by one, so a configuration may require segment 1
     * without 2 or 3.
     */
    public boolean isSegmento1Obrigatorio() {
        return
            mapCampos.contains(CamposContextoEnum.SEGMENTO_1_CLIENTE.aliasBanco());
    }

    public boolean isSegmento2Obrigatorio() {
        return
            mapCampos.contains(CamposContextoEnum.SEGMENTO_2_CLIENTE.aliasBanco());
    }

    public boolean isSegmento3Obrigatorio() {
        return
            mapCampos.contains(CamposContextoEnum.SEGMENTO_3_CLIENTE.aliasBanco());
    }

    public boolean isObjetivoSocialObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.OBJETIVO_SOCIAL_CLIENTE.aliasBanco());
    }

    public boolean isCapitalSocialObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.CAPITAL_SOCIAL_CLIENTE.aliasBanco());
    }

    public boolean isRamoNegocioObrigatorio() {
        return
            mapCampos.contains(CamposContextoEnum.RAMO_NEGOCIO_CLIENTE.aliasBanco());
    }

    public boolean isNaturezaJuridicaObrigatorio() {
        return
            mapCampos.contains(CamposContextoEnum.NATUREZA_JURIDICA_CLIENTE.aliasBanco());
    }

    public boolean isFaxObrigatorio() {
        return 
            mapCampos.contains(CamposContextoEnum.NR_FAX_CLIENTE.aliasBanco());
    }

    public boolean isObservacaoObrigatorio() {
        return
            mapCampos.contains(CamposContextoEnum.DS_OBSERVACAO_CLIENTE.aliasBanco());
    }

    /**
     * This and the getters below return the held instance, not a copy, so names added through it
     * are also seen here.
     */
    public CamposContextoSocio getCamposContextoSocio() {
        return camposContextoSocio;
    }
        
    public CamposContextoRota getCamposContextoRota() {
        return camposContextoRota;
    }

    public CamposContextoReferencia getCamposContextoReferencia() {
        return camposContextoReferencia;
    }

    public CamposContextoConta getCamposContextoConta() {
        return camposContextoConta;
    }


    /**
     * Five independent blocks each read one context's list, map it to field names and merge the
     * names in. get returns null for a context missing from the map, and Optional.ofNullable wraps
     * that result before ifPresent. Names are only ever added, so a second call adds to the first.
     * A null map is not checked, and calling get on it throws NullPointerException.
     */
    @Override
    public void montaCamposPorContexto(HashMap<Contexto, ArrayList<CampoContexto>> dscNiv4Config){
        // The collected set is merged with addAll. Duplicates collapse, so items named A, B and A
        // add two entries.
        Optional.ofNullable(dscNiv4Config.get(Contexto.CLIENTE_APROVACAO))
                .ifPresent(list -> mapCampos.addAll(new Stream<>(list)
                        .map(CampoContexto::getNmCampo)
                        .collect(Collectors.toSet())));

        // Socio names go to that holder and not to mapCampos, so they never affect the checks
        // above.
        Optional
                .ofNullable(dscNiv4Config.get(Contexto.CADASTRO_SOCIO))
                .ifPresent(list -> camposContextoSocio
                        .addMapCamposSocio(new Stream<>(list)
                                .map(CampoContexto::getNmCampo)
                                .collect(Collectors.toCollection(HashSet::new))));

        // CADASTRO_REFERENCIA names likewise stay apart from the client checks.
        Optional
                .ofNullable(dscNiv4Config.get(Contexto.CADASTRO_REFERENCIA))
                .ifPresent(list -> camposContextoReferencia
                        .addMapCamposReferencia(new Stream<>(list)
                                .map(CampoContexto::getNmCampo)
                                .collect(Collectors.toCollection(HashSet::new))));

        // CADASTRO_ROTA names go only to the route holder.
        Optional
                .ofNullable(dscNiv4Config.get(Contexto.CADASTRO_ROTA))
                .ifPresent(list -> camposContextoRota
                        .addMapRota(new Stream<>(list)
                                .map(CampoContexto::getNmCampo)
                                .collect(Collectors.toCollection(HashSet::new))));

        // addMapConta takes a HashSet<String>, so the names are collected with
        // toCollection(HashSet::new).
        Optional
                .ofNullable(dscNiv4Config.get(Contexto.CADASTRO_CONTA))
                .ifPresent(list -> camposContextoConta
                        .addMapConta(new Stream<>(list)
                                .map(CampoContexto::getNmCampo)
                                .collect(Collectors.toCollection(HashSet::new))));
    }
}
