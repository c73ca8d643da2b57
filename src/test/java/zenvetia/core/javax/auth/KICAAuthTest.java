/*
 * Tests that setPermission refuses a licence holding another host's code. It points user.home at a
 * temporary folder containing KICA/license/KICAlicense.dat and captures standard output to read
 * the host code the check expected.
 */
package zenvetia.core.javax.auth;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KICAAuthTest {

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	// The file is read once per JVM, so this is the class's one case.
	@Test
	public void refusesHostCodeOfAnotherHostUnderHomeFolder() throws Exception {
		String otherHost = "0123456789abcdef0123456789abcdef01234567";
		File license = new File(home.getRoot(), "KICA/license/KICAlicense.dat");
		license.getParentFile().mkdirs();
		Files.write(license.toPath(), otherHost.getBytes());

		String userHome = System.getProperty("user.home");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// user.home and System.out are swapped only around the call and restored in finally, so
		// later code sees the real values even when an assertion fails.
		System.setProperty("user.home", home.getRoot().getPath());
		System.setOut(new PrintStream(printed, true));
		try {
			KICAAuth.setPermission();
			fail("a host code of another host passed");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Check authorization"));
		} finally {
			System.setOut(out);
			System.setProperty("user.home", userHome);
		}
		// The printed expected code must be 40 lowercase hex digits and differ from the code
		// written to the file.
		Matcher expected = Pattern.compile("expected hostinfo: (\\S*)").matcher(printed.toString());
		assertTrue(printed.toString(), expected.find());
		assertTrue(expected.group(1), expected.group(1).matches("[0-9a-f]{40}"));
		assertNotEquals(otherHost, expected.group(1));
	}
}
