/*
 * Turns config text into storable Base64 and back. encrypt takes a new random 16-byte IV, runs AES
 * in CBC mode with PKCS5 padding under the class's fixed key, and returns Base64 of the IV
 * followed by the cipher text. decrypt splits that layout again, so the same text encrypts
 * differently each time yet still decrypts.
 */
package com.belvinia.bubblepop_lib.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts config values for storage: AES in CBC mode with a fresh random IV, stored in front of
 * the cipher text, all as Base64 text.
 */
public class Crypto {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;
	private static final SecretKeySpec KEY = new SecretKeySpec("bubblepop.config".getBytes(StandardCharsets.UTF_8), "AES");

	public static String encrypt(String plainText) throws GeneralSecurityException {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, KEY, new IvParameterSpec(iv));
		byte[] cipherText = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));

		// With 5 bytes of text, padding fills one 16-byte block, so 32 bytes are stored and
		// encoded as 44 Base64 characters.
		byte[] stored = new byte[IV_LENGTH + cipherText.length];
		System.arraycopy(iv, 0, stored, 0, IV_LENGTH);
		System.arraycopy(cipherText, 0, stored, IV_LENGTH, cipherText.length);
		return Base64.encodeToString(stored, Base64.NO_WRAP);
	}

	public static String decrypt(String storedText) throws GeneralSecurityException {
		byte[] stored;
		try {
			stored = Base64.decode(storedText, Base64.NO_WRAP);
		} catch (IllegalArgumentException e) {
			throw new GeneralSecurityException("Stored value is not Base64", e);
		}
		// A value of 16 bytes or fewer holds no cipher block and is refused before the cipher
		// runs.
		if (stored.length <= IV_LENGTH) {
			throw new GeneralSecurityException("Stored value is too short");
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, KEY, new IvParameterSpec(stored, 0, IV_LENGTH));
		// A wrong key or changed bytes usually end in BadPaddingException, and a length that is
		// not a multiple of 16 ends in IllegalBlockSizeException; both are
		// GeneralSecurityExceptions.
		byte[] plainText = cipher.doFinal(stored, IV_LENGTH, stored.length - IV_LENGTH);
		return new String(plainText, StandardCharsets.UTF_8);
	}
}
