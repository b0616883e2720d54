package br.com.solbeno.geosales.Nucleo.business.where;

/**
 * interface que define se o sistema esta rodando em algum app mobile.
 * 
 * @deprecated
 */
@Deprecated
public interface IWhereIAm {
	/**
	 * @return true, quando imaginamos que os usuarios estao em algum 
	 * app mobile.
	 */
	public boolean amIMobile();
}
