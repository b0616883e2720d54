/*
 * Supplies the pepper string that Encrypt appends to the salt.
 */
package br.com.solbeno.encrypt;

public interface PepperSupplier {
	
	String getPepper();
}
