/*
 * Plugs the configuration DAO into ConfiguracaoTradutor by returning it from getIGetConfString, so
 * that DAO is the string configuration source for the base class. One lazily created instance is
 * shared through getInstance and used, for example, by ClienteNgc for credit settings.
 */
package br.com.solbeno.geosales.Nucleo.business;

import br.com.solbeno.geosales.Nucleo.dao.IConfiguracaoDAO;
import br.com.solbeno.geosales.Nucleo.util.conf.ConfiguracaoTradutor;
import br.com.solbeno.geosales.Nucleo.util.conf.IGetConfString;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfiguracaoNgc extends ConfiguracaoTradutor
{
	@Autowired
	private IConfiguracaoDAO configDao;

	private static ConfiguracaoNgc instance; //Instância única da classe

    public static ConfiguracaoNgc getInstance() {
        if(instance==null)
            instance = new ConfiguracaoNgc();
        return instance;
    }
    
    /**
     * Construtor privado - evita instâncias.
     */
    private ConfiguracaoNgc()
    {
    }

	@Override
	public IGetConfString getIGetConfString()
	{
		// Same object as getConfigDAO, so setConfigDAO changes both.
		return getConfigDAO();
	}

	public IConfiguracaoDAO getConfigDAO()
	{
		return configDao;
	}

	public void setConfigDAO(IConfiguracaoDAO configDao)
	{
		this.configDao = configDao;
	}
}
