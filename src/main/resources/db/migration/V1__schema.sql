-- Tenant database of the app, run by selectTenant (DBController) through Flyway.
--
-- Every table the sync (TamoJunto) fills is "tejoteada": its rows live in the table X_001 and the
-- code reads and writes the view X, which shows the rows not deleted. X_001 has, besides the
-- columns of the view, _id (the row), data_upsert (set when the app writes the row) and
-- data_delete (set when the app deletes the row). The index idx_pk_X names the key columns.
-- The tables the app writes have INSTEAD OF triggers on their view, so that sendData finds the
-- app's writes by data_upsert and data_delete.
--
-- Local tables: syncable_back (what sendData sends back), validade_tj (written by a received
-- sync), validade_envio (written by sendData) and __codigos_usados (new negative codes).

CREATE TABLE syncable_back (
    nm_tabela TEXT PRIMARY KEY,
    priority INTEGER
);

CREATE TABLE validade_tj (
    dt_last_sync DATETIME PRIMARY KEY
);

CREATE TABLE validade_envio (
    id INTEGER PRIMARY KEY,
    dt_last_sync DATETIME
);

CREATE TABLE __codigos_usados (
    codigo INTEGER PRIMARY KEY,
    entidade TEXT,
    cd_pacote INTEGER,
    dt_insercao DATETIME,
    enviado INTEGER
);

CREATE TABLE configuracao_001 (
    _id INTEGER PRIMARY KEY,
    ds_chave TEXT,
    ds_valor TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_configuracao ON configuracao_001 (ds_chave);
CREATE VIEW configuracao AS SELECT * FROM configuracao_001 WHERE data_delete IS NULL;

CREATE TABLE acao_001 (
    _id INTEGER PRIMARY KEY,
    id_acao TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_acao ON acao_001 (id_acao);
CREATE VIEW acao AS SELECT * FROM acao_001 WHERE data_delete IS NULL;

CREATE TABLE perfil_tipo_pedido_001 (
    _id INTEGER PRIMARY KEY,
    cd_tipo TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_perfil_tipo_pedido ON perfil_tipo_pedido_001 (cd_tipo);
CREATE VIEW perfil_tipo_pedido AS SELECT * FROM perfil_tipo_pedido_001 WHERE data_delete IS NULL;

CREATE TABLE perfil_organizacao_venda_001 (
    _id INTEGER PRIMARY KEY,
    cd_org_venda TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_perfil_organizacao_venda ON perfil_organizacao_venda_001 (cd_org_venda);
CREATE VIEW perfil_organizacao_venda AS SELECT * FROM perfil_organizacao_venda_001 WHERE data_delete IS NULL;

CREATE TABLE perfil_canal_venda_001 (
    _id INTEGER PRIMARY KEY,
    cd_canal INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_perfil_canal_venda ON perfil_canal_venda_001 (cd_canal);
CREATE VIEW perfil_canal_venda AS SELECT * FROM perfil_canal_venda_001 WHERE data_delete IS NULL;

CREATE TABLE campo_contexto_001 (
    _id INTEGER PRIMARY KEY,
    cd_contexto INTEGER,
    nm_campo TEXT,
    obrigatorio INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_campo_contexto ON campo_contexto_001 (cd_contexto, nm_campo);
CREATE VIEW campo_contexto AS SELECT * FROM campo_contexto_001 WHERE data_delete IS NULL;

CREATE TABLE cliente_001 (
    _id INTEGER PRIMARY KEY,
    cd_cliente INTEGER,
    nm_cliente TEXT,
    nm_fantasia TEXT,
    nr_cnpj_cpf TEXT,
    cd_org_venda_padrao TEXT,
    cd_vendedor_padrao INTEGER,
    cd_tab_preco_padrao INTEGER,
    cd_tipo_cliente INTEGER,
    cd_canal INTEGER,
    vr_saldo_limite DECIMAL,
    ds_situacao TEXT,
    nr_telefone TEXT,
    vr_limite DECIMAL,
    vr_provisionado DECIMAL,
    nr_fone_contato TEXT,
    ds_email_financeiro TEXT,
    ds_email_xml_nota TEXT,
    nr_fone_financeiro TEXT,
    nr_suframa TEXT,
    nr_cgf TEXT,
    pc_saldo_limite_excedente DECIMAL,
    dt_cadastro DATETIME,
    id_bonifica_cad_produtos TEXT,
    ds_email TEXT,
    cd_categoria INTEGER,
    vr_lacuna DECIMAL,
    pc_custo_cliente DECIMAL,
    ds_contato TEXT,
    ds_observacao TEXT,
    id_tipo_frete_padrao TEXT,
    cd_grupo_frete INTEGER,
    id_utilizar_preco_custo TEXT,
    id_compoe_calc_frete TEXT,
    cd_rede_cliente INTEGER,
    id_nao_calcula_frete INTEGER,
    cd_rota INTEGER,
    nr_seq_atend INTEGER,
    ds_endereco TEXT,
    nr_endereco TEXT,
    nr_endereco_compl TEXT,
    nm_bairro TEXT,
    nm_cidade TEXT,
    nm_estado TEXT,
    nr_cep TEXT,
    cd_pais INTEGER,
    ds_endereco_cobranca TEXT,
    nr_endereco_cobranca TEXT,
    nr_endereco_cob_compl TEXT,
    nm_bairro_cobranca TEXT,
    nm_cidade_cobranca TEXT,
    nm_estado_cobranca TEXT,
    nr_cep_cobranca TEXT,
    nr_telefone_cobranca TEXT,
    liminar_icms_st INTEGER,
    cd_cliente_referencia TEXT,
    cd_classificacao_cliente INTEGER,
    cd_meio_pgto_padrao TEXT,
    cd_cond_pgto_padrao INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_cliente ON cliente_001 (cd_cliente);
CREATE VIEW cliente AS SELECT * FROM cliente_001 WHERE data_delete IS NULL;

CREATE TABLE vendedor_001 (
    _id INTEGER PRIMARY KEY,
    cd_vendedor INTEGER,
    nm_vendedor TEXT,
    id_bloqueio_faixa TEXT,
    dt_prazo DATE,
    pr_juros DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_vendedor ON vendedor_001 (cd_vendedor);
CREATE VIEW vendedor AS SELECT * FROM vendedor_001 WHERE data_delete IS NULL;

CREATE TABLE grupo_cliente_001 (
    _id INTEGER PRIMARY KEY,
    cd_grupo_cliente INTEGER,
    nm_grupo_cliente TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_grupo_cliente ON grupo_cliente_001 (cd_grupo_cliente);
CREATE VIEW grupo_cliente AS SELECT * FROM grupo_cliente_001 WHERE data_delete IS NULL;

CREATE TABLE lista_grupo_cliente_001 (
    _id INTEGER PRIMARY KEY,
    cd_grupo_cliente INTEGER,
    cd_cliente INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_lista_grupo_cliente ON lista_grupo_cliente_001 (cd_grupo_cliente, cd_cliente);
CREATE VIEW lista_grupo_cliente AS SELECT * FROM lista_grupo_cliente_001 WHERE data_delete IS NULL;

CREATE TABLE classificacao_cliente_001 (
    _id INTEGER PRIMARY KEY,
    cd_classificacao_cliente INTEGER,
    ds_classificacao TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_classificacao_cliente ON classificacao_cliente_001 (cd_classificacao_cliente);
CREATE VIEW classificacao_cliente AS SELECT * FROM classificacao_cliente_001 WHERE data_delete IS NULL;

CREATE TABLE rede_cliente_001 (
    _id INTEGER PRIMARY KEY,
    cd_rede_cliente INTEGER,
    vr_limite DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_rede_cliente ON rede_cliente_001 (cd_rede_cliente);
CREATE VIEW rede_cliente AS SELECT * FROM rede_cliente_001 WHERE data_delete IS NULL;

CREATE TABLE limite_cliente_meio_pgto_001 (
    _id INTEGER PRIMARY KEY,
    cd_cliente INTEGER,
    cd_meio_pgto TEXT,
    vr_limite DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_limite_cliente_meio_pgto ON limite_cliente_meio_pgto_001 (cd_cliente, cd_meio_pgto);
CREATE VIEW limite_cliente_meio_pgto AS SELECT * FROM limite_cliente_meio_pgto_001 WHERE data_delete IS NULL;

CREATE TABLE titulo_001 (
    _id INTEGER PRIMARY KEY,
    cd_cliente INTEGER,
    cd_meio_pgto TEXT,
    dt_vencimento DATE,
    vr_titulo DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_titulo ON titulo_001 (cd_cliente, cd_meio_pgto, dt_vencimento, vr_titulo);
CREATE VIEW titulo AS SELECT * FROM titulo_001 WHERE data_delete IS NULL;

CREATE TABLE cliente_dia_entrega_001 (
    _id INTEGER PRIMARY KEY,
    cd_cliente INTEGER,
    ds_dias_entrega TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_cliente_dia_entrega ON cliente_dia_entrega_001 (cd_cliente);
CREATE VIEW cliente_dia_entrega AS SELECT * FROM cliente_dia_entrega_001 WHERE data_delete IS NULL;

CREATE TABLE cliente_data_entrega_001 (
    _id INTEGER PRIMARY KEY,
    cd_cliente INTEGER,
    cd_familia INTEGER,
    dias_semana TEXT,
    ordem INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_cliente_data_entrega ON cliente_data_entrega_001 (cd_cliente, cd_familia);
CREATE VIEW cliente_data_entrega AS SELECT * FROM cliente_data_entrega_001 WHERE data_delete IS NULL;

CREATE TABLE risco_001 (
    _id INTEGER PRIMARY KEY,
    cd_risco TEXT,
    ds_risco TEXT,
    ds_cor_risco TEXT,
    qt_dias_atraso INTEGER,
    cd_tipo_risco INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_risco ON risco_001 (cd_risco);
CREATE VIEW risco AS SELECT * FROM risco_001 WHERE data_delete IS NULL;

CREATE TABLE cliente_risco_001 (
    _id INTEGER PRIMARY KEY,
    cd_cliente INTEGER,
    cd_risco TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_cliente_risco ON cliente_risco_001 (cd_cliente, cd_risco);
CREATE VIEW cliente_risco AS SELECT * FROM cliente_risco_001 WHERE data_delete IS NULL;

CREATE TABLE praca_001 (
    _id INTEGER PRIMARY KEY,
    cd_praca INTEGER,
    ds_praca TEXT,
    cd_regiao INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_praca ON praca_001 (cd_praca);
CREATE VIEW praca AS SELECT * FROM praca_001 WHERE data_delete IS NULL;

CREATE TABLE cliente_praca_001 (
    _id INTEGER PRIMARY KEY,
    cd_cliente INTEGER,
    cd_praca INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_cliente_praca ON cliente_praca_001 (cd_cliente, cd_praca);
CREATE VIEW cliente_praca AS SELECT * FROM cliente_praca_001 WHERE data_delete IS NULL;

CREATE TABLE regiao_001 (
    _id INTEGER PRIMARY KEY,
    cd_regiao INTEGER,
    ds_regiao TEXT,
    id_ativo TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_regiao ON regiao_001 (cd_regiao);
CREATE VIEW regiao AS SELECT * FROM regiao_001 WHERE data_delete IS NULL;

CREATE TABLE pais_001 (
    _id INTEGER PRIMARY KEY,
    cd_pais INTEGER,
    nm_pais TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_pais ON pais_001 (cd_pais);
CREATE VIEW pais AS SELECT * FROM pais_001 WHERE data_delete IS NULL;

CREATE TABLE municipio_001 (
    _id INTEGER PRIMARY KEY,
    cd_municipio INTEGER,
    nm_municipio TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_municipio ON municipio_001 (cd_municipio);
CREATE VIEW municipio AS SELECT * FROM municipio_001 WHERE data_delete IS NULL;

CREATE TABLE rota_001 (
    _id INTEGER PRIMARY KEY,
    cd_rota INTEGER,
    ds_rota TEXT,
    ativa TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_rota ON rota_001 (cd_rota);
CREATE VIEW rota AS SELECT * FROM rota_001 WHERE data_delete IS NULL;

CREATE TABLE setor_venda_001 (
    _id INTEGER PRIMARY KEY,
    cd_setor INTEGER,
    ds_setor TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_setor_venda ON setor_venda_001 (cd_setor);
CREATE VIEW setor_venda AS SELECT * FROM setor_venda_001 WHERE data_delete IS NULL;

CREATE TABLE tipo_cliente_001 (
    _id INTEGER PRIMARY KEY,
    cd_tipo_cliente INTEGER,
    ds_tipo_cliente TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_tipo_cliente ON tipo_cliente_001 (cd_tipo_cliente);
CREATE VIEW tipo_cliente AS SELECT * FROM tipo_cliente_001 WHERE data_delete IS NULL;

CREATE TABLE categoria_cliente_001 (
    _id INTEGER PRIMARY KEY,
    cd_categoria INTEGER,
    ds_categoria TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_categoria_cliente ON categoria_cliente_001 (cd_categoria);
CREATE VIEW categoria_cliente AS SELECT * FROM categoria_cliente_001 WHERE data_delete IS NULL;

CREATE TABLE segmentacao_001 (
    _id INTEGER PRIMARY KEY,
    cd_segmentacao INTEGER,
    ds_segmentacao TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_segmentacao ON segmentacao_001 (cd_segmentacao);
CREATE VIEW segmentacao AS SELECT * FROM segmentacao_001 WHERE data_delete IS NULL;

CREATE TABLE tipo_segmento_001 (
    _id INTEGER PRIMARY KEY,
    cd_tipo_segmento INTEGER,
    cd_segmentacao INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_tipo_segmento ON tipo_segmento_001 (cd_tipo_segmento, cd_segmentacao);
CREATE VIEW tipo_segmento AS SELECT * FROM tipo_segmento_001 WHERE data_delete IS NULL;

CREATE TABLE tipo_segmento_cliente_001 (
    _id INTEGER PRIMARY KEY,
    cd_tipo_segmento INTEGER,
    ds_tipo_segmento TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_tipo_segmento_cliente ON tipo_segmento_cliente_001 (cd_tipo_segmento);
CREATE VIEW tipo_segmento_cliente AS SELECT * FROM tipo_segmento_cliente_001 WHERE data_delete IS NULL;

CREATE TABLE tipo_categoria_segmento_001 (
    _id INTEGER PRIMARY KEY,
    cd_tipo_segmento INTEGER,
    cd_categoria_cliente INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_tipo_categoria_segmento ON tipo_categoria_segmento_001 (cd_tipo_segmento, cd_categoria_cliente);
CREATE VIEW tipo_categoria_segmento AS SELECT * FROM tipo_categoria_segmento_001 WHERE data_delete IS NULL;

CREATE TABLE endereco_pedido_001 (
    _id INTEGER PRIMARY KEY,
    cd_endereco TEXT,
    cd_cliente INTEGER,
    cd_transportadora INTEGER,
    ds_tipo_endereco TEXT,
    ds_endereco TEXT,
    nr_endereco TEXT,
    nm_complemento TEXT,
    nm_bairro TEXT,
    cd_cidade TEXT,
    nm_estado TEXT,
    nr_cep TEXT,
    nr_telefone TEXT,
    nr_cnpj_cpf TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_endereco_pedido ON endereco_pedido_001 (cd_endereco);
CREATE VIEW endereco_pedido AS SELECT * FROM endereco_pedido_001 WHERE data_delete IS NULL;

CREATE TABLE motorista_001 (
    _id INTEGER PRIMARY KEY,
    cd_motorista INTEGER,
    nm_motorista TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_motorista ON motorista_001 (cd_motorista);
CREATE VIEW motorista AS SELECT * FROM motorista_001 WHERE data_delete IS NULL;

CREATE TABLE cliente_motorista_001 (
    _id INTEGER PRIMARY KEY,
    cd_cliente INTEGER,
    cd_motorista INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_cliente_motorista ON cliente_motorista_001 (cd_cliente, cd_motorista);
CREATE VIEW cliente_motorista AS SELECT * FROM cliente_motorista_001 WHERE data_delete IS NULL;

CREATE TABLE veiculo_001 (
    _id INTEGER PRIMARY KEY,
    cd_veiculo INTEGER,
    nm_veiculo TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_veiculo ON veiculo_001 (cd_veiculo);
CREATE VIEW veiculo AS SELECT * FROM veiculo_001 WHERE data_delete IS NULL;

CREATE TABLE veiculo_cliente_001 (
    _id INTEGER PRIMARY KEY,
    cd_cliente INTEGER,
    cd_veiculo INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_veiculo_cliente ON veiculo_cliente_001 (cd_cliente, cd_veiculo);
CREATE VIEW veiculo_cliente AS SELECT * FROM veiculo_cliente_001 WHERE data_delete IS NULL;

CREATE TABLE obra_001 (
    _id INTEGER PRIMARY KEY,
    cd_obra INTEGER,
    nm_obra TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_obra ON obra_001 (cd_obra);
CREATE VIEW obra AS SELECT * FROM obra_001 WHERE data_delete IS NULL;

CREATE TABLE cliente_obra_001 (
    _id INTEGER PRIMARY KEY,
    cd_cliente INTEGER,
    cd_obra INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_cliente_obra ON cliente_obra_001 (cd_cliente, cd_obra);
CREATE VIEW cliente_obra AS SELECT * FROM cliente_obra_001 WHERE data_delete IS NULL;

CREATE TABLE conta_corrente_001 (
    _id INTEGER PRIMARY KEY,
    cd_usuario INTEGER,
    tipo_conta TEXT,
    vr_limite_credito DECIMAL,
    id_debitar_bonificacoes TEXT,
    id_acumular_creditos TEXT,
    ativa INTEGER,
    id_movimenta_fora_faixa TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_conta_corrente ON conta_corrente_001 (cd_usuario, tipo_conta);
CREATE VIEW conta_corrente AS SELECT * FROM conta_corrente_001 WHERE data_delete IS NULL;

CREATE TABLE cliente_aprovacao_001 (
    _id INTEGER PRIMARY KEY,
    cd_aprovacao INTEGER,
    cd_cliente INTEGER,
    nm_cliente TEXT,
    nm_fantasia TEXT,
    nr_cnpj_cpf TEXT,
    nr_cgf TEXT,
    ds_email TEXT,
    ds_contato TEXT,
    nr_fone_contato TEXT,
    cliente_vinculado TEXT,
    ds_email_financeiro TEXT,
    ds_email_xml_nota TEXT,
    nr_fone_financeiro TEXT,
    nr_suframa TEXT,
    dt_nascimento DATE,
    ds_homepage TEXT,
    nr_identidade TEXT,
    nr_inscricao_municipal TEXT,
    nr_inscricao_estadual TEXT,
    objetivo_social TEXT,
    capital_social TEXT,
    ramo_negocio TEXT,
    natureza_juridica TEXT,
    ds_observacao TEXT,
    nr_fax TEXT,
    vr_limite DECIMAL,
    ds_endereco TEXT,
    nr_endereco TEXT,
    nr_endereco_compl TEXT,
    nm_bairro TEXT,
    nm_cidade TEXT,
    nm_estado TEXT,
    nr_cep TEXT,
    nr_telefone TEXT,
    ds_endereco_cobranca TEXT,
    nr_endereco_cobranca TEXT,
    nr_endereco_cob_compl TEXT,
    nm_bairro_cobranca TEXT,
    nm_cidade_cobranca TEXT,
    nm_estado_cobranca TEXT,
    nr_cep_cobranca TEXT,
    nr_telefone_cobranca TEXT,
    cd_vendedor INTEGER,
    cd_categoria INTEGER,
    cd_tipo_cliente INTEGER,
    cd_cond_pgto_padrao INTEGER,
    cd_setor_venda INTEGER,
    ds_regiao TEXT,
    cd_transportadora_padrao INTEGER,
    cd_segmentacao INTEGER,
    cd_tipo_segmento INTEGER,
    cd_categoria_cliente INTEGER,
    cd_grupo_cliente INTEGER,
    id_efetivado INTEGER,
    dt_cadastro DATETIME,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_cliente_aprovacao ON cliente_aprovacao_001 (cd_aprovacao);
CREATE VIEW cliente_aprovacao AS SELECT * FROM cliente_aprovacao_001 WHERE data_delete IS NULL;
CREATE TRIGGER cliente_aprovacao_insert INSTEAD OF INSERT ON cliente_aprovacao
BEGIN
    INSERT INTO cliente_aprovacao_001 (cd_aprovacao, cd_cliente, nm_cliente, nm_fantasia, nr_cnpj_cpf, nr_cgf, ds_email, ds_contato, nr_fone_contato, cliente_vinculado, ds_email_financeiro, ds_email_xml_nota, nr_fone_financeiro, nr_suframa, dt_nascimento, ds_homepage, nr_identidade, nr_inscricao_municipal, nr_inscricao_estadual, objetivo_social, capital_social, ramo_negocio, natureza_juridica, ds_observacao, nr_fax, vr_limite, ds_endereco, nr_endereco, nr_endereco_compl, nm_bairro, nm_cidade, nm_estado, nr_cep, nr_telefone, ds_endereco_cobranca, nr_endereco_cobranca, nr_endereco_cob_compl, nm_bairro_cobranca, nm_cidade_cobranca, nm_estado_cobranca, nr_cep_cobranca, nr_telefone_cobranca, cd_vendedor, cd_categoria, cd_tipo_cliente, cd_cond_pgto_padrao, cd_setor_venda, ds_regiao, cd_transportadora_padrao, cd_segmentacao, cd_tipo_segmento, cd_categoria_cliente, cd_grupo_cliente, id_efetivado, dt_cadastro, data_upsert)
    VALUES (NEW.cd_aprovacao, NEW.cd_cliente, NEW.nm_cliente, NEW.nm_fantasia, NEW.nr_cnpj_cpf, NEW.nr_cgf, NEW.ds_email, NEW.ds_contato, NEW.nr_fone_contato, NEW.cliente_vinculado, NEW.ds_email_financeiro, NEW.ds_email_xml_nota, NEW.nr_fone_financeiro, NEW.nr_suframa, NEW.dt_nascimento, NEW.ds_homepage, NEW.nr_identidade, NEW.nr_inscricao_municipal, NEW.nr_inscricao_estadual, NEW.objetivo_social, NEW.capital_social, NEW.ramo_negocio, NEW.natureza_juridica, NEW.ds_observacao, NEW.nr_fax, NEW.vr_limite, NEW.ds_endereco, NEW.nr_endereco, NEW.nr_endereco_compl, NEW.nm_bairro, NEW.nm_cidade, NEW.nm_estado, NEW.nr_cep, NEW.nr_telefone, NEW.ds_endereco_cobranca, NEW.nr_endereco_cobranca, NEW.nr_endereco_cob_compl, NEW.nm_bairro_cobranca, NEW.nm_cidade_cobranca, NEW.nm_estado_cobranca, NEW.nr_cep_cobranca, NEW.nr_telefone_cobranca, NEW.cd_vendedor, NEW.cd_categoria, NEW.cd_tipo_cliente, NEW.cd_cond_pgto_padrao, NEW.cd_setor_venda, NEW.ds_regiao, NEW.cd_transportadora_padrao, NEW.cd_segmentacao, NEW.cd_tipo_segmento, NEW.cd_categoria_cliente, NEW.cd_grupo_cliente, NEW.id_efetivado, NEW.dt_cadastro, datetime('now'));
END;
CREATE TRIGGER cliente_aprovacao_update INSTEAD OF UPDATE ON cliente_aprovacao
BEGIN
    UPDATE cliente_aprovacao_001 SET cd_aprovacao = NEW.cd_aprovacao, cd_cliente = NEW.cd_cliente, nm_cliente = NEW.nm_cliente, nm_fantasia = NEW.nm_fantasia, nr_cnpj_cpf = NEW.nr_cnpj_cpf, nr_cgf = NEW.nr_cgf, ds_email = NEW.ds_email, ds_contato = NEW.ds_contato, nr_fone_contato = NEW.nr_fone_contato, cliente_vinculado = NEW.cliente_vinculado, ds_email_financeiro = NEW.ds_email_financeiro, ds_email_xml_nota = NEW.ds_email_xml_nota, nr_fone_financeiro = NEW.nr_fone_financeiro, nr_suframa = NEW.nr_suframa, dt_nascimento = NEW.dt_nascimento, ds_homepage = NEW.ds_homepage, nr_identidade = NEW.nr_identidade, nr_inscricao_municipal = NEW.nr_inscricao_municipal, nr_inscricao_estadual = NEW.nr_inscricao_estadual, objetivo_social = NEW.objetivo_social, capital_social = NEW.capital_social, ramo_negocio = NEW.ramo_negocio, natureza_juridica = NEW.natureza_juridica, ds_observacao = NEW.ds_observacao, nr_fax = NEW.nr_fax, vr_limite = NEW.vr_limite, ds_endereco = NEW.ds_endereco, nr_endereco = NEW.nr_endereco, nr_endereco_compl = NEW.nr_endereco_compl, nm_bairro = NEW.nm_bairro, nm_cidade = NEW.nm_cidade, nm_estado = NEW.nm_estado, nr_cep = NEW.nr_cep, nr_telefone = NEW.nr_telefone, ds_endereco_cobranca = NEW.ds_endereco_cobranca, nr_endereco_cobranca = NEW.nr_endereco_cobranca, nr_endereco_cob_compl = NEW.nr_endereco_cob_compl, nm_bairro_cobranca = NEW.nm_bairro_cobranca, nm_cidade_cobranca = NEW.nm_cidade_cobranca, nm_estado_cobranca = NEW.nm_estado_cobranca, nr_cep_cobranca = NEW.nr_cep_cobranca, nr_telefone_cobranca = NEW.nr_telefone_cobranca, cd_vendedor = NEW.cd_vendedor, cd_categoria = NEW.cd_categoria, cd_tipo_cliente = NEW.cd_tipo_cliente, cd_cond_pgto_padrao = NEW.cd_cond_pgto_padrao, cd_setor_venda = NEW.cd_setor_venda, ds_regiao = NEW.ds_regiao, cd_transportadora_padrao = NEW.cd_transportadora_padrao, cd_segmentacao = NEW.cd_segmentacao, cd_tipo_segmento = NEW.cd_tipo_segmento, cd_categoria_cliente = NEW.cd_categoria_cliente, cd_grupo_cliente = NEW.cd_grupo_cliente, id_efetivado = NEW.id_efetivado, dt_cadastro = NEW.dt_cadastro, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER cliente_aprovacao_delete INSTEAD OF DELETE ON cliente_aprovacao
BEGIN
    UPDATE cliente_aprovacao_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE cliente_organizacao_aprovacao_001 (
    _id INTEGER PRIMARY KEY,
    cd_aprovacao INTEGER,
    cd_cliente INTEGER,
    cd_org_venda TEXT,
    cd_grupo_mpgto INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_cliente_organizacao_aprovacao ON cliente_organizacao_aprovacao_001 (cd_aprovacao, cd_org_venda);
CREATE VIEW cliente_organizacao_aprovacao AS SELECT * FROM cliente_organizacao_aprovacao_001 WHERE data_delete IS NULL;
CREATE TRIGGER cliente_organizacao_aprovacao_insert INSTEAD OF INSERT ON cliente_organizacao_aprovacao
BEGIN
    INSERT INTO cliente_organizacao_aprovacao_001 (cd_aprovacao, cd_cliente, cd_org_venda, cd_grupo_mpgto, data_upsert)
    VALUES (NEW.cd_aprovacao, NEW.cd_cliente, NEW.cd_org_venda, NEW.cd_grupo_mpgto, datetime('now'));
END;
CREATE TRIGGER cliente_organizacao_aprovacao_update INSTEAD OF UPDATE ON cliente_organizacao_aprovacao
BEGIN
    UPDATE cliente_organizacao_aprovacao_001 SET cd_aprovacao = NEW.cd_aprovacao, cd_cliente = NEW.cd_cliente, cd_org_venda = NEW.cd_org_venda, cd_grupo_mpgto = NEW.cd_grupo_mpgto, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER cliente_organizacao_aprovacao_delete INSTEAD OF DELETE ON cliente_organizacao_aprovacao
BEGIN
    UPDATE cliente_organizacao_aprovacao_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE cliente_socio_aprovacao_001 (
    _id INTEGER PRIMARY KEY,
    cd_aprovacao INTEGER,
    cd_cliente INTEGER,
    cd_socio INTEGER,
    nm_socio TEXT,
    dt_nascimento DATE,
    ds_nacionalidade TEXT,
    id_estado_civil TEXT,
    nr_cpf TEXT,
    ds_email TEXT,
    ds_telefone TEXT,
    ds_cargo TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_cliente_socio_aprovacao ON cliente_socio_aprovacao_001 (cd_aprovacao, cd_socio);
CREATE VIEW cliente_socio_aprovacao AS SELECT * FROM cliente_socio_aprovacao_001 WHERE data_delete IS NULL;
CREATE TRIGGER cliente_socio_aprovacao_insert INSTEAD OF INSERT ON cliente_socio_aprovacao
BEGIN
    INSERT INTO cliente_socio_aprovacao_001 (cd_aprovacao, cd_cliente, cd_socio, nm_socio, dt_nascimento, ds_nacionalidade, id_estado_civil, nr_cpf, ds_email, ds_telefone, ds_cargo, data_upsert)
    VALUES (NEW.cd_aprovacao, NEW.cd_cliente, NEW.cd_socio, NEW.nm_socio, NEW.dt_nascimento, NEW.ds_nacionalidade, NEW.id_estado_civil, NEW.nr_cpf, NEW.ds_email, NEW.ds_telefone, NEW.ds_cargo, datetime('now'));
END;
CREATE TRIGGER cliente_socio_aprovacao_update INSTEAD OF UPDATE ON cliente_socio_aprovacao
BEGIN
    UPDATE cliente_socio_aprovacao_001 SET cd_aprovacao = NEW.cd_aprovacao, cd_cliente = NEW.cd_cliente, cd_socio = NEW.cd_socio, nm_socio = NEW.nm_socio, dt_nascimento = NEW.dt_nascimento, ds_nacionalidade = NEW.ds_nacionalidade, id_estado_civil = NEW.id_estado_civil, nr_cpf = NEW.nr_cpf, ds_email = NEW.ds_email, ds_telefone = NEW.ds_telefone, ds_cargo = NEW.ds_cargo, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER cliente_socio_aprovacao_delete INSTEAD OF DELETE ON cliente_socio_aprovacao
BEGIN
    UPDATE cliente_socio_aprovacao_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE cliente_referencias_001 (
    _id INTEGER PRIMARY KEY,
    cd_aprovacao INTEGER,
    cd_cliente INTEGER,
    cd_referencia INTEGER,
    nr_cnpj TEXT,
    nm_referencia TEXT,
    ds_endereco TEXT,
    nm_bairro TEXT,
    nm_cidade TEXT,
    nm_estado TEXT,
    nr_telefone TEXT,
    ds_funcao TEXT,
    ds_email TEXT,
    dt_cadastro DATETIME,
    dt_nascimento DATE,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_cliente_referencias ON cliente_referencias_001 (cd_aprovacao, cd_referencia);
CREATE VIEW cliente_referencias AS SELECT * FROM cliente_referencias_001 WHERE data_delete IS NULL;
CREATE TRIGGER cliente_referencias_insert INSTEAD OF INSERT ON cliente_referencias
BEGIN
    INSERT INTO cliente_referencias_001 (cd_aprovacao, cd_cliente, cd_referencia, nr_cnpj, nm_referencia, ds_endereco, nm_bairro, nm_cidade, nm_estado, nr_telefone, ds_funcao, ds_email, dt_cadastro, dt_nascimento, data_upsert)
    VALUES (NEW.cd_aprovacao, NEW.cd_cliente, NEW.cd_referencia, NEW.nr_cnpj, NEW.nm_referencia, NEW.ds_endereco, NEW.nm_bairro, NEW.nm_cidade, NEW.nm_estado, NEW.nr_telefone, NEW.ds_funcao, NEW.ds_email, NEW.dt_cadastro, NEW.dt_nascimento, datetime('now'));
END;
CREATE TRIGGER cliente_referencias_update INSTEAD OF UPDATE ON cliente_referencias
BEGIN
    UPDATE cliente_referencias_001 SET cd_aprovacao = NEW.cd_aprovacao, cd_cliente = NEW.cd_cliente, cd_referencia = NEW.cd_referencia, nr_cnpj = NEW.nr_cnpj, nm_referencia = NEW.nm_referencia, ds_endereco = NEW.ds_endereco, nm_bairro = NEW.nm_bairro, nm_cidade = NEW.nm_cidade, nm_estado = NEW.nm_estado, nr_telefone = NEW.nr_telefone, ds_funcao = NEW.ds_funcao, ds_email = NEW.ds_email, dt_cadastro = NEW.dt_cadastro, dt_nascimento = NEW.dt_nascimento, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER cliente_referencias_delete INSTEAD OF DELETE ON cliente_referencias
BEGIN
    UPDATE cliente_referencias_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE cliente_conta_aprovacao_001 (
    _id INTEGER PRIMARY KEY,
    cd_aprovacao INTEGER,
    cd_cliente INTEGER,
    cd_conta INTEGER,
    nm_banco TEXT,
    ds_conta TEXT,
    ds_agencia TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_cliente_conta_aprovacao ON cliente_conta_aprovacao_001 (cd_aprovacao, cd_conta);
CREATE VIEW cliente_conta_aprovacao AS SELECT * FROM cliente_conta_aprovacao_001 WHERE data_delete IS NULL;
CREATE TRIGGER cliente_conta_aprovacao_insert INSTEAD OF INSERT ON cliente_conta_aprovacao
BEGIN
    INSERT INTO cliente_conta_aprovacao_001 (cd_aprovacao, cd_cliente, cd_conta, nm_banco, ds_conta, ds_agencia, data_upsert)
    VALUES (NEW.cd_aprovacao, NEW.cd_cliente, NEW.cd_conta, NEW.nm_banco, NEW.ds_conta, NEW.ds_agencia, datetime('now'));
END;
CREATE TRIGGER cliente_conta_aprovacao_update INSTEAD OF UPDATE ON cliente_conta_aprovacao
BEGIN
    UPDATE cliente_conta_aprovacao_001 SET cd_aprovacao = NEW.cd_aprovacao, cd_cliente = NEW.cd_cliente, cd_conta = NEW.cd_conta, nm_banco = NEW.nm_banco, ds_conta = NEW.ds_conta, ds_agencia = NEW.ds_agencia, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER cliente_conta_aprovacao_delete INSTEAD OF DELETE ON cliente_conta_aprovacao
BEGIN
    UPDATE cliente_conta_aprovacao_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE cliente_rota_aprovacao_001 (
    _id INTEGER PRIMARY KEY,
    cd_aprovacao INTEGER,
    cd_cliente INTEGER,
    cd_vendedor INTEGER,
    cd_rota INTEGER,
    nr_seq_atend INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_cliente_rota_aprovacao ON cliente_rota_aprovacao_001 (cd_aprovacao, cd_rota);
CREATE VIEW cliente_rota_aprovacao AS SELECT * FROM cliente_rota_aprovacao_001 WHERE data_delete IS NULL;
CREATE TRIGGER cliente_rota_aprovacao_insert INSTEAD OF INSERT ON cliente_rota_aprovacao
BEGIN
    INSERT INTO cliente_rota_aprovacao_001 (cd_aprovacao, cd_cliente, cd_vendedor, cd_rota, nr_seq_atend, data_upsert)
    VALUES (NEW.cd_aprovacao, NEW.cd_cliente, NEW.cd_vendedor, NEW.cd_rota, NEW.nr_seq_atend, datetime('now'));
END;
CREATE TRIGGER cliente_rota_aprovacao_update INSTEAD OF UPDATE ON cliente_rota_aprovacao
BEGIN
    UPDATE cliente_rota_aprovacao_001 SET cd_aprovacao = NEW.cd_aprovacao, cd_cliente = NEW.cd_cliente, cd_vendedor = NEW.cd_vendedor, cd_rota = NEW.cd_rota, nr_seq_atend = NEW.nr_seq_atend, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER cliente_rota_aprovacao_delete INSTEAD OF DELETE ON cliente_rota_aprovacao
BEGIN
    UPDATE cliente_rota_aprovacao_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE cliente_arquivo_aprovacao_001 (
    _id INTEGER PRIMARY KEY,
    cd_cliente INTEGER,
    url_arquivo TEXT,
    nome_arquivo TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_cliente_arquivo_aprovacao ON cliente_arquivo_aprovacao_001 (cd_cliente, url_arquivo);
CREATE VIEW cliente_arquivo_aprovacao AS SELECT * FROM cliente_arquivo_aprovacao_001 WHERE data_delete IS NULL;
CREATE TRIGGER cliente_arquivo_aprovacao_insert INSTEAD OF INSERT ON cliente_arquivo_aprovacao
BEGIN
    INSERT INTO cliente_arquivo_aprovacao_001 (cd_cliente, url_arquivo, nome_arquivo, data_upsert)
    VALUES (NEW.cd_cliente, NEW.url_arquivo, NEW.nome_arquivo, datetime('now'));
END;
CREATE TRIGGER cliente_arquivo_aprovacao_update INSTEAD OF UPDATE ON cliente_arquivo_aprovacao
BEGIN
    UPDATE cliente_arquivo_aprovacao_001 SET cd_cliente = NEW.cd_cliente, url_arquivo = NEW.url_arquivo, nome_arquivo = NEW.nome_arquivo, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER cliente_arquivo_aprovacao_delete INSTEAD OF DELETE ON cliente_arquivo_aprovacao
BEGIN
    UPDATE cliente_arquivo_aprovacao_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE cliente_aprovacao_canal_venda_001 (
    _id INTEGER PRIMARY KEY,
    cd_cliente INTEGER,
    cd_canal INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_cliente_aprovacao_canal_venda ON cliente_aprovacao_canal_venda_001 (cd_cliente, cd_canal);
CREATE VIEW cliente_aprovacao_canal_venda AS SELECT * FROM cliente_aprovacao_canal_venda_001 WHERE data_delete IS NULL;
CREATE TRIGGER cliente_aprovacao_canal_venda_insert INSTEAD OF INSERT ON cliente_aprovacao_canal_venda
BEGIN
    INSERT INTO cliente_aprovacao_canal_venda_001 (cd_cliente, cd_canal, data_upsert)
    VALUES (NEW.cd_cliente, NEW.cd_canal, datetime('now'));
END;
CREATE TRIGGER cliente_aprovacao_canal_venda_update INSTEAD OF UPDATE ON cliente_aprovacao_canal_venda
BEGIN
    UPDATE cliente_aprovacao_canal_venda_001 SET cd_cliente = NEW.cd_cliente, cd_canal = NEW.cd_canal, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER cliente_aprovacao_canal_venda_delete INSTEAD OF DELETE ON cliente_aprovacao_canal_venda
BEGIN
    UPDATE cliente_aprovacao_canal_venda_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE organizacao_venda_001 (
    _id INTEGER PRIMARY KEY,
    cd_org_venda TEXT,
    nm_organizacao TEXT,
    cd_estoque INTEGER,
    uf_organizacao TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_organizacao_venda ON organizacao_venda_001 (cd_org_venda);
CREATE VIEW organizacao_venda AS SELECT * FROM organizacao_venda_001 WHERE data_delete IS NULL;

CREATE TABLE organizacao_venda_tipo_pedido_001 (
    _id INTEGER PRIMARY KEY,
    cd_org_venda TEXT,
    cd_tipo TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_organizacao_venda_tipo_pedido ON organizacao_venda_tipo_pedido_001 (cd_org_venda, cd_tipo);
CREATE VIEW organizacao_venda_tipo_pedido AS SELECT * FROM organizacao_venda_tipo_pedido_001 WHERE data_delete IS NULL;

CREATE TABLE canal_venda_001 (
    _id INTEGER PRIMARY KEY,
    cd_canal INTEGER,
    ds_canal TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_canal_venda ON canal_venda_001 (cd_canal);
CREATE VIEW canal_venda AS SELECT * FROM canal_venda_001 WHERE data_delete IS NULL;

CREATE TABLE org_venda_cliente_001 (
    _id INTEGER PRIMARY KEY,
    cd_cliente INTEGER,
    cd_org_venda TEXT,
    cd_vendedor INTEGER,
    cd_tab_preco INTEGER,
    cd_grupo_mpgto INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_org_venda_cliente ON org_venda_cliente_001 (cd_cliente, cd_org_venda, cd_vendedor, cd_tab_preco);
CREATE VIEW org_venda_cliente AS SELECT * FROM org_venda_cliente_001 WHERE data_delete IS NULL;

CREATE TABLE carteira_cliente_001 (
    _id INTEGER PRIMARY KEY,
    cd_carteira_cliente INTEGER,
    ativo INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_carteira_cliente ON carteira_cliente_001 (cd_carteira_cliente);
CREATE VIEW carteira_cliente AS SELECT * FROM carteira_cliente_001 WHERE data_delete IS NULL;

CREATE TABLE vinculacao_carteira_cliente_001 (
    _id INTEGER PRIMARY KEY,
    cd_carteira_cliente INTEGER,
    cd_cliente INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_vinculacao_carteira_cliente ON vinculacao_carteira_cliente_001 (cd_carteira_cliente, cd_cliente);
CREATE VIEW vinculacao_carteira_cliente AS SELECT * FROM vinculacao_carteira_cliente_001 WHERE data_delete IS NULL;

CREATE TABLE vinculacao_carteira_cliente_tab_preco_001 (
    _id INTEGER PRIMARY KEY,
    cd_carteira_cliente INTEGER,
    cd_tab_preco INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_vinculacao_carteira_cliente_tab_preco ON vinculacao_carteira_cliente_tab_preco_001 (cd_carteira_cliente, cd_tab_preco);
CREATE VIEW vinculacao_carteira_cliente_tab_preco AS SELECT * FROM vinculacao_carteira_cliente_tab_preco_001 WHERE data_delete IS NULL;

CREATE TABLE vinculacao_carteira_cliente_org_venda_001 (
    _id INTEGER PRIMARY KEY,
    cd_carteira_cliente INTEGER,
    cd_org_venda TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_vinculacao_carteira_cliente_org_venda ON vinculacao_carteira_cliente_org_venda_001 (cd_carteira_cliente, cd_org_venda);
CREATE VIEW vinculacao_carteira_cliente_org_venda AS SELECT * FROM vinculacao_carteira_cliente_org_venda_001 WHERE data_delete IS NULL;

CREATE TABLE vinculacao_carteira_cliente_grupo_mpgto_001 (
    _id INTEGER PRIMARY KEY,
    cd_carteira_cliente INTEGER,
    cd_grupo_mpgto INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_vinculacao_carteira_cliente_grupo_mpgto ON vinculacao_carteira_cliente_grupo_mpgto_001 (cd_carteira_cliente, cd_grupo_mpgto);
CREATE VIEW vinculacao_carteira_cliente_grupo_mpgto AS SELECT * FROM vinculacao_carteira_cliente_grupo_mpgto_001 WHERE data_delete IS NULL;

CREATE TABLE parametros_venda_prospect_001 (
    _id INTEGER PRIMARY KEY,
    ds_tipo_pessoa TEXT,
    cd_org_venda TEXT,
    cd_vendedor INTEGER,
    cd_tab_preco INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_parametros_venda_prospect ON parametros_venda_prospect_001 (ds_tipo_pessoa, cd_org_venda, cd_vendedor, cd_tab_preco);
CREATE VIEW parametros_venda_prospect AS SELECT * FROM parametros_venda_prospect_001 WHERE data_delete IS NULL;

CREATE TABLE tabela_preco_001 (
    _id INTEGER PRIMARY KEY,
    cd_tab_preco INTEGER,
    ds_tab_preco TEXT,
    cd_tipo_moeda INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_tabela_preco ON tabela_preco_001 (cd_tab_preco);
CREATE VIEW tabela_preco AS SELECT * FROM tabela_preco_001 WHERE data_delete IS NULL;

CREATE TABLE tab_preco_restricao_001 (
    _id INTEGER PRIMARY KEY,
    cd_tab_preco INTEGER,
    cd_org_venda TEXT,
    cd_canal INTEGER,
    cd_praca INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_tab_preco_restricao ON tab_preco_restricao_001 (cd_tab_preco, cd_org_venda, cd_canal, cd_praca);
CREATE VIEW tab_preco_restricao AS SELECT * FROM tab_preco_restricao_001 WHERE data_delete IS NULL;

CREATE TABLE tabela_preco_variavel_001 (
    _id INTEGER PRIMARY KEY,
    cd_tab_preco INTEGER,
    cd_variavel INTEGER,
    vr_variavel DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_tabela_preco_variavel ON tabela_preco_variavel_001 (cd_tab_preco, cd_variavel);
CREATE VIEW tabela_preco_variavel AS SELECT * FROM tabela_preco_variavel_001 WHERE data_delete IS NULL;

CREATE TABLE tipo_moeda_001 (
    _id INTEGER PRIMARY KEY,
    cd_tipo_moeda INTEGER,
    ds_tipo_moeda TEXT,
    ds_sigla_moeda TEXT,
    vr_taxa_cambio_padrao DECIMAL,
    dt_atualizacao_moeda DATE,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_tipo_moeda ON tipo_moeda_001 (cd_tipo_moeda, dt_atualizacao_moeda);
CREATE VIEW tipo_moeda AS SELECT * FROM tipo_moeda_001 WHERE data_delete IS NULL;

CREATE TABLE meio_pagamento_001 (
    _id INTEGER PRIMARY KEY,
    cd_meio_pgto TEXT,
    ds_meio_pgto TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_meio_pagamento ON meio_pagamento_001 (cd_meio_pgto);
CREATE VIEW meio_pagamento AS SELECT * FROM meio_pagamento_001 WHERE data_delete IS NULL;

CREATE TABLE condicao_pagamento_001 (
    _id INTEGER PRIMARY KEY,
    cd_cond_pgto INTEGER,
    ds_cond_pgto TEXT,
    pr_desconto DECIMAL,
    qt_dias_total INTEGER,
    ds_dias_parcelas TEXT,
    ds_pr_parcelas TEXT,
    nr_preco INTEGER,
    qt_prazo_medio INTEGER,
    pr_juros DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_condicao_pagamento ON condicao_pagamento_001 (cd_cond_pgto);
CREATE VIEW condicao_pagamento AS SELECT * FROM condicao_pagamento_001 WHERE data_delete IS NULL;

CREATE TABLE grupo_mpgto_001 (
    _id INTEGER PRIMARY KEY,
    cd_grupo_mpgto INTEGER,
    ds_grupo TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_grupo_mpgto ON grupo_mpgto_001 (cd_grupo_mpgto);
CREATE VIEW grupo_mpgto AS SELECT * FROM grupo_mpgto_001 WHERE data_delete IS NULL;

CREATE TABLE grupo_mpgto_org_001 (
    _id INTEGER PRIMARY KEY,
    cd_grupo_mpgto INTEGER,
    cd_org_venda TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_grupo_mpgto_org ON grupo_mpgto_org_001 (cd_grupo_mpgto, cd_org_venda);
CREATE VIEW grupo_mpgto_org AS SELECT * FROM grupo_mpgto_org_001 WHERE data_delete IS NULL;

CREATE TABLE item_grupo_mpgto_001 (
    _id INTEGER PRIMARY KEY,
    cd_grupo_mpgto INTEGER,
    cd_meio_pgto TEXT,
    cd_cond_pgto INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_item_grupo_mpgto ON item_grupo_mpgto_001 (cd_grupo_mpgto, cd_meio_pgto, cd_cond_pgto);
CREATE VIEW item_grupo_mpgto AS SELECT * FROM item_grupo_mpgto_001 WHERE data_delete IS NULL;

CREATE TABLE composicao_preco_001 (
    _id INTEGER PRIMARY KEY,
    cd_composicao INTEGER,
    cd_org_venda TEXT,
    cd_tipo_pedido TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_composicao_preco ON composicao_preco_001 (cd_composicao);
CREATE VIEW composicao_preco AS SELECT * FROM composicao_preco_001 WHERE data_delete IS NULL;

CREATE TABLE formula_composicao_preco_001 (
    _id INTEGER PRIMARY KEY,
    cd_composicao INTEGER,
    formula_composicao_preco TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_formula_composicao_preco ON formula_composicao_preco_001 (cd_composicao);
CREATE VIEW formula_composicao_preco AS SELECT * FROM formula_composicao_preco_001 WHERE data_delete IS NULL;

CREATE TABLE periodo_logistico_001 (
    _id INTEGER PRIMARY KEY,
    cd_periodo_logistico INTEGER,
    cd_org_venda TEXT,
    cd_canal INTEGER,
    cd_grupo_cliente INTEGER,
    nr_dia_inicio INTEGER,
    nr_dia_fim INTEGER,
    dt_inicio_vigencia DATE,
    dt_fim_vigencia DATE,
    pr_max_desc DECIMAL,
    ativo INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_periodo_logistico ON periodo_logistico_001 (cd_periodo_logistico);
CREATE VIEW periodo_logistico AS SELECT * FROM periodo_logistico_001 WHERE data_delete IS NULL;

CREATE TABLE feriado_001 (
    _id INTEGER PRIMARY KEY,
    dt_feriado DATE,
    ds_feriado TEXT,
    id_repete TEXT,
    cd_uf TEXT,
    cd_municipio INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_feriado ON feriado_001 (dt_feriado, cd_uf, cd_municipio);
CREATE VIEW feriado AS SELECT * FROM feriado_001 WHERE data_delete IS NULL;

CREATE TABLE produto_001 (
    _id INTEGER PRIMARY KEY,
    cd_produto INTEGER,
    nm_produto TEXT,
    cd_referencia TEXT,
    cd_familia INTEGER,
    cd_fornecedor INTEGER,
    cd_classe_frete INTEGER,
    cd_unidade_base_padrao INTEGER,
    ds_unidade_base TEXT,
    qt_unidade DECIMAL,
    qt_base DECIMAL,
    qt_estoque DECIMAL,
    ds_obs_produto TEXT,
    ps_produto_kg DECIMAL,
    ps_produto_kg_liquido DECIMAL,
    cubagem DECIMAL,
    vr_max_pc_desconto DECIMAL,
    vr_max_pc_acrescimo DECIMAL,
    fl_fracionado INTEGER,
    palete DECIMAL,
    cod_barras TEXT,
    cd_ncm TEXT,
    nr_prazo INTEGER,
    pc_custo_produto DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_produto ON produto_001 (cd_produto);
CREATE VIEW produto AS SELECT * FROM produto_001 WHERE data_delete IS NULL;

CREATE TABLE familia_produto_001 (
    _id INTEGER PRIMARY KEY,
    cd_familia INTEGER,
    nm_familia TEXT,
    nr_fator_irt DECIMAL,
    cd_familia_pai INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_familia_produto ON familia_produto_001 (cd_familia);
CREATE VIEW familia_produto AS SELECT * FROM familia_produto_001 WHERE data_delete IS NULL;

CREATE TABLE fornecedor_001 (
    _id INTEGER PRIMARY KEY,
    cd_fornecedor INTEGER,
    id_bloqueado TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_fornecedor ON fornecedor_001 (cd_fornecedor);
CREATE VIEW fornecedor AS SELECT * FROM fornecedor_001 WHERE data_delete IS NULL;

CREATE TABLE produto_referencia_001 (
    _id INTEGER PRIMARY KEY,
    cd_produto INTEGER,
    cd_referencia TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_produto_referencia ON produto_referencia_001 (cd_produto, cd_referencia);
CREATE VIEW produto_referencia AS SELECT * FROM produto_referencia_001 WHERE data_delete IS NULL;

CREATE TABLE referencia_001 (
    _id INTEGER PRIMARY KEY,
    cd_referencia TEXT,
    ds_referencia TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_referencia ON referencia_001 (cd_referencia);
CREATE VIEW referencia AS SELECT * FROM referencia_001 WHERE data_delete IS NULL;

CREATE TABLE produto_custo_001 (
    _id INTEGER PRIMARY KEY,
    cd_produto INTEGER,
    cd_org_venda TEXT,
    nr_ano INTEGER,
    nr_mes INTEGER,
    vr_custo DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_produto_custo ON produto_custo_001 (cd_produto, cd_org_venda, nr_ano, nr_mes);
CREATE VIEW produto_custo AS SELECT * FROM produto_custo_001 WHERE data_delete IS NULL;

CREATE TABLE produto_imagem_001 (
    _id INTEGER PRIMARY KEY,
    cd_produto INTEGER,
    cd_imagem INTEGER,
    id_principal INTEGER,
    id_ativo INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_produto_imagem ON produto_imagem_001 (cd_produto, cd_imagem);
CREATE VIEW produto_imagem AS SELECT * FROM produto_imagem_001 WHERE data_delete IS NULL;

CREATE TABLE imagem_001 (
    _id INTEGER PRIMARY KEY,
    cd_imagem INTEGER,
    ds_imagem TEXT,
    url_imagem TEXT,
    id_ativo INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_imagem ON imagem_001 (cd_imagem);
CREATE VIEW imagem AS SELECT * FROM imagem_001 WHERE data_delete IS NULL;

CREATE TABLE agrupamento_produto_001 (
    _id INTEGER PRIMARY KEY,
    cd_produto INTEGER,
    cd_grupo INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_agrupamento_produto ON agrupamento_produto_001 (cd_produto, cd_grupo);
CREATE VIEW agrupamento_produto AS SELECT * FROM agrupamento_produto_001 WHERE data_delete IS NULL;

CREATE TABLE classe_frete_001 (
    _id INTEGER PRIMARY KEY,
    cd_classe_frete INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_classe_frete ON classe_frete_001 (cd_classe_frete);
CREATE VIEW classe_frete AS SELECT * FROM classe_frete_001 WHERE data_delete IS NULL;

CREATE TABLE produto_sob_demanda_001 (
    _id INTEGER PRIMARY KEY,
    cd_produto INTEGER,
    cd_org_venda TEXT,
    vr_minimo INTEGER,
    vr_maximo INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_produto_sob_demanda ON produto_sob_demanda_001 (cd_produto, cd_org_venda);
CREATE VIEW produto_sob_demanda AS SELECT * FROM produto_sob_demanda_001 WHERE data_delete IS NULL;

CREATE TABLE caracteristica_produto_001 (
    _id INTEGER PRIMARY KEY,
    cd_produto INTEGER,
    cd_caracteristica INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_caracteristica_produto ON caracteristica_produto_001 (cd_produto, cd_caracteristica);
CREATE VIEW caracteristica_produto AS SELECT * FROM caracteristica_produto_001 WHERE data_delete IS NULL;

CREATE TABLE tipo_caracteristicas_produto_001 (
    _id INTEGER PRIMARY KEY,
    cd_caracteristica INTEGER,
    id_tipo TEXT,
    ds_desc TEXT,
    icone_pacote TEXT,
    icone_nome TEXT,
    cd_conjunto_valores INTEGER,
    valor_default TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_tipo_caracteristicas_produto ON tipo_caracteristicas_produto_001 (cd_caracteristica);
CREATE VIEW tipo_caracteristicas_produto AS SELECT * FROM tipo_caracteristicas_produto_001 WHERE data_delete IS NULL;

CREATE TABLE conjunto_valores_001 (
    _id INTEGER PRIMARY KEY,
    cd_conjunto INTEGER,
    id_elemento TEXT,
    ds_elemento TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_conjunto_valores ON conjunto_valores_001 (cd_conjunto, id_elemento);
CREATE VIEW conjunto_valores AS SELECT * FROM conjunto_valores_001 WHERE data_delete IS NULL;

CREATE TABLE unidade_base_001 (
    _id INTEGER PRIMARY KEY,
    cd_unidade INTEGER,
    cd_unidade_pai INTEGER,
    ds_unidade TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_unidade_base ON unidade_base_001 (cd_unidade);
CREATE VIEW unidade_base AS SELECT * FROM unidade_base_001 WHERE data_delete IS NULL;

CREATE TABLE unidade_conversao_001 (
    _id INTEGER PRIMARY KEY,
    cd_produto INTEGER,
    cd_unidade INTEGER,
    qt_conversao DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_unidade_conversao ON unidade_conversao_001 (cd_produto, cd_unidade);
CREATE VIEW unidade_conversao AS SELECT * FROM unidade_conversao_001 WHERE data_delete IS NULL;

CREATE TABLE lista_produto_001 (
    _id INTEGER PRIMARY KEY,
    cd_produto INTEGER,
    cd_org_venda TEXT,
    cd_tab_preco INTEGER,
    cd_sequencial INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_lista_produto ON lista_produto_001 (cd_produto, cd_org_venda, cd_tab_preco);
CREATE VIEW lista_produto AS SELECT * FROM lista_produto_001 WHERE data_delete IS NULL;

CREATE TABLE faixa_preco_produto_001 (
    _id INTEGER PRIMARY KEY,
    cd_sequencial INTEGER,
    qt_min_faixa DECIMAL,
    vr_preco_minimo DECIMAL,
    vr_preco_sugerido DECIMAL,
    vr_preco_maximo DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_faixa_preco_produto ON faixa_preco_produto_001 (cd_sequencial, qt_min_faixa);
CREATE VIEW faixa_preco_produto AS SELECT * FROM faixa_preco_produto_001 WHERE data_delete IS NULL;

CREATE TABLE faixa_preco_moeda_001 (
    _id INTEGER PRIMARY KEY,
    cd_sequencial INTEGER,
    ds_sigla_moeda TEXT,
    qt_min_faixa DECIMAL,
    vr_preco_minimo DECIMAL,
    vr_preco_sugerido DECIMAL,
    vr_preco_maximo DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_faixa_preco_moeda ON faixa_preco_moeda_001 (cd_sequencial, ds_sigla_moeda, qt_min_faixa);
CREATE VIEW faixa_preco_moeda AS SELECT * FROM faixa_preco_moeda_001 WHERE data_delete IS NULL;

CREATE TABLE valor_original_produto_001 (
    _id INTEGER PRIMARY KEY,
    cd_sequencial INTEGER,
    qt_min_faixa DECIMAL,
    vr_original DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_valor_original_produto ON valor_original_produto_001 (cd_sequencial, qt_min_faixa);
CREATE VIEW valor_original_produto AS SELECT * FROM valor_original_produto_001 WHERE data_delete IS NULL;

CREATE TABLE faixa_formula_produto_001 (
    _id INTEGER PRIMARY KEY,
    cd_produto INTEGER,
    cd_tab_preco INTEGER,
    cd_faixa_formula INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_faixa_formula_produto ON faixa_formula_produto_001 (cd_produto, cd_tab_preco);
CREATE VIEW faixa_formula_produto AS SELECT * FROM faixa_formula_produto_001 WHERE data_delete IS NULL;

CREATE TABLE faixa_formula_001 (
    _id INTEGER PRIMARY KEY,
    cd_faixa_formula INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_faixa_formula ON faixa_formula_001 (cd_faixa_formula);
CREATE VIEW faixa_formula AS SELECT * FROM faixa_formula_001 WHERE data_delete IS NULL;

CREATE TABLE faixa_formula_item_001 (
    _id INTEGER PRIMARY KEY,
    cd_faixa_formula INTEGER,
    qt_min DECIMAL,
    cd_formula_min INTEGER,
    cd_formula_sug INTEGER,
    cd_formula_max INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_faixa_formula_item ON faixa_formula_item_001 (cd_faixa_formula, qt_min);
CREATE VIEW faixa_formula_item AS SELECT * FROM faixa_formula_item_001 WHERE data_delete IS NULL;

CREATE TABLE formula_001 (
    _id INTEGER PRIMARY KEY,
    cd_formula INTEGER,
    ds_formula TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_formula ON formula_001 (cd_formula);
CREATE VIEW formula AS SELECT * FROM formula_001 WHERE data_delete IS NULL;

CREATE TABLE sell_in_001 (
    _id INTEGER PRIMARY KEY,
    cd_produto INTEGER,
    cd_org_venda TEXT,
    vr_sell_in DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_sell_in ON sell_in_001 (cd_produto, cd_org_venda);
CREATE VIEW sell_in AS SELECT * FROM sell_in_001 WHERE data_delete IS NULL;

CREATE TABLE cota_produto_001 (
    _id INTEGER PRIMARY KEY,
    cd_produto INTEGER,
    cd_cliente INTEGER,
    cd_vendedor INTEGER,
    dt_ini DATE,
    dt_fim DATE,
    qt_cota DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_cota_produto ON cota_produto_001 (cd_produto, cd_cliente, cd_vendedor, dt_ini);
CREATE VIEW cota_produto AS SELECT * FROM cota_produto_001 WHERE data_delete IS NULL;

CREATE TABLE estoque_001 (
    _id INTEGER PRIMARY KEY,
    cd_estoque INTEGER,
    ds_estoque TEXT,
    id_ativo TEXT,
    id_movimenta_estoque TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_estoque ON estoque_001 (cd_estoque);
CREATE VIEW estoque AS SELECT * FROM estoque_001 WHERE data_delete IS NULL;

CREATE TABLE organizacao_venda_estoque_001 (
    _id INTEGER PRIMARY KEY,
    cd_org_venda TEXT,
    cd_estoque INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_organizacao_venda_estoque ON organizacao_venda_estoque_001 (cd_org_venda, cd_estoque);
CREATE VIEW organizacao_venda_estoque AS SELECT * FROM organizacao_venda_estoque_001 WHERE data_delete IS NULL;

CREATE TABLE produto_estoque_001 (
    _id INTEGER PRIMARY KEY,
    cd_produto INTEGER,
    cd_estoque INTEGER,
    qt_estoque DECIMAL,
    qt_reservada DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_produto_estoque ON produto_estoque_001 (cd_produto, cd_estoque);
CREATE VIEW produto_estoque AS SELECT * FROM produto_estoque_001 WHERE data_delete IS NULL;

CREATE TABLE lote_001 (
    _id INTEGER PRIMARY KEY,
    cd_lote INTEGER,
    cd_produto INTEGER,
    ds_lote TEXT,
    dt_inicio DATE,
    dt_fim DATE,
    cd_praca INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_lote ON lote_001 (cd_lote);
CREATE VIEW lote AS SELECT * FROM lote_001 WHERE data_delete IS NULL;

CREATE TABLE estoque_lote_001 (
    _id INTEGER PRIMARY KEY,
    cd_estoque INTEGER,
    cd_lote INTEGER,
    qt_estoque DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_estoque_lote ON estoque_lote_001 (cd_estoque, cd_lote);
CREATE VIEW estoque_lote AS SELECT * FROM estoque_lote_001 WHERE data_delete IS NULL;

CREATE TABLE movimento_estoque_001 (
    _id INTEGER PRIMARY KEY,
    cd_ambiente INTEGER,
    nr_movimento INTEGER,
    cd_estoque INTEGER,
    cd_pedido_palm INTEGER,
    nr_item_pedido INTEGER,
    cd_produto INTEGER,
    cd_lote INTEGER,
    qt_movimentado DECIMAL,
    dt_inicial DATETIME,
    dt_estorno DATE,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_movimento_estoque ON movimento_estoque_001 (cd_ambiente, nr_movimento);
CREATE VIEW movimento_estoque AS SELECT * FROM movimento_estoque_001 WHERE data_delete IS NULL;
CREATE TRIGGER movimento_estoque_insert INSTEAD OF INSERT ON movimento_estoque
BEGIN
    INSERT INTO movimento_estoque_001 (cd_ambiente, nr_movimento, cd_estoque, cd_pedido_palm, nr_item_pedido, cd_produto, cd_lote, qt_movimentado, dt_inicial, dt_estorno, data_upsert)
    VALUES (NEW.cd_ambiente, NEW.nr_movimento, NEW.cd_estoque, NEW.cd_pedido_palm, NEW.nr_item_pedido, NEW.cd_produto, NEW.cd_lote, NEW.qt_movimentado, NEW.dt_inicial, NEW.dt_estorno, datetime('now'));
END;
CREATE TRIGGER movimento_estoque_update INSTEAD OF UPDATE ON movimento_estoque
BEGIN
    UPDATE movimento_estoque_001 SET cd_ambiente = NEW.cd_ambiente, nr_movimento = NEW.nr_movimento, cd_estoque = NEW.cd_estoque, cd_pedido_palm = NEW.cd_pedido_palm, nr_item_pedido = NEW.nr_item_pedido, cd_produto = NEW.cd_produto, cd_lote = NEW.cd_lote, qt_movimentado = NEW.qt_movimentado, dt_inicial = NEW.dt_inicial, dt_estorno = NEW.dt_estorno, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER movimento_estoque_delete INSTEAD OF DELETE ON movimento_estoque
BEGIN
    UPDATE movimento_estoque_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE tributacao_001 (
    _id INTEGER PRIMARY KEY,
    cd_org_venda TEXT,
    cd_tipo_pedido TEXT,
    uf TEXT,
    cd_grupo_cliente TEXT,
    cd_grupo_produto TEXT,
    ds_tributacao TEXT,
    pr_red_base_ipi DECIMAL,
    pr_aliq_ipi DECIMAL,
    vr_pauta_ipi DECIMAL,
    pr_red_base_icms DECIMAL,
    pr_aliq_icms DECIMAL,
    vr_pauta_icms DECIMAL,
    vr_pauta_icms_st DECIMAL,
    pr_aliq_icms_st DECIMAL,
    mva DECIMAL,
    pr_red_base_icms_st DECIMAL,
    pr_aliq_pis DECIMAL,
    pr_aliq_cofins DECIMAL,
    pr_aliq_icms_dif DECIMAL,
    pr_aliq_desc_pis DECIMAL,
    pr_aliq_desc_cofins DECIMAL,
    pr_aliq_desconto_suframa DECIMAL,
    icms_simplificado TEXT,
    pr_aliq_difal DECIMAL,
    valida_vr_icms_st_sem_ipi TEXT,
    aplicacao_incondicional TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_tributacao ON tributacao_001 (cd_org_venda, cd_tipo_pedido, uf, cd_grupo_cliente, cd_grupo_produto);
CREATE VIEW tributacao AS SELECT * FROM tributacao_001 WHERE data_delete IS NULL;

CREATE TABLE tributacao_cliente_001 (
    _id INTEGER PRIMARY KEY,
    cd_grupo TEXT,
    cd_cliente INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_tributacao_cliente ON tributacao_cliente_001 (cd_grupo, cd_cliente);
CREATE VIEW tributacao_cliente AS SELECT * FROM tributacao_cliente_001 WHERE data_delete IS NULL;

CREATE TABLE tributacao_produto_001 (
    _id INTEGER PRIMARY KEY,
    cd_grupo TEXT,
    cd_produto INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_tributacao_produto ON tributacao_produto_001 (cd_grupo, cd_produto);
CREATE VIEW tributacao_produto AS SELECT * FROM tributacao_produto_001 WHERE data_delete IS NULL;

CREATE TABLE grupo_tributacao_cliente_001 (
    _id INTEGER PRIMARY KEY,
    cd_grupo TEXT,
    id_contribuinte TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_grupo_tributacao_cliente ON grupo_tributacao_cliente_001 (cd_grupo);
CREATE VIEW grupo_tributacao_cliente AS SELECT * FROM grupo_tributacao_cliente_001 WHERE data_delete IS NULL;

CREATE TABLE icms_proprio_001 (
    _id INTEGER PRIMARY KEY,
    cd_org_venda TEXT,
    uf_destino TEXT,
    pr_red_base_icms DECIMAL,
    pr_aliq_icms DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_icms_proprio ON icms_proprio_001 (cd_org_venda, uf_destino);
CREATE VIEW icms_proprio AS SELECT * FROM icms_proprio_001 WHERE data_delete IS NULL;

CREATE TABLE base_icms_st_001 (
    _id INTEGER PRIMARY KEY,
    cd_org_venda TEXT,
    uf TEXT,
    cd_produto INTEGER,
    vr_pauta_icms_st DECIMAL,
    mva DECIMAL,
    pr_fator_pauta DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_base_icms_st ON base_icms_st_001 (cd_org_venda, uf, cd_produto);
CREATE VIEW base_icms_st AS SELECT * FROM base_icms_st_001 WHERE data_delete IS NULL;

CREATE TABLE ipi_001 (
    _id INTEGER PRIMARY KEY,
    cd_org_venda TEXT,
    cd_produto INTEGER,
    pr_aliq_ipi DECIMAL,
    vr_pauta_ipi DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_ipi ON ipi_001 (cd_org_venda, cd_produto);
CREATE VIEW ipi AS SELECT * FROM ipi_001 WHERE data_delete IS NULL;

CREATE TABLE pauta_icms_001 (
    _id INTEGER PRIMARY KEY,
    cd_org_venda TEXT,
    uf TEXT,
    cd_produto INTEGER,
    vr_pauta_icms DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_pauta_icms ON pauta_icms_001 (cd_org_venda, uf, cd_produto);
CREATE VIEW pauta_icms AS SELECT * FROM pauta_icms_001 WHERE data_delete IS NULL;

CREATE TABLE fcp_001 (
    _id INTEGER PRIMARY KEY,
    cd_org_venda TEXT,
    uf TEXT,
    cd_produto INTEGER,
    cd_tipo_pedido TEXT,
    pr_fcp DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_fcp ON fcp_001 (cd_org_venda, uf, cd_produto, cd_tipo_pedido);
CREATE VIEW fcp AS SELECT * FROM fcp_001 WHERE data_delete IS NULL;

CREATE TABLE aplicacao_custo_001 (
    _id INTEGER PRIMARY KEY,
    cd_aplicacao_custo INTEGER,
    ds_funcao TEXT,
    ordem INTEGER,
    ativo TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_aplicacao_custo ON aplicacao_custo_001 (cd_aplicacao_custo);
CREATE VIEW aplicacao_custo AS SELECT * FROM aplicacao_custo_001 WHERE data_delete IS NULL;

CREATE TABLE campanha_001 (
    _id INTEGER PRIMARY KEY,
    cd_campanha INTEGER,
    ds_campanha TEXT,
    cd_tp_campanha TEXT,
    vr_min_pedido DECIMAL,
    vr_min_campanha DECIMAL,
    qt_item INTEGER,
    dt_inicio DATE,
    dt_fim DATE,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_campanha ON campanha_001 (cd_campanha);
CREATE VIEW campanha AS SELECT * FROM campanha_001 WHERE data_delete IS NULL;

CREATE TABLE aplicacao_campanha_001 (
    _id INTEGER PRIMARY KEY,
    cd_apli_camp INTEGER,
    cd_campanha INTEGER,
    cd_meio_pgto TEXT,
    cd_cond_pgto INTEGER,
    cd_cliente INTEGER,
    cd_grupo_cliente INTEGER,
    cd_vendedor INTEGER,
    cd_org_venda TEXT,
    cd_canal INTEGER,
    cd_rede INTEGER,
    cd_tab_preco INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_aplicacao_campanha ON aplicacao_campanha_001 (cd_apli_camp);
CREATE VIEW aplicacao_campanha AS SELECT * FROM aplicacao_campanha_001 WHERE data_delete IS NULL;

CREATE TABLE campanha_item_001 (
    _id INTEGER PRIMARY KEY,
    cd_campanha_item INTEGER,
    cd_campanha INTEGER,
    cd_produto INTEGER,
    cd_familia INTEGER,
    qt_item DECIMAL,
    qt_unid INTEGER,
    qt_item_bonif DECIMAL,
    pc_desc_comer DECIMAL,
    pc_desc_adic DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_campanha_item ON campanha_item_001 (cd_campanha_item);
CREATE VIEW campanha_item AS SELECT * FROM campanha_item_001 WHERE data_delete IS NULL;

CREATE TABLE imagem_campanha_001 (
    _id INTEGER PRIMARY KEY,
    cd_imagem INTEGER,
    cd_campanha INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_imagem_campanha ON imagem_campanha_001 (cd_imagem, cd_campanha);
CREATE VIEW imagem_campanha AS SELECT * FROM imagem_campanha_001 WHERE data_delete IS NULL;

CREATE TABLE desconto_negociado_001 (
    _id INTEGER PRIMARY KEY,
    cd_desconto_negociado INTEGER,
    cd_produto INTEGER,
    cd_familia_produto INTEGER,
    cd_cliente INTEGER,
    cd_grupo_cliente INTEGER,
    cd_tab_preco INTEGER,
    cd_org_venda TEXT,
    cd_canal_venda INTEGER,
    desc_padrao DECIMAL,
    desc_adicional DECIMAL,
    dt_inicio_vigencia DATE,
    dt_fim_vigencia DATE,
    cd_usuario INTEGER,
    ativo INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_desconto_negociado ON desconto_negociado_001 (cd_desconto_negociado);
CREATE VIEW desconto_negociado AS SELECT * FROM desconto_negociado_001 WHERE data_delete IS NULL;

CREATE TABLE hierarquia_desc_negociado_001 (
    _id INTEGER PRIMARY KEY,
    cd_binario INTEGER,
    cd_ordem INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_hierarquia_desc_negociado ON hierarquia_desc_negociado_001 (cd_binario);
CREATE VIEW hierarquia_desc_negociado AS SELECT * FROM hierarquia_desc_negociado_001 WHERE data_delete IS NULL;

CREATE TABLE desconto_hierarquia_001 (
    _id INTEGER PRIMARY KEY,
    ds_hierarquia TEXT,
    cd_sequencia INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_desconto_hierarquia ON desconto_hierarquia_001 (ds_hierarquia);
CREATE VIEW desconto_hierarquia AS SELECT * FROM desconto_hierarquia_001 WHERE data_delete IS NULL;

CREATE TABLE desconto_fornecedor_001 (
    _id INTEGER PRIMARY KEY,
    cd_fornecedor INTEGER,
    pr_desc_parc DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_desconto_fornecedor ON desconto_fornecedor_001 (cd_fornecedor);
CREATE VIEW desconto_fornecedor AS SELECT * FROM desconto_fornecedor_001 WHERE data_delete IS NULL;

CREATE TABLE desconto_cliente_fornecedor_001 (
    _id INTEGER PRIMARY KEY,
    cd_cliente INTEGER,
    cd_fornecedor INTEGER,
    pr_desc_parc DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_desconto_cliente_fornecedor ON desconto_cliente_fornecedor_001 (cd_cliente, cd_fornecedor);
CREATE VIEW desconto_cliente_fornecedor AS SELECT * FROM desconto_cliente_fornecedor_001 WHERE data_delete IS NULL;

CREATE TABLE desconto_cliente_produto_001 (
    _id INTEGER PRIMARY KEY,
    cd_cliente INTEGER,
    cd_produto INTEGER,
    pr_max_desc DECIMAL,
    pr_desc_parc DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_desconto_cliente_produto ON desconto_cliente_produto_001 (cd_cliente, cd_produto);
CREATE VIEW desconto_cliente_produto AS SELECT * FROM desconto_cliente_produto_001 WHERE data_delete IS NULL;

CREATE TABLE desconto_cliente_produto_frete_001 (
    _id INTEGER PRIMARY KEY,
    cd_org_venda TEXT,
    cd_cliente INTEGER,
    id_tipo_frete TEXT,
    cd_produto INTEGER,
    pr_desconto DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_desconto_cliente_produto_frete ON desconto_cliente_produto_frete_001 (cd_org_venda, cd_cliente, id_tipo_frete, cd_produto);
CREATE VIEW desconto_cliente_produto_frete AS SELECT * FROM desconto_cliente_produto_frete_001 WHERE data_delete IS NULL;

CREATE TABLE desconto_grupo_cliente_vendedor_001 (
    _id INTEGER PRIMARY KEY,
    cd_grupo_cliente INTEGER,
    cd_vendedor INTEGER,
    pr_max_desc DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_desconto_grupo_cliente_vendedor ON desconto_grupo_cliente_vendedor_001 (cd_grupo_cliente, cd_vendedor);
CREATE VIEW desconto_grupo_cliente_vendedor AS SELECT * FROM desconto_grupo_cliente_vendedor_001 WHERE data_delete IS NULL;

CREATE TABLE desconto_grupo_cliente_produto_001 (
    _id INTEGER PRIMARY KEY,
    cd_grupo_cliente INTEGER,
    cd_produto INTEGER,
    cd_uf TEXT,
    pr_max_desc DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_desconto_grupo_cliente_produto ON desconto_grupo_cliente_produto_001 (cd_grupo_cliente, cd_produto, cd_uf);
CREATE VIEW desconto_grupo_cliente_produto AS SELECT * FROM desconto_grupo_cliente_produto_001 WHERE data_delete IS NULL;

CREATE TABLE desconto_cliente_familia_001 (
    _id INTEGER PRIMARY KEY,
    cd_cliente INTEGER,
    cd_familia INTEGER,
    pr_max_desc DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_desconto_cliente_familia ON desconto_cliente_familia_001 (cd_cliente, cd_familia);
CREATE VIEW desconto_cliente_familia AS SELECT * FROM desconto_cliente_familia_001 WHERE data_delete IS NULL;

CREATE TABLE desconto_grupo_cliente_familia_001 (
    _id INTEGER PRIMARY KEY,
    cd_grupo_cliente INTEGER,
    cd_familia INTEGER,
    cd_uf TEXT,
    pr_max_desc DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_desconto_grupo_cliente_familia ON desconto_grupo_cliente_familia_001 (cd_grupo_cliente, cd_familia, cd_uf);
CREATE VIEW desconto_grupo_cliente_familia AS SELECT * FROM desconto_grupo_cliente_familia_001 WHERE data_delete IS NULL;

CREATE TABLE desconto_vendedor_familia_001 (
    _id INTEGER PRIMARY KEY,
    cd_vendedor INTEGER,
    cd_familia INTEGER,
    pr_max_desc DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_desconto_vendedor_familia ON desconto_vendedor_familia_001 (cd_vendedor, cd_familia);
CREATE VIEW desconto_vendedor_familia AS SELECT * FROM desconto_vendedor_familia_001 WHERE data_delete IS NULL;

CREATE TABLE desconto_cliente_001 (
    _id INTEGER PRIMARY KEY,
    cd_cliente INTEGER,
    pr_max_desc DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_desconto_cliente ON desconto_cliente_001 (cd_cliente);
CREATE VIEW desconto_cliente AS SELECT * FROM desconto_cliente_001 WHERE data_delete IS NULL;

CREATE TABLE desconto_produto_001 (
    _id INTEGER PRIMARY KEY,
    cd_produto INTEGER,
    pr_max_desc DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_desconto_produto ON desconto_produto_001 (cd_produto);
CREATE VIEW desconto_produto AS SELECT * FROM desconto_produto_001 WHERE data_delete IS NULL;

CREATE TABLE desconto_lote_001 (
    _id INTEGER PRIMARY KEY,
    cd_lote INTEGER,
    pr_desconto DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_desconto_lote ON desconto_lote_001 (cd_lote);
CREATE VIEW desconto_lote AS SELECT * FROM desconto_lote_001 WHERE data_delete IS NULL;

CREATE TABLE desconto_lote_ov_tp_001 (
    _id INTEGER PRIMARY KEY,
    cd_lote INTEGER,
    cd_org_venda TEXT,
    cd_tab_preco INTEGER,
    pr_desconto DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_desconto_lote_ov_tp ON desconto_lote_ov_tp_001 (cd_lote, cd_org_venda, cd_tab_preco);
CREATE VIEW desconto_lote_ov_tp AS SELECT * FROM desconto_lote_ov_tp_001 WHERE data_delete IS NULL;

CREATE TABLE desconto_grupo_cliente_001 (
    _id INTEGER PRIMARY KEY,
    cd_grupo_cliente INTEGER,
    pr_max_desc DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_desconto_grupo_cliente ON desconto_grupo_cliente_001 (cd_grupo_cliente);
CREATE VIEW desconto_grupo_cliente AS SELECT * FROM desconto_grupo_cliente_001 WHERE data_delete IS NULL;

CREATE TABLE desconto_vendedor_produto_001 (
    _id INTEGER PRIMARY KEY,
    cd_vendedor INTEGER,
    cd_produto INTEGER,
    pr_max_desc DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_desconto_vendedor_produto ON desconto_vendedor_produto_001 (cd_vendedor, cd_produto);
CREATE VIEW desconto_vendedor_produto AS SELECT * FROM desconto_vendedor_produto_001 WHERE data_delete IS NULL;

CREATE TABLE desconto_uf_produto_001 (
    _id INTEGER PRIMARY KEY,
    cd_uf TEXT,
    cd_produto INTEGER,
    pr_max_desc DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_desconto_uf_produto ON desconto_uf_produto_001 (cd_uf, cd_produto);
CREATE VIEW desconto_uf_produto AS SELECT * FROM desconto_uf_produto_001 WHERE data_delete IS NULL;

CREATE TABLE desconto_org_produto_001 (
    _id INTEGER PRIMARY KEY,
    cd_org_venda TEXT,
    cd_produto INTEGER,
    pr_desconto DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_desconto_org_produto ON desconto_org_produto_001 (cd_org_venda, cd_produto);
CREATE VIEW desconto_org_produto AS SELECT * FROM desconto_org_produto_001 WHERE data_delete IS NULL;

CREATE TABLE desconto_familia_001 (
    _id INTEGER PRIMARY KEY,
    cd_familia INTEGER,
    pr_max_desc DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_desconto_familia ON desconto_familia_001 (cd_familia);
CREATE VIEW desconto_familia AS SELECT * FROM desconto_familia_001 WHERE data_delete IS NULL;

CREATE TABLE desconto_cliente_classificacao_financeira_001 (
    _id INTEGER PRIMARY KEY,
    cd_desconto_cliente_classificacao_financeira INTEGER,
    cd_cliente INTEGER,
    cd_grupo_cliente INTEGER,
    cd_classificacao_cliente INTEGER,
    cd_org_venda TEXT,
    cd_canal_venda INTEGER,
    cd_familia_produto INTEGER,
    pr_max_desc DECIMAL,
    dt_validade DATE,
    fixo INTEGER,
    ativo INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_desconto_cliente_classificacao_financeira ON desconto_cliente_classificacao_financeira_001 (cd_desconto_cliente_classificacao_financeira);
CREATE VIEW desconto_cliente_classificacao_financeira AS SELECT * FROM desconto_cliente_classificacao_financeira_001 WHERE data_delete IS NULL;

CREATE TABLE desconto_monetario_escalonado_001 (
    _id INTEGER PRIMARY KEY,
    cd_desconto_monetario_escalonado INTEGER,
    cd_org_venda TEXT,
    cd_canal INTEGER,
    cd_classificacao_cliente INTEGER,
    cd_grupo_cliente INTEGER,
    cd_tab_preco INTEGER,
    dt_validade DATE,
    ativo INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_desconto_monetario_escalonado ON desconto_monetario_escalonado_001 (cd_desconto_monetario_escalonado);
CREATE VIEW desconto_monetario_escalonado AS SELECT * FROM desconto_monetario_escalonado_001 WHERE data_delete IS NULL;

CREATE TABLE faixa_desconto_monetario_escalonado_001 (
    _id INTEGER PRIMARY KEY,
    cd_desconto_monetario_escalonado INTEGER,
    vr_min_pedido DECIMAL,
    pr_desconto DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_faixa_desconto_monetario_escalonado ON faixa_desconto_monetario_escalonado_001 (cd_desconto_monetario_escalonado, vr_min_pedido);
CREATE VIEW faixa_desconto_monetario_escalonado AS SELECT * FROM faixa_desconto_monetario_escalonado_001 WHERE data_delete IS NULL;

CREATE TABLE tipo_item_pedido_desconto_001 (
    _id INTEGER PRIMARY KEY,
    cd_tipo_desconto INTEGER,
    ds_tipo_desconto TEXT,
    id_pendente TEXT,
    id_desc_padrao TEXT,
    pr_max_desconto DECIMAL,
    cd_tipo_pedido TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_tipo_item_pedido_desconto ON tipo_item_pedido_desconto_001 (cd_tipo_desconto);
CREATE VIEW tipo_item_pedido_desconto AS SELECT * FROM tipo_item_pedido_desconto_001 WHERE data_delete IS NULL;

CREATE TABLE verba_financeira_001 (
    _id INTEGER PRIMARY KEY,
    cd_verba_financeira INTEGER,
    ds_desc TEXT,
    pr_max_desc DECIMAL,
    id_ativo TEXT,
    id_aplicacao_verba TEXT,
    id_tipo_frete TEXT,
    cd_org_venda TEXT,
    cd_tipo_pedido TEXT,
    cd_tipo_bloc INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_verba_financeira ON verba_financeira_001 (cd_verba_financeira);
CREATE VIEW verba_financeira AS SELECT * FROM verba_financeira_001 WHERE data_delete IS NULL;

CREATE TABLE item_verba_financeira_001 (
    _id INTEGER PRIMARY KEY,
    cd_verba_financeira INTEGER,
    cd_produto INTEGER,
    dt_fim DATE,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_item_verba_financeira ON item_verba_financeira_001 (cd_verba_financeira, cd_produto);
CREATE VIEW item_verba_financeira AS SELECT * FROM item_verba_financeira_001 WHERE data_delete IS NULL;

CREATE TABLE verba_contratual_001 (
    _id INTEGER PRIMARY KEY,
    cd_verba_contratual INTEGER,
    pr_desc DECIMAL,
    id_ativo TEXT,
    tipo_calculo TEXT,
    cd_org_venda TEXT,
    cd_tipo_pedido TEXT,
    cd_familia INTEGER,
    cd_cliente INTEGER,
    cd_grupo_cliente INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_verba_contratual ON verba_contratual_001 (cd_verba_contratual);
CREATE VIEW verba_contratual AS SELECT * FROM verba_contratual_001 WHERE data_delete IS NULL;

CREATE TABLE valor_minimo_001 (
    _id INTEGER PRIMARY KEY,
    cd_val_minimo INTEGER,
    vr_minimo DECIMAL,
    ps_minimo DECIMAL,
    qnt_minima INTEGER,
    nm_estado TEXT,
    cd_org_venda TEXT,
    cd_cliente INTEGER,
    cd_grupo_cliente INTEGER,
    cd_meio_pgto TEXT,
    cd_cond_pgto INTEGER,
    id_tipo_frete TEXT,
    cd_vendedor INTEGER,
    cd_tipo_pedido TEXT,
    cd_canal INTEGER,
    vr_base_calculo TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_valor_minimo ON valor_minimo_001 (cd_val_minimo);
CREATE VIEW valor_minimo AS SELECT * FROM valor_minimo_001 WHERE data_delete IS NULL;

CREATE TABLE hierarquia_valor_minimo_001 (
    _id INTEGER PRIMARY KEY,
    cd_hierarquia_valor_minimo INTEGER,
    ds_hierarquia_valor_minimo TEXT,
    cd_sequencia INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_hierarquia_valor_minimo ON hierarquia_valor_minimo_001 (cd_hierarquia_valor_minimo);
CREATE VIEW hierarquia_valor_minimo AS SELECT * FROM hierarquia_valor_minimo_001 WHERE data_delete IS NULL;

CREATE TABLE tipo_movimento_pedido_001 (
    _id INTEGER PRIMARY KEY,
    cd_tipo TEXT,
    id_tipo_pedido TEXT,
    ds_tipo TEXT,
    id_movimento TEXT,
    id_fracionado TEXT,
    cd_tipo_pai TEXT,
    id_atualiza_saldo TEXT,
    id_atualiza_estoque TEXT,
    ds_classe TEXT,
    id_exige_forma_de_pagamento TEXT,
    id_uso_consumo TEXT,
    id_conta_corrente TEXT,
    id_tipo_transacao TEXT,
    id_movimento_item TEXT,
    cd_unidade_base INTEGER,
    id_calcula_impostos TEXT,
    id_calcula_pis_cofins TEXT,
    id_habilitar_unidade_fracionada TEXT,
    id_exige_estoque TEXT,
    exige_motivo_pedido INTEGER,
    id_imposto_add_preco TEXT,
    id_pedido_pendente TEXT,
    qt_dias_validade_pedido INTEGER,
    id_remessavel TEXT,
    pr_rentabilidade_ideal DECIMAL,
    pr_rentabilidade_minimo DECIMAL,
    id_aplica_ipi TEXT,
    id_aplica_st TEXT,
    valida_tipo_item TEXT,
    id_necessita_pai TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_tipo_movimento_pedido ON tipo_movimento_pedido_001 (cd_tipo);
CREATE VIEW tipo_movimento_pedido AS SELECT * FROM tipo_movimento_pedido_001 WHERE data_delete IS NULL;

CREATE TABLE tipo_pedido_padrao_001 (
    _id INTEGER PRIMARY KEY,
    cd_tipo_cliente INTEGER,
    cd_tipo_pedido TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_tipo_pedido_padrao ON tipo_pedido_padrao_001 (cd_tipo_cliente, cd_tipo_pedido);
CREATE VIEW tipo_pedido_padrao AS SELECT * FROM tipo_pedido_padrao_001 WHERE data_delete IS NULL;

CREATE TABLE tipo_pedido_tab_preco_001 (
    _id INTEGER PRIMARY KEY,
    cd_tipo TEXT,
    cd_tab_preco INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_tipo_pedido_tab_preco ON tipo_pedido_tab_preco_001 (cd_tipo, cd_tab_preco);
CREATE VIEW tipo_pedido_tab_preco AS SELECT * FROM tipo_pedido_tab_preco_001 WHERE data_delete IS NULL;

CREATE TABLE tipo_movimento_pedido_pendencia_001 (
    _id INTEGER PRIMARY KEY,
    cd_tipo TEXT,
    cd_tipo_bloc INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_tipo_movimento_pedido_pendencia ON tipo_movimento_pedido_pendencia_001 (cd_tipo, cd_tipo_bloc);
CREATE VIEW tipo_movimento_pedido_pendencia AS SELECT * FROM tipo_movimento_pedido_pendencia_001 WHERE data_delete IS NULL;

CREATE TABLE tipo_movimento_pedido_frete_001 (
    _id INTEGER PRIMARY KEY,
    cd_tipo TEXT,
    id_tipo_frete TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_tipo_movimento_pedido_frete ON tipo_movimento_pedido_frete_001 (cd_tipo, id_tipo_frete);
CREATE VIEW tipo_movimento_pedido_frete AS SELECT * FROM tipo_movimento_pedido_frete_001 WHERE data_delete IS NULL;

CREATE TABLE tipo_bloc_pedido_sit_001 (
    _id INTEGER PRIMARY KEY,
    cd_tipo_bloc INTEGER,
    ds_tipo_bloc TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_tipo_bloc_pedido_sit ON tipo_bloc_pedido_sit_001 (cd_tipo_bloc);
CREATE VIEW tipo_bloc_pedido_sit AS SELECT * FROM tipo_bloc_pedido_sit_001 WHERE data_delete IS NULL;

CREATE TABLE situacao_pedido_001 (
    _id INTEGER PRIMARY KEY,
    cd_st_pedido INTEGER,
    ds_st_pedido TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_situacao_pedido ON situacao_pedido_001 (cd_st_pedido);
CREATE VIEW situacao_pedido AS SELECT * FROM situacao_pedido_001 WHERE data_delete IS NULL;

CREATE TABLE motivo_pedido_001 (
    _id INTEGER PRIMARY KEY,
    cd_motivo_pedido INTEGER,
    ds_motivo_pedido TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_motivo_pedido ON motivo_pedido_001 (cd_motivo_pedido);
CREATE VIEW motivo_pedido AS SELECT * FROM motivo_pedido_001 WHERE data_delete IS NULL;

CREATE TABLE tramitacao_001 (
    _id INTEGER PRIMARY KEY,
    cd_tramitacao INTEGER,
    ds_tramitacao TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_tramitacao ON tramitacao_001 (cd_tramitacao);
CREATE VIEW tramitacao AS SELECT * FROM tramitacao_001 WHERE data_delete IS NULL;

CREATE TABLE parametro_data_entrega_001 (
    _id INTEGER PRIMARY KEY,
    cd_parametro_dt_entrega INTEGER,
    cd_org_venda TEXT,
    ds_estado_destino TEXT,
    ds_cidade_destino TEXT,
    cd_pais INTEGER,
    cd_canal INTEGER,
    cd_transportadora INTEGER,
    id_tipo_frete TEXT,
    cd_familia INTEGER,
    cd_produto INTEGER,
    qt_minima DECIMAL,
    qt_maxima DECIMAL,
    qt_item_min DECIMAL,
    qt_item_max DECIMAL,
    nr_lead_time INTEGER,
    nr_lead_time_max INTEGER,
    nr_lead_time_faturamento INTEGER,
    hr_corte_lead_time TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_parametro_data_entrega ON parametro_data_entrega_001 (cd_parametro_dt_entrega);
CREATE VIEW parametro_data_entrega AS SELECT * FROM parametro_data_entrega_001 WHERE data_delete IS NULL;

CREATE TABLE tipo_frete_001 (
    _id INTEGER PRIMARY KEY,
    id_tipo_frete TEXT,
    ds_tipo_frete TEXT,
    tp_tipo_frete TEXT,
    pc_desconto DECIMAL,
    id_frete_manual TEXT,
    id_considera_tara TEXT,
    id_pedido_pendente TEXT,
    id_transportadora_obrigatoria TEXT,
    id_endereco_entrega_obrigatorio TEXT,
    id_utiliza_transportadora_auxiliar TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_tipo_frete ON tipo_frete_001 (id_tipo_frete);
CREATE VIEW tipo_frete AS SELECT * FROM tipo_frete_001 WHERE data_delete IS NULL;

CREATE TABLE grupo_tipo_frete_001 (
    _id INTEGER PRIMARY KEY,
    cd_grupo_frete INTEGER,
    cd_tipo_frete TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_grupo_tipo_frete ON grupo_tipo_frete_001 (cd_grupo_frete, cd_tipo_frete);
CREATE VIEW grupo_tipo_frete AS SELECT * FROM grupo_tipo_frete_001 WHERE data_delete IS NULL;

CREATE TABLE tipo_frete_pendencia_001 (
    _id INTEGER PRIMARY KEY,
    id_tipo_frete TEXT,
    cd_tipo_bloc INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_tipo_frete_pendencia ON tipo_frete_pendencia_001 (id_tipo_frete, cd_tipo_bloc);
CREATE VIEW tipo_frete_pendencia AS SELECT * FROM tipo_frete_pendencia_001 WHERE data_delete IS NULL;

CREATE TABLE tipo_informacao_001 (
    _id INTEGER PRIMARY KEY,
    id_tipo_inf INTEGER,
    ds_tipo_inf TEXT,
    tp_tipo_inf TEXT,
    pergunta_informacao TEXT,
    tipo_frete TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_tipo_informacao ON tipo_informacao_001 (id_tipo_inf);
CREATE VIEW tipo_informacao AS SELECT * FROM tipo_informacao_001 WHERE data_delete IS NULL;

CREATE TABLE aplicacao_frete_001 (
    _id INTEGER PRIMARY KEY,
    cd_aplicacao_frete INTEGER,
    ds_funcao TEXT,
    ordem INTEGER,
    ativo TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_aplicacao_frete ON aplicacao_frete_001 (cd_aplicacao_frete);
CREATE VIEW aplicacao_frete AS SELECT * FROM aplicacao_frete_001 WHERE data_delete IS NULL;

CREATE TABLE frete_001 (
    _id INTEGER PRIMARY KEY,
    cd_frete INTEGER,
    id_tipo_frete TEXT,
    cd_cliente INTEGER,
    cd_org_venda TEXT,
    cd_transportadora INTEGER,
    cd_praca INTEGER,
    cd_regiao INTEGER,
    vr_preco_kg DECIMAL,
    pc_valorizacao DECIMAL,
    pc_gris DECIMAL,
    vr_excedente_tara DECIMAL,
    vr_minimo_gris DECIMAL,
    vr_taxa_tara DECIMAL,
    vr_taxa_despacho DECIMAL,
    vr_peso_tara DECIMAL,
    vr_peso_limitante DECIMAL,
    vr_pedagio DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_frete ON frete_001 (cd_frete);
CREATE VIEW frete AS SELECT * FROM frete_001 WHERE data_delete IS NULL;

CREATE TABLE faixa_preco_frete_001 (
    _id INTEGER PRIMARY KEY,
    cd_frete INTEGER,
    cd_classe_frete INTEGER,
    ps_min_faixa DECIMAL,
    vr_preco_kg DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_faixa_preco_frete ON faixa_preco_frete_001 (cd_frete, cd_classe_frete, ps_min_faixa);
CREATE VIEW faixa_preco_frete AS SELECT * FROM faixa_preco_frete_001 WHERE data_delete IS NULL;

CREATE TABLE parametro_valorizacao_frete_001 (
    _id INTEGER PRIMARY KEY,
    cd_valorizacao_frete INTEGER,
    cd_frete INTEGER,
    nm_estado TEXT,
    nm_cidade TEXT,
    cd_org_venda TEXT,
    cd_canal INTEGER,
    cd_cliente INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_parametro_valorizacao_frete ON parametro_valorizacao_frete_001 (cd_valorizacao_frete, cd_frete, nm_estado, nm_cidade, cd_org_venda, cd_canal, cd_cliente);
CREATE VIEW parametro_valorizacao_frete AS SELECT * FROM parametro_valorizacao_frete_001 WHERE data_delete IS NULL;

CREATE TABLE lista_valorizacao_frete_001 (
    _id INTEGER PRIMARY KEY,
    cd_valorizacao_frete INTEGER,
    vr_min_pedido_faixa DECIMAL,
    pr_calculo_frete DECIMAL,
    cd_classe_frete INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_lista_valorizacao_frete ON lista_valorizacao_frete_001 (cd_valorizacao_frete, vr_min_pedido_faixa, cd_classe_frete);
CREATE VIEW lista_valorizacao_frete AS SELECT * FROM lista_valorizacao_frete_001 WHERE data_delete IS NULL;

CREATE TABLE transportadora_001 (
    _id INTEGER PRIMARY KEY,
    cd_transportadora INTEGER,
    nm_transportadora TEXT,
    nm_estado TEXT,
    nm_cidade TEXT,
    ds_endereco TEXT,
    nr_endereco TEXT,
    nm_bairro TEXT,
    nr_cep TEXT,
    id_transportadora_auxiliar TEXT,
    cd_org_venda TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_transportadora ON transportadora_001 (cd_transportadora);
CREATE VIEW transportadora AS SELECT * FROM transportadora_001 WHERE data_delete IS NULL;

CREATE TABLE transp_cliente_001 (
    _id INTEGER PRIMARY KEY,
    cd_cliente INTEGER,
    cd_transportadora INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_transp_cliente ON transp_cliente_001 (cd_cliente, cd_transportadora);
CREATE VIEW transp_cliente AS SELECT * FROM transp_cliente_001 WHERE data_delete IS NULL;

CREATE TABLE tp_frete_transp_001 (
    _id INTEGER PRIMARY KEY,
    cd_transportadora INTEGER,
    id_tipo_frete TEXT,
    valido INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_tp_frete_transp ON tp_frete_transp_001 (cd_transportadora, id_tipo_frete);
CREATE VIEW tp_frete_transp AS SELECT * FROM tp_frete_transp_001 WHERE data_delete IS NULL;

CREATE TABLE pedido_001 (
    _id INTEGER PRIMARY KEY,
    cd_pedido_palm INTEGER,
    cd_pedido TEXT,
    cd_cliente INTEGER,
    nm_cliente TEXT,
    cd_vendedor INTEGER,
    cd_org_venda TEXT,
    cd_tab_preco INTEGER,
    ds_tab_preco TEXT,
    cd_tipo_pedido TEXT,
    dt_emissao DATETIME,
    vr_pedido DECIMAL,
    vr_bruto_pedido DECIMAL,
    cd_meio_pgto TEXT,
    cd_cond_pgto INTEGER,
    cd_meio_pgto_sec TEXT,
    cd_cond_pgto_sec INTEGER,
    vr_rentabilidade DECIMAL,
    vr_rentabilidade_pedido DECIMAL,
    pr_rentabilidade DECIMAL,
    vr_custo DECIMAL,
    vr_pedido_impostos DECIMAL,
    vr_outros_descontos DECIMAL,
    pc_desconto DECIMAL,
    pc_desc_bonif DECIMAL,
    pc_comissao DECIMAL,
    id_tipo_frete TEXT,
    cd_frete INTEGER,
    vr_frete_manual DECIMAL,
    vr_frete_manual_original DECIMAL,
    vr_frete DECIMAL,
    cd_transportadora INTEGER,
    cd_transportadora_auxiliar INTEGER,
    cd_pedido_cliente TEXT,
    dt_entrega DATE,
    dt_faturamento DATE,
    dt_entrega_calculada DATE,
    dt_vencimento DATE,
    dt_efetivacao DATETIME,
    dt_exportacao DATETIME,
    dt_cancelamento DATETIME,
    cd_endereco_entrega TEXT,
    nm_rz_social_entr TEXT,
    ds_endereco_entr TEXT,
    nm_bairro_entr TEXT,
    nm_cidade_entr TEXT,
    nm_estado_entr TEXT,
    nr_cep_entr TEXT,
    nr_fone_entr TEXT,
    nr_cnpj_cpf_entr TEXT,
    nr_cgf_entr TEXT,
    qt_quilometros_entrega DECIMAL,
    cd_endereco_cobranca TEXT,
    nm_rz_social_cobr TEXT,
    ds_endereco_cobr TEXT,
    nm_bairro_cobr TEXT,
    nm_cidade_cobr TEXT,
    nm_estado_cobr TEXT,
    nr_cep_cobr TEXT,
    nr_fone_cobr TEXT,
    nr_cnpj_cpf_cobr TEXT,
    nr_cgf_cobr TEXT,
    qt_quilometros_cobranca DECIMAL,
    cd_pedido_palm_pai INTEGER,
    nm_responsavel TEXT,
    id_autorizado TEXT,
    id_efetivado TEXT,
    id_orcamento TEXT,
    id_pedido_web TEXT,
    perm_vis TEXT,
    perm_edt TEXT,
    cd_motivo_pedido INTEGER,
    id_compra_direta TEXT,
    romaneio TEXT,
    acrescimo_dias INTEGER,
    cd_st_pedido INTEGER,
    id_prioridade INTEGER,
    id_cross_docking TEXT,
    ds_observacao TEXT,
    ds_observacao_nf TEXT,
    ds_obs_frete TEXT,
    cd_usuario_criacao INTEGER,
    cd_estoque INTEGER,
    cd_canal INTEGER,
    cd_rota INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_pedido ON pedido_001 (cd_pedido_palm);
CREATE VIEW pedido AS SELECT * FROM pedido_001 WHERE data_delete IS NULL;
CREATE TRIGGER pedido_insert INSTEAD OF INSERT ON pedido
BEGIN
    INSERT INTO pedido_001 (cd_pedido_palm, cd_pedido, cd_cliente, nm_cliente, cd_vendedor, cd_org_venda, cd_tab_preco, ds_tab_preco, cd_tipo_pedido, dt_emissao, vr_pedido, vr_bruto_pedido, cd_meio_pgto, cd_cond_pgto, cd_meio_pgto_sec, cd_cond_pgto_sec, vr_rentabilidade, vr_rentabilidade_pedido, pr_rentabilidade, vr_custo, vr_pedido_impostos, vr_outros_descontos, pc_desconto, pc_desc_bonif, pc_comissao, id_tipo_frete, cd_frete, vr_frete_manual, vr_frete_manual_original, vr_frete, cd_transportadora, cd_transportadora_auxiliar, cd_pedido_cliente, dt_entrega, dt_faturamento, dt_entrega_calculada, dt_vencimento, dt_efetivacao, dt_exportacao, dt_cancelamento, cd_endereco_entrega, nm_rz_social_entr, ds_endereco_entr, nm_bairro_entr, nm_cidade_entr, nm_estado_entr, nr_cep_entr, nr_fone_entr, nr_cnpj_cpf_entr, nr_cgf_entr, qt_quilometros_entrega, cd_endereco_cobranca, nm_rz_social_cobr, ds_endereco_cobr, nm_bairro_cobr, nm_cidade_cobr, nm_estado_cobr, nr_cep_cobr, nr_fone_cobr, nr_cnpj_cpf_cobr, nr_cgf_cobr, qt_quilometros_cobranca, cd_pedido_palm_pai, nm_responsavel, id_autorizado, id_efetivado, id_orcamento, id_pedido_web, perm_vis, perm_edt, cd_motivo_pedido, id_compra_direta, romaneio, acrescimo_dias, cd_st_pedido, id_prioridade, id_cross_docking, ds_observacao, ds_observacao_nf, ds_obs_frete, cd_usuario_criacao, cd_estoque, cd_canal, cd_rota, data_upsert)
    VALUES (NEW.cd_pedido_palm, NEW.cd_pedido, NEW.cd_cliente, NEW.nm_cliente, NEW.cd_vendedor, NEW.cd_org_venda, NEW.cd_tab_preco, NEW.ds_tab_preco, NEW.cd_tipo_pedido, NEW.dt_emissao, NEW.vr_pedido, NEW.vr_bruto_pedido, NEW.cd_meio_pgto, NEW.cd_cond_pgto, NEW.cd_meio_pgto_sec, NEW.cd_cond_pgto_sec, NEW.vr_rentabilidade, NEW.vr_rentabilidade_pedido, NEW.pr_rentabilidade, NEW.vr_custo, NEW.vr_pedido_impostos, NEW.vr_outros_descontos, NEW.pc_desconto, NEW.pc_desc_bonif, NEW.pc_comissao, NEW.id_tipo_frete, NEW.cd_frete, NEW.vr_frete_manual, NEW.vr_frete_manual_original, NEW.vr_frete, NEW.cd_transportadora, NEW.cd_transportadora_auxiliar, NEW.cd_pedido_cliente, NEW.dt_entrega, NEW.dt_faturamento, NEW.dt_entrega_calculada, NEW.dt_vencimento, NEW.dt_efetivacao, NEW.dt_exportacao, NEW.dt_cancelamento, NEW.cd_endereco_entrega, NEW.nm_rz_social_entr, NEW.ds_endereco_entr, NEW.nm_bairro_entr, NEW.nm_cidade_entr, NEW.nm_estado_entr, NEW.nr_cep_entr, NEW.nr_fone_entr, NEW.nr_cnpj_cpf_entr, NEW.nr_cgf_entr, NEW.qt_quilometros_entrega, NEW.cd_endereco_cobranca, NEW.nm_rz_social_cobr, NEW.ds_endereco_cobr, NEW.nm_bairro_cobr, NEW.nm_cidade_cobr, NEW.nm_estado_cobr, NEW.nr_cep_cobr, NEW.nr_fone_cobr, NEW.nr_cnpj_cpf_cobr, NEW.nr_cgf_cobr, NEW.qt_quilometros_cobranca, NEW.cd_pedido_palm_pai, NEW.nm_responsavel, NEW.id_autorizado, NEW.id_efetivado, NEW.id_orcamento, NEW.id_pedido_web, NEW.perm_vis, NEW.perm_edt, NEW.cd_motivo_pedido, NEW.id_compra_direta, NEW.romaneio, NEW.acrescimo_dias, NEW.cd_st_pedido, NEW.id_prioridade, NEW.id_cross_docking, NEW.ds_observacao, NEW.ds_observacao_nf, NEW.ds_obs_frete, NEW.cd_usuario_criacao, NEW.cd_estoque, NEW.cd_canal, NEW.cd_rota, datetime('now'));
END;
CREATE TRIGGER pedido_update INSTEAD OF UPDATE ON pedido
BEGIN
    UPDATE pedido_001 SET cd_pedido_palm = NEW.cd_pedido_palm, cd_pedido = NEW.cd_pedido, cd_cliente = NEW.cd_cliente, nm_cliente = NEW.nm_cliente, cd_vendedor = NEW.cd_vendedor, cd_org_venda = NEW.cd_org_venda, cd_tab_preco = NEW.cd_tab_preco, ds_tab_preco = NEW.ds_tab_preco, cd_tipo_pedido = NEW.cd_tipo_pedido, dt_emissao = NEW.dt_emissao, vr_pedido = NEW.vr_pedido, vr_bruto_pedido = NEW.vr_bruto_pedido, cd_meio_pgto = NEW.cd_meio_pgto, cd_cond_pgto = NEW.cd_cond_pgto, cd_meio_pgto_sec = NEW.cd_meio_pgto_sec, cd_cond_pgto_sec = NEW.cd_cond_pgto_sec, vr_rentabilidade = NEW.vr_rentabilidade, vr_rentabilidade_pedido = NEW.vr_rentabilidade_pedido, pr_rentabilidade = NEW.pr_rentabilidade, vr_custo = NEW.vr_custo, vr_pedido_impostos = NEW.vr_pedido_impostos, vr_outros_descontos = NEW.vr_outros_descontos, pc_desconto = NEW.pc_desconto, pc_desc_bonif = NEW.pc_desc_bonif, pc_comissao = NEW.pc_comissao, id_tipo_frete = NEW.id_tipo_frete, cd_frete = NEW.cd_frete, vr_frete_manual = NEW.vr_frete_manual, vr_frete_manual_original = NEW.vr_frete_manual_original, vr_frete = NEW.vr_frete, cd_transportadora = NEW.cd_transportadora, cd_transportadora_auxiliar = NEW.cd_transportadora_auxiliar, cd_pedido_cliente = NEW.cd_pedido_cliente, dt_entrega = NEW.dt_entrega, dt_faturamento = NEW.dt_faturamento, dt_entrega_calculada = NEW.dt_entrega_calculada, dt_vencimento = NEW.dt_vencimento, dt_efetivacao = NEW.dt_efetivacao, dt_exportacao = NEW.dt_exportacao, dt_cancelamento = NEW.dt_cancelamento, cd_endereco_entrega = NEW.cd_endereco_entrega, nm_rz_social_entr = NEW.nm_rz_social_entr, ds_endereco_entr = NEW.ds_endereco_entr, nm_bairro_entr = NEW.nm_bairro_entr, nm_cidade_entr = NEW.nm_cidade_entr, nm_estado_entr = NEW.nm_estado_entr, nr_cep_entr = NEW.nr_cep_entr, nr_fone_entr = NEW.nr_fone_entr, nr_cnpj_cpf_entr = NEW.nr_cnpj_cpf_entr, nr_cgf_entr = NEW.nr_cgf_entr, qt_quilometros_entrega = NEW.qt_quilometros_entrega, cd_endereco_cobranca = NEW.cd_endereco_cobranca, nm_rz_social_cobr = NEW.nm_rz_social_cobr, ds_endereco_cobr = NEW.ds_endereco_cobr, nm_bairro_cobr = NEW.nm_bairro_cobr, nm_cidade_cobr = NEW.nm_cidade_cobr, nm_estado_cobr = NEW.nm_estado_cobr, nr_cep_cobr = NEW.nr_cep_cobr, nr_fone_cobr = NEW.nr_fone_cobr, nr_cnpj_cpf_cobr = NEW.nr_cnpj_cpf_cobr, nr_cgf_cobr = NEW.nr_cgf_cobr, qt_quilometros_cobranca = NEW.qt_quilometros_cobranca, cd_pedido_palm_pai = NEW.cd_pedido_palm_pai, nm_responsavel = NEW.nm_responsavel, id_autorizado = NEW.id_autorizado, id_efetivado = NEW.id_efetivado, id_orcamento = NEW.id_orcamento, id_pedido_web = NEW.id_pedido_web, perm_vis = NEW.perm_vis, perm_edt = NEW.perm_edt, cd_motivo_pedido = NEW.cd_motivo_pedido, id_compra_direta = NEW.id_compra_direta, romaneio = NEW.romaneio, acrescimo_dias = NEW.acrescimo_dias, cd_st_pedido = NEW.cd_st_pedido, id_prioridade = NEW.id_prioridade, id_cross_docking = NEW.id_cross_docking, ds_observacao = NEW.ds_observacao, ds_observacao_nf = NEW.ds_observacao_nf, ds_obs_frete = NEW.ds_obs_frete, cd_usuario_criacao = NEW.cd_usuario_criacao, cd_estoque = NEW.cd_estoque, cd_canal = NEW.cd_canal, cd_rota = NEW.cd_rota, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER pedido_delete INSTEAD OF DELETE ON pedido
BEGIN
    UPDATE pedido_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE pedido_aprovacao_001 (
    _id INTEGER PRIMARY KEY,
    cd_pedido_palm INTEGER,
    cd_pedido TEXT,
    cd_cliente INTEGER,
    nm_cliente TEXT,
    cd_vendedor INTEGER,
    cd_org_venda TEXT,
    cd_tab_preco INTEGER,
    ds_tab_preco TEXT,
    cd_tipo_pedido TEXT,
    dt_emissao DATETIME,
    vr_pedido DECIMAL,
    vr_bruto_pedido DECIMAL,
    cd_meio_pgto TEXT,
    cd_cond_pgto INTEGER,
    cd_meio_pgto_sec TEXT,
    cd_cond_pgto_sec INTEGER,
    vr_rentabilidade DECIMAL,
    vr_rentabilidade_pedido DECIMAL,
    pr_rentabilidade DECIMAL,
    vr_custo DECIMAL,
    vr_pedido_impostos DECIMAL,
    vr_outros_descontos DECIMAL,
    pc_desconto DECIMAL,
    pc_desc_bonif DECIMAL,
    pc_comissao DECIMAL,
    id_tipo_frete TEXT,
    cd_frete INTEGER,
    vr_frete_manual DECIMAL,
    vr_frete_manual_original DECIMAL,
    vr_frete DECIMAL,
    cd_transportadora INTEGER,
    cd_transportadora_auxiliar INTEGER,
    cd_pedido_cliente TEXT,
    dt_entrega DATE,
    dt_faturamento DATE,
    dt_entrega_calculada DATE,
    dt_vencimento DATE,
    dt_efetivacao DATETIME,
    dt_exportacao DATETIME,
    dt_cancelamento DATETIME,
    cd_endereco_entrega TEXT,
    nm_rz_social_entr TEXT,
    ds_endereco_entr TEXT,
    nm_bairro_entr TEXT,
    nm_cidade_entr TEXT,
    nm_estado_entr TEXT,
    nr_cep_entr TEXT,
    nr_fone_entr TEXT,
    nr_cnpj_cpf_entr TEXT,
    nr_cgf_entr TEXT,
    qt_quilometros_entrega DECIMAL,
    cd_endereco_cobranca TEXT,
    nm_rz_social_cobr TEXT,
    ds_endereco_cobr TEXT,
    nm_bairro_cobr TEXT,
    nm_cidade_cobr TEXT,
    nm_estado_cobr TEXT,
    nr_cep_cobr TEXT,
    nr_fone_cobr TEXT,
    nr_cnpj_cpf_cobr TEXT,
    nr_cgf_cobr TEXT,
    qt_quilometros_cobranca DECIMAL,
    cd_pedido_palm_pai INTEGER,
    nm_responsavel TEXT,
    id_autorizado TEXT,
    id_efetivado TEXT,
    id_orcamento TEXT,
    id_pedido_web TEXT,
    perm_vis TEXT,
    perm_edt TEXT,
    cd_motivo_pedido INTEGER,
    id_compra_direta TEXT,
    romaneio TEXT,
    acrescimo_dias INTEGER,
    cd_st_pedido INTEGER,
    id_prioridade INTEGER,
    id_cross_docking TEXT,
    ds_observacao TEXT,
    ds_observacao_nf TEXT,
    ds_obs_frete TEXT,
    cd_usuario_criacao INTEGER,
    cd_estoque INTEGER,
    cd_canal INTEGER,
    cd_rota INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_pedido_aprovacao ON pedido_aprovacao_001 (cd_pedido_palm);
CREATE VIEW pedido_aprovacao AS SELECT * FROM pedido_aprovacao_001 WHERE data_delete IS NULL;
CREATE TRIGGER pedido_aprovacao_insert INSTEAD OF INSERT ON pedido_aprovacao
BEGIN
    INSERT INTO pedido_aprovacao_001 (cd_pedido_palm, cd_pedido, cd_cliente, nm_cliente, cd_vendedor, cd_org_venda, cd_tab_preco, ds_tab_preco, cd_tipo_pedido, dt_emissao, vr_pedido, vr_bruto_pedido, cd_meio_pgto, cd_cond_pgto, cd_meio_pgto_sec, cd_cond_pgto_sec, vr_rentabilidade, vr_rentabilidade_pedido, pr_rentabilidade, vr_custo, vr_pedido_impostos, vr_outros_descontos, pc_desconto, pc_desc_bonif, pc_comissao, id_tipo_frete, cd_frete, vr_frete_manual, vr_frete_manual_original, vr_frete, cd_transportadora, cd_transportadora_auxiliar, cd_pedido_cliente, dt_entrega, dt_faturamento, dt_entrega_calculada, dt_vencimento, dt_efetivacao, dt_exportacao, dt_cancelamento, cd_endereco_entrega, nm_rz_social_entr, ds_endereco_entr, nm_bairro_entr, nm_cidade_entr, nm_estado_entr, nr_cep_entr, nr_fone_entr, nr_cnpj_cpf_entr, nr_cgf_entr, qt_quilometros_entrega, cd_endereco_cobranca, nm_rz_social_cobr, ds_endereco_cobr, nm_bairro_cobr, nm_cidade_cobr, nm_estado_cobr, nr_cep_cobr, nr_fone_cobr, nr_cnpj_cpf_cobr, nr_cgf_cobr, qt_quilometros_cobranca, cd_pedido_palm_pai, nm_responsavel, id_autorizado, id_efetivado, id_orcamento, id_pedido_web, perm_vis, perm_edt, cd_motivo_pedido, id_compra_direta, romaneio, acrescimo_dias, cd_st_pedido, id_prioridade, id_cross_docking, ds_observacao, ds_observacao_nf, ds_obs_frete, cd_usuario_criacao, cd_estoque, cd_canal, cd_rota, data_upsert)
    VALUES (NEW.cd_pedido_palm, NEW.cd_pedido, NEW.cd_cliente, NEW.nm_cliente, NEW.cd_vendedor, NEW.cd_org_venda, NEW.cd_tab_preco, NEW.ds_tab_preco, NEW.cd_tipo_pedido, NEW.dt_emissao, NEW.vr_pedido, NEW.vr_bruto_pedido, NEW.cd_meio_pgto, NEW.cd_cond_pgto, NEW.cd_meio_pgto_sec, NEW.cd_cond_pgto_sec, NEW.vr_rentabilidade, NEW.vr_rentabilidade_pedido, NEW.pr_rentabilidade, NEW.vr_custo, NEW.vr_pedido_impostos, NEW.vr_outros_descontos, NEW.pc_desconto, NEW.pc_desc_bonif, NEW.pc_comissao, NEW.id_tipo_frete, NEW.cd_frete, NEW.vr_frete_manual, NEW.vr_frete_manual_original, NEW.vr_frete, NEW.cd_transportadora, NEW.cd_transportadora_auxiliar, NEW.cd_pedido_cliente, NEW.dt_entrega, NEW.dt_faturamento, NEW.dt_entrega_calculada, NEW.dt_vencimento, NEW.dt_efetivacao, NEW.dt_exportacao, NEW.dt_cancelamento, NEW.cd_endereco_entrega, NEW.nm_rz_social_entr, NEW.ds_endereco_entr, NEW.nm_bairro_entr, NEW.nm_cidade_entr, NEW.nm_estado_entr, NEW.nr_cep_entr, NEW.nr_fone_entr, NEW.nr_cnpj_cpf_entr, NEW.nr_cgf_entr, NEW.qt_quilometros_entrega, NEW.cd_endereco_cobranca, NEW.nm_rz_social_cobr, NEW.ds_endereco_cobr, NEW.nm_bairro_cobr, NEW.nm_cidade_cobr, NEW.nm_estado_cobr, NEW.nr_cep_cobr, NEW.nr_fone_cobr, NEW.nr_cnpj_cpf_cobr, NEW.nr_cgf_cobr, NEW.qt_quilometros_cobranca, NEW.cd_pedido_palm_pai, NEW.nm_responsavel, NEW.id_autorizado, NEW.id_efetivado, NEW.id_orcamento, NEW.id_pedido_web, NEW.perm_vis, NEW.perm_edt, NEW.cd_motivo_pedido, NEW.id_compra_direta, NEW.romaneio, NEW.acrescimo_dias, NEW.cd_st_pedido, NEW.id_prioridade, NEW.id_cross_docking, NEW.ds_observacao, NEW.ds_observacao_nf, NEW.ds_obs_frete, NEW.cd_usuario_criacao, NEW.cd_estoque, NEW.cd_canal, NEW.cd_rota, datetime('now'));
END;
CREATE TRIGGER pedido_aprovacao_update INSTEAD OF UPDATE ON pedido_aprovacao
BEGIN
    UPDATE pedido_aprovacao_001 SET cd_pedido_palm = NEW.cd_pedido_palm, cd_pedido = NEW.cd_pedido, cd_cliente = NEW.cd_cliente, nm_cliente = NEW.nm_cliente, cd_vendedor = NEW.cd_vendedor, cd_org_venda = NEW.cd_org_venda, cd_tab_preco = NEW.cd_tab_preco, ds_tab_preco = NEW.ds_tab_preco, cd_tipo_pedido = NEW.cd_tipo_pedido, dt_emissao = NEW.dt_emissao, vr_pedido = NEW.vr_pedido, vr_bruto_pedido = NEW.vr_bruto_pedido, cd_meio_pgto = NEW.cd_meio_pgto, cd_cond_pgto = NEW.cd_cond_pgto, cd_meio_pgto_sec = NEW.cd_meio_pgto_sec, cd_cond_pgto_sec = NEW.cd_cond_pgto_sec, vr_rentabilidade = NEW.vr_rentabilidade, vr_rentabilidade_pedido = NEW.vr_rentabilidade_pedido, pr_rentabilidade = NEW.pr_rentabilidade, vr_custo = NEW.vr_custo, vr_pedido_impostos = NEW.vr_pedido_impostos, vr_outros_descontos = NEW.vr_outros_descontos, pc_desconto = NEW.pc_desconto, pc_desc_bonif = NEW.pc_desc_bonif, pc_comissao = NEW.pc_comissao, id_tipo_frete = NEW.id_tipo_frete, cd_frete = NEW.cd_frete, vr_frete_manual = NEW.vr_frete_manual, vr_frete_manual_original = NEW.vr_frete_manual_original, vr_frete = NEW.vr_frete, cd_transportadora = NEW.cd_transportadora, cd_transportadora_auxiliar = NEW.cd_transportadora_auxiliar, cd_pedido_cliente = NEW.cd_pedido_cliente, dt_entrega = NEW.dt_entrega, dt_faturamento = NEW.dt_faturamento, dt_entrega_calculada = NEW.dt_entrega_calculada, dt_vencimento = NEW.dt_vencimento, dt_efetivacao = NEW.dt_efetivacao, dt_exportacao = NEW.dt_exportacao, dt_cancelamento = NEW.dt_cancelamento, cd_endereco_entrega = NEW.cd_endereco_entrega, nm_rz_social_entr = NEW.nm_rz_social_entr, ds_endereco_entr = NEW.ds_endereco_entr, nm_bairro_entr = NEW.nm_bairro_entr, nm_cidade_entr = NEW.nm_cidade_entr, nm_estado_entr = NEW.nm_estado_entr, nr_cep_entr = NEW.nr_cep_entr, nr_fone_entr = NEW.nr_fone_entr, nr_cnpj_cpf_entr = NEW.nr_cnpj_cpf_entr, nr_cgf_entr = NEW.nr_cgf_entr, qt_quilometros_entrega = NEW.qt_quilometros_entrega, cd_endereco_cobranca = NEW.cd_endereco_cobranca, nm_rz_social_cobr = NEW.nm_rz_social_cobr, ds_endereco_cobr = NEW.ds_endereco_cobr, nm_bairro_cobr = NEW.nm_bairro_cobr, nm_cidade_cobr = NEW.nm_cidade_cobr, nm_estado_cobr = NEW.nm_estado_cobr, nr_cep_cobr = NEW.nr_cep_cobr, nr_fone_cobr = NEW.nr_fone_cobr, nr_cnpj_cpf_cobr = NEW.nr_cnpj_cpf_cobr, nr_cgf_cobr = NEW.nr_cgf_cobr, qt_quilometros_cobranca = NEW.qt_quilometros_cobranca, cd_pedido_palm_pai = NEW.cd_pedido_palm_pai, nm_responsavel = NEW.nm_responsavel, id_autorizado = NEW.id_autorizado, id_efetivado = NEW.id_efetivado, id_orcamento = NEW.id_orcamento, id_pedido_web = NEW.id_pedido_web, perm_vis = NEW.perm_vis, perm_edt = NEW.perm_edt, cd_motivo_pedido = NEW.cd_motivo_pedido, id_compra_direta = NEW.id_compra_direta, romaneio = NEW.romaneio, acrescimo_dias = NEW.acrescimo_dias, cd_st_pedido = NEW.cd_st_pedido, id_prioridade = NEW.id_prioridade, id_cross_docking = NEW.id_cross_docking, ds_observacao = NEW.ds_observacao, ds_observacao_nf = NEW.ds_observacao_nf, ds_obs_frete = NEW.ds_obs_frete, cd_usuario_criacao = NEW.cd_usuario_criacao, cd_estoque = NEW.cd_estoque, cd_canal = NEW.cd_canal, cd_rota = NEW.cd_rota, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER pedido_aprovacao_delete INSTEAD OF DELETE ON pedido_aprovacao
BEGIN
    UPDATE pedido_aprovacao_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE pedido_retorno_001 (
    _id INTEGER PRIMARY KEY,
    cd_pedido_palm INTEGER,
    cd_pedido TEXT,
    cd_cliente INTEGER,
    nm_cliente TEXT,
    cd_vendedor INTEGER,
    cd_org_venda TEXT,
    cd_tab_preco INTEGER,
    ds_tab_preco TEXT,
    cd_tipo_pedido TEXT,
    dt_emissao DATETIME,
    vr_pedido DECIMAL,
    vr_bruto_pedido DECIMAL,
    cd_meio_pgto TEXT,
    cd_cond_pgto INTEGER,
    cd_meio_pgto_sec TEXT,
    cd_cond_pgto_sec INTEGER,
    vr_rentabilidade DECIMAL,
    vr_rentabilidade_pedido DECIMAL,
    pr_rentabilidade DECIMAL,
    vr_custo DECIMAL,
    vr_pedido_impostos DECIMAL,
    vr_outros_descontos DECIMAL,
    pc_desconto DECIMAL,
    pc_desc_bonif DECIMAL,
    pc_comissao DECIMAL,
    id_tipo_frete TEXT,
    cd_frete INTEGER,
    vr_frete_manual DECIMAL,
    vr_frete_manual_original DECIMAL,
    vr_frete DECIMAL,
    cd_transportadora INTEGER,
    cd_transportadora_auxiliar INTEGER,
    cd_pedido_cliente TEXT,
    dt_entrega DATE,
    dt_faturamento DATE,
    dt_entrega_calculada DATE,
    dt_vencimento DATE,
    dt_efetivacao DATETIME,
    dt_exportacao DATETIME,
    dt_cancelamento DATETIME,
    cd_endereco_entrega TEXT,
    nm_rz_social_entr TEXT,
    ds_endereco_entr TEXT,
    nm_bairro_entr TEXT,
    nm_cidade_entr TEXT,
    nm_estado_entr TEXT,
    nr_cep_entr TEXT,
    nr_fone_entr TEXT,
    nr_cnpj_cpf_entr TEXT,
    nr_cgf_entr TEXT,
    qt_quilometros_entrega DECIMAL,
    cd_endereco_cobranca TEXT,
    nm_rz_social_cobr TEXT,
    ds_endereco_cobr TEXT,
    nm_bairro_cobr TEXT,
    nm_cidade_cobr TEXT,
    nm_estado_cobr TEXT,
    nr_cep_cobr TEXT,
    nr_fone_cobr TEXT,
    nr_cnpj_cpf_cobr TEXT,
    nr_cgf_cobr TEXT,
    qt_quilometros_cobranca DECIMAL,
    cd_pedido_palm_pai INTEGER,
    nm_responsavel TEXT,
    id_autorizado TEXT,
    id_efetivado TEXT,
    id_orcamento TEXT,
    id_pedido_web TEXT,
    perm_vis TEXT,
    perm_edt TEXT,
    cd_motivo_pedido INTEGER,
    id_compra_direta TEXT,
    romaneio TEXT,
    acrescimo_dias INTEGER,
    cd_st_pedido INTEGER,
    id_prioridade INTEGER,
    id_cross_docking TEXT,
    ds_observacao TEXT,
    ds_observacao_nf TEXT,
    ds_obs_frete TEXT,
    cd_usuario_criacao INTEGER,
    cd_estoque INTEGER,
    cd_canal INTEGER,
    cd_rota INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_pedido_retorno ON pedido_retorno_001 (cd_pedido_palm);
CREATE VIEW pedido_retorno AS SELECT * FROM pedido_retorno_001 WHERE data_delete IS NULL;

CREATE TABLE item_pedido_001 (
    _id INTEGER PRIMARY KEY,
    cd_pedido_palm INTEGER,
    nr_item_pedido INTEGER,
    cd_produto INTEGER,
    cd_referencia TEXT,
    qt_item DECIMAL,
    vr_item DECIMAL,
    nr_caracteristica INTEGER,
    id_autorizado TEXT,
    dt_cancelamento DATETIME,
    vr_item_original DECIMAL,
    vr_item_original_zero DECIMAL,
    vr_item_maximo_corrente DECIMAL,
    vr_item_minimo_corrente DECIMAL,
    vr_item_impostos DECIMAL,
    vr_ipi DECIMAL,
    vr_icms_st DECIMAL,
    cd_unidade INTEGER,
    vr_rentabilidade DECIMAL,
    vr_custo DECIMAL,
    cd_tipo_pedido TEXT,
    vr_frete DECIMAL,
    vr_icms_st_total DECIMAL,
    vr_ipi_total DECIMAL,
    vr_pis_total DECIMAL,
    vr_cofins_total DECIMAL,
    vr_desc_pis DECIMAL,
    vr_desc_cofins DECIMAL,
    vr_desc_diferencial_icms DECIMAL,
    vr_icms DECIMAL,
    vr_icms_total DECIMAL,
    vr_desconto_suframa_total DECIMAL,
    pr_comissao DECIMAL,
    vr_frete_manual DECIMAL,
    cd_lote INTEGER,
    ds_sigla_moeda TEXT,
    vr_item_moeda_estrangeira DECIMAL,
    vr_taxa_cambio DECIMAL,
    cd_campanha INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_item_pedido ON item_pedido_001 (cd_pedido_palm, nr_item_pedido);
CREATE VIEW item_pedido AS SELECT * FROM item_pedido_001 WHERE data_delete IS NULL;
CREATE TRIGGER item_pedido_insert INSTEAD OF INSERT ON item_pedido
BEGIN
    INSERT INTO item_pedido_001 (cd_pedido_palm, nr_item_pedido, cd_produto, cd_referencia, qt_item, vr_item, nr_caracteristica, id_autorizado, dt_cancelamento, vr_item_original, vr_item_original_zero, vr_item_maximo_corrente, vr_item_minimo_corrente, vr_item_impostos, vr_ipi, vr_icms_st, cd_unidade, vr_rentabilidade, vr_custo, cd_tipo_pedido, vr_frete, vr_icms_st_total, vr_ipi_total, vr_pis_total, vr_cofins_total, vr_desc_pis, vr_desc_cofins, vr_desc_diferencial_icms, vr_icms, vr_icms_total, vr_desconto_suframa_total, pr_comissao, vr_frete_manual, cd_lote, ds_sigla_moeda, vr_item_moeda_estrangeira, vr_taxa_cambio, cd_campanha, data_upsert)
    VALUES (NEW.cd_pedido_palm, NEW.nr_item_pedido, NEW.cd_produto, NEW.cd_referencia, NEW.qt_item, NEW.vr_item, NEW.nr_caracteristica, NEW.id_autorizado, NEW.dt_cancelamento, NEW.vr_item_original, NEW.vr_item_original_zero, NEW.vr_item_maximo_corrente, NEW.vr_item_minimo_corrente, NEW.vr_item_impostos, NEW.vr_ipi, NEW.vr_icms_st, NEW.cd_unidade, NEW.vr_rentabilidade, NEW.vr_custo, NEW.cd_tipo_pedido, NEW.vr_frete, NEW.vr_icms_st_total, NEW.vr_ipi_total, NEW.vr_pis_total, NEW.vr_cofins_total, NEW.vr_desc_pis, NEW.vr_desc_cofins, NEW.vr_desc_diferencial_icms, NEW.vr_icms, NEW.vr_icms_total, NEW.vr_desconto_suframa_total, NEW.pr_comissao, NEW.vr_frete_manual, NEW.cd_lote, NEW.ds_sigla_moeda, NEW.vr_item_moeda_estrangeira, NEW.vr_taxa_cambio, NEW.cd_campanha, datetime('now'));
END;
CREATE TRIGGER item_pedido_update INSTEAD OF UPDATE ON item_pedido
BEGIN
    UPDATE item_pedido_001 SET cd_pedido_palm = NEW.cd_pedido_palm, nr_item_pedido = NEW.nr_item_pedido, cd_produto = NEW.cd_produto, cd_referencia = NEW.cd_referencia, qt_item = NEW.qt_item, vr_item = NEW.vr_item, nr_caracteristica = NEW.nr_caracteristica, id_autorizado = NEW.id_autorizado, dt_cancelamento = NEW.dt_cancelamento, vr_item_original = NEW.vr_item_original, vr_item_original_zero = NEW.vr_item_original_zero, vr_item_maximo_corrente = NEW.vr_item_maximo_corrente, vr_item_minimo_corrente = NEW.vr_item_minimo_corrente, vr_item_impostos = NEW.vr_item_impostos, vr_ipi = NEW.vr_ipi, vr_icms_st = NEW.vr_icms_st, cd_unidade = NEW.cd_unidade, vr_rentabilidade = NEW.vr_rentabilidade, vr_custo = NEW.vr_custo, cd_tipo_pedido = NEW.cd_tipo_pedido, vr_frete = NEW.vr_frete, vr_icms_st_total = NEW.vr_icms_st_total, vr_ipi_total = NEW.vr_ipi_total, vr_pis_total = NEW.vr_pis_total, vr_cofins_total = NEW.vr_cofins_total, vr_desc_pis = NEW.vr_desc_pis, vr_desc_cofins = NEW.vr_desc_cofins, vr_desc_diferencial_icms = NEW.vr_desc_diferencial_icms, vr_icms = NEW.vr_icms, vr_icms_total = NEW.vr_icms_total, vr_desconto_suframa_total = NEW.vr_desconto_suframa_total, pr_comissao = NEW.pr_comissao, vr_frete_manual = NEW.vr_frete_manual, cd_lote = NEW.cd_lote, ds_sigla_moeda = NEW.ds_sigla_moeda, vr_item_moeda_estrangeira = NEW.vr_item_moeda_estrangeira, vr_taxa_cambio = NEW.vr_taxa_cambio, cd_campanha = NEW.cd_campanha, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER item_pedido_delete INSTEAD OF DELETE ON item_pedido
BEGIN
    UPDATE item_pedido_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE item_pedido_aprovacao_001 (
    _id INTEGER PRIMARY KEY,
    cd_pedido_palm INTEGER,
    nr_item_pedido INTEGER,
    cd_produto INTEGER,
    cd_referencia TEXT,
    qt_item DECIMAL,
    vr_item DECIMAL,
    nr_caracteristica INTEGER,
    id_autorizado TEXT,
    dt_cancelamento DATETIME,
    vr_item_original DECIMAL,
    vr_item_original_zero DECIMAL,
    vr_item_maximo_corrente DECIMAL,
    vr_item_minimo_corrente DECIMAL,
    vr_item_impostos DECIMAL,
    vr_ipi DECIMAL,
    vr_icms_st DECIMAL,
    cd_unidade INTEGER,
    vr_rentabilidade DECIMAL,
    vr_custo DECIMAL,
    cd_tipo_pedido TEXT,
    vr_frete DECIMAL,
    vr_icms_st_total DECIMAL,
    vr_ipi_total DECIMAL,
    vr_pis_total DECIMAL,
    vr_cofins_total DECIMAL,
    vr_desc_pis DECIMAL,
    vr_desc_cofins DECIMAL,
    vr_desc_diferencial_icms DECIMAL,
    vr_icms DECIMAL,
    vr_icms_total DECIMAL,
    vr_desconto_suframa_total DECIMAL,
    pr_comissao DECIMAL,
    vr_frete_manual DECIMAL,
    cd_lote INTEGER,
    ds_sigla_moeda TEXT,
    vr_item_moeda_estrangeira DECIMAL,
    vr_taxa_cambio DECIMAL,
    cd_campanha INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_item_pedido_aprovacao ON item_pedido_aprovacao_001 (cd_pedido_palm, nr_item_pedido);
CREATE VIEW item_pedido_aprovacao AS SELECT * FROM item_pedido_aprovacao_001 WHERE data_delete IS NULL;
CREATE TRIGGER item_pedido_aprovacao_insert INSTEAD OF INSERT ON item_pedido_aprovacao
BEGIN
    INSERT INTO item_pedido_aprovacao_001 (cd_pedido_palm, nr_item_pedido, cd_produto, cd_referencia, qt_item, vr_item, nr_caracteristica, id_autorizado, dt_cancelamento, vr_item_original, vr_item_original_zero, vr_item_maximo_corrente, vr_item_minimo_corrente, vr_item_impostos, vr_ipi, vr_icms_st, cd_unidade, vr_rentabilidade, vr_custo, cd_tipo_pedido, vr_frete, vr_icms_st_total, vr_ipi_total, vr_pis_total, vr_cofins_total, vr_desc_pis, vr_desc_cofins, vr_desc_diferencial_icms, vr_icms, vr_icms_total, vr_desconto_suframa_total, pr_comissao, vr_frete_manual, cd_lote, ds_sigla_moeda, vr_item_moeda_estrangeira, vr_taxa_cambio, cd_campanha, data_upsert)
    VALUES (NEW.cd_pedido_palm, NEW.nr_item_pedido, NEW.cd_produto, NEW.cd_referencia, NEW.qt_item, NEW.vr_item, NEW.nr_caracteristica, NEW.id_autorizado, NEW.dt_cancelamento, NEW.vr_item_original, NEW.vr_item_original_zero, NEW.vr_item_maximo_corrente, NEW.vr_item_minimo_corrente, NEW.vr_item_impostos, NEW.vr_ipi, NEW.vr_icms_st, NEW.cd_unidade, NEW.vr_rentabilidade, NEW.vr_custo, NEW.cd_tipo_pedido, NEW.vr_frete, NEW.vr_icms_st_total, NEW.vr_ipi_total, NEW.vr_pis_total, NEW.vr_cofins_total, NEW.vr_desc_pis, NEW.vr_desc_cofins, NEW.vr_desc_diferencial_icms, NEW.vr_icms, NEW.vr_icms_total, NEW.vr_desconto_suframa_total, NEW.pr_comissao, NEW.vr_frete_manual, NEW.cd_lote, NEW.ds_sigla_moeda, NEW.vr_item_moeda_estrangeira, NEW.vr_taxa_cambio, NEW.cd_campanha, datetime('now'));
END;
CREATE TRIGGER item_pedido_aprovacao_update INSTEAD OF UPDATE ON item_pedido_aprovacao
BEGIN
    UPDATE item_pedido_aprovacao_001 SET cd_pedido_palm = NEW.cd_pedido_palm, nr_item_pedido = NEW.nr_item_pedido, cd_produto = NEW.cd_produto, cd_referencia = NEW.cd_referencia, qt_item = NEW.qt_item, vr_item = NEW.vr_item, nr_caracteristica = NEW.nr_caracteristica, id_autorizado = NEW.id_autorizado, dt_cancelamento = NEW.dt_cancelamento, vr_item_original = NEW.vr_item_original, vr_item_original_zero = NEW.vr_item_original_zero, vr_item_maximo_corrente = NEW.vr_item_maximo_corrente, vr_item_minimo_corrente = NEW.vr_item_minimo_corrente, vr_item_impostos = NEW.vr_item_impostos, vr_ipi = NEW.vr_ipi, vr_icms_st = NEW.vr_icms_st, cd_unidade = NEW.cd_unidade, vr_rentabilidade = NEW.vr_rentabilidade, vr_custo = NEW.vr_custo, cd_tipo_pedido = NEW.cd_tipo_pedido, vr_frete = NEW.vr_frete, vr_icms_st_total = NEW.vr_icms_st_total, vr_ipi_total = NEW.vr_ipi_total, vr_pis_total = NEW.vr_pis_total, vr_cofins_total = NEW.vr_cofins_total, vr_desc_pis = NEW.vr_desc_pis, vr_desc_cofins = NEW.vr_desc_cofins, vr_desc_diferencial_icms = NEW.vr_desc_diferencial_icms, vr_icms = NEW.vr_icms, vr_icms_total = NEW.vr_icms_total, vr_desconto_suframa_total = NEW.vr_desconto_suframa_total, pr_comissao = NEW.pr_comissao, vr_frete_manual = NEW.vr_frete_manual, cd_lote = NEW.cd_lote, ds_sigla_moeda = NEW.ds_sigla_moeda, vr_item_moeda_estrangeira = NEW.vr_item_moeda_estrangeira, vr_taxa_cambio = NEW.vr_taxa_cambio, cd_campanha = NEW.cd_campanha, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER item_pedido_aprovacao_delete INSTEAD OF DELETE ON item_pedido_aprovacao
BEGIN
    UPDATE item_pedido_aprovacao_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE item_pedido_retorno_001 (
    _id INTEGER PRIMARY KEY,
    cd_pedido_palm INTEGER,
    nr_item_pedido INTEGER,
    cd_produto INTEGER,
    cd_referencia TEXT,
    qt_item DECIMAL,
    vr_item DECIMAL,
    nr_caracteristica INTEGER,
    id_autorizado TEXT,
    dt_cancelamento DATETIME,
    vr_item_original DECIMAL,
    vr_item_original_zero DECIMAL,
    vr_item_maximo_corrente DECIMAL,
    vr_item_minimo_corrente DECIMAL,
    vr_item_impostos DECIMAL,
    vr_ipi DECIMAL,
    vr_icms_st DECIMAL,
    cd_unidade INTEGER,
    vr_rentabilidade DECIMAL,
    vr_custo DECIMAL,
    cd_tipo_pedido TEXT,
    vr_frete DECIMAL,
    vr_icms_st_total DECIMAL,
    vr_ipi_total DECIMAL,
    vr_pis_total DECIMAL,
    vr_cofins_total DECIMAL,
    vr_desc_pis DECIMAL,
    vr_desc_cofins DECIMAL,
    vr_desc_diferencial_icms DECIMAL,
    vr_icms DECIMAL,
    vr_icms_total DECIMAL,
    vr_desconto_suframa_total DECIMAL,
    pr_comissao DECIMAL,
    vr_frete_manual DECIMAL,
    cd_lote INTEGER,
    ds_sigla_moeda TEXT,
    vr_item_moeda_estrangeira DECIMAL,
    vr_taxa_cambio DECIMAL,
    cd_campanha INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_item_pedido_retorno ON item_pedido_retorno_001 (cd_pedido_palm, nr_item_pedido);
CREATE VIEW item_pedido_retorno AS SELECT * FROM item_pedido_retorno_001 WHERE data_delete IS NULL;

CREATE TABLE pedido_desconto_001 (
    _id INTEGER PRIMARY KEY,
    cd_pedido_palm INTEGER,
    ds_desconto TEXT,
    ds_modif TEXT,
    pr_desconto DECIMAL,
    vr_desconto DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_pedido_desconto ON pedido_desconto_001 (cd_pedido_palm, ds_desconto);
CREATE VIEW pedido_desconto AS SELECT * FROM pedido_desconto_001 WHERE data_delete IS NULL;
CREATE TRIGGER pedido_desconto_insert INSTEAD OF INSERT ON pedido_desconto
BEGIN
    INSERT INTO pedido_desconto_001 (cd_pedido_palm, ds_desconto, ds_modif, pr_desconto, vr_desconto, data_upsert)
    VALUES (NEW.cd_pedido_palm, NEW.ds_desconto, NEW.ds_modif, NEW.pr_desconto, NEW.vr_desconto, datetime('now'));
END;
CREATE TRIGGER pedido_desconto_update INSTEAD OF UPDATE ON pedido_desconto
BEGIN
    UPDATE pedido_desconto_001 SET cd_pedido_palm = NEW.cd_pedido_palm, ds_desconto = NEW.ds_desconto, ds_modif = NEW.ds_modif, pr_desconto = NEW.pr_desconto, vr_desconto = NEW.vr_desconto, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER pedido_desconto_delete INSTEAD OF DELETE ON pedido_desconto
BEGIN
    UPDATE pedido_desconto_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE pedido_aprovacao_desconto_001 (
    _id INTEGER PRIMARY KEY,
    cd_pedido_palm INTEGER,
    ds_desconto TEXT,
    ds_modif TEXT,
    pr_desconto DECIMAL,
    vr_desconto DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_pedido_aprovacao_desconto ON pedido_aprovacao_desconto_001 (cd_pedido_palm, ds_desconto);
CREATE VIEW pedido_aprovacao_desconto AS SELECT * FROM pedido_aprovacao_desconto_001 WHERE data_delete IS NULL;
CREATE TRIGGER pedido_aprovacao_desconto_insert INSTEAD OF INSERT ON pedido_aprovacao_desconto
BEGIN
    INSERT INTO pedido_aprovacao_desconto_001 (cd_pedido_palm, ds_desconto, ds_modif, pr_desconto, vr_desconto, data_upsert)
    VALUES (NEW.cd_pedido_palm, NEW.ds_desconto, NEW.ds_modif, NEW.pr_desconto, NEW.vr_desconto, datetime('now'));
END;
CREATE TRIGGER pedido_aprovacao_desconto_update INSTEAD OF UPDATE ON pedido_aprovacao_desconto
BEGIN
    UPDATE pedido_aprovacao_desconto_001 SET cd_pedido_palm = NEW.cd_pedido_palm, ds_desconto = NEW.ds_desconto, ds_modif = NEW.ds_modif, pr_desconto = NEW.pr_desconto, vr_desconto = NEW.vr_desconto, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER pedido_aprovacao_desconto_delete INSTEAD OF DELETE ON pedido_aprovacao_desconto
BEGIN
    UPDATE pedido_aprovacao_desconto_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE pedido_desconto_evo_001 (
    _id INTEGER PRIMARY KEY,
    cd_pedido_palm INTEGER,
    ds_desconto TEXT,
    pr_desconto DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_pedido_desconto_evo ON pedido_desconto_evo_001 (cd_pedido_palm, ds_desconto);
CREATE VIEW pedido_desconto_evo AS SELECT * FROM pedido_desconto_evo_001 WHERE data_delete IS NULL;
CREATE TRIGGER pedido_desconto_evo_insert INSTEAD OF INSERT ON pedido_desconto_evo
BEGIN
    INSERT INTO pedido_desconto_evo_001 (cd_pedido_palm, ds_desconto, pr_desconto, data_upsert)
    VALUES (NEW.cd_pedido_palm, NEW.ds_desconto, NEW.pr_desconto, datetime('now'));
END;
CREATE TRIGGER pedido_desconto_evo_update INSTEAD OF UPDATE ON pedido_desconto_evo
BEGIN
    UPDATE pedido_desconto_evo_001 SET cd_pedido_palm = NEW.cd_pedido_palm, ds_desconto = NEW.ds_desconto, pr_desconto = NEW.pr_desconto, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER pedido_desconto_evo_delete INSTEAD OF DELETE ON pedido_desconto_evo
BEGIN
    UPDATE pedido_desconto_evo_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE item_pedido_desconto_001 (
    _id INTEGER PRIMARY KEY,
    cd_pedido_palm INTEGER,
    nr_item_pedido INTEGER,
    ds_desconto TEXT,
    ds_modif TEXT,
    pr_desconto DECIMAL,
    vr_desconto DECIMAL,
    cd_tipo_desconto INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_item_pedido_desconto ON item_pedido_desconto_001 (cd_pedido_palm, nr_item_pedido, ds_desconto);
CREATE VIEW item_pedido_desconto AS SELECT * FROM item_pedido_desconto_001 WHERE data_delete IS NULL;
CREATE TRIGGER item_pedido_desconto_insert INSTEAD OF INSERT ON item_pedido_desconto
BEGIN
    INSERT INTO item_pedido_desconto_001 (cd_pedido_palm, nr_item_pedido, ds_desconto, ds_modif, pr_desconto, vr_desconto, cd_tipo_desconto, data_upsert)
    VALUES (NEW.cd_pedido_palm, NEW.nr_item_pedido, NEW.ds_desconto, NEW.ds_modif, NEW.pr_desconto, NEW.vr_desconto, NEW.cd_tipo_desconto, datetime('now'));
END;
CREATE TRIGGER item_pedido_desconto_update INSTEAD OF UPDATE ON item_pedido_desconto
BEGIN
    UPDATE item_pedido_desconto_001 SET cd_pedido_palm = NEW.cd_pedido_palm, nr_item_pedido = NEW.nr_item_pedido, ds_desconto = NEW.ds_desconto, ds_modif = NEW.ds_modif, pr_desconto = NEW.pr_desconto, vr_desconto = NEW.vr_desconto, cd_tipo_desconto = NEW.cd_tipo_desconto, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER item_pedido_desconto_delete INSTEAD OF DELETE ON item_pedido_desconto
BEGIN
    UPDATE item_pedido_desconto_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE item_pedido_aprovacao_desconto_001 (
    _id INTEGER PRIMARY KEY,
    cd_pedido_palm INTEGER,
    nr_item_pedido INTEGER,
    ds_desconto TEXT,
    ds_modif TEXT,
    pr_desconto DECIMAL,
    vr_desconto DECIMAL,
    cd_tipo_desconto INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_item_pedido_aprovacao_desconto ON item_pedido_aprovacao_desconto_001 (cd_pedido_palm, nr_item_pedido, ds_desconto);
CREATE VIEW item_pedido_aprovacao_desconto AS SELECT * FROM item_pedido_aprovacao_desconto_001 WHERE data_delete IS NULL;
CREATE TRIGGER item_pedido_aprovacao_desconto_insert INSTEAD OF INSERT ON item_pedido_aprovacao_desconto
BEGIN
    INSERT INTO item_pedido_aprovacao_desconto_001 (cd_pedido_palm, nr_item_pedido, ds_desconto, ds_modif, pr_desconto, vr_desconto, cd_tipo_desconto, data_upsert)
    VALUES (NEW.cd_pedido_palm, NEW.nr_item_pedido, NEW.ds_desconto, NEW.ds_modif, NEW.pr_desconto, NEW.vr_desconto, NEW.cd_tipo_desconto, datetime('now'));
END;
CREATE TRIGGER item_pedido_aprovacao_desconto_update INSTEAD OF UPDATE ON item_pedido_aprovacao_desconto
BEGIN
    UPDATE item_pedido_aprovacao_desconto_001 SET cd_pedido_palm = NEW.cd_pedido_palm, nr_item_pedido = NEW.nr_item_pedido, ds_desconto = NEW.ds_desconto, ds_modif = NEW.ds_modif, pr_desconto = NEW.pr_desconto, vr_desconto = NEW.vr_desconto, cd_tipo_desconto = NEW.cd_tipo_desconto, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER item_pedido_aprovacao_desconto_delete INSTEAD OF DELETE ON item_pedido_aprovacao_desconto
BEGIN
    UPDATE item_pedido_aprovacao_desconto_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE item_pedido_desconto_financeiro_001 (
    _id INTEGER PRIMARY KEY,
    cd_pedido_palm INTEGER,
    nr_item_pedido INTEGER,
    ds_desconto TEXT,
    cd_verba INTEGER,
    pr_desconto DECIMAL,
    vr_desconto DECIMAL,
    cd_tipo_desconto INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_item_pedido_desconto_financeiro ON item_pedido_desconto_financeiro_001 (cd_pedido_palm, nr_item_pedido, ds_desconto);
CREATE VIEW item_pedido_desconto_financeiro AS SELECT * FROM item_pedido_desconto_financeiro_001 WHERE data_delete IS NULL;
CREATE TRIGGER item_pedido_desconto_financeiro_insert INSTEAD OF INSERT ON item_pedido_desconto_financeiro
BEGIN
    INSERT INTO item_pedido_desconto_financeiro_001 (cd_pedido_palm, nr_item_pedido, ds_desconto, cd_verba, pr_desconto, vr_desconto, cd_tipo_desconto, data_upsert)
    VALUES (NEW.cd_pedido_palm, NEW.nr_item_pedido, NEW.ds_desconto, NEW.cd_verba, NEW.pr_desconto, NEW.vr_desconto, NEW.cd_tipo_desconto, datetime('now'));
END;
CREATE TRIGGER item_pedido_desconto_financeiro_update INSTEAD OF UPDATE ON item_pedido_desconto_financeiro
BEGIN
    UPDATE item_pedido_desconto_financeiro_001 SET cd_pedido_palm = NEW.cd_pedido_palm, nr_item_pedido = NEW.nr_item_pedido, ds_desconto = NEW.ds_desconto, cd_verba = NEW.cd_verba, pr_desconto = NEW.pr_desconto, vr_desconto = NEW.vr_desconto, cd_tipo_desconto = NEW.cd_tipo_desconto, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER item_pedido_desconto_financeiro_delete INSTEAD OF DELETE ON item_pedido_desconto_financeiro
BEGIN
    UPDATE item_pedido_desconto_financeiro_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE item_pedido_aprovacao_desconto_financeiro_001 (
    _id INTEGER PRIMARY KEY,
    cd_pedido_palm INTEGER,
    nr_item_pedido INTEGER,
    ds_desconto TEXT,
    cd_verba INTEGER,
    pr_desconto DECIMAL,
    vr_desconto DECIMAL,
    cd_tipo_desconto INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_item_pedido_aprovacao_desconto_financeiro ON item_pedido_aprovacao_desconto_financeiro_001 (cd_pedido_palm, nr_item_pedido, ds_desconto);
CREATE VIEW item_pedido_aprovacao_desconto_financeiro AS SELECT * FROM item_pedido_aprovacao_desconto_financeiro_001 WHERE data_delete IS NULL;
CREATE TRIGGER item_pedido_aprovacao_desconto_financeiro_insert INSTEAD OF INSERT ON item_pedido_aprovacao_desconto_financeiro
BEGIN
    INSERT INTO item_pedido_aprovacao_desconto_financeiro_001 (cd_pedido_palm, nr_item_pedido, ds_desconto, cd_verba, pr_desconto, vr_desconto, cd_tipo_desconto, data_upsert)
    VALUES (NEW.cd_pedido_palm, NEW.nr_item_pedido, NEW.ds_desconto, NEW.cd_verba, NEW.pr_desconto, NEW.vr_desconto, NEW.cd_tipo_desconto, datetime('now'));
END;
CREATE TRIGGER item_pedido_aprovacao_desconto_financeiro_update INSTEAD OF UPDATE ON item_pedido_aprovacao_desconto_financeiro
BEGIN
    UPDATE item_pedido_aprovacao_desconto_financeiro_001 SET cd_pedido_palm = NEW.cd_pedido_palm, nr_item_pedido = NEW.nr_item_pedido, ds_desconto = NEW.ds_desconto, cd_verba = NEW.cd_verba, pr_desconto = NEW.pr_desconto, vr_desconto = NEW.vr_desconto, cd_tipo_desconto = NEW.cd_tipo_desconto, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER item_pedido_aprovacao_desconto_financeiro_delete INSTEAD OF DELETE ON item_pedido_aprovacao_desconto_financeiro
BEGIN
    UPDATE item_pedido_aprovacao_desconto_financeiro_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE item_pedido_pendente_001 (
    _id INTEGER PRIMARY KEY,
    cd_pedido_palm INTEGER,
    nr_item_pedido INTEGER,
    cd_tipo_bloc INTEGER,
    id_status TEXT,
    cd_responsavel_aprovacao INTEGER,
    dt_aprovacao DATETIME,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_item_pedido_pendente ON item_pedido_pendente_001 (cd_pedido_palm, nr_item_pedido, cd_tipo_bloc);
CREATE VIEW item_pedido_pendente AS SELECT * FROM item_pedido_pendente_001 WHERE data_delete IS NULL;
CREATE TRIGGER item_pedido_pendente_insert INSTEAD OF INSERT ON item_pedido_pendente
BEGIN
    INSERT INTO item_pedido_pendente_001 (cd_pedido_palm, nr_item_pedido, cd_tipo_bloc, id_status, cd_responsavel_aprovacao, dt_aprovacao, data_upsert)
    VALUES (NEW.cd_pedido_palm, NEW.nr_item_pedido, NEW.cd_tipo_bloc, NEW.id_status, NEW.cd_responsavel_aprovacao, NEW.dt_aprovacao, datetime('now'));
END;
CREATE TRIGGER item_pedido_pendente_update INSTEAD OF UPDATE ON item_pedido_pendente
BEGIN
    UPDATE item_pedido_pendente_001 SET cd_pedido_palm = NEW.cd_pedido_palm, nr_item_pedido = NEW.nr_item_pedido, cd_tipo_bloc = NEW.cd_tipo_bloc, id_status = NEW.id_status, cd_responsavel_aprovacao = NEW.cd_responsavel_aprovacao, dt_aprovacao = NEW.dt_aprovacao, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER item_pedido_pendente_delete INSTEAD OF DELETE ON item_pedido_pendente
BEGIN
    UPDATE item_pedido_pendente_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE item_pedido_aprovacao_pendente_001 (
    _id INTEGER PRIMARY KEY,
    cd_pedido_palm INTEGER,
    nr_item_pedido INTEGER,
    cd_tipo_bloc INTEGER,
    id_status TEXT,
    cd_responsavel_aprovacao INTEGER,
    dt_aprovacao DATETIME,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_item_pedido_aprovacao_pendente ON item_pedido_aprovacao_pendente_001 (cd_pedido_palm, nr_item_pedido, cd_tipo_bloc);
CREATE VIEW item_pedido_aprovacao_pendente AS SELECT * FROM item_pedido_aprovacao_pendente_001 WHERE data_delete IS NULL;
CREATE TRIGGER item_pedido_aprovacao_pendente_insert INSTEAD OF INSERT ON item_pedido_aprovacao_pendente
BEGIN
    INSERT INTO item_pedido_aprovacao_pendente_001 (cd_pedido_palm, nr_item_pedido, cd_tipo_bloc, id_status, cd_responsavel_aprovacao, dt_aprovacao, data_upsert)
    VALUES (NEW.cd_pedido_palm, NEW.nr_item_pedido, NEW.cd_tipo_bloc, NEW.id_status, NEW.cd_responsavel_aprovacao, NEW.dt_aprovacao, datetime('now'));
END;
CREATE TRIGGER item_pedido_aprovacao_pendente_update INSTEAD OF UPDATE ON item_pedido_aprovacao_pendente
BEGIN
    UPDATE item_pedido_aprovacao_pendente_001 SET cd_pedido_palm = NEW.cd_pedido_palm, nr_item_pedido = NEW.nr_item_pedido, cd_tipo_bloc = NEW.cd_tipo_bloc, id_status = NEW.id_status, cd_responsavel_aprovacao = NEW.cd_responsavel_aprovacao, dt_aprovacao = NEW.dt_aprovacao, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER item_pedido_aprovacao_pendente_delete INSTEAD OF DELETE ON item_pedido_aprovacao_pendente
BEGIN
    UPDATE item_pedido_aprovacao_pendente_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE tipo_bloc_pedido_rel_001 (
    _id INTEGER PRIMARY KEY,
    cd_pedido_palm INTEGER,
    cd_tipo_bloc INTEGER,
    id_status TEXT,
    cd_responsavel_autorizacao INTEGER,
    dt_aprovacao DATETIME,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_tipo_bloc_pedido_rel ON tipo_bloc_pedido_rel_001 (cd_pedido_palm, cd_tipo_bloc);
CREATE VIEW tipo_bloc_pedido_rel AS SELECT * FROM tipo_bloc_pedido_rel_001 WHERE data_delete IS NULL;
CREATE TRIGGER tipo_bloc_pedido_rel_insert INSTEAD OF INSERT ON tipo_bloc_pedido_rel
BEGIN
    INSERT INTO tipo_bloc_pedido_rel_001 (cd_pedido_palm, cd_tipo_bloc, id_status, cd_responsavel_autorizacao, dt_aprovacao, data_upsert)
    VALUES (NEW.cd_pedido_palm, NEW.cd_tipo_bloc, NEW.id_status, NEW.cd_responsavel_autorizacao, NEW.dt_aprovacao, datetime('now'));
END;
CREATE TRIGGER tipo_bloc_pedido_rel_update INSTEAD OF UPDATE ON tipo_bloc_pedido_rel
BEGIN
    UPDATE tipo_bloc_pedido_rel_001 SET cd_pedido_palm = NEW.cd_pedido_palm, cd_tipo_bloc = NEW.cd_tipo_bloc, id_status = NEW.id_status, cd_responsavel_autorizacao = NEW.cd_responsavel_autorizacao, dt_aprovacao = NEW.dt_aprovacao, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER tipo_bloc_pedido_rel_delete INSTEAD OF DELETE ON tipo_bloc_pedido_rel
BEGIN
    UPDATE tipo_bloc_pedido_rel_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE tipo_bloc_pedido_aprovacao_rel_001 (
    _id INTEGER PRIMARY KEY,
    cd_pedido_palm INTEGER,
    cd_tipo_bloc INTEGER,
    id_status TEXT,
    cd_responsavel_autorizacao INTEGER,
    dt_aprovacao DATETIME,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_tipo_bloc_pedido_aprovacao_rel ON tipo_bloc_pedido_aprovacao_rel_001 (cd_pedido_palm, cd_tipo_bloc);
CREATE VIEW tipo_bloc_pedido_aprovacao_rel AS SELECT * FROM tipo_bloc_pedido_aprovacao_rel_001 WHERE data_delete IS NULL;
CREATE TRIGGER tipo_bloc_pedido_aprovacao_rel_insert INSTEAD OF INSERT ON tipo_bloc_pedido_aprovacao_rel
BEGIN
    INSERT INTO tipo_bloc_pedido_aprovacao_rel_001 (cd_pedido_palm, cd_tipo_bloc, id_status, cd_responsavel_autorizacao, dt_aprovacao, data_upsert)
    VALUES (NEW.cd_pedido_palm, NEW.cd_tipo_bloc, NEW.id_status, NEW.cd_responsavel_autorizacao, NEW.dt_aprovacao, datetime('now'));
END;
CREATE TRIGGER tipo_bloc_pedido_aprovacao_rel_update INSTEAD OF UPDATE ON tipo_bloc_pedido_aprovacao_rel
BEGIN
    UPDATE tipo_bloc_pedido_aprovacao_rel_001 SET cd_pedido_palm = NEW.cd_pedido_palm, cd_tipo_bloc = NEW.cd_tipo_bloc, id_status = NEW.id_status, cd_responsavel_autorizacao = NEW.cd_responsavel_autorizacao, dt_aprovacao = NEW.dt_aprovacao, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER tipo_bloc_pedido_aprovacao_rel_delete INSTEAD OF DELETE ON tipo_bloc_pedido_aprovacao_rel
BEGIN
    UPDATE tipo_bloc_pedido_aprovacao_rel_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE pedido_informacao_extra_001 (
    _id INTEGER PRIMARY KEY,
    cd_pedido_palm INTEGER,
    cd_inf INTEGER,
    cd_tipo_inf INTEGER,
    ds_livre_inf TEXT,
    ds_inf TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_pedido_informacao_extra ON pedido_informacao_extra_001 (cd_pedido_palm, cd_inf);
CREATE VIEW pedido_informacao_extra AS SELECT * FROM pedido_informacao_extra_001 WHERE data_delete IS NULL;
CREATE TRIGGER pedido_informacao_extra_insert INSTEAD OF INSERT ON pedido_informacao_extra
BEGIN
    INSERT INTO pedido_informacao_extra_001 (cd_pedido_palm, cd_inf, cd_tipo_inf, ds_livre_inf, ds_inf, data_upsert)
    VALUES (NEW.cd_pedido_palm, NEW.cd_inf, NEW.cd_tipo_inf, NEW.ds_livre_inf, NEW.ds_inf, datetime('now'));
END;
CREATE TRIGGER pedido_informacao_extra_update INSTEAD OF UPDATE ON pedido_informacao_extra
BEGIN
    UPDATE pedido_informacao_extra_001 SET cd_pedido_palm = NEW.cd_pedido_palm, cd_inf = NEW.cd_inf, cd_tipo_inf = NEW.cd_tipo_inf, ds_livre_inf = NEW.ds_livre_inf, ds_inf = NEW.ds_inf, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER pedido_informacao_extra_delete INSTEAD OF DELETE ON pedido_informacao_extra
BEGIN
    UPDATE pedido_informacao_extra_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE pedido_aprovacao_informacao_extra_001 (
    _id INTEGER PRIMARY KEY,
    cd_pedido_palm INTEGER,
    cd_inf INTEGER,
    cd_tipo_inf INTEGER,
    ds_livre_inf TEXT,
    ds_inf TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_pedido_aprovacao_informacao_extra ON pedido_aprovacao_informacao_extra_001 (cd_pedido_palm, cd_inf);
CREATE VIEW pedido_aprovacao_informacao_extra AS SELECT * FROM pedido_aprovacao_informacao_extra_001 WHERE data_delete IS NULL;
CREATE TRIGGER pedido_aprovacao_informacao_extra_insert INSTEAD OF INSERT ON pedido_aprovacao_informacao_extra
BEGIN
    INSERT INTO pedido_aprovacao_informacao_extra_001 (cd_pedido_palm, cd_inf, cd_tipo_inf, ds_livre_inf, ds_inf, data_upsert)
    VALUES (NEW.cd_pedido_palm, NEW.cd_inf, NEW.cd_tipo_inf, NEW.ds_livre_inf, NEW.ds_inf, datetime('now'));
END;
CREATE TRIGGER pedido_aprovacao_informacao_extra_update INSTEAD OF UPDATE ON pedido_aprovacao_informacao_extra
BEGIN
    UPDATE pedido_aprovacao_informacao_extra_001 SET cd_pedido_palm = NEW.cd_pedido_palm, cd_inf = NEW.cd_inf, cd_tipo_inf = NEW.cd_tipo_inf, ds_livre_inf = NEW.ds_livre_inf, ds_inf = NEW.ds_inf, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER pedido_aprovacao_informacao_extra_delete INSTEAD OF DELETE ON pedido_aprovacao_informacao_extra
BEGIN
    UPDATE pedido_aprovacao_informacao_extra_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE pedido_bloqueio_001 (
    _id INTEGER PRIMARY KEY,
    cd_pedido_palm INTEGER,
    cd_bloqueio INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_pedido_bloqueio ON pedido_bloqueio_001 (cd_pedido_palm, cd_bloqueio);
CREATE VIEW pedido_bloqueio AS SELECT * FROM pedido_bloqueio_001 WHERE data_delete IS NULL;
CREATE TRIGGER pedido_bloqueio_insert INSTEAD OF INSERT ON pedido_bloqueio
BEGIN
    INSERT INTO pedido_bloqueio_001 (cd_pedido_palm, cd_bloqueio, data_upsert)
    VALUES (NEW.cd_pedido_palm, NEW.cd_bloqueio, datetime('now'));
END;
CREATE TRIGGER pedido_bloqueio_update INSTEAD OF UPDATE ON pedido_bloqueio
BEGIN
    UPDATE pedido_bloqueio_001 SET cd_pedido_palm = NEW.cd_pedido_palm, cd_bloqueio = NEW.cd_bloqueio, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER pedido_bloqueio_delete INSTEAD OF DELETE ON pedido_bloqueio
BEGIN
    UPDATE pedido_bloqueio_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE pedido_aprovacao_bloqueio_001 (
    _id INTEGER PRIMARY KEY,
    cd_pedido_palm INTEGER,
    cd_bloqueio INTEGER,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_pedido_aprovacao_bloqueio ON pedido_aprovacao_bloqueio_001 (cd_pedido_palm, cd_bloqueio);
CREATE VIEW pedido_aprovacao_bloqueio AS SELECT * FROM pedido_aprovacao_bloqueio_001 WHERE data_delete IS NULL;
CREATE TRIGGER pedido_aprovacao_bloqueio_insert INSTEAD OF INSERT ON pedido_aprovacao_bloqueio
BEGIN
    INSERT INTO pedido_aprovacao_bloqueio_001 (cd_pedido_palm, cd_bloqueio, data_upsert)
    VALUES (NEW.cd_pedido_palm, NEW.cd_bloqueio, datetime('now'));
END;
CREATE TRIGGER pedido_aprovacao_bloqueio_update INSTEAD OF UPDATE ON pedido_aprovacao_bloqueio
BEGIN
    UPDATE pedido_aprovacao_bloqueio_001 SET cd_pedido_palm = NEW.cd_pedido_palm, cd_bloqueio = NEW.cd_bloqueio, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER pedido_aprovacao_bloqueio_delete INSTEAD OF DELETE ON pedido_aprovacao_bloqueio
BEGIN
    UPDATE pedido_aprovacao_bloqueio_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE tramitacao_pedido_001 (
    _id INTEGER PRIMARY KEY,
    cd_pedido_palm INTEGER,
    cd_tramitacao INTEGER,
    dt_tramitacao DATETIME,
    cd_motivo INTEGER,
    cd_usuario INTEGER,
    ds_observacao TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_tramitacao_pedido ON tramitacao_pedido_001 (cd_pedido_palm, cd_tramitacao, dt_tramitacao);
CREATE VIEW tramitacao_pedido AS SELECT * FROM tramitacao_pedido_001 WHERE data_delete IS NULL;
CREATE TRIGGER tramitacao_pedido_insert INSTEAD OF INSERT ON tramitacao_pedido
BEGIN
    INSERT INTO tramitacao_pedido_001 (cd_pedido_palm, cd_tramitacao, dt_tramitacao, cd_motivo, cd_usuario, ds_observacao, data_upsert)
    VALUES (NEW.cd_pedido_palm, NEW.cd_tramitacao, NEW.dt_tramitacao, NEW.cd_motivo, NEW.cd_usuario, NEW.ds_observacao, datetime('now'));
END;
CREATE TRIGGER tramitacao_pedido_update INSTEAD OF UPDATE ON tramitacao_pedido
BEGIN
    UPDATE tramitacao_pedido_001 SET cd_pedido_palm = NEW.cd_pedido_palm, cd_tramitacao = NEW.cd_tramitacao, dt_tramitacao = NEW.dt_tramitacao, cd_motivo = NEW.cd_motivo, cd_usuario = NEW.cd_usuario, ds_observacao = NEW.ds_observacao, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER tramitacao_pedido_delete INSTEAD OF DELETE ON tramitacao_pedido
BEGIN
    UPDATE tramitacao_pedido_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE tramitacao_pedido_aprovacao_001 (
    _id INTEGER PRIMARY KEY,
    cd_pedido_palm INTEGER,
    cd_tramitacao INTEGER,
    dt_tramitacao DATETIME,
    cd_motivo INTEGER,
    cd_usuario INTEGER,
    ds_observacao TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_tramitacao_pedido_aprovacao ON tramitacao_pedido_aprovacao_001 (cd_pedido_palm, cd_tramitacao, dt_tramitacao);
CREATE VIEW tramitacao_pedido_aprovacao AS SELECT * FROM tramitacao_pedido_aprovacao_001 WHERE data_delete IS NULL;
CREATE TRIGGER tramitacao_pedido_aprovacao_insert INSTEAD OF INSERT ON tramitacao_pedido_aprovacao
BEGIN
    INSERT INTO tramitacao_pedido_aprovacao_001 (cd_pedido_palm, cd_tramitacao, dt_tramitacao, cd_motivo, cd_usuario, ds_observacao, data_upsert)
    VALUES (NEW.cd_pedido_palm, NEW.cd_tramitacao, NEW.dt_tramitacao, NEW.cd_motivo, NEW.cd_usuario, NEW.ds_observacao, datetime('now'));
END;
CREATE TRIGGER tramitacao_pedido_aprovacao_update INSTEAD OF UPDATE ON tramitacao_pedido_aprovacao
BEGIN
    UPDATE tramitacao_pedido_aprovacao_001 SET cd_pedido_palm = NEW.cd_pedido_palm, cd_tramitacao = NEW.cd_tramitacao, dt_tramitacao = NEW.dt_tramitacao, cd_motivo = NEW.cd_motivo, cd_usuario = NEW.cd_usuario, ds_observacao = NEW.ds_observacao, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER tramitacao_pedido_aprovacao_delete INSTEAD OF DELETE ON tramitacao_pedido_aprovacao
BEGIN
    UPDATE tramitacao_pedido_aprovacao_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE caracteristicas_valor_001 (
    _id INTEGER PRIMARY KEY,
    cd_pedido_palm INTEGER,
    nr_item_pedido INTEGER,
    cd_caracteristica INTEGER,
    vr_caracteristica TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_caracteristicas_valor ON caracteristicas_valor_001 (cd_pedido_palm, nr_item_pedido, cd_caracteristica);
CREATE VIEW caracteristicas_valor AS SELECT * FROM caracteristicas_valor_001 WHERE data_delete IS NULL;
CREATE TRIGGER caracteristicas_valor_insert INSTEAD OF INSERT ON caracteristicas_valor
BEGIN
    INSERT INTO caracteristicas_valor_001 (cd_pedido_palm, nr_item_pedido, cd_caracteristica, vr_caracteristica, data_upsert)
    VALUES (NEW.cd_pedido_palm, NEW.nr_item_pedido, NEW.cd_caracteristica, NEW.vr_caracteristica, datetime('now'));
END;
CREATE TRIGGER caracteristicas_valor_update INSTEAD OF UPDATE ON caracteristicas_valor
BEGIN
    UPDATE caracteristicas_valor_001 SET cd_pedido_palm = NEW.cd_pedido_palm, nr_item_pedido = NEW.nr_item_pedido, cd_caracteristica = NEW.cd_caracteristica, vr_caracteristica = NEW.vr_caracteristica, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER caracteristicas_valor_delete INSTEAD OF DELETE ON caracteristicas_valor
BEGIN
    UPDATE caracteristicas_valor_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE pedido_conta_corrente_001 (
    _id INTEGER PRIMARY KEY,
    cd_pedido_palm INTEGER,
    cd_usuario INTEGER,
    tipo_conta TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_pedido_conta_corrente ON pedido_conta_corrente_001 (cd_pedido_palm, cd_usuario, tipo_conta);
CREATE VIEW pedido_conta_corrente AS SELECT * FROM pedido_conta_corrente_001 WHERE data_delete IS NULL;
CREATE TRIGGER pedido_conta_corrente_insert INSTEAD OF INSERT ON pedido_conta_corrente
BEGIN
    INSERT INTO pedido_conta_corrente_001 (cd_pedido_palm, cd_usuario, tipo_conta, data_upsert)
    VALUES (NEW.cd_pedido_palm, NEW.cd_usuario, NEW.tipo_conta, datetime('now'));
END;
CREATE TRIGGER pedido_conta_corrente_update INSTEAD OF UPDATE ON pedido_conta_corrente
BEGIN
    UPDATE pedido_conta_corrente_001 SET cd_pedido_palm = NEW.cd_pedido_palm, cd_usuario = NEW.cd_usuario, tipo_conta = NEW.tipo_conta, data_upsert = datetime('now')
    WHERE _id = OLD._id;
END;
CREATE TRIGGER pedido_conta_corrente_delete INSTEAD OF DELETE ON pedido_conta_corrente
BEGIN
    UPDATE pedido_conta_corrente_001 SET data_delete = datetime('now') WHERE _id = OLD._id;
END;

CREATE TABLE pedido_nota_fiscal_001 (
    _id INTEGER PRIMARY KEY,
    cd_pedido_palm INTEGER,
    cd_nota_fiscal INTEGER,
    nm_serie TEXT,
    cd_org_venda TEXT,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_pedido_nota_fiscal ON pedido_nota_fiscal_001 (cd_pedido_palm, cd_nota_fiscal, nm_serie, cd_org_venda);
CREATE VIEW pedido_nota_fiscal AS SELECT * FROM pedido_nota_fiscal_001 WHERE data_delete IS NULL;

CREATE TABLE nota_fiscal_001 (
    _id INTEGER PRIMARY KEY,
    cd_nota_fiscal INTEGER,
    nm_serie TEXT,
    cd_org_venda TEXT,
    dt_emissao DATE,
    vr_total_nf DECIMAL,
    vr_seguro DECIMAL,
    vr_icms_frete DECIMAL,
    vr_base_icms DECIMAL,
    vr_icms DECIMAL,
    vr_base_ipi DECIMAL,
    vr_ipi DECIMAL,
    vr_base_icms_st DECIMAL,
    vr_icms_st DECIMAL,
    vr_icms_retido DECIMAL,
    qt_peso_liquido DECIMAL,
    qt_peso_bruto DECIMAL,
    vr_descontos DECIMAL,
    vr_total_produtos DECIMAL,
    vr_outras_despesas DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_nota_fiscal ON nota_fiscal_001 (cd_nota_fiscal, nm_serie, cd_org_venda);
CREATE VIEW nota_fiscal AS SELECT * FROM nota_fiscal_001 WHERE data_delete IS NULL;

CREATE TABLE item_nota_fiscal_001 (
    _id INTEGER PRIMARY KEY,
    cd_nota_fiscal INTEGER,
    nm_serie TEXT,
    cd_org_venda TEXT,
    nr_item INTEGER,
    cd_produto INTEGER,
    cd_cfop TEXT,
    qt_item DECIMAL,
    vr_unitario DECIMAL,
    vr_total_item DECIMAL,
    vr_icms DECIMAL,
    vr_icms_st DECIMAL,
    vr_ipi DECIMAL,
    data_upsert DATETIME,
    data_delete DATETIME
);
CREATE INDEX idx_pk_item_nota_fiscal ON item_nota_fiscal_001 (cd_nota_fiscal, nm_serie, cd_org_venda, nr_item);
CREATE VIEW item_nota_fiscal AS SELECT * FROM item_nota_fiscal_001 WHERE data_delete IS NULL;

-- Clients and prospect clients (origem tells them apart).
CREATE VIEW vw_clientes AS
SELECT
    'CLIENTE' AS origem,
    CAST(NULL AS INTEGER) AS cd_aprovacao,
    cd_cliente,
    nm_cliente,
    nm_fantasia,
    nr_cnpj_cpf,
    cd_org_venda_padrao,
    cd_vendedor_padrao,
    cd_tab_preco_padrao,
    cd_tipo_cliente,
    cd_canal,
    vr_saldo_limite,
    ds_situacao,
    nr_telefone,
    vr_limite,
    vr_provisionado,
    nr_fone_contato,
    ds_email_financeiro,
    ds_email_xml_nota,
    nr_fone_financeiro,
    nr_suframa,
    nr_cgf,
    pc_saldo_limite_excedente,
    dt_cadastro,
    id_bonifica_cad_produtos,
    ds_email,
    cd_categoria,
    vr_lacuna,
    pc_custo_cliente,
    ds_contato,
    ds_observacao,
    id_tipo_frete_padrao,
    cd_grupo_frete,
    id_utilizar_preco_custo,
    id_compoe_calc_frete,
    cd_rede_cliente,
    id_nao_calcula_frete,
    cd_rota,
    nr_seq_atend,
    ds_endereco,
    nr_endereco,
    nr_endereco_compl,
    nm_bairro,
    nm_cidade,
    nm_estado,
    nr_cep,
    cd_pais,
    ds_endereco_cobranca,
    nr_endereco_cobranca,
    nr_endereco_cob_compl,
    nm_bairro_cobranca,
    nm_cidade_cobranca,
    nm_estado_cobranca,
    nr_cep_cobranca,
    nr_telefone_cobranca,
    liminar_icms_st,
    cd_cliente_referencia,
    cd_classificacao_cliente,
    cd_meio_pgto_padrao,
    cd_cond_pgto_padrao
FROM cliente
UNION ALL
SELECT
    'CLIENTE_APROVACAO' AS origem,
    cd_aprovacao,
    cd_cliente,
    nm_cliente,
    nm_fantasia,
    nr_cnpj_cpf,
    CAST(NULL AS TEXT) AS cd_org_venda_padrao,
    cd_vendedor AS cd_vendedor_padrao,
    CAST(NULL AS INTEGER) AS cd_tab_preco_padrao,
    cd_tipo_cliente,
    CAST(NULL AS INTEGER) AS cd_canal,
    CAST(NULL AS DECIMAL) AS vr_saldo_limite,
    CAST(NULL AS TEXT) AS ds_situacao,
    nr_telefone,
    vr_limite,
    CAST(NULL AS DECIMAL) AS vr_provisionado,
    nr_fone_contato,
    ds_email_financeiro,
    ds_email_xml_nota,
    nr_fone_financeiro,
    nr_suframa,
    nr_cgf,
    CAST(NULL AS DECIMAL) AS pc_saldo_limite_excedente,
    dt_cadastro,
    CAST(NULL AS TEXT) AS id_bonifica_cad_produtos,
    ds_email,
    cd_categoria,
    CAST(NULL AS DECIMAL) AS vr_lacuna,
    CAST(NULL AS DECIMAL) AS pc_custo_cliente,
    ds_contato,
    ds_observacao,
    CAST(NULL AS TEXT) AS id_tipo_frete_padrao,
    CAST(NULL AS INTEGER) AS cd_grupo_frete,
    CAST(NULL AS TEXT) AS id_utilizar_preco_custo,
    CAST(NULL AS TEXT) AS id_compoe_calc_frete,
    CAST(NULL AS INTEGER) AS cd_rede_cliente,
    CAST(NULL AS INTEGER) AS id_nao_calcula_frete,
    CAST(NULL AS INTEGER) AS cd_rota,
    CAST(NULL AS INTEGER) AS nr_seq_atend,
    ds_endereco,
    nr_endereco,
    nr_endereco_compl,
    nm_bairro,
    nm_cidade,
    nm_estado,
    nr_cep,
    CAST(NULL AS INTEGER) AS cd_pais,
    ds_endereco_cobranca,
    nr_endereco_cobranca,
    nr_endereco_cob_compl,
    nm_bairro_cobranca,
    nm_cidade_cobranca,
    nm_estado_cobranca,
    nr_cep_cobranca,
    nr_telefone_cobranca,
    CAST(NULL AS INTEGER) AS liminar_icms_st,
    CAST(NULL AS TEXT) AS cd_cliente_referencia,
    CAST(NULL AS INTEGER) AS cd_classificacao_cliente,
    CAST(NULL AS TEXT) AS cd_meio_pgto_padrao,
    cd_cond_pgto_padrao
FROM cliente_aprovacao;

-- Sales channels of clients and of prospect clients.
CREATE VIEW vw_clientes_canais_vendas AS
SELECT cd_cliente, cd_canal FROM cliente WHERE cd_canal IS NOT NULL
UNION ALL
SELECT cd_cliente, cd_canal FROM cliente_aprovacao_canal_venda;

-- Items of every origin of order (see Origem).
CREATE VIEW vw_itens_pedido AS
SELECT cd_pedido_palm, nr_item_pedido, cd_produto, cd_referencia, qt_item, vr_item, nr_caracteristica, id_autorizado, dt_cancelamento, vr_item_original, vr_item_original_zero, vr_item_maximo_corrente, vr_item_minimo_corrente, vr_item_impostos, vr_ipi, vr_icms_st, cd_unidade, vr_rentabilidade, vr_custo, cd_tipo_pedido, vr_frete, vr_icms_st_total, vr_ipi_total, vr_pis_total, vr_cofins_total, vr_desc_pis, vr_desc_cofins, vr_desc_diferencial_icms, vr_icms, vr_icms_total, vr_desconto_suframa_total, pr_comissao, vr_frete_manual, cd_lote, ds_sigla_moeda, vr_item_moeda_estrangeira, vr_taxa_cambio, cd_campanha FROM item_pedido
UNION ALL
SELECT cd_pedido_palm, nr_item_pedido, cd_produto, cd_referencia, qt_item, vr_item, nr_caracteristica, id_autorizado, dt_cancelamento, vr_item_original, vr_item_original_zero, vr_item_maximo_corrente, vr_item_minimo_corrente, vr_item_impostos, vr_ipi, vr_icms_st, cd_unidade, vr_rentabilidade, vr_custo, cd_tipo_pedido, vr_frete, vr_icms_st_total, vr_ipi_total, vr_pis_total, vr_cofins_total, vr_desc_pis, vr_desc_cofins, vr_desc_diferencial_icms, vr_icms, vr_icms_total, vr_desconto_suframa_total, pr_comissao, vr_frete_manual, cd_lote, ds_sigla_moeda, vr_item_moeda_estrangeira, vr_taxa_cambio, cd_campanha FROM item_pedido_retorno
UNION ALL
SELECT cd_pedido_palm, nr_item_pedido, cd_produto, cd_referencia, qt_item, vr_item, nr_caracteristica, id_autorizado, dt_cancelamento, vr_item_original, vr_item_original_zero, vr_item_maximo_corrente, vr_item_minimo_corrente, vr_item_impostos, vr_ipi, vr_icms_st, cd_unidade, vr_rentabilidade, vr_custo, cd_tipo_pedido, vr_frete, vr_icms_st_total, vr_ipi_total, vr_pis_total, vr_cofins_total, vr_desc_pis, vr_desc_cofins, vr_desc_diferencial_icms, vr_icms, vr_icms_total, vr_desconto_suframa_total, pr_comissao, vr_frete_manual, cd_lote, ds_sigla_moeda, vr_item_moeda_estrangeira, vr_taxa_cambio, cd_campanha FROM item_pedido_aprovacao;

-- Each family with itself and each of its ancestors, nivel_familia steps above it. A family
-- that is its own parent is a root.
CREATE VIEW view_familia_raiz AS
WITH RECURSIVE arvore (cd_familia, cd_familia_raiz, nivel_familia) AS (
    SELECT cd_familia, cd_familia, 0 FROM familia_produto
    UNION ALL
    SELECT a.cd_familia, f.cd_familia_pai, a.nivel_familia + 1
    FROM arvore a
    INNER JOIN familia_produto f ON f.cd_familia = a.cd_familia_raiz
    WHERE f.cd_familia_pai IS NOT NULL AND f.cd_familia_pai <> f.cd_familia
)
SELECT cd_familia, cd_familia_raiz, nivel_familia FROM arvore;

-- What sendData sends back, in this order.
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('cliente_aprovacao', 1);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('cliente_organizacao_aprovacao', 2);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('cliente_socio_aprovacao', 3);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('cliente_referencias', 4);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('cliente_conta_aprovacao', 5);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('cliente_rota_aprovacao', 6);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('cliente_arquivo_aprovacao', 7);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('cliente_aprovacao_canal_venda', 8);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('pedido', 9);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('pedido_aprovacao', 10);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('item_pedido', 11);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('item_pedido_aprovacao', 12);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('pedido_desconto', 13);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('pedido_aprovacao_desconto', 14);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('pedido_desconto_evo', 15);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('item_pedido_desconto', 16);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('item_pedido_aprovacao_desconto', 17);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('item_pedido_desconto_financeiro', 18);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('item_pedido_aprovacao_desconto_financeiro', 19);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('item_pedido_pendente', 20);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('item_pedido_aprovacao_pendente', 21);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('tipo_bloc_pedido_rel', 22);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('tipo_bloc_pedido_aprovacao_rel', 23);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('pedido_informacao_extra', 24);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('pedido_aprovacao_informacao_extra', 25);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('pedido_bloqueio', 26);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('pedido_aprovacao_bloqueio', 27);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('caracteristicas_valor', 28);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('pedido_conta_corrente', 29);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('tramitacao_pedido', 30);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('tramitacao_pedido_aprovacao', 31);
INSERT INTO syncable_back (nm_tabela, priority) VALUES ('movimento_estoque', 32);
