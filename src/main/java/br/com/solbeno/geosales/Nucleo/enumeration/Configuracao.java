/*
 * Declares the catalog of configuration keys. Each constant carries a description, the scalar type
 * its stored value is meant to be read as, a separator and a list of accepted values. Values
 * flagged nullEquiv stand for the key never having been set. toDsChave turns a constant's name
 * into the key text, replacing the RDX marker for radical keys that expand into a family of keys.
 * getValoresNullEquiv filters the accepted values down to the flagged ones, and
 * getValoresNullEquivStr joins their codes into one default string, or returns null when none is
 * flagged. After construction nothing is reassigned, but the returned arrays and the public
 * ValorConfig fields can still be changed by callers.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.entity.HoraMinuto;
import br.com.solbeno.geosales.Nucleo.entity.LimitacaoData;
import br.com.solbeno.geosales.Nucleo.enumeration.etc.TipoCharsetLimitante;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.ArrayList;

/**
 * Key text comes from name(), so renaming a constant changes what toDsChave returns. Inserting or
 * moving constants changes ordinal() for those that follow. Constants that pass no ValorConfig get
 * an empty varargs array. Some codes are computed while these constants are built, through another
 * enum's getKey() or toString(), so the stored code follows whatever those methods return.
 */
public enum Configuracao implements IsSerializable
{
    /**
     * Flags built with ValorConfig.booleanNDefault accept "S" or "N", with "N" flagged nullEquiv,
     * so getValoresNullEquivStr returns "N" for them. Most boolean keys below use this same shared
     * array.
     */
    ID_EDI_CSV("Habilita a importação de arquivos EDI no formato CSV", Boolean.class, ValorConfig.booleanNDefault),

    ID_ATUALIZA_PRODUTO_ESTOQUE("Atualiza o estoque do produto", Boolean.class, ValorConfig.booleanNDefault),

    FAIXA_FRETE_PESO_PEDIDO("Faixa do frete utiliza o peso do pedido total", Boolean.class, ValorConfig.booleanNDefault),
    
    /**
     * The "HH:mm" entry describes a format, not a literal value, and is not flagged. Only "24:69"
     * is nullEquiv, so getValoresNullEquivStr returns "24:69", which its own description calls a
     * cutoff that never cuts anything. HoraMinuto.class records the type this text is meant to
     * become.
     */
    ID_HR_CORTE("Determina a hora de corte para calcular a data de entrega", HoraMinuto.class, 
            new ValorConfig("HH:mm", "Horário de corte para calcular a data de entrega"),
            new ValorConfig("24:69", "Hora de corte fictícia que nunca cortará nada", true)
            ),

    ID_ACORDO_COMERCIAL("Habilita o uso de acordo comercial", Boolean.class, ValorConfig.booleanNDefault),

    ID_MOSTRA_TAB_PRECO_COND_PGTO("Permite consultar a tabela de preço para diversas condições de pagamento distintas", Boolean.class, ValorConfig.booleanNDefault),

    /**
     * TipoPagamentoAntesItem is not imported and so resolves inside this package. "N" is the
     * flagged default. "S" stays in the list for backward compatibility, per its description. "M"
     * lets items in before both the payment method and the condition are chosen.
     */
    ID_INSERIR_ITEM_SEM_COND_PGTO("Permite inserir itens antes de selecionar meio ou condição de pagamento", TipoPagamentoAntesItem.class, 
            new ValorConfig("N", "Não ativa a configuração.", true),
            new ValorConfig("S", "Permite adicionar itens ao pedido sem o preenchimento da condição de pagamento. Aqui, mantem-se 'S' para garantir retrocompatibilidade."),
            new ValorConfig("M", "Permite adicionar itens ao pedido sem o preenchimento do meio e da condição de pagamento.")
            ),
    
    /**
     * The single entry is descriptive text naming the expected identifier and is not flagged, so
     * getValoresNullEquiv returns an empty array and getValoresNullEquivStr returns null for this
     * key.
     */
    ID_UTILIZA_PADRAO_FRETE("Insere o código do Tipo Frete que será carregado por Padrão", String.class,
            new ValorConfig("Id Tipo Frete", "Identificador do Tipo do Frete, conforme a coluna ID_TIPO_FRETE da tabela TIPO_FRETE")
            ),

    /**
     * Marked deprecated and declared with no ValorConfig. The varargs array is therefore empty,
     * getValoresValidos has length zero and getValoresNullEquivStr returns null.
     */
    @Deprecated
    ID_ORDENA_CLIENTE_ATENDIMENTO("Tipo de ordenação de atendimento dos clientes", String.class),

    /**
     * Not deprecated, but like the key above it lists no accepted values, so the same empty-array
     * and null-default results apply.
     */
    ID_PADRAO_FILTRO_ESTOQUE_CATALOGO("Filtrar produtos por estoque", String.class), 

    ID_UTILIZA_CAMPO_VALOR_FRETE("Habilita o campo de Valor de Frete", Boolean.class, ValorConfig.booleanNDefault),

    ID_UTILIZA_CAMPANHA("Habilita a utilização da funcionalidade de campanha", Boolean.class, ValorConfig.booleanNDefault),

    ID_DECOMPOSICAO_PRECO("Permite consultar a decomposição dos preços", Boolean.class, ValorConfig.booleanNDefault),
    
    /**
     * Uses booleanSDefault, where "S" is the flagged entry, so the default string here is "S"
     * rather than the "N" given by booleanNDefault.
     */
    ID_EXIBE_DESCONTO("Exibe o valor do desconto do item?", Boolean.class, ValorConfig.booleanSDefault),

    ID_EXIBE_VALOR_MSG("Exibe o valor na mensagem de alerta.", Boolean.class, ValorConfig.booleanNDefault),

    ID_EXIBE_DESCONTO_MSG("Exibe o desconto na mensagem de alerta.", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_VALIDA_DESCONTO_POR_SKU("Utiliza bloqueio de descontos ou acréscimos por SKU.", Boolean.class, ValorConfig.booleanNDefault),

    @Deprecated
    ID_UTILIZA_MOTIVO_PEDIDO("Exibe o campo motivo pedido na CPP", Boolean.class, ValorConfig.booleanNDefault),
    
    /**
     * Typed as plain String although only two codes are listed. "E" is flagged as the default, and
     * "C" selects the combobox fed by the municipality table, per its description.
     */
    ID_TIPO_CAMPO_CIDADE("Define qual o tipo de componente que irá aparecer no campo (cidade) no Cadastro de Cliente Prospect.", String.class,
            new ValorConfig("E", "Utiliza um componente, que possibilita o usuário digitar.", true),
            new ValorConfig("C", "Utiliza um combobox, que é alimentado pela tabela Municipio")
            ),

    ID_UTILIZA_RATEIO_DESCONTO("Exibe o ícone para fazer o rateio do desconto no pedido.", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_UTILIZA_RATEIO_PRAZO_MEDIO("Exibe tela de rateio de desconto com campos de prazo excedido.", Boolean.class, ValorConfig.booleanNDefault),

    ID_UTILIZA_RATEIO_BONIFICAO("Exibe tela de rateio de desconto com campo de rateio bonificação.", Boolean.class, ValorConfig.booleanNDefault),

    /**
     * Another booleanSDefault key: an unset value corresponds to "S", like the key on the next
     * line.
     */
    ID_VENDEDOR_UTILIZA_FRETE_MANUAL("Exibe frete manual no mobile", Boolean.class, ValorConfig.booleanSDefault),

    ID_VENDEDOR_UTILIZA_PRORROGACAO_TITULO("Exibe prorrogação no mobile", Boolean.class, ValorConfig.booleanSDefault),

    /**
     * The default is stored as the text "30", and Integer.class records the type it represents.
     * That text must stay an integer literal for the declared type to fit it.
     */
    ID_QUANTIDADE_DIAS_MEDIA("Quantida de dias para contar pedidos no cálculo da sugestão diferenciada", Integer.class,
            new ValorConfig("30", "Número de dias", true)
            ),

    ID_CONFIRMA_RENTABILIDADE_RUIM("Exige que o usuário confirme a edição de item que gerou rentabilidade ruim", Boolean.class, ValorConfig.booleanNDefault),

    ID_EXIBE_ENDERECO_ENTREGA_NO_REL_PEDIDO("Exibe a informação de entrega no relatório de pedido", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_EXIBE_ENDERECO_COBRANCA_NO_REL_PEDIDO("Exibe a informação de cobrança no relatório de pedido", Boolean.class, ValorConfig.booleanNDefault),

    ID_EXIBE_ASSIN_CLI_ORG_VEND_REL_PEDIDO("Exibe a espaço para assinaturas de Cliente e Responsável da Organização de Venda no relatório de pedido", Boolean.class, ValorConfig.booleanNDefault),

    ID_BLOQUEIA_JUSTIFICATIVA("Bloqueia a justificativa", Boolean.class, ValorConfig.booleanNDefault),

    ID_HABILITA_OBRA("Adiciona o campo obra no cabeçalho do pedido", Boolean.class, ValorConfig.booleanNDefault),

    HABILITAR_MULT_FILIAIS_ESTOQUE_PEDIDO("Habilita a utilização de múltiplos estoques por filial no pedido.", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_UTILIZA_COMISSAO_NEGATIVA("Ativa a utilização de comissão negativa", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_DIAS_UTEIS_DATA_ENTREGA("Calcular data de entrega considerando apenas com os dias úteis.", Boolean.class, ValorConfig.booleanNDefault),

    /**
     * Holiday checking defaults to "S" through booleanSDefault, while the business-days key just
     * above defaults to "N".
     */
    ID_FERIADO_DATA_ENTREGA("Calcular data de entrega verificando feriados.", Boolean.class, ValorConfig.booleanSDefault),

    ID_EXIGE_PALETE("Exibe o campo palete com o seu preenchimento obrigatório.", Boolean.class, ValorConfig.booleanNDefault),

    ID_BLOQUEIA_MULTIPLOS_CHECKINS_DIARIOS("Só permite fazer checkin no cliente uma vez por dia", Boolean.class, ValorConfig.booleanNDefault),
    
    /**
     * The three observation-length limits share one shape with different flagged defaults: 250
     * characters for invoice, 300 for order and 225 for freight observations.
     */
    NR_TAMANHO_OBS_NF("Define tamanho máximo de caracteres para o campo observação de nota fiscal", Integer.class,
            new ValorConfig("250", "Número de caracteres máximo", true)
            ),
    
    NR_TAMANHO_OBS_PED("Define tamanho máximo de caracteres para o campo observação de pedido", Integer.class,
            new ValorConfig("300", "Número de caracteres máximo", true)
            ),
    
    NR_TAMANHO_OBS_FRT("Define tamanho máximo de caracteres para o campo observação de frete", Integer.class,
            new ValorConfig("225", "Número de caracteres máximo", true)
            ),
    
    /**
     * Defaults to two decimal places for quantity, separate from NR_CASAS_DECIMAIS_CALCULO (six,
     * for calculations) and NR_DECIMAIS_PEDIDO (two, for display).
     */
    NR_DECIMAIS_QTD_ITEM("Define número de casas decimais do campo quantidade, tanto na tela de cadastro de pedido quanto no relatório", Integer.class,
            new ValorConfig("2", "Número de casas", true)
            ),
    
    ID_BUSCA_ROTA_DIAS_MES("Só permite fazer checkin no cliente uma vez por dia", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_UTILIZA_APROVACAO_POR_PENDENCIA("Permite aos supervisores aprovar pendencia individuais do pedido", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_ESCONDE_PENDENCIA_ITEM("Não informa ao usuário que o item ficará pendente, nem por mensagem de confirmação nem por qualquer dica de coloração", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_VIZUALIZAR_VALOR_UNITARIO_ITEM("Quando utilizar multiplas unidades base, visualizar apenas o valor unitario do item", Boolean.class, ValorConfig.booleanNDefault),

    ID_UTILIZA_SEMAFORO_PEDIDOS("Utilizar semaforo na tela de pedidos para sinalizar a cor do pedido", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_FRETE_COMO_DESCONTO("Opção para ligar o frete como uma espécie de desconto automático", Boolean.class, ValorConfig.booleanNDefault),
    
    @Deprecated
    ID_EXIBICAO_LISTAGEM_PEDIDO("Listagem das características a serem exibidas do pedido no mobile", String.class),

    @Deprecated
    ID_EXIBICAO_LISTAGEM_NOTA_FISCAL("Listagem das características a serem exibidas da nota fiscal no mobile", String.class),
    
    /*
     * Não esquecer do (_LAST_)
     */
    @Deprecated
    DS_END_HOSTRDX("Hosts conectados. Por ordem de inserção (radical + inteiro) ou último tentado (radical + _LAST)", String.class,
            new ValorConfig("Endereço, IP ou DNS", "Endereço de conexão ao SyncServer")
            ),

    /**
     * As with the other host keys, the entry text describes the expected form of the address. It
     * is not flagged, so there is no default string.
     */
    HOST_FTP_ANEXO("Host para enviar arquivos de anexo de ciente", String.class, 
            new ValorConfig("Endereço, IP ou DNS", "Endereço de conexão para enviar anexos de cliente")
            ),
    
    @Deprecated
    DS_HOST_FTP_BACKUP("Host para enviar backup do dispositivo", String.class,
            new ValorConfig("Endereço, IP ou DNS", "Endereço de conexão para enviar backup")
            ),
    
    /**
     * "1-65k" states a range rather than a value. It is not an integer literal and is not flagged,
     * so this Integer key has no default string.
     */
    @Deprecated
    NR_PORTA("Número da porta do SyncServer", Integer.class,
            new ValorConfig("1-65k", "Número da porta do SyncServer")
            ),

    /**
     * Flagged default of "0" days allowed between issue and delivery date.
     */
    NR_DIAS_DT_ENTREGA("Número de dias máximo entre a data de emissão e a data de entrega do pedido", Integer.class,
            new ValorConfig("0", "Número de dias", true)
            ),

    /**
     * Here the flagged entry is the second one, "L". Position in the list does not choose the
     * default; only the nullEquiv flag does.
     */
    ID_BASE_CALCULO_VERBA("Base de cálculo para aplicação das verbas", String.class,
            new ValorConfig("F", "Faturado"),
            new ValorConfig("L", "Liquido", true)
            ),

    /**
     * Maps to BaseCalculoFaixaValorFrete, which resolves in this package. "V" is the flagged
     * default. The codes are not all one character long ("MM"), so they are distinct only as whole
     * strings.
     */
    BASE_CALC_FAIXA_VALOR_FRETE("Base de cálculo para aplicação da faixa de valor de frete", BaseCalculoFaixaValorFrete.class,
            new ValorConfig("F", "Aplicar em cima do valor com impostos"),
            new ValorConfig("V", "Aplicar em cima do valor de venda", true),
            new ValorConfig("MM", "Aplicar em cima de uma prévia do quanto seria o imposto sem levar em consideração o frete")
            ),

    /**
     * Flagged default "0" for how many times an order can be returned before it is cancelled.
     */
    NR_LIMITE_APROVACAO("Quantidade de vezes que o pedido pode ser retornado antes de ser cancelado", Integer.class,
            new ValorConfig("0", "Quantidade de vezes que o pedido pode ser retornado antes de ser cancelado", true)
            ),

    ID_EXIBE_SUPERVISOR_MINIMO("Configuração para tratar a busca do supervisor mínimo, evitando o gasto desnecessário de recursos", Boolean.class, ValorConfig.booleanNDefault),

    @Deprecated
    NM_EMPRESA("Nome da empresa", String.class,
            new ValorConfig("Empresa", "Nome da empresa,no que diz respsrito ao sincronismo")
            ),
    
    ID_BLOQUEAR_PEDIDO("Bloqueia tirar pedidos", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_EXIGE_DISTANCIA_QUILOMETROS("Exige quilometragem", Boolean.class, ValorConfig.booleanNDefault),
    
    /**
     * Only this sync limit has a flagged default, "5". The justification and survey limits that
     * follow list descriptive text only, so getValoresNullEquivStr returns null for them.
     */
    NR_MAX_SINC_AUTO_PEDIDO("Quantos pedidos serão sincronizados, no máximo, no sincronismo automático?", Integer.class, 
            new ValorConfig("5", "A quantidade máxima de pedidos não enviados para fazer sincronismo automático", true)
            ),

    NR_MAX_SINC_AUTO_JUSTIFICATIVA("Quantas justificativas serão sincronizadas, no máximo, no sincronismo automático?", Integer.class,
            new ValorConfig("Valoe inteiro", "A quantidade máxima de justificativas não enviadas para fazer sincronismo automático")
            ),

    NR_MAX_SINC_AUTO_PESQUISA("Quantas pesquisas serão sincronizadas, no máximo, no sincronismo automático?", Integer.class,
            new ValorConfig("Valor inteiro", "A quantidade máxima de pesquisas não enviadas para fazer sincronismo automático")
            ),

    ID_DESABILITAR_TODAS_ROTAS("Impede que o vendedor veja/pesquisa a \"rota\" com todos os clientes", Boolean.class, ValorConfig.booleanNDefault),

    // Flags de desconto
    EXIGE_HIERARQUIA_DESCONTO("Usa a hierarquia de descontos", Boolean.class, ValorConfig.booleanNDefault),
    
    ACUMULA_HIERARQUIA_DESCONTO("Retorna uma lista acumulativa de toda a hierarquia de descontos", Boolean.class, ValorConfig.booleanNDefault),

    ID_CALCULA_LACUNA("Calcula lacuna de cliente", Boolean.class, ValorConfig.booleanNDefault),

    @Deprecated
    ID_UTILIZA_ORCAMENTO("Utiliza orçamento", Boolean.class, ValorConfig.booleanNDefault),

    ID_EXIBE_IRT("Exibe IRT", Boolean.class, ValorConfig.booleanNDefault),

    ID_HABILITA_OBS_FRETE("Utiliza observação de frete", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_HABILITA_OBS_NF("Utiliza observação de nota fiscal", Boolean.class, ValorConfig.booleanNDefault),
    
    @Deprecated
    ID_ESTOQUE_IMPEDITIVO("Calcular as movimentações de estoque.", Boolean.class, ValorConfig.booleanNDefault),
    
    ESTOQUE_PENDENTE("Permite tirar pedido sem estoque suficiente, deixando-o pendente.", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_BONIFICACAO_VALOR_CUSTO("Valida item para caso seja bonificação inserir o valor de custo", Boolean.class, ValorConfig.booleanNDefault),

    ID_UTILIZA_VERBA_FAMILIA("Utiliza verba contratual com familia!", Boolean.class, ValorConfig.booleanNDefault),
    
    /**
     * Void.class has no instances, so no stored value can be of this type. With no accepted values
     * both null-equivalent getters return empty results. The same holds for the other "Não usar"
     * keys.
     */
    @Deprecated
    ID_SOLICITACAO_COMPLETA("Não usar", Void.class),

    TRANSPORTADORA_OBRIGATORIA("Torna obrigatório selecionar a transportadora", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_EXIGE_ESTOQUE("Exige estoque? Ou seja, só pode vender se sobrar algo no estoque?", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_PEDIDO_PENDENTE("Permite que o pedido fique pendente", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_IGNORA_FAIXA("Ignorar a faixa de preço na realização do pedido.", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_RETORNA_PEDIDO_ORIGEM("O pedido retornará para o vendedor", Boolean.class, ValorConfig.booleanNDefault),
    
    /**
     * BigDecimal here is the imported interop type, not java.math.BigDecimal, so comparing
     * tipoRetornoEscalar with java.math.BigDecimal.class does not match. The one-argument
     * ValorConfig leaves descricao null and nullEquiv false, so there is no default.
     */
    PC_SALDO_LIMITE_EXCEDENTE("Porcentagem de saldo limite excedente", BigDecimal.class, 
            new ValorConfig("Porcentual")
            ),
    
    /**
     * Per its description, 300000 equals five minutes, which puts it in milliseconds: 300000 /
     * 1000 = 300 s = 5 min. Halving it for background, as the description says, gives 150000.
     */
    @Deprecated
    TIMEOUT_SINCRONISMO("Tempo de timeout do sincronismo (foreground; para background, divida por 2)", Integer.class,
        new ValorConfig("300000", "Tempo padrão de timeout de 5 minutos", true)
        ),
    
    /**
     * booleanSDefault again: the keyboard key's unset state corresponds to "S".
     */
    ID_UTILIZA_TECLADO("Ativa o teclado virtual do sistema", Boolean.class, ValorConfig.booleanSDefault),
    
    ID_UTILIZA_CONTAGEM_PEDIDO("Utiliza a contagem de pedido", Boolean.class, ValorConfig.booleanNDefault),
    
    /**
     * Four codes map to TipoCacheUnidadeBase. "N" (no default base unit) is flagged, and "V", "C"
     * and "U" take the last units used by seller, customer or user respectively.
     */
    ID_UNIDADE_BASE_PADRAO("Verifica se (e como) deve utilizar a unidade base padrão", TipoCacheUnidadeBase.class, 
            new ValorConfig("N", "Sem unidade base padrão", true),
            new ValorConfig("V", "De acordo com a escolha das últimas unidades vendidas pelo vendedor"),
            new ValorConfig("C", "De acordo com a escolha das últimas unidades compradas pelo cliente"),
            new ValorConfig("U", "De acordo com a escolha das últimas unidades feitas pelo usuário")
            ),

    ID_UTILIZA_TIPO_VENDA_ITEM("Utiliza tipo de venda no item", Boolean.class, ValorConfig.booleanNDefault),

    EXIBE_MOVIMENTO_UTILIZADO_CAB("Exibe o tipo de movimento informado no cabeçalho do pedido para os itens", Boolean.class, ValorConfig.booleanSDefault),
    
    ID_USA_APENAS_DIAS_UTEIS_CALC_LEAD_TIME("Considera apenas dias úteis no cálculo de Lead Time do pedido.", Boolean.class, ValorConfig.booleanNDefault),
    
    /**
     * Uses the four-argument constructor, so the separator is ";". Codes "1" to "7" run from
     * Sunday to Saturday, per their descriptions, plus "F" for holidays. None is flagged, so
     * getValoresNullEquivStr returns null and never uses the separator here; getSeparator still
     * returns ";".
     */
    ID_LIMITACAO_DATA_ENTREGA("Determina quais são os dias da data de entrega que são proibidos", LimitacaoData.class, /*separador*/";",
            new ValorConfig("1", "Bloqueia a entrega no domingo"),
            new ValorConfig("2", "Bloqueia a entrega na segunda"),
            new ValorConfig("3", "Bloqueia a entrega na terça"),
            new ValorConfig("4", "Bloqueia a entrega na quarta"),
            new ValorConfig("5", "Bloqueia a entrega na quinta"),
            new ValorConfig("6", "Bloqueia a entrega nas sexta"),
            new ValorConfig("7", "Bloqueia a entrega no sábado"),
            new ValorConfig("F", "Bloqueia a entrega em feriados")
            ),
    
    /**
     * Same codes, order and ";" separator as the delivery-date list above, applied to billing
     * dates. It also has no flagged entry.
     */
    ID_LIMITACAO_DATA_FATURAMENTO("Determina quais são os dias da data de faturamento que são proibidos", LimitacaoData.class, /*separador*/";",
            new ValorConfig("1", "Bloqueia o faturamento no domingo"),
            new ValorConfig("2", "Bloqueia o faturamento na segunda"),
            new ValorConfig("3", "Bloqueia o faturamento na terça"),
            new ValorConfig("4", "Bloqueia o faturamento na quarta"),
            new ValorConfig("5", "Bloqueia o faturamento na quinta"),
            new ValorConfig("6", "Bloqueia o faturamento nas sexta"),
            new ValorConfig("7", "Bloqueia o faturamento no sábado"),
            new ValorConfig("F", "Bloqueia o faturamento em feriados")
            ),
    
    /**
     * Descriptive text only and not flagged, so this Integer key has no default string.
     */
    NR_DIAS_TIT_LIMITE_VENC("Número de dias limite que um título pode ficar após o vencimento sem impedir tirar pedido para o cliente", Integer.class, 
            new ValorConfig("Valor inteiro")
            ),
    
    @Deprecated
    NR_MAX_ERROS_REPLICAR_DADOS("Não usar", Void.class),

    ID_INSERCAO_POR_FAMILIA("Habilita a tela de otimização de vendas por família", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_SINC_AUTO_PEDIDO("Faz o sincronismo parcial de pedido?", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_SINC_AUTO_JUSTIFICATIVA_CHECKOUT("Faz o sincronismo parcial de justificativa (após o checkout)?", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_SINC_AUTO_PESQUISA_CHECKOUT("Faz o sincronismo parcial de pesquisa (após o checkout)?", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_LOG_APP("Ativa o log do app mobile", Boolean.class, ValorConfig.booleanNDefault),

    ID_CATALOGO_PRODUTO("Usa catálogo de produtos?", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_INFO_VEND_CLI_COMPARTILHADO("Compartilha informações de cliente, mesmo que de outro vendedor", Boolean.class, ValorConfig.booleanNDefault),

    ID_PEDIDO_CLIENTE_BLOCK_PENDENTE("Permite tirar pedido para cliente bloqueado, deixando-o pendente", Boolean.class, ValorConfig.booleanNDefault),

    /**
     * Deprecated with no accepted values, so getValoresValidos is empty for it.
     */
    @Deprecated
    ID_CONDICAOPGTO_AUTOMATICA("Tipo de como é carregada a lista de condição de pagamento", String.class),
            
    ID_ESCALONAMENTO_FIXO("Mantém o valor fixo ao escalonar", Boolean.class, ValorConfig.booleanNDefault),
    
    UTILIZA_MOEDA_ESTRANGEIRA("Utilizada quando é necessário explicitar o valor do item, em várias moedas.", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_UTILIZA_TAXA_CAMBIO("Utiliza taxa de câmbio", Boolean.class, ValorConfig.booleanNDefault),
    
    @Deprecated
    ID_UTILIZA_RENTABILIDADE_POR_COMISSAO("Não usar", Void.class),
    
    ID_UTIL_BONI_SALDO("Utiliza bonificação de saldo", Boolean.class, ValorConfig.booleanNDefault),
    
    LABEL_ESTOQUE_INVISIVEL("Some com as informações de estoque", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_EXIBE_ESTOQUE_ATENDE("O campo Estoque Atende é utilizado para informar ao usuário se a quantidade de produtos inseridos para venda é atendida ou não pelo estoque disponível do produto", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_OCULTA_REL_ESTOQUE("Oculta relatório de estoque", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_OCULTA_VR_FATURADO("Oculta valor faturado", Boolean.class, ValorConfig.booleanNDefault),
    
    /**
     * One ValorConfig with an empty dsValor and nullEquiv false. It counts in getValoresValidos
     * but not in the null-equivalent results, which stay empty and null.
     */
    DT_ULT_EXPORT("Data da última exportação", String.class,
            new ValorConfig("")
            ),
    
    /**
     * This dsValor is a literal address rather than placeholder text, but it is not flagged, so
     * getValoresNullEquivStr still returns null.
     */
    URL_SS_AWS("Upar imagens na amazon", String.class,
            new ValorConfig("http://portal.example/ss-aws", "url para upar arquivos para amazon")
            ),
    
    URL_CONSULTA_CNPJ_CPF("Consultar Cnpj do cliente", String.class,
            new ValorConfig("Endereço, IP ou DNS", "url para conusltar cnpj do cliente")
            ),
    
    BLOQUEIA_PEDIDO_FORA_CLIENTE("Impede que se tira pedido fora do cliente", Boolean.class, ValorConfig.booleanNDefault),
    
    BLOQUEIA_CLIENTE_FORA_ROTA("Não atende cliente fora da rota", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_EXIGE_GPS_HAB("Exige o GPS habilitado para tirar pedido", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_COMISSAO_MANUAL("Utiliza comissão manual?", Boolean.class, ValorConfig.booleanNDefault),
    
    /**
     * Per its entry text the integer may be written in hex, octal or decimal. Integer.decode
     * accepts all three forms, while Integer.parseInt with no radix accepts only decimal.
     */
    NR_CUSTOM_COLOR("Cor customizada do sistema", Integer.class,
            new ValorConfig("Inteiro em hexa, octal ou decimal que represente cor")
            ),
    
    @Deprecated
    NR_TAMANHO_FONTE("Tamanho da fonte no aparelho", Integer.class,
            new ValorConfig("Inteiro com o tamanho da fonte")
            ),
    
    /**
     * The flagged entry has an empty dsValor, so getValoresNullEquivStr returns an empty string,
     * not null, because a flagged entry exists.
     */
    DS_OBS_FRETE_PADRAO("Qual o valor default de uma observação de frete?", String.class,
            new ValorConfig("", "Observação de frete padrão", true)
            ),
    
    ID_TIPO_FRETE_OBS("Quais os tipos de frete nos quais é mandatória a observação de frete?", String.class,
            new ValorConfig("ID_TIPO_FRETE dos tipos de frete com observação obrigatória")
            ),
    
    NR_CUSTOM_BAR_COLOR("Cor customizada da barra do sistema", Integer.class,
            new ValorConfig("Inteiro em hexa, octal ou decimal que represente cor")
            ),
    
    /**
     * Flagged default "0": per its description, a count may be removed from the device from the
     * day after it was made.
     */
    ID_MAX_DIAS_CONTAGEM("Quantidade de dias que uma contagem ficará no mobile", Integer.class,
            new ValorConfig("0", "No dia seguinte à contagem, pode removê-la do dispositivo", true)
            ),
    
    /**
     * A String-typed three-way choice. "N" is flagged, and "D" allows a new answer only after some
     * days since the previous one.
     */
    ID_PERMITE_MULTI_RESPOSTAS_PESQUISA("A pesquisa pode ser respondida múltiplas vezes?", String.class,
            new ValorConfig("S", "Habilita a configuração"),
            new ValorConfig("N", "Desabilita a configuração", true),
            new ValorConfig("D", "Habilita apenas depois de alguns dias desde a última resposta")
            ),
    
    DS_CONTAGEM_FAMILIA_PRODUTO_OBRIG("Listagem de códigos de famílias obrigatórias de contagem", Integer.class,
            new ValorConfig("Códigos de famílias separados por ';'")
            ),
    
    /**
     * Three range slots map to FaixaPrecoSlot, with none flagged, so getValoresNullEquivStr
     * returns null and no slot is the default.
     */
    VALOR_PROD_BONI_N_SUGERIDO("Qual valor de faixa deverá ser usado em uma bonificação associada ao pedido?", FaixaPrecoSlot.class,
            new ValorConfig("MIN", "Usa a faixa mínima"),
            new ValorConfig("SUG", "Usa a faixa sugerida"),
            new ValorConfig("MAX", "Usa a faixa máxima")
            ),
    
    ID_EXIGE_CATEGORIA_FORM("Exige a categoria do formulário", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_ALTERAR_TIPO_FRETE("Retorna se é possível alterar o tipo do frete durante a venda do pedido", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_CHECKIN_OBRIGATORIO("O checkin é obrigatório no sistema?", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_UTILIZA_ABATIMENTO_VALOR_FRETE("Retorna se o usuário utiliza abatimento do valor do frete", Boolean.class, ValorConfig.booleanNDefault),
            
    /**
     * Both price-range display keys (maximum here, minimum next) default to "S" through
     * booleanSDefault.
     */
    HAB_PRECO_MAX("Verifica se a exibicao do Preco Maximo na tela de tabela de preco esta habilitada", Boolean.class, ValorConfig.booleanSDefault),
    
    HAB_PRECO_MIN("Verifica se a exibicao do Preco Minimo na tela de tabela de preco esta habilitada", Boolean.class, ValorConfig.booleanSDefault),
    
    ID_AVISTA_NALS("Verifica se é pra alterar ou não o limite de saldo de um cliente se o pagamento for é vista", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_PERMITE_N_EFETIVADO_CALCULO_LIM_CRED("Adiciona ao cálculo de limite de crédito os pedidos não efetivados", Boolean.class, ValorConfig.booleanNDefault),
    
    /**
     * Codes follow an upper-case LANGUAGE_REGION form, and "PT_BR" is the flagged default.
     */
    ID_IDIOMA("Qual o idioma a ser usado no dispositivo", String.class,
            new ValorConfig("PT_BR", "Português brasileiro", true),
            new ValorConfig("EN_US", "Inglês dos Estados Unidos"),
            new ValorConfig("ES_ES", "Espanhol da Espanha")
            ),
    
    /**
     * Flagged default "1": one replication attempt before the user is told to generate a record,
     * per the description.
     */
    NR_MAX_TENTATIVAS_REPLICACAO("Tentativas máximas de replicação", Integer.class,
            new ValorConfig("1", "Tenta replicar uma vez antes de avisar ao usuário que deve gerar registro", true)
            ),

    @Deprecated
    ID_ENV_ORCAMENTO("Indica se um pedido marcado como orcamento deve ser enviado ou nao para a base de dados", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_EXIGE_PRIORIDADE("Exige prioridade", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_UTILIZA_ABATIMENTO_VR_NET("Utiliza abatimento vr net", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_PERMITE_ITEM_PENDENTE_ACIMA_DO_MAX("Verifica se os itens vendidos acima da faixa de preço do item iráo ficar como não autorizados", Boolean.class, ValorConfig.booleanNDefault),
    
    @Deprecated
    ID_PED_SYNC_PAI("Indica se é pra usar ou não pedidos já sincronizados como pedidos pai", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_NOT_VINCULO_MEIO_PGTO("Indica que o pedido é livre de vínculos com o meio de pagamento", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_USA_SEMAFORO_COND_PGTO("Usa semáforo de condição de pagamento?", Boolean.class, ValorConfig.booleanNDefault),
    
    BLOQUEIA_PEDIDO_SEMAFORO_PRAZO_MEDIO("Bloqueia a inserção de pedido caso o semáforo da condição de pagamento esteja vermelho por conta do semáforo de prazo médio.", Boolean.class, ValorConfig.booleanSDefault),
    
    ID_ORDENA_SEMAFORO_COND_PGTO("Ordena condição de pagamento por semáforo?" , Boolean.class, ValorConfig.booleanNDefault),
    
    ID_OBRIGA_CONTAGEM_PRODUTOS("Verifica se é obrigatória a contagem da familia de produtos especificada" , Boolean.class, ValorConfig.booleanNDefault),
    
    ID_OBRIGA_TROCA("Verifica se é obrigatória a troca de produtos especificada" , Boolean.class, ValorConfig.booleanNDefault),
    ID_ORDENA_DS_DIAS_PARCELAS_COND_PGTO("" , Boolean.class, ValorConfig.booleanNDefault),
    
    ID_UTILIZA_CROSS_DOCKING("O cliente utiliza o campo Cross-Docking?" , Boolean.class, ValorConfig.booleanNDefault),
    
    /**
     * "N" is flagged even though it is listed last. "S" applies regardless of movement type, and
     * "P" depends on the order's movement type.
     */
    ID_DT_ENTREGA_AUTO("Data de entrega automática", String.class,
            new ValorConfig("S", "Está ativa idependente do tipo movimento do pedido."),
            new ValorConfig("P", "Está ativa dependendo do tipo do movimento do pedido."),
            new ValorConfig("N", "Não calcula data de entrega.", true)
            ),

    ID_DT_FATURAMENTO_OBRIGATORIA("Verifica obrigatoriedade da data de faturamento no pedido." , Boolean.class, ValorConfig.booleanNDefault),
    
    ID_OCULTAR_DT_FATURAMENTO("Ocultar campo de data de faturamento do mobile." , Boolean.class, ValorConfig.booleanNDefault),


    /**
     * Two freight codes, "C" and "F", neither flagged, so there is no default string.
     */
    ID_DT_ENTREGA_AUTO_FRETE("Data de entrega automática apenas quando o id tipo frete for igual ao dessa configuração", String.class,
            new ValorConfig("C", "CIF"),
            new ValorConfig("F", "FOB")
            ),
    
    ID_UTILIZA_BONIFICACAO_SALDO("Verifica se utilizaa bonificação de saldo" , Boolean.class, ValorConfig.booleanNDefault),
    
    ID_USA_DESCONTO_ADICIONAL("Utiliza desconto adicional?" , Boolean.class, ValorConfig.booleanNDefault),

    ID_PERMITE_DATA_INICIAL_RETROATIVA("Permite editar a data inicial da meta" , Boolean.class, ValorConfig.booleanNDefault),
    
    ID_PERMITE_EDITAR_META("Permite editar as metas" , Boolean.class, ValorConfig.booleanNDefault),
    
    ID_USA_TIPO_PRODUTO_MOVIMENTO("Empresa utiliza tabela tipo_produto_movimento?" , Boolean.class, ValorConfig.booleanNDefault),

    ID_DESCONTO_VITRINE("Possui desconto da vitrine?" , Boolean.class, ValorConfig.booleanNDefault),

    ID_EXIBE_ESTOQUE_PRODUTO_VENDA("Exibir na tela de estoque, apenas os produtos disponíveis para venda?" , Boolean.class, ValorConfig.booleanNDefault),

    
    ID_RENTABILIDADE("Habilita a utilização de Rentabilidade?", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_EXIBE_RENTABILIDADE_FAMILIA("Exibe a Rentabilidade por Família?", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_EXIBE_RENTABILIDADE_ITEM("Exibe a Rentabilidade por Item?", Boolean.class, ValorConfig.booleanNDefault),
    
     
    VR_PEDIDO_MENOR_MIN_OBS("Pedido abaixo minimo pendentecom observação?", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_UTILIZA_CADASTRO_PEDIDO_AGRUPADO("Utiliza cadastro de pedido agruapado?", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_GRAVA_REF_PRODUTO("Grava referência do produto?", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_BLOQUEIA_VENDA_ABAIXO_MINIMO("Pedido abaixo minimo pendentecom observação?", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_UTILIZA_PEDIDO_EFETIVADO("Utiliza pedido efetivado?", Boolean.class, ValorConfig.booleanNDefault),
    
    EDITA_FORM("Verifica se a ordenação da grid de itens do pedido será feita por referência", Boolean.class, ValorConfig.booleanNDefault),

    ID_PERMITE_EDITAR_PESQUISA("Permite editar pesquisa?", Boolean.class, ValorConfig.booleanNDefault),
            
    FORM_MULTIPLAS_RESPOSTAS("Verifica se a ordenação da grid de itens do pedido será feita por referência", Boolean.class, ValorConfig.booleanNDefault),
   
    ID_PROMOCAO_VALIDA_QT_MINIMO("Aplicara a promoção do item promoção?", Boolean.class, ValorConfig.booleanNDefault),
    
    OCULTAR_ITEMPEDIDO_CAMPODESCONTO("Exibir campo desconto?", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_UTILIZA_TRAMITACAO_PEDIDO("O cliente utiliza tramitação de pedido?", Boolean.class, ValorConfig.booleanNDefault),
    
    VALIDA_VALOR_PAUTA_COM_IPI("Configuração para realizar validação da pauta com o valor base já acrescido com o IPI, no momento do calculo de icms st.", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_CALCULA_IPI("O cálculo de IPI será efetuado?", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_CALCULA_ICMS("O cálculo de ICMS será efetuado?", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_LOGO_PERSONALIZADO("Utiliza logo personalizado?", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_UTILIZA_TIPO_VENDA_CONSUMO("Utiliza tipo venda consumo?", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_VALIDA_QT_BASE_CONVERSAO("A validação da quantidade base do produto deve ser feita?", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_UTILIZA_LIMITE_DATA_ENTREGA("Utiliza a funcionalidade de data de entrega?", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_UTILIZA_RISCO("Utiliza a funcionalidade de risco?", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_APLICA_PROMOCAO_DESCONTO("Verifica se o sistema está configurado para buscar por promoções e/ou descontos para os valores dos itens de um pedido?", Boolean.class, ValorConfig.booleanNDefault),
    
    @Deprecated
    ID_UTILIZA_SINCRONISMO_PARCIAL("Utiliza sincronismo parcial?", Boolean.class, ValorConfig.booleanNDefault),
    
    @Deprecated
    ID_PERMITE_DUPLICAR_PEDIDO("Permite duplicar pedidos?", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_FINALIZA_ROTA_INCOMPLETA("O vendedor pode finalizar uma rota que esteja incompleta?", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_UNIDADE_BASE_MULTIPLA("Utiliza várias unidades base por produto?", Boolean.class, ValorConfig.booleanNDefault),
    
    PERMITE_DESCONTO_MULTIPLO("Permite desconto múltiplo?", Boolean.class, ValorConfig.booleanNDefault),
    
    /**
     * "I" (item) is flagged. "A" covers both order and item, and "N" neither.
     */
    PERMITE_DESCONTO_PEDIDO("Quais os locais em que se permite aplicar desconto?", String.class, 
            new ValorConfig("P", "Pedido"),
            new ValorConfig("I", "Item", true),
            new ValorConfig("A", "Ambos (pedido e item)"),
            new ValorConfig("N", "Nenhum")
            ),
    
    ID_BUSCA_NOME_INICIO_CLIENTES("Buscar cliente sempre pelo início?", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_BUSCA_PRODUTO_INICIO("Buscar produtos nome sempre pelo início?", Boolean.class, ValorConfig.booleanNDefault),

    @Deprecated
    ID_UTILIZA_GRADE("Utiliza grade?", Boolean.class, ValorConfig.booleanNDefault),

    ID_UTILIZA_PROMOCAO("Utiliza promoção?", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_UTILIZA_ADICAO_RAPIDA_QT_BASE("Faz a adição rápida baseada na quantidade base do produto", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_UTILIZA_SUGESTAO_DIFERENCIADA("Mostra sugestão de quantidade do produto de acordo com a fórmula da Empresa Exemplo", Boolean.class, ValorConfig.booleanNDefault),
    
    /**
     * "N" is flagged. "M" and "S" differ in whether the suggestion keeps showing after the goal is
     * met, per their descriptions.
     */
    ID_SUGERE_PRODUTO_META("Faz a sugestão automática de alguns produtos para bater a meta", String.class, 
            new ValorConfig("N", "Não exibir no começo da venda", true),
            new ValorConfig("M", "Exibir até completar a meta, mostrando um toast caso a meta esteja incompleta"),
            new ValorConfig("S", "Sempre exibir, mostrando um toast caso a meta esteja incompleta")
            ),
    
    /**
     * "N" (no restriction) is flagged. "P" and "I" block repetition at order level and at item
     * level respectively.
     */
    ID_NAO_VENDA_FUTURA_REPETICAO("Vai ser definido tipos de repetição de pedidos de venda futura para o mesmo cliente", String.class,
            new ValorConfig("P", "Não permitirá repetições de pedidos"),
            new ValorConfig("I", "Não permitirá repetições de itens"),
            new ValorConfig("N", "Não haverá restrições", true)
            ),
    
    /**
     * Deprecated, yet it still keeps a flagged default "D", so getValoresNullEquivStr returns "D"
     * for it.
     */
    @Deprecated
    ID_LIMPA_LOG_ATENDIMENTO("Definir como limpar log de atendimento caso não utilize rota.", String.class,
            new ValorConfig("D", "Limpar log atendimento diariamente(Todo dia).", true),
            new ValorConfig("S", "Limpar log atendimento semanalmente(Todo primeiro dia da semana)."),
            new ValorConfig("M", "Limpar log atendimento mensalmente(Todo primeiro dia do mês).")
            ),

    //Verifica qual a unidade base padrão utilizada.
    UNIDADE_BASE_TOTALIZADOR_PADRAO("Verifica qual a unidade base padrão utilizada.", String.class,
            new ValorConfig("L", "Litros"),
            new ValorConfig("KG", "Quilos")
            ),
            
    /**
     * Plain booleanNDefault flag. The unit-total key just above it lists "L" and "KG" with neither
     * flagged, so its default string is null.
     */
    ID_UTILIZA_LOTE("Utiliza lote de produto", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_VALIDA_ORG_VENDA_PADRAO("Torna o Pedido Pendente, caso a Organização de Venda seja diferente da Organização de Venda Padrão do Cliente", Boolean.class, ValorConfig.booleanNDefault),
    
    ALTERA_TIPO_CAMPO_FUNCAO_CAD_CLIENTE("Usa os cargos definidos para a função de um cliente referência", Boolean.class, ValorConfig.booleanNDefault),
    
    @Deprecated
    ID_PRESENT_PEDIDO_PAI("Quais valores do pedido pai devem ser exibidos", String.class),
    
    ID_MULTIPLAS_REFERENCIAS("Permite inserir mesmo produto com diferentes referencias", Boolean.class, ValorConfig.booleanNDefault),
    
    // Verifica se exige que seja inserido a data de entrega ao se inserir ou alterar um pedido
    ID_EXIGE_DT_ENTREGA_PEDIDO("Exige informar a data de entrega ao se inserir ou alterar um pedido", Boolean.class, ValorConfig.booleanNDefault),
    
    //Quantidade de casas decimais utilizadas nos cálculos
    NR_CASAS_DECIMAIS_CALCULO("Quantidade de casas decimais utilizadas nos cálculos", Integer.class,
            new ValorConfig("6", "Número de casas", true)
            ),
    
    //Quantidade de casas decimais utilizadas para a exibição de números decimais no sistema
    NR_DECIMAIS_PEDIDO("Quantidade de casas decimais utilizadas para a exibição de números decimais no sistema", Integer.class, 
            new ValorConfig("2", "Número de casas", true)
            ),
    
    /**
     * booleanNDefault flag, so its default string is "N".
     */
    DESCONTO_APLICADO_TODA_FAIXA_PRECO("A hierarquia de descontos vai ser aplicada em toda a faixa de preço", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_EXIBIR_NOME_ATENDENTE_REL_PEDIDO("Exibe nome do atendente no relatório de pedido", Boolean.class, ValorConfig.booleanNDefault),
    
    @Deprecated
    ID_ORDENADOR_COND_PGTO("Determina por qual coluna será feita a ordenação da condição de pagamento para apresentação", String.class),
    
    @Deprecated
    ID_ORDER_COLUNAS_GRID_PROD("Determina, no mobile, a ordem de exibição das colunas da grid de produtos", String.class),

    ID_VENDEDOR_TO_REPRESENTANTE_REL_PEDIDO("Altera o valor da label de Nome Vendedor para Representante no relatório de pedido", Boolean.class, ValorConfig.booleanNDefault),

    @Deprecated
    ID_EXIBIR_GRIDS_PEDIDO("Quais grids devem ser exibidas para tirar pedido?", String.class),

    ID_OCULTAR_CD_VENDEDOR_REL_PEDIDO("Oculta código do vendedor no relatório de pedido", Boolean.class, ValorConfig.booleanNDefault),

    ID_TROCA_COD_PRODUTO_POR_NCM("Troca a exibição do codigo do produto pelo NCM no relatorio do pedido", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_UTILIZA_OBSERVACAO_TITULO("Utiliza o campo de observação na grid de títulos", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_ORDENA_PRODUTOS_POR_REFERENCIA("Ordena exibição dos produtos pelo codigo de referencia", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_DESC_POSSIBILIDADE_EM_DESC_PADRAO("Aplica desconto possibilidade no desconto padrão", Boolean.class, ValorConfig.booleanNDefault),
    
    @Deprecated
    ID_PESQUISA_PRODUTO_CONFIGURATION("Quais atributos devem ser utilizados para a pesquisa do produto", String.class),
    
    ID_ALERTA_MARGEM("Ativa o alerta do calculo de margem", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_UTILIZA_ATUALIZAR_COORDENADAS("Ativa a funcionalidade de alteração de coordenadas de cliente", Boolean.class, ValorConfig.booleanNDefault),
    
    @Deprecated
    IS_ORDER_BY_NR_ITEM("Indica se aplica ordenação pelo nr item", String.class),
    
    ID_ALERTA_FRETE_NULO("Alerta o vendedor caso não seja possivel calcular o frete. Frete Nulo.", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_UTILIZA_COMISSAO_POR_RENTABILIDADE("Utiliza o cálculo de comissão por rentabilidade.", Boolean.class, ValorConfig.booleanNDefault),

    /**
     * The flagged entry is the empty string, so getValoresNullEquivStr returns "" rather than
     * null. The other codes are long identifiers that differ only as whole strings.
     */
    ID_EXIBIR_TRANSPORTADORAS("Configuração para exibição da transportadora", String.class,
            new ValorConfig("", "Valor default", true),
            new ValorConfig("TODAS_PRIORIZAR_TRANSP_CLIENTE", "Traz todas, mas prioriza a transp_cliente"),
            new ValorConfig("APENAS_TRANSP_CLIENTE", "Apenas a transp_cliente"),
            new ValorConfig("APENAS_TRANSP_CLIENTE_SE_DISPONIVEL_OU_TODAS", "Apenas a transp_cliente se disponivel, ou todas")
            ),
    
    ID_SETA_TRANSPORTADORA_PRIORITARIA("Seta a transportadora priorizada pela transp_cliente.", Boolean.class, ValorConfig.booleanNDefault),
    
    /**
     * The three day-count keys here default to 91 (products not sold), 7 (titles near due date)
     * and 270 (products sold).
     */
    QT_DIAS_PRODUTOS_NAO_VENDIDOS("Quantidade de dias que os produtos não foram vendidos", Integer.class,
        new ValorConfig("91", "Quantidade de dias", true)
    ),
    
    QT_DIAS_TITULO_PROXIMO_VENCIMENTO("Quantidade de dias que faltam para o vencimento do título para considerar próximo do vencimento", Integer.class,
            new ValorConfig("7", "Quantidade de dias", true)
    ),
    
    QT_DIAS_PRODUTOS_VENDIDOS("Quantidade de dias em que os produtos já foram vendidos", Integer.class,
            new ValorConfig("270", "Quantidade de dias", true)
    ),
    
    //Habilita a visualização das informações adicionais do produto
    ID_UTILIZA_INFO_ADICIONAL_PRODUTO("Habilita a visualização das informações adicionais do produto", Boolean.class, ValorConfig.booleanNDefault),
    
    //Habilita a visualização das informações adicionais do cliente
    ID_UTILIZA_INFO_ADICIONAL_CLIENTE("Habilita a visualização das informações adicionais do cliente", Boolean.class, ValorConfig.booleanNDefault),
    
    //Habilita a visualização da referência do produto ao invés do nosso código
    ID_UTILIZA_REFERENCIA_PRODUTO("Habilita a visualização da referência do produto ao invés do nosso código", Boolean.class, ValorConfig.booleanNDefault),

    //Habilita a visualização de informações adicionais, utilizando a tabela de Segmento.
    ID_UTILIZA_INFO_SEGMENTO("Habilita a visualização de informações adicionais, utilizando a tabela de Segmento.", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_UTILIZA_PRECO_MAXIMO("O valor de venda do item, será seu preço máximo da faixa de preço.", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_EXIBE_QUANTIDADE_ENTRADA_ESTOQUE("Exibe na grid de estoque a informação de quantidade de entrada.", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_EXIBE_INFO_ROTA_META("Exibe uma informação para o usuário na tela de rota e na tela de meta.", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_RENTABILIDADE_PERCENTUAL("Ativa a funcionalidade de Rentabilidade percentual", Boolean.class, ValorConfig.booleanNDefault),

    //Habilita a inclusão de Pendência no Pedido, quando o cliente não houver Limite de Crédito.
    ID_PENDENCIA_CLIENTE_SEM_LIMITE("Habilita a inclusão de Pendência no Pedido, quando o cliente não houver Limite de Crédito", Boolean.class, ValorConfig.booleanNDefault),
    
    //Caso ultrapasse o total de limite de crédito ao tentar inserir o item, não será possível inserir o mesmo.
    ID_BLOQUEIA_LIMITE_ITEM("Caso ultrapasse o total de limite de crédito ao tentar inserir o item, não será possível inserir o mesmo.", Boolean.class, ValorConfig.booleanNDefault),
    
    //Emitir alerta quando cliente superar limite de crédito e não deixar pedido pendente.
    ID_CLIENTE_SEM_LIMITE("Emitir alerta quando cliente superar limite de crédito e não deixar pedido pendente.", Boolean.class, ValorConfig.booleanNDefault),

    /**
     * Uses the interop BigDecimal type like PC_SALDO_LIMITE_EXCEDENTE, but unlike it has a flagged
     * default of "0".
     */
    PC_DESCONTO_BLOC_PEDIDO("Percentual desconto bloqueio pedido", BigDecimal.class,
            new ValorConfig("0", "Número de percentual", true)
    ),
    
    /**
     * Flagged default of 35 characters for the customer order code field.
     */
    LIMITAR_CD_PEDIDO_CLIENTE("Define a quantidade máximo de caracteres possível no campo CD_PEDIDO_CLIENTE", Integer.class,
            new ValorConfig("35", "Tamanho Máximo do Campo CD_PEDIDO_CLIENTE", true)
    ),
    
    ID_UTILIZA_COTA_PRODUTO("Utiliza cota de produto", Boolean.class, ValorConfig.booleanNDefault),
    
    /**
     * booleanSDefault: title data defaults to "S" for the credit-limit calculation.
     */
    ID_UTILIZA_TITULO_NO_LIMITE_CREDITO("Utiliza informações de titulo no calculo de limite de credito.", Boolean.class, ValorConfig.booleanSDefault), 

    //Define comportamento da validação de cota: Bloqueio, Pendência ou Alerta.
    COMPORTAMENTO_COTA_PRODUTO("Validação de cota de produto.", CotaProdutoComportamento.class,
            new ValorConfig(CotaProdutoComportamento.BLOQUEIO.getKey(), "Pedido não pode ser finalizado.", true),
            new ValorConfig(CotaProdutoComportamento.PENDENTE.getKey(), "Pedido fica pendente."),
            new ValorConfig(CotaProdutoComportamento.ALERTA.getKey(), "Exibir alerta.")
    ),
    
    /**
     * booleanSDefault: the quick keyboard defaults to "S". The quota behaviour just above takes
     * its codes from CotaProdutoComportamento.getKey(), with BLOQUEIO flagged.
     */
    ATIVAR_TECLADO_RAPIDO("Habilita o teclado rápido de inserção de produtos a serem vendidos", Boolean.class, ValorConfig.booleanSDefault),

    // Obriga o preenchimento do campo DT_VENCIMENTO do pedido
    ID_OBRIGA_VENCIMENTO("Obriga o preenchimento do compa DT_VENCIMENTO do pedido", Boolean.class, ValorConfig.booleanNDefault),
    
    
    ID_HABILITA_DESCONTO_PEDIDO("Habilitar campo de inserção do desconto de pedido", Boolean.class, ValorConfig.booleanNDefault),

    // Ativa a funcionalidade de Agenda de Visita.
    ID_UTILIZA_AGENDA("Ativa a funcionalidade de Agenda de Visita.", Boolean.class, ValorConfig.booleanNDefault),
    
    // Ativa a funcionalidade de Placar. Os pedidos pendentes ficarão disponíveis para todas as alçadas, inclusive para as inferiores
    ID_UTILIZA_PLACAR_APROVACAO("Ativa a funcionalidade de Placar. Os pedidos pendentes ficarão disponíveis para todas as alçadas, inclusive para as inferiores", Boolean.class, ValorConfig.booleanNDefault),
    
    // Ativa a funcionalidade de Placar.
    ID_UTILIZA_PLACAR("Ativa a funcionalidade de Placar.", TipoPlacar.class,
        new ValorConfig(TipoPlacar.APROVACAO.toString(), "Habilita para aprovação de voto opcional."),
        new ValorConfig(TipoPlacar.ALCADA.toString(), "Habilita para aprovação de voto obrigatório respeitado o nível do gestor."),
        new ValorConfig(TipoPlacar.PENDENCIA.toString(), ""),
        new ValorConfig(TipoPlacar.NENHUM.toString(), "Não consta nenhum tipo de placar válido.")
    ),

    /**
     * Flagged default of 7 days. The placar key just above builds its codes from
     * TipoPlacar.toString() and flags none of them.
     */
    QT_DIAS_AGENDA("Quantidade de dias disponiveis para visualizaçào da agenda", Integer.class,
        new ValorConfig("7", "Quantidade de dias", true)
    ),

    // Quantidade de produtos carregados na tela de cadastro de pedido
    QT_PRODUTOS_PEDIDO("Quantidade de produtos carregados na tela de cadastro de pedido", Integer.class,
            new ValorConfig("18", "Quantidade de produtos", true)
    ),
    
    // Ativa a funcionalidade de desconto negociado na aprovação do pedido
    ID_UTILIZA_DESCONTO_APROVACAO("Ativa a funcionalidade de desconto negociado na aprovação do pedido", Boolean.class, ValorConfig.booleanNDefault),

    // Ativa a funcionalidade de desconto sob faturado
    ID_UTILIZA_DESCONTO_SOB_FATURADO("Ativa a funcionalidade de desconto sob faturado", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_ALERTA_DUPLI_ULTIMO_PEDIDO("Ativa a funcionalidade de Alerta de Duplicação do Último Pedido.", Boolean.class, ValorConfig.booleanNDefault),
    
    ID_UTILIZA_ABA_RESUMO("Ativa aba de Resumo.", Boolean.class, ValorConfig.booleanNDefault),

    // Ativa a funcionalidade de Alerta de Itens Menos Vendidos.
    ID_UTILIZA_ALERTA_ITENS_MENOS_VENDIDOS("Ativa a funcionalidade de Alerta de Itens Menos Vendidos.", Boolean.class, ValorConfig.booleanNDefault),

    // Ativa o Campo Romaneio no Pedido.
    ID_UTILIZA_CAMPO_ROMANEIO("Ativa o Campo Romaneio no Pedido.", Boolean.class, ValorConfig.booleanNDefault),

    // Ativa o Campo de Acrescimo de Dias.
    ID_UTILIZA_CAMPO_ACRESCIMO_DIAS("Ativa o Campo de Acrescimo de Dias.", Boolean.class, ValorConfig.booleanNDefault),

    // Ativa a grid de verbas
    ID_UTILIZA_VERBA("Ativa a grid de verbas.", Boolean.class, ValorConfig.booleanNDefault),

    ID_APROVA_CARGA_NA_FINALIZACAO("Ao finalizar a carga, automaticamente ela é aprovada.", Boolean.class,ValorConfig.booleanNDefault),

    ID_ALTERA_DATA_PEDIDO_PELA_CARGA("As datas dos pedidos que estão na carga, são alteradas pela data de entrega da carga.", Boolean.class,ValorConfig.booleanNDefault),

    // Ativa a aplicação de cores para a situação da rentabilidade do pedido
    AVISO_CORES_RENTABILIDADE("Ativa a aplicação de cores para a situação da rentabilidade do pedido", Boolean.class, ValorConfig.booleanNDefault),

    // Impede que se tire pedido quando não tiver saldo na conta corrente
    ID_BLOQUEIA_LIMITE_CC("Impede que se tire pedido quando não tiver saldo na conta corrente", Boolean.class, ValorConfig.booleanSDefault),
    
    /**
     * "F" (per family) is flagged and "P" judges per order.
     */
    ID_JULGA_RENTABILIDADE("Parametriza o julgamento da rentabilidade por pedido ou por familia", String.class, 
            new ValorConfig("F", "Por Familia", true),
            new ValorConfig("P", "Por Pedido")
    ),
    
    // Bloqueia a inserção na tabela vitrine
    BLOQUEAR_INSERCAO_VITRINE("Bloqueia a inserção na tabela vitrine", Boolean.class, ValorConfig.booleanNDefault),
    
    // Utiliza cálculo de markup alternativo
    ID_UTILIZA_MARKUP_ALTERNATIVO("Utiliza cálculo de markup alternativo", Boolean.class, ValorConfig.booleanNDefault),
    
    // Define pesquisa do Cliente por razão social ou nome fantasia
    ID_FILTRO_PESQUISA_CLIENTE("Define pesquisa do Cliente por razão social ou nome fantasia", String.class, 
            new ValorConfig("C", "Razão Social", true),
            new ValorConfig("F", "Nome Fantasia")
    ),
    
    // Define distância em metros das ações que devem ser atribuidas ao cliente proximo
    PROXIMIDADE_ACOES_RASTREAMENTO_METROS("Define distância em metros das ações que devem ser atribuidas ao cliente proximo", BigDecimal.class,
            new ValorConfig("100", "Metros")
    ),
    
    // Define distância minima em metros das coordenadas
    RAIO_MINIMO_RASTREAMENTO_METROS("Define distância minima em metros das coordenadas", BigDecimal.class,
            new ValorConfig("100", "Metros")
    ),
    
    // Bloqueia pedido por ausência de Lead Time
    BLOQUEIA_POR_AUSENCIA_LEAD_TIME("Bloqueia pedido por ausência de Lead Time", Boolean.class, ValorConfig.booleanNDefault),
    
    // O usuario passa a usar a transpotadora auxilia também como padrão
    ID_UTILIZA_TRANSP_AUX("O usuario passa a usar a transpotadora auxilia também como padrão", Boolean.class, ValorConfig.booleanNDefault),
    
    // Veta o uso de observação de frete no pedido
    VETAR_OBS_FRETE_PEDIDO("Veta o uso de observação de frete no pedido", Boolean.class, ValorConfig.booleanNDefault),
    
    /**
     * TipoCharsetLimitante comes from the etc subpackage. The "ASCII" entry is not flagged, so
     * getValoresNullEquivStr returns null for this key.
     */
    LIMITAR_CHARSET("Por vezes, a exportação de dados é limitada pelo recipiente. Nesses casos, o charset limitante é informado aqui. Para **TODOS** os dados exportados", TipoCharsetLimitante.class,
            new ValorConfig("ASCII")
    ),
    
    UNIDADE_MEDIDA_DIFERENTE_PENDENTE("Deixar o pedido pendente quando a unidade de medida dos itens forem diferentes", Boolean.class, ValorConfig.booleanNDefault),
    
    // Condição de Pagamento diferente da Padrão fica pendente
    COND_PGTO_NAO_PADRAO("Condição de Pagamento diferente da Padrão fica pendente", Boolean.class, ValorConfig.booleanNDefault),
    
    PERMITE_IGNORAR_REGRAS_ORCAMENTO("Permite ignorar certas regras de negócio para salvar um pedido de Orçamento. ( Regras ignoradas: Titulos, Limite Crédito )", Boolean.class, ValorConfig.booleanNDefault),
    
    EXIBE_MENSAGEM_MULTA_RELATORIO("Exibe mensagem sobre possível cobrança de multa, em caso de pagamento em atraso.", Boolean.class, ValorConfig.booleanNDefault),
    
    /**
     * Empty flagged value, as with the colour key below, so the default string is "" and not null.
     */
    URL_IMAGEM_PORTAL_B2B("Imagem que será utilizado no portal B2B.", String.class,
            new ValorConfig("", "Imagem que será utilizado no portal B2B.", true)
    ),
    
    COR_PORTAL_B2B("Cor que será utilizada no portal B2B.", String.class,
            new ValorConfig("", "Cor que será utilizada no portal B2B.", true)
    ),
    
    /**
     * Last constant, so the list ends with ";". A new constant goes before it, with a comma, or
     * after it with the semicolon moved. "NMP" is the flagged default.
     */
    TIPO_ORDENACAO_VISUALIZACAO_ITENS("Define o tipo de ordenação dos itens na visualização de Pedido", String.class,
            new ValorConfig("NMP", "Utiliza Nome do Produto para ordenação", true),
            new ValorConfig("CDP", "Utiliza Codigo do Produto para ordenação"),
            new ValorConfig("CDR", "Utiliza Codigo de Referência para ordenação"),
            new ValorConfig("NRI", "Utiliza NR_ITEM_PEDIDO para ordenação")
    );
   
    /**
     * Human-readable description passed as the first argument of each constant.
     */
    private String descricao;
    /**
     * Class the stored text is meant to be read as. Every declaration above passes a non-null
     * class.
     */
    private Class<?> tipoRetornoEscalar;
    /**
     * Never null for the constants above, because Java builds an empty array when no varargs are
     * passed. For boolean keys it is the array shared with every other constant using the same
     * default.
     */
    private ValorConfig[] valoresValidos;
    /**
     * Empty string for constants built with the three-argument constructor, ";" for the date-limit
     * keys. Used as the joiner in getValoresNullEquivStr.
     */
    private String separator;
    /**
     * Computed once in the constructor. Among the declared constants only DS_END_HOSTRDX ends in
     * RDX and so is radical.
     */
    private boolean radical;
    
    /**
     * Supplies an empty separator and delegates, so every constant goes through the four-argument
     * constructor.
     */
    Configuracao(String descricao, Class<?> tipoRetornoEscalar, ValorConfig... valoresValidos)
    {
        // The empty separator means any two or more flagged codes would be concatenated with
        // nothing between them.
        this(descricao, tipoRetornoEscalar, "", valoresValidos);
    }
    
    /**
     * Runs once per constant during enum class initialization, before any static code of the enum.
     */
    Configuracao(String descricao, Class<?> tipoRetornoEscalar, String separator, ValorConfig... valoresValidos)
    {
        this.descricao = descricao;
        this.tipoRetornoEscalar = tipoRetornoEscalar;
        // Stores the caller's array without copying, so constants using booleanNDefault or
        // booleanSDefault all point to one array instance.
        this.valoresValidos = valoresValidos;
        this.separator= separator;
        
        // name() is already set here because Enum's own constructor stores the name before this
        // body runs. Only the suffix is checked, while toDsChave replaces RDX wherever it appears.
        radical = name().endsWith("RDX");
    }
    
    public String getDescricao()
    {
        return descricao;
    }

    public String getSeparator()
    {
        return separator;
    }

    public Class<?> getTipoRetornoEscalar()
    {
        return tipoRetornoEscalar;
    }
    
    /**
     * Returns the internal array itself. Writing into it changes this constant and, for the shared
     * boolean arrays, every constant built from the same array.
     */
    public ValorConfig[] getValoresValidos()
    {
        return valoresValidos;
    }
    
    /** Recupera todos os valores que podem ser equivalentes a "Nunca coloquei essa chave", ou seja, que separa uso específico do conjunto de translações default,
     * todos com {@link ValorConfig#nullEquiv} true
     */
    public ValorConfig[] getValoresNullEquiv()
    {
        // Two passes: collect the flagged entries in declaration order, then copy them into an
        // array of exactly that size. For booleanNDefault the result is one element, the "N"
        // entry.
        ArrayList<ValorConfig> configs = new ArrayList<>();
        for (int i = 0; i < valoresValidos.length; i++)
        {
            ValorConfig valorConfig = valoresValidos[i];
            
            // Reads the public field at call time, so a nullEquiv changed on a ValorConfig after
            // construction shows up here.
            if (valorConfig.nullEquiv)
            {
                configs.add(valorConfig);
            }
        }
        
        // Sized to the matches. It is zero-length when nothing is flagged, including constants
        // declared with no accepted values, and a new array is made on each call.
        ValorConfig[] toReturn = new ValorConfig[configs.size()];
        
        for (int i = 0; i < configs.size(); i++)
        {
            toReturn[i] = configs.get(i);
        }
        
        return toReturn;
    }
    
    /**
     * Joins the dsValor of every flagged entry, in declaration order, with separator between them.
     * ID_BASE_CALCULO_VERBA yields "L", ID_HR_CORTE yields "24:69", and a key with no flagged
     * entry yields null.
     */
    public String getValoresNullEquivStr()
    {
        StringBuffer sb = new StringBuffer();
        // Set until the first code is appended, so the separator goes only between codes and never
        // before the first one.
        boolean first = true;
        for (ValorConfig valorConfig : getValoresNullEquiv())
        {
            if (first)
            {
                first = false;
            }
            else
            {
                // With separator ";" and flagged codes "1" and "F", this would give "1;F". With
                // the empty separator they would come out as "1F".
                sb.append(separator);
            }
            // StringBuffer.append of a null String writes the four characters "null", which is
            // what a ValorConfig built by the deprecated no-argument constructor would contribute.
            sb.append(valorConfig.dsValor);
        }
        
        // first is false once any flagged entry was appended, even one with an empty dsValor. That
        // is why DS_OBS_FRETE_PADRAO returns "" here.
        if (!first)
        {
            return sb.toString();
        }
        
        // Reached only when no entry is flagged. Null means no default exists, which is distinct
        // from the "" returned for a flagged empty value.
        return null;
    }
    
    /**
     * One accepted value: dsValor holds the code or placeholder text, descricao its meaning, and
     * nullEquiv marks it as the unset-key default. All three fields are public and can be
     * reassigned.
     */
    public static class ValorConfig
    {
        /**
         * Shared boolean value lists. They live in this nested class, which is initialized on
         * first access, so they are ready when the enum constants read them; as static fields of
         * the enum itself they would still be null while the constants are being constructed.
         */
        private final static ValorConfig[] booleanNDefault = new ValorConfig[] {new ValorConfig("S", "Habilita a configuração"), new ValorConfig("N", "Desabilita a configuração", true)};
        /**
         * Mirror of booleanNDefault with the flag on "S". The codes and descriptions match and
         * only the flagged entry differs.
         */
        private final static ValorConfig[] booleanSDefault = new ValorConfig[] {new ValorConfig("S", "Habilita a configuração", true), new ValorConfig("N", "Desabilita a configuração")};
        
        public String dsValor;

        public String descricao;
        
        /**
         * When true, this value is equivalent to the key never having been set;
         * getValoresNullEquiv selects values by this flag alone.
         */
        public boolean nullEquiv;

        /**
         * Canonical constructor. The other constructors all reach this one, filling in false for
         * nullEquiv or null for descricao.
         */
        public ValorConfig(String dsValor, String descricao, boolean nullEquiv)
        {
            this.dsValor = dsValor;
            this.descricao = descricao;
            this.nullEquiv = nullEquiv;
        }

        /**
         * Unflagged value with a description, the most common form among the constants.
         */
        public ValorConfig(String dsValor, String descricao)
        {
            this(dsValor, descricao, false);
        }
        
        /**
         * Leaves descricao null. No constant above uses this form, so it is reachable only from
         * other code.
         */
        public ValorConfig(String dsValor, boolean nullEquiv)
        {
            this(dsValor, null, nullEquiv);
        }
        
        /**
         * Code only: descricao null and not flagged, as used by PC_SALDO_LIMITE_EXCEDENTE and
         * LIMITAR_CHARSET.
         */
        public ValorConfig(String dsValor)
        {
            this(dsValor, false);
        }
        
        /**
         * Deprecated. It leaves dsValor and descricao null, which getValoresNullEquivStr would
         * print as "null" if such a value were ever flagged.
         */
        @Deprecated
        public ValorConfig()
        {
            this(null, null);
        }
    }
    
    /**
     * Uses "%" as the replacement, so DS_END_HOSTRDX becomes "DS_END_HOST%" and a non-radical key
     * such as NR_PORTA comes back unchanged.
     */
    public String toDsChave()
    {
        return toDsChave("%");
    }

    /**
     * Substitui o radical RDX do nome da chave pelo texto informado
     */
    public String toDsChave(String replacement)
    {
        // String.replaceAll treats "RDX" as a regex and the replacement as a regex replacement, so
        // "$" or "\" in replacement have special meaning. Every occurrence is replaced, not only a
        // trailing one. Per the DS_END_HOSTRDX description, the radical plus an integer or plus
        // _LAST forms its concrete keys.
        return name().replaceAll("RDX", replacement);
    }
    
    /** Define se uma chave é radical ou não, ou seja, se o nome termina em RDX.
     */
    public boolean isRadical()
    {
        // Returns the flag computed from the name's suffix in the constructor, with no further
        // work per call.
        return radical;
    }
}
