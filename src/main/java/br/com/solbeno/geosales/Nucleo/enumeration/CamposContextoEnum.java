/*
 * Lists named data fields, each tied to a Contexto group and to an alias string, with a flag for
 * whether the field is required. Every constant overrides the abstract contexto() and
 * aliasBanco(), and nine constants override mandatorio() to return true, while the rest inherit
 * false. toExplodeType turns a field into a type string, either the bare constant name or the name
 * followed by "#" and an id. getCampoContextoFromType turns such a string back into the constant
 * by reading the part before the first "#". The enum holds no mutable state, so these methods can
 * be called in any order.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import java.util.Optional;

/**
 * Declaration order is the order values() returns and fixes each ordinal(), so inserting or moving
 * constants shifts ordinals for any code that stores them. The section comments below do not
 * decide a constant's group; only its contexto() override does.
 */
public enum CamposContextoEnum {

    //CLIENTE_APROVACAO
    CNPJ_CPF_CLIENTE {
        // Every constant repeats this pair of overrides. A new constant must supply both, because
        // contexto() and aliasBanco() are abstract and the enum body will not compile without
        // them.
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "NR_CNPJ_CPF";
        }
    },
    RAZAO_SOCIAL_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "NM_CLIENTE";
        }
    },
    NOME_FANTASIA_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "NM_FANTASIA";
        }
    },
    NR_IDENTIDADE_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "NR_IDENTIDADE";
        }
    },
    /**
     * DT_NASCIMENTO_SOCIO and DT_NASCIMENTO_REFERENCIA also return the alias DT_NASCIMENTO, so an
     * alias alone does not identify a constant. To find a constant by alias, pair the alias with
     * contexto().
     */
    DT_NASCIMENTO_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "DT_NASCIMENTO";
        }
    },
    /**
     * The aliases mix the FONE and TELEFONE spellings: NR_FONE_FINANCEIRO here, NR_TELEFONE
     * further down. The exact string must be copied rather than derived from the constant name.
     */
    NR_FONE_FINANCEIRO_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "NR_FONE_FINANCEIRO";
        }
    },
    /**
     * The constant name says NOME but the alias is DS_CONTATO, so the name prefix does not predict
     * the alias prefix.
     */
    NOME_CONTATO_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "DS_CONTATO";
        }
    },

    /**
     * The constant name says TELEFONE while the alias says FONE (NR_FONE_CONTATO), which is
     * another case where name and alias disagree.
     */
    NR_TELEFONE_CONTATO_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "NR_FONE_CONTATO";
        }
    },
    /**
     * DS_ENDERECO_REFERENCIA also returns DS_ENDERECO, in the CADASTRO_REFERENCIA group.
     */
    DS_ENDERECO_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "DS_ENDERECO";
        }
    },
    NR_ENDERECO_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "NR_ENDERECO";
        }
    },
    NR_ENDERECO_COMPL_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "NR_ENDERECO_COMPL";
        }
    },
    NM_BAIRRO_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "NM_BAIRRO";
        }
    },
    NM_CIDADE_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "NM_CIDADE";
        }
    },
    NM_ESTADO_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "NM_ESTADO";
        }
    },

    NR_CEP_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "NR_CEP";
        }
    },
    /**
     * NR_TELEFONE_REFERENCIA also returns NR_TELEFONE, so only contexto() tells the two apart.
     */
    NR_TELEFONE_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "NR_TELEFONE";
        }
    },
    /**
     * DS_EMAIL_SOCIO and DS_EMAIL_REFERENCIA also return DS_EMAIL. Within this group the alias
     * stays distinct from DS_EMAIL_XML_NOTA and DS_EMAIL_FINANCEIRO, which follow.
     */
    DS_EMAIL_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "DS_EMAIL";
        }
    },
    DS_EMAIL_XML_NOTA_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "DS_EMAIL_XML_NOTA";
        }
    },
    DS_EMAIL_FINANCEIRO_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "DS_EMAIL_FINANCEIRO";
        }
    },
    NR_FAX_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "NR_FAX";
        }
    },
    NR_SUFRAMA_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "NR_SUFRAMA";
        }
    },
    NR_INSCRICAO_ESTADUAL_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "NR_INSCRICAO_ESTADUAL";
        }
    },
    NR_INSCRICAO_MUNICIPAL_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "NR_INSCRICAO_MUNICIPAL";
        }
    },
    NR_CGF_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "NR_CGF";
        }
    },
    DS_HOMEPAGE_CLIENTE {
            public Contexto contexto(){
                return Contexto.CLIENTE_APROVACAO;
            }

            public String aliasBanco(){
                return "DS_HOMEPAGE";
            }
        },
    /**
     * OBJETIVO_SOCIAL and the CAPITAL_SOCIAL alias that follows carry no NM_, DS_ or CD_ prefix,
     * unlike their neighbours. The strings are returned exactly as written.
     */
    OBJETIVO_SOCIAL_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "OBJETIVO_SOCIAL";
        }
    },
    CAPITAL_SOCIAL_CLIENTE {
            public Contexto contexto(){
                return Contexto.CLIENTE_APROVACAO;
            }

            public String aliasBanco(){
                return "CAPITAL_SOCIAL";
            }
        },
    RAMO_NEGOCIO_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "RAMO_NEGOCIO";
        }
    },
    NATUREZA_JURIDICA_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "NATUREZA_JURIDICA";
        }
    },
    DS_OBSERVACAO_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "DS_OBSERVACAO";
        }
    },
    /**
     * The alias is CD_CATEGORIA, while SEGMENTO_3_CLIENTE returns CD_CATEGORIA_CLIENTE. These are
     * two separate strings that should not be confused.
     */
    CATEGORIA_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "CD_CATEGORIA";
        }
    },
    /**
     * Group, type, seller, sales sector, payment condition and carrier fields map to CD_ aliases
     * rather than to descriptive ones.
     */
    GRUPO_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "CD_GRUPO_CLIENTE";
        }
    },
    TIPO_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "CD_TIPO_CLIENTE";
        }
    },
    VR_LIMITE_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "VR_LIMITE";
        }
    },
    /**
     * This is the only constant whose contexto() is CLIENTE_APROVACAO and whose mandatorio()
     * returns true. Every other field of that group inherits false.
     */
    VENDEDOR_CADASTRO_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "CD_VENDEDOR";
        }
        // This overrides the base default of false. Removing it makes the seller field optional
        // with no other change.
        public boolean mandatorio() {return true;}
    },
    SETOR_VENDA_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "CD_SETOR_VENDA";
        }
    },
    DS_REGIAO_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "DS_REGIAO";
        }
    },
    COND_PGTO_PADRAO_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "CD_COND_PGTO_PADRAO";
        }
    },
    /**
     * The alias carries a _PADRAO suffix, whereas TRANSPORTADORA_PDE in the delivery-date group
     * returns plain CD_TRANSPORTADORA.
     */
    TRANSPORTADORA_PADRAO_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "CD_TRANSPORTADORA_PADRAO";
        }
    },
    /**
     * This is the first of seven ELEMENTO_ constants. Each returns a lower-case phrase with spaces
     * ending in "cli aprovacao" rather than an uppercase, underscore-joined alias like the fields
     * around it. All seven report CLIENTE_APROVACAO.
     */
    ELEMENTO_CANAL_VENDA_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "lista canal venda cli aprovacao";
        }
    },
    /**
     * The segment number in the three SEGMENTO_ names does not appear in their aliases. 1, 2 and 3
     * give CD_SEGMENTACAO, CD_TIPO_SEGMENTO and CD_CATEGORIA_CLIENTE, so only this table links a
     * number to its alias.
     */
    SEGMENTO_1_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "CD_SEGMENTACAO";
        }
    },
    SEGMENTO_2_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "CD_TIPO_SEGMENTO";
        }
    },
    SEGMENTO_3_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "CD_CATEGORIA_CLIENTE";
        }
    },
    /**
     * The billing block repeats the main address fields and adds COBRANCA to each alias, for
     * example DS_ENDERECO becomes DS_ENDERECO_COBRANCA.
     */
    DS_ENDERECO_COBRANCA_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "DS_ENDERECO_COBRANCA";
        }
    },
    NR_ENDERECO_COBRANCA_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "NR_ENDERECO_COBRANCA";
        }
    },
    /**
     * Here the alias abbreviates to COB (NR_ENDERECO_COB_COMPL), while the sibling billing aliases
     * spell COBRANCA in full.
     */
    NR_ENDERECO_COB_COMPL_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "NR_ENDERECO_COB_COMPL";
        }
    },
    NM_BAIRRO_COBRANCA_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "NM_BAIRRO_COBRANCA";
        }
    },
    NM_CIDADE_COBRANCA_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "NM_CIDADE_COBRANCA";
        }
    },
    NM_ESTADO_COBRANCA_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "NM_ESTADO_COBRANCA";
        }
    },
    NR_CEP_COBRANCA_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "NR_CEP_COBRANCA";
        }
    },
    NR_TELEFONE_COBRANCA_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "NR_TELEFONE_COBRANCA";
        }
    },
    /**
     * Unlike the other ELEMENTO_ constants, this name does not end in _CLIENTE. It still reports
     * CLIENTE_APROVACAO and returns a spaced phrase.
     */
    ELEMENTO_CLIENTE_ORGANIZACAO_APROVACAO{
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "lista org venda cli aprovacao";
        }
    },

    //CADASTRO_CLIENTE_ORGANIZACAO_APROVACAO
    ORG_VENDA_COA {
            // This group holds two constants, and only this one is mandatory. ORG_VENDA_PDE
            // returns the same CD_ORG_VENDA alias and is also mandatory, so contexto() is the only
            // thing separating the two.
            public Contexto contexto(){
                return Contexto.CADASTRO_CLIENTE_ORGANIZACAO_APROVACAO;
            }

            public String aliasBanco(){
                return "CD_ORG_VENDA";
            }
            public boolean mandatorio() {return true;}
        },
    GRUPO_MPGTO_COA {
            public Contexto contexto(){
                return Contexto.CADASTRO_CLIENTE_ORGANIZACAO_APROVACAO;
            }

            public String aliasBanco(){
                return "CD_GRUPO_MPGTO";
            }
        },
    /**
     * This constant sits in front of the route section but reports CLIENTE_APROVACAO. The two
     * fields after it report CADASTRO_ROTA.
     */
    ELEMENTO_ROTA_CLIENTE {
            public Contexto contexto(){
                return Contexto.CLIENTE_APROVACAO;
            }

            public String aliasBanco(){
                return "lista rota cli aprovacao";
            }
        },

    //CADASTRO_ROTA
    ROTA_CLIENTE {
            // Both CADASTRO_ROTA constants, ROTA_CLIENTE and NR_SEQ_ATEND_ROTA, override
            // mandatorio() to true, so no field in that group is optional.
            public Contexto contexto(){
                return Contexto.CADASTRO_ROTA;
            }

            public String aliasBanco(){
                return "CD_ROTA";
            }
            public boolean mandatorio() {return true;}
        },
    NR_SEQ_ATEND_ROTA{
            public Contexto contexto(){
                return Contexto.CADASTRO_ROTA;
            }

            public String aliasBanco(){
                return "NR_SEQ_ATEND";
            }
            public boolean mandatorio() {return true;}
        },
    /**
     * This is another ELEMENTO_ constant placed ahead of its section yet grouped under
     * CLIENTE_APROVACAO.
     */
    ELEMENTO_CONTA_CLIENTE {
            public Contexto contexto(){
                return Contexto.CLIENTE_APROVACAO;
            }

            public String aliasBanco(){
                return "lista conta cli aprovacao";
            }
        },

    //CADASTRO_CONTA
    NM_BANCO_CONTA {
            // All three CADASTRO_CONTA fields, this one and the two after it, return true from
            // mandatorio().
            public Contexto contexto(){
                return Contexto.CADASTRO_CONTA;
            }

            public String aliasBanco(){
                return "NM_BANCO";
            }
            public boolean mandatorio() {return true;}
        },
    DS_AGENCIA_CONTA {
            public Contexto contexto(){
                return Contexto.CADASTRO_CONTA;
            }

            public String aliasBanco(){
                return "DS_AGENCIA";
            }
            public boolean mandatorio() {return true;}
        },
    DS_CONTA_CONTA {
            public Contexto contexto(){
                return Contexto.CADASTRO_CONTA;
            }

            public String aliasBanco(){
                return "DS_CONTA";
            }
            public boolean mandatorio() {return true;}
        },
    ELEMENTO_SOCIO_CLIENTE {
            public Contexto contexto(){
                return Contexto.CLIENTE_APROVACAO;
            }

            public String aliasBanco(){
                return "lista socio cli aprovacao";
            }
        },
    //CADASTRO_SOCIO
    NOME_SOCIO {
            // None of the eight CADASTRO_SOCIO fields overrides mandatorio(), so each one inherits
            // false.
            public Contexto contexto(){
                return Contexto.CADASTRO_SOCIO;
            }

            public String aliasBanco(){
                return "NM_SOCIO";
            }
        },
    /**
     * The alias is NR_CPF, not the NR_CNPJ_CPF that CNPJ_CPF_CLIENTE returns.
     */
    NR_CPF_SOCIO {
            public Contexto contexto(){
                return Contexto.CADASTRO_SOCIO;
            }

            public String aliasBanco(){
                return "NR_CPF";
            }
        },
    DT_NASCIMENTO_SOCIO {
            public Contexto contexto(){
                return Contexto.CADASTRO_SOCIO;
            }

            public String aliasBanco(){
                return "DT_NASCIMENTO";
            }
        },
    DS_TELEFONE_SOCIO {
            public Contexto contexto(){
                return Contexto.CADASTRO_SOCIO;
            }

            public String aliasBanco(){
                return "DS_TELEFONE";
            }
        },
    DS_CARGO_SOCIO {
            public Contexto contexto(){
                return Contexto.CADASTRO_SOCIO;
            }

            public String aliasBanco(){
                return "DS_CARGO";
            }
        },
    DS_EMAIL_SOCIO {
            public Contexto contexto(){
                return Contexto.CADASTRO_SOCIO;
            }

            public String aliasBanco(){
                return "DS_EMAIL";
            }
        },
    DS_NACIONALIDADE_SOCIO {
            public Contexto contexto(){
                return Contexto.CADASTRO_SOCIO;
            }

            public String aliasBanco(){
                return "DS_NACIONALIDADE";
            }
        },
    ID_ESTADO_CIVIL_SOCIO {
            public Contexto contexto(){
                return Contexto.CADASTRO_SOCIO;
            }

            public String aliasBanco(){
                return "ID_ESTADO_CIVIL";
            }
        },

    //CADASTRO_REFERENCIA
    ELEMENTO_REFERENCIA_CLIENTE {
        // This constant stands under the referencia section comment, but its contexto() is
        // CLIENTE_APROVACAO. The referencia fields start with NOME_REFERENCIA.
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "lista referencia cli aprovacao";
        }
    },
    /**
     * No CADASTRO_REFERENCIA field overrides mandatorio(), so each one inherits false.
     */
    NOME_REFERENCIA {
        public Contexto contexto(){
            return Contexto.CADASTRO_REFERENCIA;
        }

        public String aliasBanco(){
            return "NM_REFERENCIA";
        }
    },
    NR_CNPJ_REFERENCIA {
            public Contexto contexto(){
                return Contexto.CADASTRO_REFERENCIA;
            }

            public String aliasBanco(){
                return "NR_CNPJ";
            }
        },
    DT_NASCIMENTO_REFERENCIA {
            public Contexto contexto(){
                return Contexto.CADASTRO_REFERENCIA;
            }

            public String aliasBanco(){
                return "DT_NASCIMENTO";
            }
        },
    NR_TELEFONE_REFERENCIA {
            public Contexto contexto(){
                return Contexto.CADASTRO_REFERENCIA;
            }

            public String aliasBanco(){
                return "NR_TELEFONE";
            }
        },
    /**
     * The constant name says CARGO but the alias is DS_FUNCAO, whereas DS_CARGO_SOCIO returns
     * DS_CARGO.
     */
    DS_CARGO_REFERENCIA {
            public Contexto contexto(){
                return Contexto.CADASTRO_REFERENCIA;
            }

            public String aliasBanco(){
                return "DS_FUNCAO";
            }
        },
    DS_EMAIL_REFERENCIA {
            public Contexto contexto(){
                return Contexto.CADASTRO_REFERENCIA;
            }

            public String aliasBanco(){
                return "DS_EMAIL";
            }
        },
    DS_ENDERECO_REFERENCIA {
            public Contexto contexto(){
                return Contexto.CADASTRO_REFERENCIA;
            }

            public String aliasBanco(){
                return "DS_ENDERECO";
            }
        },
    /**
     * The referencia address aliases use DS_ (DS_BAIRRO, DS_CIDADE, DS_ESTADO), while the client
     * ones use NM_. Matching across the two groups by alias therefore fails.
     */
    DS_BAIRRO_REFERENCIA {
            public Contexto contexto(){
                return Contexto.CADASTRO_REFERENCIA;
            }

            public String aliasBanco(){
                return "DS_BAIRRO";
            }
        },
    DS_CIDADE_REFERENCIA {
            public Contexto contexto(){
                return Contexto.CADASTRO_REFERENCIA;
            }

            public String aliasBanco(){
                return "DS_CIDADE";
            }
        },
    DS_ESTADO_REFERENCIA {
            public Contexto contexto(){
                return Contexto.CADASTRO_REFERENCIA;
            }

            public String aliasBanco(){
                return "DS_ESTADO";
            }
        },
    ELEMENTO_ARQUIVOS_CLIENTE {
        public Contexto contexto(){
            return Contexto.CLIENTE_APROVACAO;
        }

        public String aliasBanco(){
            return "lista arquivos cli aprovacao";
        }
    },

    //CADASTRO_PARAMETRO_DATA_ENTREGA
    ORG_VENDA_PDE {
            // In CADASTRO_PARAMETRO_DATA_ENTREGA only this constant and NR_DIA_EXPEDICAO_PDE
            // return true from mandatorio().
            public Contexto contexto(){
                return Contexto.CADASTRO_PARAMETRO_DATA_ENTREGA;
            }

            public String aliasBanco(){
                return "CD_ORG_VENDA";
            }
            public boolean mandatorio() {return true;}
        },
    ESTADO_DESTINO_PDE {
        public Contexto contexto(){
            return Contexto.CADASTRO_PARAMETRO_DATA_ENTREGA;
        }

        public String aliasBanco(){
            return "DS_ESTADO_DESTINO";
        }
    },
    DS_CIDADE_DESTINO_PDE {
        public Contexto contexto() {
            return Contexto.CADASTRO_PARAMETRO_DATA_ENTREGA;
        }

        public String aliasBanco() {
            return "DS_CIDADE_DESTINO";
        }
    },
        /**
         * The weight bounds map to QT_MINIMA and QT_MAXIMA, with no PESO in the alias. The
         * item-count bounds further down use QT_ITEM_MIN and QT_ITEM_MAX.
         */
        QT_MINIMA_PESO_PDE {
        public Contexto contexto(){
            return Contexto.CADASTRO_PARAMETRO_DATA_ENTREGA;
        }

        public String aliasBanco(){
            return "QT_MINIMA";
        }
    },
    QT_MAXIMA_PESO_PDE {
        public Contexto contexto(){
            return Contexto.CADASTRO_PARAMETRO_DATA_ENTREGA;
        }

        public String aliasBanco(){
            return "QT_MAXIMA";
        }
    },
    /**
     * The alias drops the _MIN suffix (NR_LEAD_TIME), while the matching maximum returns
     * NR_LEAD_TIME_MAX.
     */
    NR_LEAD_TIME_MIN_PDE {
        public Contexto contexto(){
            return Contexto.CADASTRO_PARAMETRO_DATA_ENTREGA;
        }

        public String aliasBanco(){
            return "NR_LEAD_TIME";
        }
    },
    NR_DIA_EXPEDICAO_PDE {
        public Contexto contexto(){
            return Contexto.CADASTRO_PARAMETRO_DATA_ENTREGA;
        }

        public String aliasBanco(){
            return "NR_DIA_EXPEDICAO";
        }
        public boolean mandatorio() {return true;}
    },
    NR_LEAD_TIME_MAX_PDE {
        public Contexto contexto(){
            return Contexto.CADASTRO_PARAMETRO_DATA_ENTREGA;
        }

        public String aliasBanco(){
            return "NR_LEAD_TIME_MAX";
        }
    },
    FAMILIA_PRODUTO_PDE {
        public Contexto contexto(){
            return Contexto.CADASTRO_PARAMETRO_DATA_ENTREGA;
        }

        public String aliasBanco(){
            return "CD_FAMILIA";
        }
    },
    NR_LEAD_TIME_FATURAMENTO_PDE {
        public Contexto contexto(){
            return Contexto.CADASTRO_PARAMETRO_DATA_ENTREGA;
        }

        public String aliasBanco(){
            return "NR_LEAD_TIME_FATURAMENTO";
        }
    },
    /**
     * The alias is HR_CORTE_LEAD_TIME, which ties the cut-off hour to the lead-time fields rather
     * than following the constant name.
     */
    HORA_CORTE_PDE {
        public Contexto contexto(){
            return Contexto.CADASTRO_PARAMETRO_DATA_ENTREGA;
        }

        public String aliasBanco(){
            return "HR_CORTE_LEAD_TIME";
        }
    },
    QT_ITEM_MIN_PDE {
        public Contexto contexto(){
            return Contexto.CADASTRO_PARAMETRO_DATA_ENTREGA;
        }

        public String aliasBanco(){
            return "QT_ITEM_MIN";
        }
    },
    QT_ITEM_MAX_PDE {
        public Contexto contexto(){
            return Contexto.CADASTRO_PARAMETRO_DATA_ENTREGA;
        }

        public String aliasBanco(){
            return "QT_ITEM_MAX";
        }
    },
    PAIS_PDE {
        public Contexto contexto(){
            return Contexto.CADASTRO_PARAMETRO_DATA_ENTREGA;
        }

        public String aliasBanco(){
            return "CD_PAIS";
        }
    },
    CANAL_VENDA_PDE {
        public Contexto contexto(){
            return Contexto.CADASTRO_PARAMETRO_DATA_ENTREGA;
        }

        public String aliasBanco(){
            return "CD_CANAL";
        }
    },
    TRANSPORTADORA_PDE {
        public Contexto contexto(){
            return Contexto.CADASTRO_PARAMETRO_DATA_ENTREGA;
        }

        public String aliasBanco(){
            return "CD_TRANSPORTADORA";
        }
    },
    PRODUTO_PDE {
        public Contexto contexto(){
            return Contexto.CADASTRO_PARAMETRO_DATA_ENTREGA;
        }

        public String aliasBanco(){
            return "CD_PRODUTO";
        }
    },
    /**
     * This constant's body ends with the semicolon that closes the constant list. A new constant
     * goes before it, and the last one must keep the semicolon for the methods below to compile.
     */
    TIPO_FRETE_PDE {
        public Contexto contexto(){
            return Contexto.CADASTRO_PARAMETRO_DATA_ENTREGA;
        }

        public String aliasBanco(){
            return "ID_TIPO_FRETE";
        }
    };

    /**
     * This returns the bare constant name, for example "ROTA_CLIENTE". getCampoContextoFromType
     * maps it straight back, because a string without "#" splits into a single segment.
     */
    public String toExplodeType() {
        return this.name();
    }

    /**
     * This appends "#" and the id: ROTA_CLIENTE with id "42" gives "ROTA_CLIENTE#42". A null id
     * becomes the text "null" through string concatenation. The reverse lookup reads only the part
     * before the first "#", so an id that itself contains "#" still resolves to the same constant.
     */
    public String toExplodeType(String id) {
        return this.name() + "#" + id;
    }

    /**
     * The value is returned exactly as written and is not unique across constants. DS_EMAIL,
     * DT_NASCIMENTO, DS_ENDERECO, NR_TELEFONE and CD_ORG_VENDA each appear in more than one group.
     */
    public abstract String aliasBanco();

    /**
     * Each constant declares its group here, and this value, not its position in the list, decides
     * membership.
     */
    public abstract Contexto contexto();

    /**
     * The default is false. Nine constants override it with true: VENDEDOR_CADASTRO_CLIENTE,
     * ORG_VENDA_COA, ROTA_CLIENTE, NR_SEQ_ATEND_ROTA, the three CADASTRO_CONTA fields,
     * ORG_VENDA_PDE and NR_DIA_EXPEDICAO_PDE.
     */
    public boolean mandatorio() {
        return false;
    }

    /**
     * This reverses toExplodeType by resolving the text before the first "#" with valueOf, which
     * matches exact, case-sensitive constant names only. The id part is discarded.
     */
    public static CamposContextoEnum getCampoContextoFromType(final String value) {
        // Tracing the cases: null yields null, and "ROTA_CLIENTE#42" splits to
        // ["ROTA_CLIENTE","42"] and yields ROTA_CLIENTE. "#" splits to an empty array, because
        // String.split drops trailing empty strings, so the length filter returns null. "" splits
        // to [""] and "#42" to ["","42"], and valueOf("") then throws IllegalArgumentException.
        // Any other unknown first segment throws the same exception rather than returning null.
        return Optional.ofNullable(value)
                .map(val -> val.split("#"))
                .filter(array -> array.length > 0)
                .map(array -> array[0])
                .map(CamposContextoEnum::valueOf)
                .orElse(null);
    }
}
