/*
 * Turns stored strings into plain text through one shared StringCipher with a constant key; decode
 * is only another name for decrypt.
 */
package com.obdavex;

import util.crypto.strings.codec.impl.StringCipher;

public final class StringDecoder {

    private static final StringCipher decoder = new StringCipher();

    public static String decrypt(String str) {
        return decoder.decrypt(str, "YOUR_STRING_KEY");
    }

    public static String decode(String str) {
        return decrypt(str);
    }

}
