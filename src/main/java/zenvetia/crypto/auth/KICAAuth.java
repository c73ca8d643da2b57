/*
 * Checks a license file against either an expiry date or the local machine. Callers run init with
 * the file path first, which stores it in the shared static authFile. setPermission then reads the
 * whole file into authCode and throws if the license does not hold. An 18-character code is
 * checked as a date license. Any other code must equal, ignoring case and outer spaces, the hex
 * form of SHA256 applied twice to host name, Java vendor and OS name.
 */
package zenvetia.crypto.auth;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import zenvetia.core.javax.crypto.MessageDigest;
import zenvetia.core.provider.ZenveTia;

public class KICAAuth {
	/**
	 * Cached host fingerprint; once computed it is reused by every later check.
	 */
	static String hostInfo = null;
	static String authCode = null;
	static String licenseFile;
	/**
	 * yyyyMMdd output parses to an integer that grows with the date, so expiry can be compared
	 * numerically.
	 */
	final static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	static File authFile;

	public static void init(String licensePath) throws Exception {
		if (licensePath == null || licensePath.trim().equals("")) {

			System.out.println("License file does not exist at that path.\n");
			throw new Exception("License file does not exist at that path.");
		}
		// The existence check runs only while no code has been loaded.
		if (authCode == null) {
			authFile = new File(licensePath);
			if (!authFile.exists()) {

				System.out.println("License file does not exist at that path.\n");
				throw new Exception("License file does not exist at that path.");
			}
		}
	}

	/**
	 * Reads the whole file as text in the platform default charset and replaces authCode on every
	 * call.
	 */
	private static void KICAAuth_init() throws Exception {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(authFile);
		} catch (Exception e) {
			e.printStackTrace();
			// If init was never run, authFile is null and the constructor's NullPointerException
			// ends up here.
			throw new Exception("Please initialize license file.");
		}
		byte[] tempBytes = new byte[(int) authFile.length()];

		try {
			int bytesRead = fis.read(tempBytes);
			// A single read may return fewer bytes than requested; a short read is thrown as an
			// error, not retried.
			if (bytesRead != authFile.length())
				throw new IllegalStateException("A file is not fully read");
		} catch (IOException e) {
			e.printStackTrace();
			throw new Exception("A file is not fully read");
		} finally {
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String tempStr = new String(tempBytes);

		authCode = tempStr;
	}

	public static void setPermission() throws Exception {
		KICAAuth_init();

		// An 18-character code is a time-limited license
		if (authCode.length() == 18) {
			if (checkTime(authCode)) {

			}
			else
				throw new Exception("Time license is expired. Please contact the KICA.");
			return;
		}

		if (hostInfo == null) {

			try {
				hostInfo = getHostInfo();
			} catch (UnknownHostException e) {

				throw new Exception(new StringBuffer("Unknown host error:").append(e.getMessage()).toString());
			}
		}

		if (!hostInfo.trim().equalsIgnoreCase(authCode.trim())) {// ignoreCase
			throw new Exception("Invalid license code. Please check authorization and contact the KICA.");
		}
	}

	// The code between the marker characters is a hex-encoded yyyyMMdd expiry date
	private static boolean checkTime(String tempStr) throws Exception {

		if (!tempStr.startsWith("a") && !tempStr.endsWith("f"))
			throw new Exception("Time license format is not valid. Please contact the KICA.");
		// Keeps the 16 characters between the marker characters, which decode to eight bytes.
		tempStr = tempStr.substring(1, 17);

		Calendar cal = Calendar.getInstance();
		int currentDate = Integer.parseInt(sdf.format(cal.getTime()));
		// Each hex pair becomes one character, e.g. "32" gives byte 0x32, the digit '2'; since the
		// test is >=, the license still holds on its expiry day.
		if (Integer.parseInt(new String(hexToByteArray(tempStr))) >= currentDate)
			return true;
		else
			return false;

	}

	// Double SHA256 of host name, Java vendor and OS name, hex-encoded
	private static String getHostInfo() throws UnknownHostException, NoSuchAlgorithmException,
			NoSuchProviderException {

		InetAddress ip = InetAddress.getLocalHost();
		String hostName = ip.getHostName().trim();
		String java_vender = System.getProperty("java.vendor").trim();
		String os_name = System.getProperty("os.name").trim();

		byte[] codeBytes = new StringBuffer(String.valueOf(hostName)).append(java_vender).append(os_name)
				.toString().getBytes();
		byte[] hashBytes = null;

		hashBytes = genMD(codeBytes);
		hashBytes = genMD(hashBytes);

		return byteArrayToHex(hashBytes);
	}

	private static byte[] genMD(byte[] data) throws NoSuchAlgorithmException, NoSuchProviderException {
		ZenveTia.addProvider();

		String algName = "SHA256";
		MessageDigest md = null;

		md = MessageDigest.getInstance(algName, ZenveTia.getProviderName());
		md.update(data);
		byte[] resultByte = md.digest();
		return resultByte;
	}

	private static byte[] hexToByteArray(String hex) {

		if (hex == null || hex.length() == 0) {
			return null;
		}

		byte[] ba = new byte[hex.length() / 2];
		for (int i = 0; i < ba.length; i++) {
			// An odd trailing character is ignored because length / 2 rounds down.
			ba[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}

		return ba;
	}

	private static String byteArrayToHex(byte[] ba) {
		if (ba == null || ba.length == 0) {
			return null;
		}

		StringBuffer sb = new StringBuffer(ba.length * 2);
		String hexNumber = null;

		for (int x = 0; x < ba.length; x++) {
			// Prefixing "0" and keeping the last two characters pads single digits: 0x0A gives
			// "0a", while 0xFF gives "0ff" and then "ff".
			hexNumber = new StringBuffer("0").append(Integer.toHexString(0xff & ba[x])).toString();
			sb.append(hexNumber.substring(hexNumber.length() - 2));
		}
		return sb.toString();
	}
}
