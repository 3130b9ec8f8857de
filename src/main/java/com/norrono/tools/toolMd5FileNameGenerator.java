/*
 * Turns a string into a file name by hashing its bytes with MD5 and writing the digest as a
 * base-36 number, so equal keys give equal names.
 */
package com.norrono.tools;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Names file as MD5 hash of the given string
 */
public class toolMd5FileNameGenerator implements toolIFileNameGenerator {

	private static final String HASH_ALGORITHM = "MD5";

	private static final int RADIX = 10 + 26; // 10 digits + 26 letters

	public toolMd5FileNameGenerator() {
	}

	public String generate(String data) {
		byte[] md5 = getMD5(data.getBytes());
		// The digest is read as a signed number, and abs keeps names from starting with a minus
		// sign.
		BigInteger bi = new BigInteger(md5).abs();
		return bi.toString(RADIX);
	}

	private byte[] getMD5(byte[] data) {
		byte[] hash = null;
		try {
			MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
			digest.update(data);
			hash = digest.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return hash;
	}

}
