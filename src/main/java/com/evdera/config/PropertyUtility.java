/*
 * Base64-encodes strings with the platform charset and no padding; decrypt reverses it, and the
 * basic decoder accepts unpadded input.
 */
package com.evdera.config;

import java.util.Base64;

public class PropertyUtility {

	public static String encrypt(String plainText) {
		byte[] encrypted = Base64.getEncoder().withoutPadding().encode(plainText.getBytes());
		return new String(encrypted);
	}
	
	public static String decrypt(String encryptedText){
		byte[] decrypted = Base64.getDecoder().decode(encryptedText.getBytes());
		return new String(decrypted);
	}
	
}
