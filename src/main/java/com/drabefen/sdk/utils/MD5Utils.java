/*
 * Turns a string into the hex text of the MD5 digest of its UTF-8 bytes.
 */
package com.drabefen.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex.
 */
public final class MD5Utils {

    private MD5Utils() {
    }

    public static String caclMd5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes each byte non-negative before formatting, so byte -1
                // prints as "ff"; the 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Wraps the checked exception so callers need no try block; it fires only when the
            // platform has no MD5.
            throw new IllegalStateException(e);
        }
    }
}
