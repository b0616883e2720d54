/*
 * Allowance that is neither contractual nor financial, so the base class never applies it to a
 * product and both typed views are empty.
 */
package br.com.solbeno.geosales.Nucleo.entity;

public class VerbaTransiente extends Verba {

    @Override
    public boolean isVerbaContratual() {
        return false;
    }

    @Override
    public boolean isVerbaFinanceira() {
        return false;
    }

}
