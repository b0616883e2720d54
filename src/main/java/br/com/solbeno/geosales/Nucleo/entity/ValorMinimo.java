/*
 * Holds one rule's settings: an Integer code, two amounts, a quantity and a valorBaseCalculo
 * string. It also holds references to a GrupoCliente, Cliente, TipoPedido, TipoFrete,
 * OrganizacaoVenda, VendedorDTO, MeioPagamento, CondicaoPagamento, EstadoBrasileiro and
 * CanalVenda, each of which starts null. Nothing here reads the references or applies the amounts;
 * the class only stores them. Equality and hashing depend on cdValMinimo alone.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.dto.VendedorDTO;
import br.com.solbeno.geosales.Nucleo.enumeration.etc.EstadoBrasileiro;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;

public class ValorMinimo implements IsSerializable {

    /**
     * This is the only field that equals and hashCode read. Changing it while an instance sits in
     * a hash-based collection leaves the instance under a bucket that no longer matches its hash.
     */
    private Integer cdValMinimo;
    /**
     * The amounts use the project's interop BigDecimal, not java.math.BigDecimal.
     */
    private BigDecimal vrMinimo;
    private BigDecimal psMinimo;
    /**
     * It is an Integer, so unlike a primitive count it may be null.
     */
    private Integer quantidade;
    private GrupoCliente grupoCliente;
    private Cliente cliente;
    private TipoPedido tipoPedido;
    private TipoFrete tipoFrete;
    private OrganizacaoVenda orgVenda;
    private VendedorDTO vendedor;
    private MeioPagamento meioPgto;
    private CondicaoPagamento condPgto;
    private EstadoBrasileiro estadoBrasileiro;
    private CanalVenda canalVenda;
    /**
     * Kept as a plain String; nothing in this class parses or validates it.
     */
    private String valorBaseCalculo;

    public Integer getCdValMinimo() {
        return cdValMinimo;
    }

    public void setCdValMinimo(Integer cdValMinimo) {
        this.cdValMinimo = cdValMinimo;
    }

    public BigDecimal getVrMinimo() {
        return vrMinimo;
    }

    public void setVrMinimo(BigDecimal vrMinimo) {
        this.vrMinimo = vrMinimo;
    }

    public BigDecimal getPsMinimo() {
        return psMinimo;
    }

    public void setPsMinimo(BigDecimal psMinimo) {
        this.psMinimo = psMinimo;
    }

    public Integer getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Integer quantidade) {
        this.quantidade = quantidade;
    }

    public GrupoCliente getGrupoCliente() {
        return grupoCliente;
    }

    public void setGrupoCliente(GrupoCliente grupoCliente) {
        this.grupoCliente = grupoCliente;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public TipoPedido getTipoPedido() {
        return tipoPedido;
    }

    public void setTipoPedido(TipoPedido tipoPedido) {
        this.tipoPedido = tipoPedido;
    }

    public TipoFrete getTipoFrete() {
        return tipoFrete;
    }

    public void setTipoFrete(TipoFrete tipoFrete) {
        this.tipoFrete = tipoFrete;
    }

    public OrganizacaoVenda getOrgVenda() {
        return orgVenda;
    }

    public void setOrgVenda(OrganizacaoVenda orgVenda) {
        this.orgVenda = orgVenda;
    }

    public VendedorDTO getVendedor() {
        return vendedor;
    }

    public void setVendedor(VendedorDTO vendedor) {
        this.vendedor = vendedor;
    }

    public MeioPagamento getMeioPgto() {
        return meioPgto;
    }

    public void setMeioPgto(MeioPagamento meioPgto) {
        this.meioPgto = meioPgto;
    }

    public CondicaoPagamento getCondPgto() {
        return condPgto;
    }

    public void setCondPgto(CondicaoPagamento condPgto) {
        this.condPgto = condPgto;
    }

    public EstadoBrasileiro getEstadoBrasileiro() {
        return estadoBrasileiro;
    }

    public void setEstadoBrasileiro(EstadoBrasileiro estadoBrasileiro) {
        this.estadoBrasileiro = estadoBrasileiro;
    }

    public CanalVenda getCanalVenda() {
		return canalVenda;
	}
	public void setCanalVenda(CanalVenda canalVenda) {
		this.canalVenda = canalVenda;
	}
	
	public String getValorBaseCalculo() {
        return valorBaseCalculo;
    }
    public void setValorBaseCalculo(String valorBaseCalculo) {
        this.valorBaseCalculo = valorBaseCalculo;
    }
    @Override
    public int hashCode() {
        // A null code hashes to 0, consistent with equals treating two null codes as equal.
        return cdValMinimo == null ? 0 : cdValMinimo.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ValorMinimo)) {
            return false;
        }

        ValorMinimo vm = (ValorMinimo) obj;
        // If both codes are null the result is true, and if only this one is null it is false.
        // Otherwise Integer.equals decides, so 5 and 5 give true and 5 against null gives false.
        // Two unsaved rules with null codes therefore count as equal whatever their amounts or
        // references, and a HashSet keeps only one of them.
        if (cdValMinimo == null) {
            if (vm.cdValMinimo != null) {
                return false;
            }
        } else if (!cdValMinimo.equals(vm.cdValMinimo)) {
            return false;
        }
        return true;
    }
}
