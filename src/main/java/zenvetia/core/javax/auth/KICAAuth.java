/*
 * Checks at run time whether the library may be used, from a license string read once from a file
 * under the user's home directory or, if missing there, under the working directory. setPermission
 * loads the string through KICAAuth_init, then treats an 18-character value as a date license for
 * checkTime and any other value as a host code compared with getHostInfo. The loaded code, license
 * path and computed host code sit in static fields, so later calls reuse them.
 */
package zenvetia.core.javax.auth;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import zenvetia.core.javax.crypto.MessageDigest;
import zenvetia.core.provider.ZenveTia;

/**
 * 이 클레스는 License 파일이나 License Code를 생성하지 않으며,
 * ${user.home}/KICA/license/KICAlicense.dat (없으면 ./KICA/license/KICAlicense.dat) 를 읽어들여 설정된 시간내에 Library 사용여부를
 * 검증하거나, KICAlicense.dat의 code string과 library에서 생성한 code string과 비교하여 security permission을 검증한다.
 */
public class KICAAuth {

	static String hostInfo = null;
	
	static String licenseFile = "/KICA/license/KICAlicense.dat";

	static String authCode = null;
	
	final static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");


	private ArrayList codes = new ArrayList();


	private static void KICAAuth_init() throws Exception{

		// The file is only read while authCode is null, so after one successful load later edits
		// to the file are not seen; a failed load leaves it null and the next call retries.
		if(authCode==null) {
			String userDir = System.getProperty("user.home");
			File authFile = new File(userDir + licenseFile);
			if(!authFile.exists()) {
				licenseFile = "./KICA/license/KICAlicense.dat";
				authFile = new File(licenseFile);
			}
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(authFile);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				throw new Exception("File not found: "+authFile, e1);
			}
			// The buffer is sized from the file length and one read must fill it, otherwise
			// loading fails with an exception.
			byte[] contents = new byte[(int)authFile.length()];
			try {
				int read = fis.read(contents);
				if(read!=authFile.length())throw new  IllegalStateException("A file is not fully read");
			} catch (IOException e) {
				e.printStackTrace();
				throw new Exception("A file is not fully read");
			}
			finally{
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Kept exactly as read, with the default charset and no trimming, so a trailing
			// newline changes both the length test and the host comparison.
			String str = new String(contents);
			authCode = str;
		}

	}



	public static void setPermission() throws Exception{
		KICAAuth_init();
		// Eighteen characters is the date form described in checkTime; every other length is
		// handled as a host code.
		if(authCode.length()==18){
			if(!checkTime(authCode)){
				throw new Exception("Time license is expired. Please, contact the KICA");
			}
			return;
		}
		if(hostInfo==null)
		try {
			hostInfo = getHostInfo();
			System.out.println("Set HostInfo: "+hostInfo);
		} catch (UnknownHostException e) {
			throw new Exception("Unknown host error:"+e.getMessage());
		}

		// Case is ignored because byteArrayToHex emits lowercase; a SHA1 digest is 20 bytes, so a
		// matching host license is 40 hex characters.
		if(!hostInfo.equalsIgnoreCase(authCode)){
			System.out.println("expected hostinfo: "+hostInfo);
			System.out.println("setted hostinfo: "+authCode);
			throw new Exception("Check authorization. Please, contact the KICA");
		}
	}



	private static boolean checkTime(String timeCode) throws Exception{
		//a(1) hex-encoded yyyyMMdd(16) f(1)
		
		if(timeCode.startsWith("a")||timeCode.endsWith("f")){
			
		}else{
			throw new Exception("Time license format is not valid. Please, contact the KICA");
		}
		// Takes the 16 characters between the leading and trailing marker; for example
		// "3230333031323331" decodes to the ASCII digits "20301231".
		String checkCode = timeCode.substring(1,17);
		Calendar cal = Calendar.getInstance();
		int currentDateInt = Integer.parseInt(sdf.format(cal.getTime()));
		int licenseDateInt = Integer.parseInt(new String(hexToByteArray(checkCode)));
		// Integers in yyyyMMdd form compare in date order, so the license still passes on its own
		// date.
		if(licenseDateInt>=currentDateInt) return true;
		return false;
	}

	private static String getHostInfo() throws UnknownHostException, NoSuchAlgorithmException, NoSuchProviderException{
		InetAddress ip = InetAddress.getLocalHost();

		String hostName = ip.getHostName().trim();
		String java_vender = System.getProperty("java.vendor").trim();
		String os_name = System.getProperty("os.name").trim();

		// Joined without separators into one byte sequence in the default charset before hashing.
		byte[] codeBytes = new StringBuffer(hostName).append(java_vender).append(os_name).toString().getBytes();
		byte[] hashBytes = null;
		hashBytes = genSHA1(codeBytes);
		// The digest is hashed a second time, and the hex of that second digest is what a host
		// license must equal.
		hashBytes = genSHA1(hashBytes);
		return byteArrayToHex(hashBytes);
	}

	private static byte[] genSHA1(byte[] data) throws NoSuchAlgorithmException, NoSuchProviderException{
		ZenveTia.addProvider();
		String algName = "SHA1";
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

        // Each pair of hex characters becomes one byte.
        byte[] ba = new byte[hex.length() / 2];
        for (int i = 0; i < ba.length; i++) {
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
            // Prefixing "0" and keeping the last two characters pads to two digits: 0x0a gives
            // "0a", while 0xff gives "0ff" and keeps "ff".
            hexNumber = "0" + Integer.toHexString(0xff & ba[x]);
            sb.append(hexNumber.substring(hexNumber.length() - 2));
        }
        return sb.toString();

    }

}
