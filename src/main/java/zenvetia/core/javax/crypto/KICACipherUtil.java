package zenvetia.core.javax.crypto;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import zenvetia.core.provider.random.Randomizer;

public class KICACipherUtil {

	public static byte[] generateRandom(int length) {
		try {
			// SHA1PRNG seeds itself from system entropy on first use
			SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
			byte[] randomBytes = new byte[length];
			random.nextBytes(randomBytes);

			return randomBytes;
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	// Counts scheduler yields while a Randomizer thread runs for the given time
	public static int genSeed(int time) {
		int count = 0;
		Randomizer randomizer = new Randomizer(time);
		randomizer.start();
		while (randomizer.isAlive()) {
			count++;
			Thread.yield();
		}
		return count;
	}
}
