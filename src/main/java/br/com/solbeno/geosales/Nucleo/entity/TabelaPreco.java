/*
 * A price table with a nullable integer code, a description, a currency code, average-term data,
 * allowed payment methods and a map of named decimal variables. Equality and hash use only the
 * code, and the code and description also serve as key and label. The static pair toNum and
 * toVarName packs a name of up to eight bytes into a long and unpacks it byte by byte, lowest byte
 * first.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.dto.Tripleta;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class TabelaPreco implements IsSerializable, HasKey<Integer>, HasLabel {
    /**
     * Lista de meios de pagamento válidos para essa tabela de preço
     */
    private ArrayList<MeioPagamento> meiosPagamento;
    /**
     * addVariavel rejects null values, so for entries added that way a null from getVariavel means
     * the name is absent. getVariaveis hands out this same map, so changes made through it show up
     * here.
     */
    private HashMap<String, BigDecimal> variaveis = new HashMap<String, BigDecimal>();

    public Integer cdTabPreco;
    public String dsTabPreco;
    public Integer cdTipoMoeda;
    private PrazoMedioTabelaPreco prazoMedioTabelaPreco;

    public TabelaPreco() {
    }

    public TabelaPreco(int cdTabPreco, String dsTabPreco, Integer cdTipoMoeda,
			PrazoMedioTabelaPreco prazoMedioTabelaPreco) {
		super();
		this.cdTabPreco = cdTabPreco;
		this.dsTabPreco = dsTabPreco;
		this.cdTipoMoeda = cdTipoMoeda;
		this.prazoMedioTabelaPreco = prazoMedioTabelaPreco;
	}

	/**
	 * Only the code and description come from the triplet; currency, average term and payment
	 * methods stay null.
	 */
	public TabelaPreco(Tripleta tabPreco) {
        this.cdTabPreco = Integer.valueOf(tabPreco.codigo);
        this.dsTabPreco = tabPreco.descricao;
    }
	
	public TabelaPreco(Integer cdTabPreco) {
		this.cdTabPreco = cdTabPreco;
	}

    // Empacota até 8 bytes da string em um long, o primeiro byte nos bits menos significativos
    public static long toNum(String val) {
        // A string longer than eight characters throws; an empty string gives 0. For example, "AB"
        // has bytes 0x41 and 0x42, giving 0x41 | (0x42 << 8) = 0x4241, which is 16961.
        if (val.length() > 8) throw new RuntimeException("Não posso transformar strings com mais de 8 letras");
        byte[] bits = val.getBytes();
        long r = 0;
        int b = 0;
        for (int i = 0; i < bits.length; i++) {
            r = r | (((long) bits[i] & 0xFF) << b);
            b += 8;
        }
        return r;
    }

    /**
     * Reverses toNum by taking the low byte as a character and shifting right by 8 while the value
     * stays positive, so 0x4241 gives "AB" and 0 gives the empty string. A value with the top bit
     * set is not positive and also yields an empty string.
     */
    public static String toVarName(long val) {
        long l = val;
        StringBuilder sb = new StringBuilder();
        while (l > 0) {
            sb.append((char) (l & 0xFF));
            l = l >> 8;
        }
        return sb.toString();
    }

    public Integer getCdTabPreco() {
        return this.cdTabPreco;
    }

    public void setCdTabPreco(Integer cdTabPreco) {
        this.cdTabPreco = cdTabPreco;
    }

    public String getDsTabPreco() {
        return this.dsTabPreco;
    }

    public void setDsTabPreco(String dsTabPreco) {
        this.dsTabPreco = dsTabPreco;
    }

    public Integer getCdTipoMoeda() {
        return this.cdTipoMoeda;
    }

    public void setCdTipoMoeda(Integer cdTipoMoeda) {
        this.cdTipoMoeda = cdTipoMoeda;
    }

    public ArrayList<MeioPagamento> getMeiosPagamento() {
        return meiosPagamento;
    }

    public void setMeiosPagamento(List<MeioPagamento> meiosPagamento) {
        this.meiosPagamento = CollectionUtils.getArrayList(meiosPagamento);
    }

    public PrazoMedioTabelaPreco getPrazoMedioTabelaPreco() {
        return prazoMedioTabelaPreco;
    }

    public void setPrazoMedioTabelaPreco(PrazoMedioTabelaPreco prazoMedioTabelaPreco) {
        this.prazoMedioTabelaPreco = prazoMedioTabelaPreco;
    }

    public HashMap<String, BigDecimal> getVariaveis() {
        return this.variaveis;
    }

    public BigDecimal getVariavel(String key) {
        return this.variaveis.get(key);
    }

    /**
     * A null value throws NullPointerException before the map is changed; a null key is accepted,
     * since HashMap allows one.
     */
    public void addVariavel(String k, BigDecimal v) {
        Objects.requireNonNull(v);
        this.variaveis.put(k, v);
    }

    public boolean removeVariavel(String k) {
        return this.variaveis.remove(k) != null;
    }

    /**
     * Hashcode baseado exclusivamente em cdTabPreco
     */
    @Override
    public int hashCode() {
        // A null code hashes to 0, the same as code 0.
        return (this.cdTabPreco != null ? this.cdTabPreco : 0);
    }

    @Override
    public String toString() {
        return this.dsTabPreco;
    }

    /**
     * equals baseado exclusivamente em cdTabPreco
     * */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TabelaPreco)) {
            return false;
        }
        TabelaPreco other = (TabelaPreco) obj;

        // A table whose code is null equals no other instance, not even another null-coded one; it
        // matches only itself through the identity check above.
        if (this.cdTabPreco != null && this.cdTabPreco.equals(other.cdTabPreco)) {
            result = true;
        }
        return result;
    }

    @Override
    public String getLabel() {
        return this.dsTabPreco;
    }

    @Override
    public Integer getKey() {
        return this.cdTabPreco;
    }
}
