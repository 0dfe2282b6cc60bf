/*
 * Callback that receives a string value with a tag object on success, or an exception on failure;
 * RuleFetchThread passes the link as the value and the content as the tag.
 */
package com.obdavex.Widget.fetch;

public interface ValueCallback {
    void onValue(String value, Object tag);

    void onError(Exception err);
}
