package util.crypto.strings.codec.impl;

/**
 * Stand-in for the app's string cipher, which is not in the sources: it decodes nothing and
 * gives back the text it is given, so every hidden string stays hidden.
 */
public class StringCipher {

    public String decrypt(String text, String key) {
        return text;
    }
}
