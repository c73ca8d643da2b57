import java.util.HexFormat;

import zenvetia.core.javax.crypto.KICACipherUtil;

/**
 * Calls each job of the library once and prints its result, or the message of the licence check's refusal.
 * Run after the build: java -cp target/classes example/Example.java <licence file>
 */
public class Example {

	public static void main(String[] args) {
		try {
			zenvetia.crypto.auth.KICAAuth.init(args.length > 0 ? args[0] : null);
			zenvetia.crypto.auth.KICAAuth.setPermission();
			System.out.println("zenvetia.crypto.auth.KICAAuth: permitted");
		} catch (Exception e) {
			System.out.println("zenvetia.crypto.auth.KICAAuth: " + e.getMessage());
		}
		try {
			zenvetia.core.javax.auth.KICAAuth.setPermission();
			System.out.println("zenvetia.core.javax.auth.KICAAuth: permitted");
		} catch (Exception e) {
			System.out.println("zenvetia.core.javax.auth.KICAAuth: " + e.getMessage());
		}
		System.out.println("generateRandom(16): " + HexFormat.of().formatHex(KICACipherUtil.generateRandom(16)));
		System.out.println("genSeed(100): " + KICACipherUtil.genSeed(100));
	}
}
