package br.com.solbeno.geosales.Nucleo.business.where;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * possibilita que o codigo fonte perceba em que plataforma ele está trabalhando utilizando o 
 * convenio: AmI, que quer dizer: (Where) Am I
 * 
 * @deprecated
 */
@Deprecated
@Component 
public class WhereIAmNgc {	
	private static WhereIAmNgc instance;
	/**
	 * Creates a plain instance outside Spring. In that case whereIAm is set only if setWhereIAmDAO
	 * is called on it.
	 */
	public static WhereIAmNgc getInstance(){
		if(instance == null)
			instance = new WhereIAmNgc();

		return instance;
	}
	@Autowired IWhereIAm whereIAm;
	public void setWhereIAmDAO(IWhereIAm whereIAm) {
		this.whereIAm = whereIAm;
	}
	
	public boolean amIMobile() {
		return whereIAm.amIMobile();
	}
	
	/**
	 * Web is simply the negation of mobile.
	 */
	public boolean amIWeb() {
		return !amIMobile();
	}
}
