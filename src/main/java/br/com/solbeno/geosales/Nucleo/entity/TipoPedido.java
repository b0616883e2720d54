/*
 * Models one order type as a flat bean whose flags mostly arrive and leave as "S"/"N" text, with
 * paired boolean and string accessors over the same field. Identity rests on codTipo alone:
 * equals, hashCode and getKey all use it, while descTipo serves as label and toString. A movement
 * mnemonic and a current-account transaction are set from construction on, and several behaviour
 * queries simply delegate to the mnemonic. The mnemonic and idTipoPedido are kept in step by
 * normalizaIdTipoPedido. The automatic pending type drives both a cached mnemonic string and the
 * default contents of the pendencias set.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.dto.Tripleta;
import br.com.solbeno.geosales.Nucleo.enumeration.ContaCorrenteTransacao;
import br.com.solbeno.geosales.Nucleo.enumeration.ContaCorrenteValorConsiderado;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoMovimentoMnemonico;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPendenciaAutomatica;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoUnidadeFracionada;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Toolbox;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TipoPedido implements IsSerializable, HasLabel, HasKey<String> {
    private Integer cdUnidadeBase;
    private String codTipoPedidoPai;
    private String descClasse;
    private String dsUnidadeBase;
    private boolean exigeMotivoPedido;
	private boolean idCalcPisCofins;
    private boolean idCalculaIcmsSt;
    private boolean idCalculaIpi;
    private String idFracionado;
    private boolean idHabilitaBonificacao;
    private boolean idHabilitaContagem;
    private boolean idImpostosAddPreco;
    private String idMovimento;
    private boolean idNaoCalculaFrete;
    private Integer idNrDiasPedidoPalm;
    private boolean idRemessavel;
    /**
     * Written only by normalizaIdTipoPedido, so it holds either the mnemonic's description or the
     * trimmed raw code; setIdTipoPedido never stores its argument directly.
     */
    private String idTipoPedido;
    private String idUsoConsumo;
    private BigDecimal prRentabilidadeIdeal;
    private BigDecimal prRentabilidadeMinimo;

    private Integer qtDiasValidadePedido;
	/**
	 * Set apart from idFracionado; neither setter updates the other, so callers that need both
	 * must write both.
	 */
	private TipoPedido tipoFracionado;
    private TipoMovimentoMnemonico tipoMovimentoMnemonico;
    /**
     * Set apart from codTipoPedidoPai; neither setter touches the other field, so code and object
     * must each be written when both are needed.
     */
    private TipoPedido tipoPedidoPai;
    private TipoPendenciaAutomatica tipoPendenciaAutomatica;
    /**
     * Cache of the mnemonic for tipoPendenciaAutomatica; null means not yet derived, and each
     * method that assigns the enum resets it to null.
     */
    private String tipoPendenciaAutomaticaStr;
    private ContaCorrenteTransacao tipoTransacao;
    private TipoUnidadeFracionada tipoUnidadeFracionada;
    /**
     * Cache for tipoUnidadeFracionada's mnemonic; setTipoUnidadeFracionada is the only writer of
     * that enum and resets this to null.
     */
    private String tipoUnidadeFracionadaStr;
    private ArrayList<TipoFrete> tiposFrete;
    /**
     * Has no default: it stays null until one of its setters runs, and getIdContaCorrente reads a
     * member of it.
     */
    private ContaCorrenteValorConsiderado valorUsadoContaCorrente;

    private boolean isCalculaImpostos = false;
    private boolean isIdDesativaAutorizacaoPedido = false;

    private boolean isIdAtualizaSaldoCliente = false;
    private boolean isIdAtualizaEstoque = false;
    private boolean isIdNecessitaPai = false;
    private boolean isIdExigeFormaDePagamento = false;
    private boolean isIdMovimentoItem = false;
    private boolean isIdExigeEstoque = false;
    private boolean isValidaTipoItem = false;
    /**
     * Starts as an empty set; setPendencias keeps it non-null and getPendencias fills it lazily.
     */
    private HashSet<TipoPedidoPendente> pendencias = new HashSet<TipoPedidoPendente>();
    private boolean isIdContaCorrenteSupervisor = false;
    private boolean isIdApenasSupervisorDireto = false;
    private boolean isIdUtilizavel = false;
    private boolean isIdUtilizaMeta = false;
    private String codTipo;
    private String descTipo;

    /**
     * Hashes by codTipo to match equals; instances without a code all hash to 0.
     */
    public int hashCode() {
        return codTipo != null ? codTipo.hashCode() : 0;
    }

    /**
     * Starting from DEFAULT gives the mnemonic and transaction a value that the delegating queries
     * and getTipoTransacaoStr read. The mnemonic setter also runs normalizaIdTipoPedido, so
     * idTipoPedido starts as DEFAULT's description, trimmed, or as an empty string.
     */
    public TipoPedido() {
        setTipoMovimentoMnemonico(TipoMovimentoMnemonico.DEFAULT);
        setTipoTransacao(ContaCorrenteTransacao.DEFAULT);
    }

    /**
     * Parses the same way as setIdContaCorrente; both end in setValorUsadoContaCorrente.
     */
    public void setValorUsadoContaCorrenteStr(String value) {
        setValorUsadoContaCorrente(ContaCorrenteValorConsiderado.getContaCorrenteValorConsiderado(value));
    }

    /**
     * Returns the stored transaction's mnemonic, which may be DEFAULT's; unlike getTipoTransacao
     * it applies no resolution rules.
     */
    public String getTipoTransacaoStr() {
        return tipoTransacao.mnemonico;
    }

    public void setTipoTransacaoStr(String value) {
        setTipoTransacao(ContaCorrenteTransacao.getContaCorrenteTransacao(value));
    }

    public TipoPedido(String codTipo) {
        // Runs first so the DEFAULT mnemonic and transaction are in place before the code is
        // assigned.
        this();
        this.codTipo = codTipo;
    }

    public TipoPedido(Tripleta t) {
        this();
        // Takes codigo as codTipo and descricao as descTipo.
        this.codTipo = t.codigo;
        this.descTipo = t.descricao;
    }

    public boolean isNecessitaPai() {
        return isIdNecessitaPai;
    }

    public void setIdNecessitaPai(String idNecessitaPai) {
        // Any value other than "S" in either case, null included, leaves the flag false; the other
        // "S" parsers below follow the same rule.
        this.isIdNecessitaPai = "S".equalsIgnoreCase(idNecessitaPai);
    }

    public String getIdNecessitaPaiStr() {
        return isNecessitaPai() ? "S" : "N";
    }

    public String getCodTipoPedidoPai() {
        return codTipoPedidoPai;
    }

    public TipoPedido getTipoPedidoPai() {
        return tipoPedidoPai;
    }

    public void setCodTipoPedidoPai(String codTipoPedidoPai) {
        this.codTipoPedidoPai = codTipoPedidoPai;
    }

    public void setTipoPedidoPai(TipoPedido tipoPedidoPai) {
        this.tipoPedidoPai = tipoPedidoPai;
    }

    public String getCodTipo() {
        return codTipo;
    }

    public void setCodTipo(String codTipo) {
        this.codTipo = codTipo;
    }

    public String getDescTipo() {
        return descTipo;
    }

    public void setDescTipo(String descTipo) {
        this.descTipo = descTipo;
    }

    public String getIdMovimento() {
        return idMovimento;
    }

    public void setIdMovimento(String idMovimento) {
        // A null argument is stored as "T", so after this setter has run the field holds text.
        this.idMovimento = idMovimento == null ? "T" : idMovimento;
    }

    public boolean isIdHabilitaBonificacao() {
        return idHabilitaBonificacao;
    }

    public void setIdHabilitaBonificacao(boolean idHabilitaBonificacao) {
        this.idHabilitaBonificacao = idHabilitaBonificacao;
    }

    public String getIdHabilitaBonificacaoStr() {
        return isIdHabilitaBonificacao() ? "S" : "N";
    }

    public boolean isIdRemessavel() {
        return idRemessavel;
    }

    public void setIdRemessavel(boolean isRemessavel) {
        this.idRemessavel = isRemessavel;
    }

    public String getIdRemessavelStr() {
        return isIdRemessavel() ? "S" : "N";
    }

    public void setIdRemessavelStr(String idRemessavelStr) {
        setIdRemessavel("S".equalsIgnoreCase(idRemessavelStr));
    }

    public Integer getQtDiasValidadePedido() {
        return qtDiasValidadePedido;
    }

    public void setQtDiasValidadePedido(Integer qtDiasValidadePedido) {
        this.qtDiasValidadePedido = qtDiasValidadePedido;
    }

    public boolean isIdHabilitaContagem() {
        return idHabilitaContagem;
    }

    public void setIdHabilitaContagem(boolean idHabilitaContagem) {
        this.idHabilitaContagem = idHabilitaContagem;
    }

    public String getIdHabilitaContagemStr() {
        return isIdHabilitaContagem() ? "S" : "N";
    }

    public void setIdHabilitaContagemStr(String idHabilitaContagemStr) {
        setIdHabilitaContagem("S".equalsIgnoreCase(idHabilitaContagemStr));
    }

    public boolean isExigeMotivoPedido() {
        return exigeMotivoPedido;
    }

    public void setExigeMotivoPedido(boolean exigeMotivoPedido) {
        this.exigeMotivoPedido = exigeMotivoPedido;
    }

    public boolean isAtualizaSaldoCliente() {
        return isIdAtualizaSaldoCliente;
    }

    /**
     * Case-insensitive: "s" and "S" both turn the flag on.
     */
    public void setIdAtualizaSaldoCliente(String s) {
        this.isIdAtualizaSaldoCliente = "S".equalsIgnoreCase(s);
    }

    public String getIdAtualizaSaldoClienteStr() {
        return isAtualizaSaldoCliente() ? "S" : "N";
    }

    public boolean isAtualizaEstoque() {
        return isIdAtualizaEstoque;
    }

    public void setIdAtualizaEstoque(String s) {
        this.isIdAtualizaEstoque = "S".equalsIgnoreCase(s);
    }

    public String getIdAtualizaEstoqueStr() {
        return isAtualizaEstoque() ? "S" : "N";
    }

    public boolean isExigeFormaDePagamento() {
        return isIdExigeFormaDePagamento;
    }

    public void setIdExigeFormaDePagamento(String s) {
        // Inverted default: only "N" in either case turns the flag off, so null, empty or unknown
        // text means a payment form is required.
        this.isIdExigeFormaDePagamento = !"N".equalsIgnoreCase(s);
    }

    public String getIdExigeFormaDePagamentoStr() {
        return isExigeFormaDePagamento() ? "S" : "N";
    }

    public String getDescClasse() {
        return descClasse;
    }

    public void setDescClasse(String descClasse) {
        this.descClasse = descClasse;
    }

    public String toString() {
        return descTipo;
    }

    public String getIdContaCorrente() {
        // Requires valorUsadoContaCorrente to have been set, since the mnemonic is read from it.
        return valorUsadoContaCorrente.mnemonico;
    }

    public void setIdContaCorrente(String s) {
        setValorUsadoContaCorrente(ContaCorrenteValorConsiderado.getContaCorrenteValorConsiderado(s));
    }

    public boolean contaCorrenteUsaValorTotal() {
        // Uses an identity comparison on the enum, so a null value simply gives false.
        return valorUsadoContaCorrente == ContaCorrenteValorConsiderado.VALOR_ITEM_TOTAL;
    }

    public boolean contaCorrenteUsaValorForaDaFaixa() {
        // Checked first by getTipoTransacao, where it overrides any stored transaction.
        return valorUsadoContaCorrente == ContaCorrenteValorConsiderado.VALOR_ITEM_FORA_DA_FAIXA;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof TipoPedido)) {
            return false;
        }
        TipoPedido ped = (TipoPedido) o;

        // The reference comparison covers both codes being null, so two instances without a code
        // are equal; a null code against a non-null one is not, and otherwise String.equals
        // decides.
        if (codTipo == ped.codTipo) {
            return true;
        }
        if (codTipo == null) {
            return false;
        }
        return codTipo.equals(ped.codTipo);
    }

    public ContaCorrenteTransacao getTipoTransacao() {
        // Resolves in order: fora-da-faixa mode forces TRANSACAO_DEBITO_CONCEDIDO, then any stored
        // non-DEFAULT transaction wins, and DEFAULT falls back to TRANSACAO_DEBITO_BONIFICACAO.
        // Example: stored DEFAULT with VALOR_ITEM_TOTAL returns DEBITO_BONIFICACAO; the same with
        // VALOR_ITEM_FORA_DA_FAIXA returns DEBITO_CONCEDIDO.
        if (contaCorrenteUsaValorForaDaFaixa()) {
            return ContaCorrenteTransacao.TRANSACAO_DEBITO_CONCEDIDO;
        }
        if (tipoTransacao != ContaCorrenteTransacao.DEFAULT) {
            return tipoTransacao;
        }
        return ContaCorrenteTransacao.TRANSACAO_DEBITO_BONIFICACAO;
    }

    public void setTipoTransacao(ContaCorrenteTransacao tipoTransacao) {
        // A null argument falls back to DEFAULT through Toolbox.elvis, which getTipoTransacao
        // later resolves.
        this.tipoTransacao = Toolbox.elvis(tipoTransacao, ContaCorrenteTransacao.DEFAULT);
    }

    public Integer getCdUnidadeBase() {
        return cdUnidadeBase;
    }

    public String getCdUnidadeBaseStr() {
        // Requires cdUnidadeBase to be set, since its toString is called directly.
        return getCdUnidadeBase().toString();
    }

    public String getDsUnidadeBase() {
        return dsUnidadeBase;
    }

    public void setDsUnidadeBase(String dsUnidadeBase) {
        this.dsUnidadeBase = dsUnidadeBase;
    }

    public void setCdUnidadeBase(Integer cdUnidadeBase) {
        this.cdUnidadeBase = cdUnidadeBase;
    }

    public boolean isCalculaImpostos() {
        return isCalculaImpostos;
    }

    public void setCalculaImpostos(boolean isCalculaImpostos) {
        this.isCalculaImpostos = isCalculaImpostos;
    }

    public void setIdCalculaImpostos(String isCalculaImpostos) {
        // Routed through setCalculaImpostos, so both setters write the same field.
        setCalculaImpostos("S".equalsIgnoreCase(isCalculaImpostos));
    }

    public String getIdCalculaImpostosStr() {
        return isCalculaImpostos() ? "S" : "N";
    }

    public boolean isIdDesativaAutorizacaoPedido() {
        return isIdDesativaAutorizacaoPedido;
    }

    public void setIdDesativaAutorizacaoPedido(String isIdDesativaAutorizacaoPedido) {
        this.isIdDesativaAutorizacaoPedido = "S".equalsIgnoreCase(isIdDesativaAutorizacaoPedido);
    }

    public String getIdDesativaAutorizacaoPedidoStr() {
        return isIdDesativaAutorizacaoPedido() ? "S" : "N";
    }

    public String getIdTipoPedido() {
        return idTipoPedido;
    }

    public void setIdTipoPedido(String idTipoPedido) {
        // Does not store the argument: it picks the mnemonic from the text and lets
        // normalizaIdTipoPedido decide what idTipoPedido becomes.
        this.setTipoMovimentoMnemonicoStr(idTipoPedido);
    }

    private void normalizaIdTipoPedido(String idTipoPedido) {
        // When the current mnemonic is DEFAULT, the caller's text is kept, trimmed, with null
        // turned into an empty string. Otherwise the argument is ignored and the mnemonic's own
        // description is stored. The branch reads the mnemonic, so it must be set before this
        // runs.
        if (TipoMovimentoMnemonico.DEFAULT.equals(getTipoMovimentoMnemonico())) {
            if (idTipoPedido != null) {
                this.idTipoPedido = idTipoPedido.trim();
            } else {
                this.idTipoPedido = "";
            }
        } else {
            this.idTipoPedido = getTipoMovimentoMnemonicoStr();
        }
    }

    public TipoMovimentoMnemonico getTipoMovimentoMnemonico() {
        return tipoMovimentoMnemonico;
    }

    public void setTipoMovimentoMnemonico(TipoMovimentoMnemonico tipoMovimento) {
        setTipoMovimentoMnemonico(tipoMovimento, true);
    }

    public void setTipoMovimentoMnemonico(TipoMovimentoMnemonico tipoMovimentoMnemonico, boolean normalizaIdTipoPedido) {
        // A null mnemonic becomes DEFAULT, keeping the field set for the delegating queries.
        if (tipoMovimentoMnemonico == null) {
            tipoMovimentoMnemonico = TipoMovimentoMnemonico.DEFAULT;
        }
        this.tipoMovimentoMnemonico = tipoMovimentoMnemonico;
        // With normalization on, idTipoPedido comes from the mnemonic's description; the string
        // setter passes false and normalizes with its raw text instead.
        if (normalizaIdTipoPedido) {
            normalizaIdTipoPedido(tipoMovimentoMnemonico.getDescTipoPedido());
        }
    }

    public String getTipoMovimentoMnemonicoStr() {
        return tipoMovimentoMnemonico.getDescTipoPedido();
    }

    public void setTipoMovimentoMnemonicoStr(String tipoMovimentoMnemonico) {
        // Normalization is skipped here and done next with the raw text. If the text resolves to
        // DEFAULT, or to null and so DEFAULT, idTipoPedido keeps it trimmed, for example " X1 "
        // becomes "X1", rather than DEFAULT's description.
        setTipoMovimentoMnemonico(TipoMovimentoMnemonico.getTipoMovimentoMnemonico(tipoMovimentoMnemonico), false);
        // Must follow the line above, since normalizaIdTipoPedido branches on the mnemonic just
        // set.
        normalizaIdTipoPedido(tipoMovimentoMnemonico);
    }

    public String getIdUsoConsumo() {
        return idUsoConsumo;
    }

    public void setIdUsoConsumo(String idUsoConsumo) {
        this.idUsoConsumo = idUsoConsumo;
    }

    public String getIdUsoConsumoStr() {
        // Reports "S" for any non-null value, an empty string included.
        return getIdUsoConsumo() != null ? "S" : "N";
    }

    public boolean isMovimentoItem() {
        return isIdMovimentoItem;
    }

    public void setIdMovimentoItem(String s) {
        this.isIdMovimentoItem = "S".equalsIgnoreCase(s);
    }

    public String getIdMovimentoItemStr() {
        return isMovimentoItem() ? "S" : "N";
    }

    public ContaCorrenteValorConsiderado getValorUsadoContaCorrente() {
        return valorUsadoContaCorrente;
    }

    public void setValorUsadoContaCorrente(ContaCorrenteValorConsiderado contaCorrenteValorConsiderado) {
        this.valorUsadoContaCorrente = contaCorrenteValorConsiderado;
    }

    public String getKey() {
        return codTipo;
    }

    public String getLabel() {
        return descTipo;
    }

    public boolean verificaLimites() {
        // Delegates to the mnemonic, which the constructor and setters keep set; the queries below
        // do the same.
        return tipoMovimentoMnemonico.verificaLimites();
    }

    public boolean bloquearCabecalhoPedido() {
        return tipoMovimentoMnemonico.bloquearCabecalhoPedido();
    }

    public boolean bloquearValorItem() {
        return tipoMovimentoMnemonico.bloquearValorItem();
    }

    @Deprecated
	public boolean isPedidoPendente() {
        // True only for PEDIDO; item-level pending gives false here, unlike
        // tipoPedidoPossuiPendencia, which accepts both.
        return this.tipoPendenciaAutomatica == TipoPendenciaAutomatica.PEDIDO ? true : false;
    }

    @Deprecated
	public void setPedidoPendente(boolean pedidoTemPendencia) {
        // Maps the boolean onto the enum, so false stores SEM_PENDENCIA rather than null.
        this.tipoPendenciaAutomatica = pedidoTemPendencia ? TipoPendenciaAutomatica.PEDIDO : TipoPendenciaAutomatica.SEM_PENDENCIA;
        // Clearing the cached text makes the next string read derive the mnemonic of the value
        // just stored.
        this.tipoPendenciaAutomaticaStr = null;
    }

    public void setPedidoPendenteStr(String pedidoPendenteStr) {
        // Case-sensitive, unlike the other flag parsers: "s" or null count as not pending.
        setPedidoPendente("S".equals(pedidoPendenteStr));
    }

    public String getPedidoPendenteStr() {
        return isPedidoPendente() ? "S" : "N";
    }
    public TipoPendenciaAutomatica getTipoPendenciaAutomatica() {
        return tipoPendenciaAutomatica;
    }
    public void setTipoPendenciaAutomatica(TipoPendenciaAutomatica pendenciaAutomatica) {
        this.tipoPendenciaAutomatica = pendenciaAutomatica;
        this.tipoPendenciaAutomaticaStr = null;
    }
    /**
     * The mnemonic is derived on first call and kept in the field. Later calls return that stored
     * string until tipoPendenciaAutomatica is set again.
     */
    public String getTipoPendenciaAutomaticaStr() {
        if(tipoPendenciaAutomaticaStr==null) {
            tipoPendenciaAutomaticaStr = TipoPendenciaAutomatica.getMnemonicoFromTipoPendenciaAutomatica(tipoPendenciaAutomatica);
        }
        return tipoPendenciaAutomaticaStr;
    }
    public void setTipoPendenciaAutomaticaStr(String stringPendencia) {
        // Goes through the enum setter, so the cache is cleared and the next read returns the
        // mnemonic derived from the parsed enum.
        setTipoPendenciaAutomatica(TipoPendenciaAutomatica.getTipoPendenciaAutomaticaFromMnemonico(stringPendencia));
    }

    public boolean isIdCalcPisCofins() {
		return idCalcPisCofins;
	}

    public void setIdCalcPisCofins(String s) {
        this.idCalcPisCofins = "S".equalsIgnoreCase(s);
    }

    public String getIdCalcPisCofinsStr() {
        return isIdCalcPisCofins() ? "S" : "N";
    }

    public boolean isIdImpostosAddPreco() {
        return idImpostosAddPreco;
    }

    public void setIdImpostosAddPreco(boolean idImpostosAddPreco) {
        this.idImpostosAddPreco = idImpostosAddPreco;
    }

    public ArrayList<TipoFrete> getTiposFrete() {
        return tiposFrete;
    }

    public void setTiposFrete(ArrayList<TipoFrete> tiposFrete) {
        // Stores the caller's list reference with no copy, so later edits through either side are
        // shared.
        this.tiposFrete = tiposFrete;
    }

    public void setIdImpostosAddPrecoStr(String idImpostosAddPrecoStr) {
        // Writes the field directly, so it ends in the same state as the boolean setter.
        idImpostosAddPreco = "S".equalsIgnoreCase(idImpostosAddPrecoStr);
    }

    public String getIdImpostosAddPrecoStr() {
        return isIdImpostosAddPreco() ? "S" : "N";
    }

    public boolean isIdExigeEstoque() {
        return isIdExigeEstoque;
    }

    public void setIdExigeEstoque(String s) {
        this.isIdExigeEstoque = "S".equalsIgnoreCase(s);
    }

    public BigDecimal getPrRentabilidadeIdeal() {
        return prRentabilidadeIdeal;
    }

    public void setPrRentabilidadeIdeal(BigDecimal prRentabilidadeIdeal) {
        this.prRentabilidadeIdeal = prRentabilidadeIdeal;
    }

    public String getPrRentabilidadeIdealStr() {
        return BigDecimalUtils.bigDecimalToStr(getPrRentabilidadeIdeal());
    }

    public void setPrRentabilidadeIdealStr(String prRentabilidadeIdealStr) {
        // BigDecimal here is the project's interop type; BigDecimal.ZERO is passed to
        // bigDecimalFromStr as the fallback value.
        setPrRentabilidadeIdeal(BigDecimalUtils.bigDecimalFromStr(prRentabilidadeIdealStr, BigDecimal.ZERO));
    }

    public BigDecimal getPrRentabilidadeMinimo() {
        return prRentabilidadeMinimo;
    }

    public void setPrRentabilidadeMinimo(BigDecimal prRentabilidadeMinimo) {
        this.prRentabilidadeMinimo = prRentabilidadeMinimo;
    }

    public String getPrRentabilidadeMinimoStr() {
        return BigDecimalUtils.bigDecimalToStr(getPrRentabilidadeMinimo());
    }

    public void setPrRentabilidadeMinimoStr(String prRentabilidadeMinimoStr) {
        // Parses like the ideal-profitability setter, with the same ZERO fallback.
        setPrRentabilidadeMinimo(BigDecimalUtils.bigDecimalFromStr(prRentabilidadeMinimoStr, BigDecimal.ZERO));
    }

    public String getIdExigeEstoqueStr() {
        return isIdExigeEstoque() ? "S" : "N";
    }

    public Integer getIdNrDiasPedidoPalm() {
        return idNrDiasPedidoPalm;
    }

    public String getIdNrDiasPedidoPalmStr() {
        // A null count stays null rather than becoming text.
        return idNrDiasPedidoPalm != null ? idNrDiasPedidoPalm.toString() : null;
    }

    public void setIdNrDiasPedidoPalm(Integer idNrDiasPedidoPalm) {
        this.idNrDiasPedidoPalm = idNrDiasPedidoPalm;
    }

    public void setIdNrDiasPedidoPalmStr(String idNrDiasPedidoPalmStr) {
        // Integer.valueOf throws NumberFormatException on non-numeric text such as "7d"; null
        // yields null.
        setIdNrDiasPedidoPalm(idNrDiasPedidoPalmStr != null ? Integer.valueOf(idNrDiasPedidoPalmStr) : null);
    }

    public TipoUnidadeFracionada getTipoUnidadeFracionada() {
        return tipoUnidadeFracionada;
    }

    public void setTipoUnidadeFracionada(TipoUnidadeFracionada tipoUnidadeFracionada) {
        this.tipoUnidadeFracionada = tipoUnidadeFracionada;
        this.tipoUnidadeFracionadaStr = null;
    }

    public void setTipoUnidadeFracionadaStr(String tipoUnidadeFracionadaStr) {
        // Routed through setTipoUnidadeFracionada so the cached mnemonic is cleared.
        setTipoUnidadeFracionada(TipoUnidadeFracionada.getTipoUnidadeFracionadaFromMnemonico(tipoUnidadeFracionadaStr));
    }

    /**
     * Same first-call derivation as the pending-type string. The stored text is returned until the
     * type is set again.
     */
    public String getTipoUnidadeFracionadaStr() {
        if(tipoUnidadeFracionadaStr==null) {
            tipoUnidadeFracionadaStr = TipoUnidadeFracionada.getMnemonicoFromTipoUnidadeFracionada(tipoUnidadeFracionada);
        }
        return tipoUnidadeFracionadaStr;
    }

    public boolean isIdContaCorrenteSupervisor() {
        return isIdContaCorrenteSupervisor;
    }

    public void setIdContaCorrenteSupervisor(String isIdContaCorrenteSupervisor) {
        this.isIdContaCorrenteSupervisor = "S".equalsIgnoreCase(isIdContaCorrenteSupervisor);
    }

    public String getIdContaCorrenteSupervisorStr() {
        return isIdContaCorrenteSupervisor() ? "S" : "N";
    }

    public boolean isIdApenasSupervisorDireto() {
        return isIdApenasSupervisorDireto;
    }

    public void setIdApenasSupervisorDireto(String s) {
        this.isIdApenasSupervisorDireto = "S".equalsIgnoreCase(s);
    }

    public String getIdApenasSupervisorDiretoStr() {
        return isIdApenasSupervisorDireto() ? "S" : "N";
    }

    public boolean isIdUtilizavel() {
        return isIdUtilizavel;
    }

    public void setIdUtilizavel(String s) {
        // Like the payment-form flag, only "N" turns this off; null or unknown text counts as
        // usable.
        this.isIdUtilizavel = !"N".equalsIgnoreCase(s);
    }

    public String getIdUtilizavelStr() {
        return isIdUtilizavel() ? "S" : "N";
    }


    public boolean isIdUtilizaMeta() {
		return isIdUtilizaMeta;
	}

    public void setIdUtilizaMeta(String isIdUtilizaMeta) {
		this.isIdUtilizaMeta = "S".equalsIgnoreCase(isIdUtilizaMeta);
	}

    public String getIdUtilizaMetaStr() {
        return isIdUtilizaMeta() ? "S" : "N";
    }

	public TipoPedido getTipoFracionado() {
		return tipoFracionado;
	}

	public void setTipoFracionado(TipoPedido tipoFracionado) {
		this.tipoFracionado = tipoFracionado;
	}

	public String getIdFracionado() {
		return idFracionado;
	}

	public void setIdFracionado(String idFracionado) {
		this.idFracionado = idFracionado;
	}
    public boolean tipoPedidoPossuiPendencia() {
        // ITEM or PEDIDO count as pending; SEM_PENDENCIA and null do not.
        return (TipoPendenciaAutomatica.ITEM.equals(getTipoPendenciaAutomatica()) ||
                TipoPendenciaAutomatica.PEDIDO.equals(getTipoPendenciaAutomatica())) ? true : false;
    }
    public void setPendencias(List<TipoPedidoPendente> pendencias) {
        // The lambdas copy the list into a new HashSet, which drops duplicates, or build an empty
        // set as the default, so pendencias stays non-null for getPendencias.
        this.pendencias = Toolbox.getIfNotNullLazyDefault(pendencias,(pend)-> new HashSet<TipoPedidoPendente>(pend),() -> new HashSet<TipoPedidoPendente>());
    }

    public HashSet<TipoPedidoPendente> getPendencias() {
        // Lazy fill: an empty set gets one entry from the automatic pending type and keeps it.
        // PEDIDO adds TIPO_MOVIMENTO_PENDENTE, ITEM adds TIPO_MOVIMENTO_ITEM_PENDENTE, any other
        // value leaves it empty. Once filled, later changes to tipoPendenciaAutomatica do not
        // change the set.
        if(pendencias.isEmpty()) {
            if(TipoPendenciaAutomatica.PEDIDO.equals(getTipoPendenciaAutomatica())) {
                pendencias.add(TipoPedidoPendente.TIPO_MOVIMENTO_PENDENTE);
            } else if(TipoPendenciaAutomatica.ITEM.equals(getTipoPendenciaAutomatica())) {
                pendencias.add(TipoPedidoPendente.TIPO_MOVIMENTO_ITEM_PENDENTE);
            }
        }
        // Returns the field itself, so changes made by callers alter this object's set.
        return pendencias;
    }

    public boolean verificaVisibilidade() {
        // Depends only on the current mnemonic, as do verificaRateio and isVendaFator.
        return tipoMovimentoMnemonico.verificaVisibilidade();
    }

    public boolean verificaRateio() {
        return tipoMovimentoMnemonico.verificaRateio();
    }

    public boolean isVendaFator() {
        return tipoMovimentoMnemonico.isVendaFator();
    }

	public boolean isIdCalculaIpi() {
		return idCalculaIpi;
	}

	public void setIdCalculaIpi(boolean idCalculaIpi) {
		this.idCalculaIpi = idCalculaIpi;
	}

	public boolean isIdCalculaIcmsSt() {
		return idCalculaIcmsSt;
	}

	public void setIdCalculaIcmsSt(boolean idCalculaIcmsSt) {
		this.idCalculaIcmsSt = idCalculaIcmsSt;
	}

	public boolean isValidaTipoItem() {
		return isValidaTipoItem;
	}

	public void setValidaTipoItem(boolean isValidaTipoItem) {
		this.isValidaTipoItem = isValidaTipoItem;
	}


    /**
     * Indica se o frete deve ser calculado para este tipo de pedido.
     */
    public boolean isDeveCalcularFreteTipoPedido() {
        // Inverts the stored flag, whose default false means freight is calculated.
        return !this.idNaoCalculaFrete;
    }

    public boolean isIdNaoCalculaFrete() {
        return idNaoCalculaFrete;
    }

    public void setIdNaoCalculaFrete(boolean idNaoCalculaFrete) {
        this.idNaoCalculaFrete = idNaoCalculaFrete;
    }


}
