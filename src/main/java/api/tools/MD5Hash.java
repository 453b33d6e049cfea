package api.tools;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text, used for category passwords.
 */
public class MD5Hash {

	/**
	 * Returns the MD5 of the UTF-8 bytes of the text as 32 lowercase hex digits.
	 */
	public static String getHash(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] digest = md.digest(text.getBytes("UTF-8"));
		StringBuilder resalt = new StringBuilder();
		for (byte b : digest) {
			resalt.append(String.format("%02x", b & 0xff));
		}
		return resalt.toString();
	}
}
