/*
 * Tests zenvetia.crypto.auth.KICAAuth in one ordered case. init refuses null, empty and missing
 * paths. Then setPermission refuses an expired, a malformed and a foreign licence, each written in
 * turn into the one file init accepted.
 */
package zenvetia.crypto.auth;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KICAAuthTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// The class keeps the first file it reads for the JVM, so its cases run in this order in one test.
	@Test
	public void refusesMissingFileExpiredMalformedAndForeignLicenses() throws Exception {
		File missing = new File(folder.getRoot(), "missing.dat");
		for (String path : new String[] { null, "", missing.getPath() })
			assertRefused("init(" + path + ")", () -> KICAAuth.init(path), "License file does not exist");

		File license = folder.newFile("KICAlicense.dat");
		// The file is created empty so that init sees an existing path; each write below replaces
		// its content before the next setPermission call.
		KICAAuth.init(license.getPath());
		// a + hex of ASCII 20200101 + f
		Files.write(license.toPath(), "a3230323030313031f".getBytes());
		assertRefused("expired", KICAAuth::setPermission, "Time license is expired");
		Files.write(license.toPath(), "b3230323030313031e".getBytes());
		assertRefused("malformed", KICAAuth::setPermission, "Time license format is not valid");
		Files.write(license.toPath(), "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef".getBytes());
		assertRefused("another host", KICAAuth::setPermission, "Invalid license code");
	}

	interface Call {
		void run() throws Exception;
	}

	/**
	 * Passes only when the call throws with a message starting with the expected text; the label
	 * names the case in any failure.
	 */
	private static void assertRefused(String what, Call call, String message) {
		try {
			call.run();
			fail(what + " passed");
		} catch (Exception e) {
			assertTrue(what + ": " + e.getMessage(), e.getMessage().startsWith(message));
		}
	}
}
