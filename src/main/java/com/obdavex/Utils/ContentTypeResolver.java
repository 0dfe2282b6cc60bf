/*
 * Maps an address to a site type using the table below.
 */
package com.obdavex.Utils;

import com.obdavex.StringDecoder;

public class ContentTypeResolver {

    /** Each row: a part of a detail page's address, and the site type that address belongs to. */
    private static final String[][] types = {
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
            {StringDecoder.decrypt(""), StringDecoder.decrypt("")},
    };

    /**
     * Rows are tried in table order and the first contained fragment wins; no match gives an empty
     * string, and a null url throws.
     */
    public static String resolveType(String url) {
        for (String[] type : types) {
            if (url.contains(type[0])) return type[1];
        }
        return "";
    }
}
