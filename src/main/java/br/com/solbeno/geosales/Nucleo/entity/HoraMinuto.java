/*
 * Hour-and-minute value registered under the MyBatis alias HoraMinuto and stored as a Pair of
 * integers. It can be parsed from text, is ordered by hour and then minute, and prints as HH:MM.
 * Hashing delegates to the pair.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Pair;

import org.apache.ibatis.type.Alias;

@Alias(value = "HoraMinuto")
public class HoraMinuto implements IsSerializable, Comparable<HoraMinuto> {

    private Pair<Integer, Integer> horaMinuto;

    /**
     * Package-private no-arg constructor that yields 00:00.
     */
    HoraMinuto() {
        this(0, 0);
    }

    @Override
    public int hashCode() {
        return this.horaMinuto.hashCode();
    }

    public HoraMinuto(final String string) {
        // Splits on every non-digit character, so "08:30" gives ["08","30"], which is hour 8 and
        // minute 30. A null string gives 00:00, and a missing minute part defaults to 0.
        final String[] iteracoes = string != null ? string.split("[^0-9]") : new String[0];
        // Values are not range-checked, so "25:75" keeps hour 25 and minute 75.
        final int hora = iteracoes.length >= 1 ? Integer.valueOf(iteracoes[0]).intValue() : 0;
        final int minuto = iteracoes.length >= 2 ? Integer.valueOf(iteracoes[1]).intValue() : 0;
        this.horaMinuto = Pair.getPair(hora, minuto);
    }

    public HoraMinuto(final int hora, final int minuto) {
        this.horaMinuto = Pair.getPair(hora, minuto);
    }

    public int getHora() {
        return this.horaMinuto.getKey().intValue();
    }

    public int getMinuto() {
        return this.horaMinuto.getValue().intValue();
    }

    @Override
    public int compareTo(final HoraMinuto o) {
        if (this.getHora() > o.getHora()) {
            return 1;
        }
        if (this.getHora() < o.getHora()) {
            return -1;
        }
        if (this.getMinuto() > o.getMinuto()) {
            return 1;
        }
        if (this.getMinuto() < o.getMinuto()) {
            return -1;
        }
        return 0;
    }

    @Override
    public String toString() {
        final int hora = this.getHora();
        final int min = this.getMinuto();
        // Pads single digits with a zero, e.g. (7,5) prints 07:05; values of 100 or more print in
        // full.
        final String hrStr = hora < 10 ? "0" + hora : "" + hora;
        final String minStr = min < 10 ? "0" + min : "" + min;
        return hrStr + ":" + minStr;
    }

}
