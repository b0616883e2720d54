/*
 * Carries a customer's registration data, commercial defaults and credit figures between layers,
 * as a serializable bean keyed by codigo. Identity is codigo alone: getKey, equals and hashCode
 * read only that field, so two instances with different names but the same codigo collapse into
 * one in sets and maps. getLabel and toString build display text from codigo plus a name or a
 * CNPJ/CPF. getSaldoValorLimite and getCdLongCliente derive values from the credit fields and the
 * prospect flag. The rest are plain accessors with no validation, so any reference field may be
 * null unless a caller sets it.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.dto.Tripleta;
import br.com.solbeno.geosales.Nucleo.enumeration.SituacaoCliente;
import br.com.solbeno.geosales.Nucleo.enumeration.etc.EstadoBrasileiro;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Toolbox;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClienteDTO  implements IsSerializable, HasKey<Integer>, HasLabel{

     /**
      * Sole identity field. For a non-prospect it is also the value getCdLongCliente widens to
      * Long, so it must be set before that call.
      */
     private  Integer codigo;
     private Long codigoOriginal;
     private  String nome;
     private Date dtUltimaVisita;
     private String nomeFantasia;
     private String dsObservacao;
     private String nrCgf;
     private String email;
     private String cnpjCpf;
     private String liminarIcms;
     private String zonaFranca;

     /**
      * Display switch read by getLabel: only the exact value "F" selects nomeFantasia; any other
      * value, including null, selects nome.
      */
     private String tipoPesquisaCliente;

     /**
      * Descricao do status da situacao
      */
     private String dsSituacao;
     private boolean prospect;
     private boolean efetivado;
     private boolean exigeAgendamentoCarga;
     /**
      * Public and boxed, so it can be null and is reachable both directly and through
      * getUtilizaPrCusto/setUtilizaPrCusto.
      */
     public Boolean isUtilizaPrCusto;

     /**
      * Returned by getCdLongCliente in place of codigo when prospect is true.
      */
     private Long codigoAprovacao;

     private String compoeFreteAoPedido;

     private OrganizacaoVenda orgVendaPadrao;
     private GrupoCliente grupoCliente;

     private CondicaoPagamento condPgtoPadrao;
     private TipoFrete tipoFrete;

     private EstadoBrasileiro estadoBrasileiro;
     /**
      * The four credit figures combined by getSaldoValorLimite; they use the project's interop
      * BigDecimal, not java.math.BigDecimal.
      */
     private BigDecimal valorLimite;
     private BigDecimal somaTitulos;
     private BigDecimal somaPedidos;
     private BigDecimal valorProvisionado;
     
     public ClienteDTO() {
     }

    /**
     * Minimal instance for lookups and lists; the identity-based methods need only codigo.
     */
    public ClienteDTO(Integer codigo, String nome) {
        this.codigo = codigo;
        this.nome = nome;
    }

    public ClienteDTO ( Integer codigo){
        // Leaves nome null, so getLabel renders for example "7 - null" until a name is set, unless
        // tipoPesquisaCliente is "F".
        this(codigo, null);
    }

    public ClienteDTO(Tripleta tripleta) {
        // Converts the tripleta's codigo with Integer.valueOf and uses its descricao as nome;
        // every other field keeps its default.
        this(Integer.valueOf(tripleta.codigo), tripleta.descricao);
    }
    
    public Date getDtUltimaVisita() {
        return dtUltimaVisita;
    }

    public void setDtUltimaVisita(Date dtUltimaVisita) {
        this.dtUltimaVisita = dtUltimaVisita;
    }

    public TabelaPreco getTabPrecoPadrao() {
        return tabPrecoPadrao;
    }

    public void setTabPrecoPadrao(TabelaPreco tabPrecoPadrao) {
        this.tabPrecoPadrao = tabPrecoPadrao;
    }

    public Vendedor getVendedorPadrao() {
        return vendedorPadrao;
    }

    public void setVendedorPadrao(Vendedor vendedorPadrao) {
        this.vendedorPadrao = vendedorPadrao;
    }

    public MeioPagamento getMeioPagamentoPadrao() {
        return meioPagamentoPadrao;
    }

    public void setMeioPagamentoPadrao(MeioPagamento meioPagamentoPadrao) {
        this.meioPagamentoPadrao = meioPagamentoPadrao;
    }

    
    
    private  Endereco endereco;
    private  Endereco enderecoEntrega;

    private String dsRede;
    private Risco  risco;
    private ClassificacaoCliente classificacaoCliente;
    private Double latitude;
    private Double longitude;
    private SituacaoCliente situacaoCliente;
    private TipoCliente tipoCliente;
    /*VENDEDOR PADRAO*/
    private Vendedor vendedorPadrao;

    /*TABELA DE PRECO PADRAO*/
    private TabelaPreco tabPrecoPadrao;

    /*MEIO DE PAGAMENTO PADRAO*/
    private MeioPagamento meioPagamentoPadrao;

    private List<CanalVenda> canaisDeVenda;

    /**
     * Considera o simples nacional
     */
    private Boolean simplesNacional;

    /**
     * Array de urls dos arquivos
     */
    private ArrayList<String> urlArquivos = new ArrayList<String>();

    /**
     * Array com a lista da metainformacao do arquivo
     */
    private List<Arquivo> arquivos = new ArrayList<Arquivo>();

    /**
     * Boxed with no initial value; isEdicao() returns it as is, so unboxing it in a boolean
     * context throws NullPointerException while unset.
     */
    private Boolean isEdicao;

    public String getDsObservacao() {
        return dsObservacao;
    }

    public void setDsObservacao(String dsObservacao) {
        this.dsObservacao = dsObservacao;
    }

    public String getTipoPesquisaCliente() {
        return tipoPesquisaCliente;
    }

    public List<CanalVenda> getCanaisDeVenda() { return canaisDeVenda; }

    public void setCanaisDeVenda(List<CanalVenda> canaisDeVenda) { this.canaisDeVenda = canaisDeVenda; }

    public void setTipoPesquisaCliente(String tipoPesquisaCliente) {
        this.tipoPesquisaCliente = tipoPesquisaCliente;
    }

    public OrganizacaoVenda getOrgVendaPadrao() {
        return orgVendaPadrao;
    }

    public void setOrgVendaPadrao(OrganizacaoVenda orgVendaPadrao) {
        this.orgVendaPadrao = orgVendaPadrao;
    }

    public CondicaoPagamento getCondPgtoPadrao() {
        return condPgtoPadrao;
    }

    public void setCondPgtoPadrao(CondicaoPagamento condPgtoPadrao) {
        this.condPgtoPadrao = condPgtoPadrao;
    }

    public Endereco getEndereco() {
        return endereco;
    }

    public void setEndereco(Endereco endereco) {
        this.endereco = endereco;
    }

    public Endereco getEnderecoEntrega() {
        return enderecoEntrega;
    }

    public void setEnderecoEntrega(Endereco enderecoEntrega) {
        this.enderecoEntrega = enderecoEntrega;
    }

    
    
    public TipoFrete getTipoFrete() {
        return tipoFrete;
    }

    public void setTipoFrete(TipoFrete tipoFrete) {
        this.tipoFrete = tipoFrete;
    }

    
    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public Long getCodigoOriginal() {
        return codigoOriginal;
    }

    public void setCodigoOriginal(Long codigoOriginal) {
        this.codigoOriginal = codigoOriginal;
    }

    
    
    /**
     * Picks the customer number by kind. A prospect answers codigoAprovacao, which may still be
     * null. Any other customer answers codigo widened to long, e.g. codigo 42 gives 42L; this
     * branch unboxes codigo, so codigo must be set.
     */
    public Long getCdLongCliente(){
        if(isProspect())
            return codigoAprovacao;
        else
            return (long) this.codigo.intValue();
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    
    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getNomeFantasia() {
        return nomeFantasia;
    }

    public void setNomeFantasia(String nomeFantasia) {
        this.nomeFantasia = nomeFantasia;
    }

    public String getNrCgf() {
        return nrCgf;
    }

    public void setNrCgf(String nrCgf) {
        this.nrCgf = nrCgf;
    }
    
    public EstadoBrasileiro getEstadoBrasileiro() {
        return estadoBrasileiro;
    }

    public void setEstadoBrasileiro(EstadoBrasileiro estadoBrasileiro) {
        this.estadoBrasileiro = estadoBrasileiro;
    }

    public ClassificacaoCliente getClassificacaoCliente() {
        return classificacaoCliente;
    }

    public void setClassificacaoCliente(ClassificacaoCliente classificacaoCliente) {
        this.classificacaoCliente = classificacaoCliente;
    }

    public Risco getRisco() {
        return risco;
    }

    public void setRisco(Risco risco) {
        this.risco = risco;
    }
    
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public SituacaoCliente getSituacaoCliente() {
        return situacaoCliente;
    }

    public void setSituacaoCliente(SituacaoCliente situacaoCliente) {
        this.situacaoCliente = situacaoCliente;
    }

    public String getDsSituacao() {
        return dsSituacao;
    }

    public void setDsSituacao(String dsSituacao) {
        this.dsSituacao = dsSituacao;
    }

    public String getCnpjCpf() {
        return cnpjCpf;
    }

    public void setCnpjCpf(String cnpjCpf) {
        this.cnpjCpf = cnpjCpf;
    }

    public TipoCliente getTipoCliente() {
        return tipoCliente;
    }

    public void setTipoCliente(TipoCliente tipoCliente) {
        this.tipoCliente = tipoCliente;
    }

    public String getCompoeFreteAoPedido() {
        return compoeFreteAoPedido;
    }

    public void setCompoeFreteAoPedido(String compoeFreteAoPedido) {
        this.compoeFreteAoPedido = compoeFreteAoPedido;
    }
    
    public GrupoCliente getGrupoCliente() {
        return grupoCliente;
    }

    public void setGrupoCliente(GrupoCliente grupoCliente) {
        this.grupoCliente = grupoCliente;
    }

    public String getDsRede() {
        return dsRede;
    }

    public void setDsRede(String dsRede) {
        this.dsRede = dsRede;
    }

    public String getLiminarIcms() {
        return liminarIcms;
    }

    public void setLiminarIcms(String liminarIcms) {
        this.liminarIcms = liminarIcms;
    }

    public String getZonaFranca() {
        return zonaFranca;
    }

    public void setZonaFranca(String zonaFranca) {
        this.zonaFranca = zonaFranca;
    }

    public BigDecimal getValorLimite() {
        return valorLimite;
    }

    public void setValorLimite(BigDecimal valorLimite) {
        this.valorLimite = valorLimite;
    }

    public BigDecimal getSomaPedidos() {
        return somaPedidos;
    }

    public void setSomaPedidos(BigDecimal somaPedidos) {
        this.somaPedidos = somaPedidos;
    }

    public BigDecimal getSomaTitulos() {
        return somaTitulos;
    }

    public void setSomaTitulos(BigDecimal somaTitulos) {
        this.somaTitulos = somaTitulos;
    }

    public BigDecimal getValorProvisionado() {
        return valorProvisionado;
    }

    public void setValorProvisionado(BigDecimal valorProvisionado) {
        this.valorProvisionado = valorProvisionado;
    }
    
    /**
     * Saldo do limite: valor limite menos pedidos, valor provisionado e,
     * se vrLimiteNf, titulos.
     */
    public BigDecimal getSaldoValorLimite(boolean vrLimiteNf){
        // valorLimite must be non-null; each deducted amount goes through Toolbox.elvis with
        // BigDecimal.ZERO as fallback. Example with limite 1000, titulos 200, pedidos 300,
        // provisionado 100: with vrLimiteNf true the result is 1000-200-300-100 = 400, and with
        // false titulos is replaced by null before elvis, giving 1000-300-100 = 600.
        return valorLimite.subtract(Toolbox.elvis((vrLimiteNf ? somaTitulos : null), BigDecimal.ZERO))
                .subtract(Toolbox.elvis(somaPedidos, BigDecimal.ZERO))
                .subtract(Toolbox.elvis((valorProvisionado), BigDecimal.ZERO));
    }

    public boolean isProspect() {
        return prospect;
    }

    public void setProspect(boolean prospect) {
        this.prospect = prospect;
    }

    public boolean isEfetivado() {
        return efetivado;
    }

    public void setEfetivado(boolean efetivado) {
        this.efetivado = efetivado;
    }

    public boolean isExigeAgendamentoCarga() {
        return exigeAgendamentoCarga;
    }

    public void setExigeAgendamentoCarga(boolean exigeAgendamentoCarga) {
        this.exigeAgendamentoCarga = exigeAgendamentoCarga;
    }

    public Boolean getUtilizaPrCusto() {
        return isUtilizaPrCusto;
    }

    public void setUtilizaPrCusto(Boolean utilizaPrCusto) {
        isUtilizaPrCusto = utilizaPrCusto;
    }

    /**
     * Boxed like isEdicao, so a caller that unboxes it must expect null.
     */
    public Boolean isSimplesNacional() {
        return simplesNacional;
    }

    public void setSimplesNacional(Boolean simplesNacional) {
        this.simplesNacional = simplesNacional;
    }

    public Long getCodigoAprovacao() {
        return codigoAprovacao;
    }

    public void setCodigoAprovacao(Long codigoAprovacao) {
        this.codigoAprovacao = codigoAprovacao;
    }

    public Boolean isEdicao() {
        return isEdicao;
    }

    public void setEdicao(Boolean edicao) {
        isEdicao = edicao;
    }

    /**
     * Returns the held list itself, so callers' additions land in this DTO; it starts empty, but
     * the setter can replace it with null.
     */
    public List<Arquivo> getArquivos() {
        return arquivos;
    }

    public void setArquivos(List<Arquivo> arquivos) {
        this.arquivos = arquivos;
    }

    /**
     * Same sharing rule as getArquivos: the live list is handed out, starting empty.
     */
    public ArrayList<String> getUrlArquivos() {
        return urlArquivos;
    }

    public void setUrlArquivos(ArrayList<String> urlArquivos) {
        this.urlArquivos = urlArquivos;
    }

    @Override
    public Integer getKey() {
        return this.codigo;
    }

    @Override
    public int hashCode() {
        // Reads only codigo, matching equals; a null codigo hashes to 0.
        return (codigo == null) ? 0 : codigo.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if(other == null)
            return false;
        if(other == this)
            return true;
        if(!(other instanceof ClienteDTO))
            return false;

        ClienteDTO dto = (ClienteDTO)other;
        // Null-safe comparison of codigo: two instances whose codigo is null are equal, and every
        // other field is ignored.
        if(this.codigo == null){
            if(dto.codigo != null)
                return false;
        } else if(!this.codigo.equals(dto.codigo))
            return false;
        return true;
    }

    @Override
    public String getLabel() {
       // No code means an empty label. Otherwise the code is joined to a name, e.g. codigo 7 with
       // tipoPesquisaCliente "F" and nomeFantasia "Loja" gives "7 - Loja", and with any other type
       // and nome "Centro" gives "7 - Centro".
       if (this.codigo == null) {
            return "";
        } else {
            if ("F".equals(tipoPesquisaCliente))
                return codigo + " - " + nomeFantasia;
            else
                return codigo + " - " + nome;
        }
    }

    @Override
    public String toString(){
        StringBuilder txt = new StringBuilder();
        // Prefers the address's CNPJ/CPF as the prefix and falls back to codigo; the DTO's own
        // cnpjCpf field is not consulted. Without an address document, codigo 42 and nome "Loja"
        // give "42 - Loja".
        if(this.endereco != null && this.endereco.getNrCnpjCpf() != null)
            txt.append(this.endereco.getNrCnpjCpf()).append(" - ");
        else
            txt.append(this.codigo).append(" - ");
        txt.append(this.nome);
        return txt.toString();
    }

}
