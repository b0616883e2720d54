/*
 * Finds the contract allowance that applies to a Pedido by handing the order to
 * IVerbaContratualDAO and returning its answer unchanged. The DAO is set by Spring injection or
 * setVerbaContratualDAO. getInstance creates its object with new on the first call, and that
 * object has a DAO only after the setter is called.
 */
package br.com.solbeno.geosales.Nucleo.business;

import br.com.solbeno.geosales.Nucleo.dao.IVerbaContratualDAO;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.VerbaContratual;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class VerbaContratualNgc {

    private static VerbaContratualNgc instance;

    @Autowired
    private IVerbaContratualDAO verbaContratualDao;

    private VerbaContratualNgc() {}

    public static VerbaContratualNgc getInstance() {

        if (instance == null)
            instance = new VerbaContratualNgc();

        return instance;
    }

    public IVerbaContratualDAO getVerbaContratualDAO() {
        return verbaContratualDao;
    }

    public void setVerbaContratualDAO(IVerbaContratualDAO verbaContratualDao) {
        this.verbaContratualDao = verbaContratualDao;
    }

    public VerbaContratual getVerbaContratualAplicavel(Pedido pedido) {
        return verbaContratualDao.getVerbaContratualAplicavel(pedido);
    }
}// VerbaContratualNgc
