/*
 * Checks that the registered ZenveTia provider serves SHA1 and SHA256 through the MessageDigest
 * wrapper, and that an unknown provider name throws NoSuchProviderException.
 */
package zenvetia.core.provider;

import static org.junit.Assert.assertEquals;

import java.security.NoSuchProviderException;
import java.util.HexFormat;

import org.junit.Test;

import zenvetia.core.javax.crypto.MessageDigest;

public class ZenveTiaTest {

	private static String digestAbc(String algorithm) throws Exception {
		// addProvider adds the provider only when none of that name is installed, so calling it
		// for each digest registers it once.
		ZenveTia.addProvider();
		MessageDigest md = MessageDigest.getInstance(algorithm, ZenveTia.getProviderName());
		md.update("abc".getBytes("US-ASCII"));
		return HexFormat.of().formatHex(md.digest());
	}

	@Test
	public void servesSha1AndSha256() throws Exception {
		// These are the SHA-1 and SHA-256 digests of abc, so each name must reach the matching JDK
		// algorithm.
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", digestAbc("SHA1"));
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", digestAbc("SHA256"));
	}

	@Test(expected = NoSuchProviderException.class)
	public void unknownProviderIsRefused() throws Exception {
		MessageDigest.getInstance("SHA1", "NoSuchProvider");
	}
}
