package zenvetia.core.provider;

import java.security.Provider;
import java.security.Security;

/**
 * The library's security provider. It serves the MessageDigest algorithms SHA1 and SHA256 under
 * its own name and hands the hashing on to the JDK's SHA-1 and SHA-256.
 */
public class ZenveTia extends Provider {

	private static final long serialVersionUID = 1L;

	private static final String PROVIDER_NAME = "ZenveTia";

	public ZenveTia() {
		super(PROVIDER_NAME, "1.0", "ZenveTia provider (SHA1, SHA256 message digests)");
		put("MessageDigest.SHA1", jdkDigest("SHA-1"));
		put("MessageDigest.SHA256", jdkDigest("SHA-256"));
	}

	// The class of the JDK's own implementation, found through its SUN provider
	private static String jdkDigest(String algorithm) {
		return Security.getProvider("SUN").getService("MessageDigest", algorithm).getClassName();
	}

	public static synchronized void addProvider() {
		if (Security.getProvider(PROVIDER_NAME) == null)
			Security.addProvider(new ZenveTia());
	}

	public static String getProviderName() {
		return PROVIDER_NAME;
	}
}
