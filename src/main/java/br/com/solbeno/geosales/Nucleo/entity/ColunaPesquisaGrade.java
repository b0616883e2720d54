/*
 * Mutable bean for one column: its id, description, domain type, validation mask and current value
 * as text. Unlike its neighbours, it implements no serialization, key or label interface.
 */
package br.com.solbeno.geosales.Nucleo.entity;

public class ColunaPesquisaGrade {
    /**
     * Primitive int, so an unset column reports id 0, not null.
     */
    private int idColuna;
    private String dsColuna;
    private String tpDominio;
    private String dsMascaraValidacao;
    private String vrColuna;

    public int getIdColuna() {
        return idColuna;
    }

    public void setIdColuna(int idColuna) {
        this.idColuna = idColuna;
    }

    public String getDsColuna() {
        return dsColuna;
    }

    public void setDsColuna(String dsColuna) {
        this.dsColuna = dsColuna;
    }

    public String getTpDominio() {
        return tpDominio;
    }

    public void setTpDominio(String tpDominio) {
        this.tpDominio = tpDominio;
    }

    public String getDsMascaraValidacao() {
        return dsMascaraValidacao;
    }

    public void setDsMascaraValidacao(String dsMascaraValidacao) {
        this.dsMascaraValidacao = dsMascaraValidacao;
    }

    public String getVrColuna() {
        return vrColuna;
    }

    public void setVrColuna(String vrColuna) {
        this.vrColuna = vrColuna;
    }
}
