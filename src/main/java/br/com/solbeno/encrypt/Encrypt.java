package br.com.solbeno.encrypt;

import br.com.solbeno.encrypt.exception.BadCryptoException;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;
import java.util.function.Function;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class Encrypt {

	public static final int LIMITE_SUPERIOR_DELTA = 1_000_000;
	public static final int QUANTIDADE_BASE_ITERACOES = 10_000;
	
	public static final String PLAIN_CRYPTO = "PLAIN";
	public static final String UNSET_CRYPTO = "UNSET";
	public static final String OLD_SHOULDNT_USE_CRYPTO = "SS";
	
	private Function<char[], String> encript;
	
	public Encrypt(final String sal, final PepperSupplier pepperSupplier, final int iteracoesAMais)
			throws NoSuchAlgorithmException {
		
		Objects.requireNonNull(sal);
		Objects.requireNonNull(pepperSupplier);
		
		if (iteracoesAMais < 0 || iteracoesAMais >= LIMITE_SUPERIOR_DELTA) {
			throw new NumberFormatException("A quantidade de iterações a mais deve ser positivo, inferior a " + LIMITE_SUPERIOR_DELTA);
		}
		
		switch (sal) {
			case PLAIN_CRYPTO:
				encript = chars -> String.valueOf(chars);
				break;
				
			case UNSET_CRYPTO:
				encript = chars -> null;
				break;
				
			case OLD_SHOULDNT_USE_CRYPTO: // deprecated value, should not use it anymore
				throw new NoSuchAlgorithmException("criptografia para sal SS não suportada");
			
			
			default:
				final byte[] bytes = (sal + pepperSupplier.getPepper()).getBytes(StandardCharsets.UTF_8);
				final SecretKeyFactory skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
				final int iteracoesTotal = iteracoesAMais + QUANTIDADE_BASE_ITERACOES;
				
				encript = chars -> {
					final PBEKeySpec spec = new PBEKeySpec(chars, bytes, iteracoesTotal, 256);

					try {
						return Base64.getEncoder().encodeToString(skf.generateSecret(spec).getEncoded());
						
					} catch (final InvalidKeySpecException e) {
						throw new BadCryptoException(e);
						
					} finally {
						// while we can, we'll obliterate the password
						spec.clearPassword();
					}
				};
				break;
		}
	}

	public String encrypt(final char[] passwd) throws BadCryptoException {
		return encript.apply(passwd);
	}

	public static byte[] toByteArray(final char[] passwd) {
		final CharBuffer cb = CharBuffer.wrap(passwd);
		final ByteBuffer bb = Charset.forName("UTF-8").encode(cb);

		final byte[] bytes = Arrays.copyOfRange(bb.array(), bb.position(), bb.limit());

		// clearing all values to avoid scanning of the password on data structures
		Arrays.fill(cb.array(), '\u0000');
		Arrays.fill(bb.array(), (byte) 0);
		Arrays.fill(passwd, '\u0000');
		
		return bytes;
	}

	public static boolean passwdMatch(final Encrypt tempEnc, final String encryptPassw,
			final char[] passw) throws BadCryptoException, NoSuchAlgorithmException {

		return encryptPassw.equals(tempEnc.encrypt(passw));
	}

	public static boolean passwdMatch(final String sal, final PepperSupplier pepperSupplier,
			final int ajusteIteracoes, final String encryptPassw, final char[] passw)
			throws BadCryptoException, NoSuchAlgorithmException {

		if (UNSET_CRYPTO.equals(sal)) {
			return false;
		}

		return passwdMatch(new Encrypt(sal, pepperSupplier, ajusteIteracoes), encryptPassw, passw);
	}
}
