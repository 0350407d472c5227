/*
 * Hashes a string's UTF-8 bytes with MD5 into lowercase hex, and rethrows any exception from the
 * digest lookup or the encoding as IllegalStateException.
 */
package com.ixnelio.framework.encode;

import java.security.MessageDigest;

/**
 * MD5摘要, 输出32位小写十六进制字符串
 */
public class MD5 {

    public static String encode(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, so byte -1 prints as
                // ff; two digits per byte gives 32 characters for the 16-byte digest.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
