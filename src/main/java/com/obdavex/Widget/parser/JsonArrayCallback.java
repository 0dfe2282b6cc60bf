/*
 * Marks callbacks that WebCodeLoader.deliver answers with optJSONArray.
 */
package com.obdavex.Widget.parser;

import org.json.JSONArray;

public interface JsonArrayCallback extends JsonCallback<JSONArray> {

}
