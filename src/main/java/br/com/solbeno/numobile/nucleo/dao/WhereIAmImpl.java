/*
 * Implements IWhereIAm by answering false to amIMobile on every call.
 */
package br.com.solbeno.numobile.nucleo.dao;

import br.com.solbeno.geosales.Nucleo.business.where.IWhereIAm;

public class WhereIAmImpl implements IWhereIAm {

    @Override
    public boolean amIMobile() {
        return false;
    }

}
