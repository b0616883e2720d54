/*
 * Describes one named field within a Contexto and whether it is required; obrigatorio is primitive
 * and reads false until setObrigatorio is called.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.Contexto;
import br.com.solbeno.toolbox.IsSerializable;

public class CampoContexto implements IsSerializable {

    private Contexto contexto;
    private String nmCampo;
    private boolean obrigatorio;

    public Contexto getContexto() {
        return contexto;
    }

    public void setContexto(Contexto contexto) {
        this.contexto = contexto;
    }

    public String getNmCampo() {
        return nmCampo;
    }

    public void setNmCampo(String campo) {
        this.nmCampo = campo;
    }

    public boolean isObrigatorio() {
        return obrigatorio;
    }

    public void setObrigatorio(boolean obrigatorio) {
        this.obrigatorio = obrigatorio;
    }
}
