/*
 * Derives hex digests of strings with a MessageDigest whose algorithm name is decoded at runtime.
 * digestHex returns unsigned hex with leading zeros dropped by BigInteger, or the input itself if
 * hashing fails. hashSegments splits a key, hashes each segment through shortHash and joins each
 * hash after a decoded prefix.
 */
package com.obdavex.Utils;

import java.math.BigInteger;
import java.security.MessageDigest;

public class HashUtil {

    public static String digestHex(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance(com.obdavex.StringDecoder.decrypt(""));
            digest.update(input.getBytes());
            byte[] messageDigest = digest.digest();
            BigInteger number = new BigInteger(1, messageDigest);
            return number.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return input;
    }

    public static String shortHash(String input) {
        String hash = digestHex(input);
        // A 64-character hash, for example, is cut to its last 49 characters. Anything shorter
        // than 50 characters is returned unchanged.
        if(hash.length() >= 50) {
            return hash.substring(hash.length() - 49);
        }

        return hash;
    }

    public static String hashSegments(String key) {
        if(key.matches(com.obdavex.StringDecoder.decrypt(""))) {
            key = key.replaceAll(com.obdavex.StringDecoder.decrypt(""), "");
        }

        StringBuilder newKey = new StringBuilder();
        String[] segments = key.split(com.obdavex.StringDecoder.decrypt(""));
        for(int i = 0; i < segments.length; ++i) {
            String segment  = com.obdavex.StringDecoder.decrypt("") + shortHash(segments[i]);
            newKey.append(segment);
        }

        return newKey.toString();
    }
}
