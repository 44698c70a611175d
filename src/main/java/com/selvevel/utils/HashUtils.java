/*
 * Computes SHA-256 digests and turns bytes into upper-case hex by upper-casing the output of
 * BytesUtils.
 */
package com.selvevel.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class HashUtils {

    public static byte[] sha256Hash(byte[] input) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(input);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so callers are spared the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Two upper-case hex characters per byte, in array order.
     */
    public static String bytesToHexString(byte[] bytes) {
        return BytesUtils.bytesToHexString(bytes).toUpperCase(Locale.US);
    }
}
