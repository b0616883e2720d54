/*
 * Abstract base joining an Integer user code with a ContaCorrente. It declares HasKey and HasLabel
 * without implementing getKey or getLabel, so each concrete subclass must supply those together
 * with getNomeCorrentista and getTipoConta.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.TipoConta;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

public abstract class UsuarioContaCorrente implements HasKey<Integer>, IsSerializable, HasLabel {
    /**
     * It is an Integer, so it can be null until set.
     */
    private Integer cdUsuario;
    private ContaCorrente contaCorrente;

    public UsuarioContaCorrente() {
    }

    public Integer getCdUsuario() {
        return cdUsuario;
    }

    public void setCdUsuario(Integer cdUsuario) {
        this.cdUsuario = cdUsuario;
    }

    public ContaCorrente getContaCorrente() {
        return contaCorrente;
    }

    public void setContaCorrente(ContaCorrente contaCorrente) {
        this.contaCorrente = contaCorrente;
    }

    public abstract String getNomeCorrentista();
    public abstract TipoConta getTipoConta();

}
