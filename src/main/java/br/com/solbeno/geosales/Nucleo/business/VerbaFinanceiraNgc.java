/*
 * Returns the financial allowances for a Pedido as IVerbaFinanceiraDAO lists them, with no
 * filtering here. The DAO is set by Spring injection or setVerbaFinanceiraDAO. getInstance creates
 * one object with new and returns it on every later call, and that object needs the setter before
 * getVerbasFinanceiras can query.
 */
package br.com.solbeno.geosales.Nucleo.business;

import br.com.solbeno.geosales.Nucleo.dao.IVerbaFinanceiraDAO;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.VerbaFinanceira;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class VerbaFinanceiraNgc {

    private static VerbaFinanceiraNgc instance;

    @Autowired
    private IVerbaFinanceiraDAO verbaFinanceiraDao;

    private VerbaFinanceiraNgc() {}

    public static VerbaFinanceiraNgc getInstance() {

        if (instance == null)
            instance = new VerbaFinanceiraNgc();

        return instance;
    }

    public IVerbaFinanceiraDAO getVerbaFinanceiraDAO() {
        return verbaFinanceiraDao;
    }

    public void setVerbaFinanceiraDAO(IVerbaFinanceiraDAO verbaFinanceiraDao) {
        this.verbaFinanceiraDao = verbaFinanceiraDao;
    }

    public ArrayList<VerbaFinanceira> getVerbasFinanceiras(Pedido pedido) {
        return verbaFinanceiraDao.getVerbasFinanceiras(pedido);
    }

}// VerbaFinanceiraNgc
