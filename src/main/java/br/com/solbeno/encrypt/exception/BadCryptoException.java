/*
 * Unchecked wrapper for crypto failures; Encrypt's key-derivation lambda throws it around an
 * InvalidKeySpecException.
 */
package br.com.solbeno.encrypt.exception;

public class BadCryptoException extends RuntimeException {

	private static final long serialVersionUID = -1239617108518142522L;

	public BadCryptoException(final Throwable causa) {
		super(causa);
	}
	
	public BadCryptoException(final String mensagem, final Throwable causa) {
		super(mensagem, causa);
	}
}
