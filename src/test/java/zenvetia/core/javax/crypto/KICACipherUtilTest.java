/*
 * Checks that generateRandom returns the requested length and differs between calls, and that
 * genSeed(50) returns a positive value after at least 50 ms.
 */
package zenvetia.core.javax.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class KICACipherUtilTest {

	@Test
	public void generateRandomGivesFreshBytes() {
		byte[] first = KICACipherUtil.generateRandom(32);
		assertEquals(32, first.length);
		assertFalse(Arrays.equals(first, KICACipherUtil.generateRandom(32)));
	}

	@Test
	public void genSeedCountsForTheGivenTime() {
		long start = System.nanoTime();
		int seed = KICACipherUtil.genSeed(50);
		// Division truncates, so 50.9 ms counts as 50 and still passes.
		long elapsedMillis = (System.nanoTime() - start) / 1000000;
		assertTrue("seed " + seed, seed > 0);
		assertTrue("took " + elapsedMillis + " ms", elapsedMillis >= 50);
	}
}
