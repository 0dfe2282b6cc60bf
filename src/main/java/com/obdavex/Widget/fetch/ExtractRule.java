/*
 * Turns a rule string into a regex pattern and a stack of wrapper prefixes, then replays those
 * prefixes as text transforms on whatever the regex captured. parse keeps peeling recognised
 * prefix wrappers off the rule, keeping the inner text as the pattern and pushing each prefix it
 * removed. applyTransforms walks that stack and maps each prefix to one of six operations: URL
 * decode, URL encode, TextCodec decode, TextCodec encode, Unicode unescape or Unicode escape.
 * Callers parse a rule, match with getPattern, then pass the captured group and getTransforms to
 * applyTransforms.
 */
package com.obdavex.Widget.fetch;

import com.obdavex.Utils.TextCodec;

import com.obdavex.StringDecoder;
import com.obdavex.Utils.UnicodeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ListIterator;
import java.util.Stack;

public class ExtractRule {
    /**
     * Wrapper prefixes that parse looks for at the start of a rule string; any rule text not
     * starting with one of them is used as the pattern unchanged.
     */
    private static final String[] prefixes = {StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("")};
    private final String pattern;
    /**
     * Prefixes in the order parse removed them, so the outermost wrapper sits at the bottom of the
     * stack.
     */
    private final Stack<String> transforms;

    public ExtractRule(String pattern, Stack<String> transforms) {
        this.pattern = pattern;
        this.transforms = transforms;
    }

    /**
     * A null rule string gives a null rule, which lets callers treat a missing rule as optional
     * instead of failing.
     */
    public static ExtractRule parse(String data) {
        if (data == null) {
            return null;
        }
        Stack<String> stack = new Stack<>();
        boolean found;
        // strip nested transform wrappers, remembering each one from the outside in
        do {
            // The loop repeats until a full pass over the prefixes removes nothing, so wrappers
            // nested to any depth are unwrapped; one pass can strip several layers when they
            // happen to follow the array order.
            found = false;
            for (String prefix : prefixes) {
                if (data.startsWith(prefix)) {
                    // Keeps the text between the first opening delimiter and the last closing one,
                    // so the delimiters of inner wrappers stay intact for the next check.
                    data = data.substring(data.indexOf(StringDecoder.decrypt("")) + 1, data.lastIndexOf(StringDecoder.decrypt("")));
                    stack.push(prefix);
                    found = true;
                }
            }
        } while (found);
        return new ExtractRule(data, stack);
    }

    public static String applyTransforms(String data, Stack<String> transformStack) {
        // The list iterator runs from the bottom of the stack, in push order, so the outermost
        // wrapper's transform runs first and each later transform works on the previous result.
        ListIterator<String> iterator = transformStack.listIterator();
        while (iterator.hasNext()) {
            String prefix = iterator.next();
            // match the prefix by hash first, then by value
            int index = -1;
            switch (prefix.hashCode()) {
                case 996804159:
                    if (prefix.equals(StringDecoder.decrypt(""))) {
                        index = 2;
                    }
                    break;
                case 1033744999:
                    if (prefix.equals(StringDecoder.decrypt(""))) {
                        index = 3;
                    }
                    break;
                case 1035666253:
                    if (prefix.equals(StringDecoder.decrypt(""))) {
                        index = 0;
                    }
                    break;
                case 1072607093:
                    if (prefix.equals(StringDecoder.decrypt(""))) {
                        index = 1;
                    }
                    break;
                case 1878308928:
                    if (prefix.equals(StringDecoder.decrypt(""))) {
                        index = 4;
                    }
                    break;
                case 1915249768:
                    if (prefix.equals(StringDecoder.decrypt(""))) {
                        index = 5;
                    }
                    break;
                default:
                    break;
            }
            switch (index) {
                case 4:
                    try {
                        data = URLDecoder.decode(data, StringDecoder.decrypt(""));
                    } catch (UnsupportedEncodingException e) {
                        try {
                            data = URLEncoder.encode(data, StringDecoder.decrypt(""));
                        } catch (UnsupportedEncodingException e2) {
                            e2.printStackTrace();
                        }
                    }
                    break;
                case 5:
                    try {
                        data = URLEncoder.encode(data, StringDecoder.decrypt(""));
                    } catch (UnsupportedEncodingException e) {
                        try {
                            data = URLEncoder.encode(data, StringDecoder.decrypt(""));
                        } catch (UnsupportedEncodingException e2) {
                            e2.printStackTrace();
                        }
                    }
                    break;
                case 0:
                    data = TextCodec.decode(data);
                    break;
                case 1:
                    data = TextCodec.encode(data);
                    break;
                case 2:
                    data = UnicodeUtils.unescapeUnicode(data);
                    break;
                case 3:
                    data = UnicodeUtils.escapeUnicode(data);
                    break;
                default:
                    break;
            }
        }
        return data;
    }

    public Stack<String> getTransforms() {
        return transforms;
    }

    public String getPattern() {
        return pattern;
    }
}
