/*
 * Marks callbacks that WebCodeLoader.deliver answers with optJSONObject.
 */
package com.obdavex.Widget.parser;

import org.json.JSONObject;

public interface JsonObjectCallback extends JsonCallback<JSONObject> {

}
