/*
 * Links a Mensagem to the sales org, supervisor and seller it applies to, along with its own
 * cdAplicacao code. It is a plain holder with no logic, and every field is null until set.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

public class AplicacaoMensagem implements IsSerializable {
    
    private Integer cdAplicacao;
    public Integer getCdAplicacao()
    {
        return cdAplicacao;
    }
    public void setCdAplicacao(Integer cdAplicacao)
    {
        this.cdAplicacao = cdAplicacao;
    }

    /**
     * The three targets are independent fields; this class does not check which combination is
     * filled.
     */
    private Mensagem mensagem;
    private OrganizacaoVenda orgVenda;
    private Supervisor supervisor;
    private Vendedor vendedor;
    
    public Mensagem getMensagem()
    {
        return mensagem;
    }
    public void setMensagem(Mensagem mensagem)
    {
        this.mensagem = mensagem;
    }
    public OrganizacaoVenda getOrgVenda()
    {
        return orgVenda;
    }
    public void setOrgVenda(OrganizacaoVenda orgVenda)
    {
        this.orgVenda = orgVenda;
    }
    public Supervisor getSupervisor()
    {
        return supervisor;
    }
    public void setSupervisor(Supervisor supervisor)
    {
        this.supervisor = supervisor;
    }
    public Vendedor getVendedor()
    {
        return vendedor;
    }
    public void setVendedor(Vendedor vendedor)
    {
        this.vendedor = vendedor;
    }
    
}
