package zenvetia.core.javax.crypto;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

/**
 * A message digest taken from an installed provider by name, through java.security's own lookup.
 */
public class MessageDigest {

	private final java.security.MessageDigest md;

	private MessageDigest(java.security.MessageDigest md) {
		this.md = md;
	}

	public static MessageDigest getInstance(String algorithm, String provider) throws NoSuchAlgorithmException,
			NoSuchProviderException {
		return new MessageDigest(java.security.MessageDigest.getInstance(algorithm, provider));
	}

	public void update(byte[] input) {
		md.update(input);
	}

	public byte[] digest() {
		return md.digest();
	}
}
