/*
 * Mutable record of an order import job: its start and end times, execution schedule, data
 * validity window, homologation flag, error log and situation text. It only holds values. Nothing
 * here derives the validity date from the day, hour and minute counts, or checks that the fields
 * agree with each other.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.toolbox.IsSerializable;

public class ImportacaoPedido implements IsSerializable {

    /**
     * Start and end are set independently; no ordering between them is enforced.
     */
    private Time inicioImportacao;
    private Time fimImportacao;
    /**
     * diasPK and hrExecucaoPK are strings while hrExecucao is a Time. Each key and its counterpart
     * are set separately and not kept in step here.
     */
    private String diasPK;
    private String hrExecucaoPK;
    /**
     * Execution date and hour are both Time values held in separate fields.
     */
    private Time dataExecucao;
    private Time hrExecucao;
    private Time dataUltimaExecucao;
    private Time dataValidadeDados;
    /**
     * Three separate nullable counts for the validity period. Any of them may be null and none is
     * normalized, e.g. 90 minutes stays 90 rather than 1 hour 30.
     */
    private Integer numDiasValidade;
    private Integer numHorasValidade;
    private Integer numMinutosValidade;
    /**
     * Boxed Boolean, so it can be null as well as true or false; callers that unbox it must handle
     * null.
     */
    private Boolean idHomologacao;
    /**
     * Free-form error text, null when nothing was set.
     */
    private String logErro;
    private String dsSituacao;
    /**
     * Stored as plain text with no parsing or format check here.
     */
    private String dias;

    public String getDiasPK() {
        return diasPK;
    }

    public void setDiasPK(final String diasPK) {
        this.diasPK = diasPK;
    }

    public String getHrExecucaoPK() {
        return hrExecucaoPK;
    }

    public void setHrExecucaoPK(final String hrExecucaoPK) {
        this.hrExecucaoPK = hrExecucaoPK;
    }

    public Time getInicioImportacao() {
        return inicioImportacao;
    }

    public void setInicioImportacao(final Time inicioImportacao) {
        this.inicioImportacao = inicioImportacao;
    }

    public Time getFimImportacao() {
        return fimImportacao;
    }

    public void setFimImportacao(final Time fimImportacao) {
        this.fimImportacao = fimImportacao;
    }

    public Time getDataExecucao() {
        return dataExecucao;
    }

    public void setDataExecucao(final Time dataExecucao) {
        this.dataExecucao = dataExecucao;
    }

    public Time getHrExecucao() {
        return hrExecucao;
    }

    public void setHrExecucao(final Time hrExecucao) {
        this.hrExecucao = hrExecucao;
    }

    public Time getDataUltimaExecucao() {
        return dataUltimaExecucao;
    }

    public void setDataUltimaExecucao(final Time dataUltimaExecucao) {
        this.dataUltimaExecucao = dataUltimaExecucao;
    }

    public Time getDataValidadeDados() {
        return dataValidadeDados;
    }

    public void setDataValidadeDados(final Time dataValidadeDados) {
        this.dataValidadeDados = dataValidadeDados;
    }

    public Integer getNumDiasValidade() {
        return numDiasValidade;
    }

    public void setNumDiasValidade(final Integer numDiasValidade) {
        this.numDiasValidade = numDiasValidade;
    }

    public Integer getNumHorasValidade() {
        return numHorasValidade;
    }

    public void setNumHorasValidade(final Integer numHorasValidade) {
        this.numHorasValidade = numHorasValidade;
    }

    public Integer getNumMinutosValidade() {
        return numMinutosValidade;
    }

    public void setNumMinutosValidade(final Integer numMinutosValidade) {
        this.numMinutosValidade = numMinutosValidade;
    }

    public Boolean getIdHomologacao() {
        return idHomologacao;
    }

    public void setIdHomologacao(final Boolean idHomologacao) {
        this.idHomologacao = idHomologacao;
    }

    public String getLogErro() {
        return logErro;
    }

    public void setLogErro(final String logErro) {
        this.logErro = logErro;
    }

    public String getDsSituacao() {
        return dsSituacao;
    }

    public void setDsSituacao(final String dsSituacao) {
        this.dsSituacao = dsSituacao;
    }

    public String getDias() {
        return dias;
    }

    public void setDias(final String dias) {
        this.dias = dias;
    }
}
