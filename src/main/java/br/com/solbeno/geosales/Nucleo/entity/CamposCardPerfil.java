/*
 * Holds up to three card field types in fixed slots and exposes them together as one ordered list.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.TipoCampoCard;
import br.com.solbeno.toolbox.serializable.IsSerializable;

import java.util.Arrays;
import java.util.List;

public class CamposCardPerfil implements IsSerializable {

    private TipoCampoCard campo1;
    private TipoCampoCard campo2;
    private TipoCampoCard campo3;

    public CamposCardPerfil() {
    }

    /**
     * Fills only the first slot; the other two stay null.
     */
    public CamposCardPerfil(TipoCampoCard campo) {
        this.campo1 = campo;
    }

    /**
     * Always returns a three-element list in the order campo1, campo2, campo3, with null for unset
     * slots. The list is fixed-size, and setting its elements does not change the fields.
     */
    public List<TipoCampoCard> getCampos() {
        return Arrays.asList(campo1, campo2, campo3);
    }

    public TipoCampoCard getCampo1() {
        return campo1;
    }

    public void setCampo1(TipoCampoCard tipoCampo1) {
        this.campo1 = tipoCampo1;
    }

    public TipoCampoCard getCampo2() {
        return campo2;
    }

    public void setCampo2(TipoCampoCard tipoCampo2) {
        this.campo2 = tipoCampo2;
    }

    public TipoCampoCard getCampo3() {
        return campo3;
    }

    public void setCampo3(TipoCampoCard tipoCampo3) {
        this.campo3 = tipoCampo3;
    }
}
