/*
 * Static helpers that combine and filter configuration objects made of named sections. Some
 * sections are arrays of items identified by a field; the rest are objects of named items.
 * ConfigManager uses pickKeys to keep allowed sections, and mergeObjects to reduce a remote config
 * to what the local one lacks. It uses mergeConfig to join configs with the first argument
 * winning, and filterEnabledModules to drop items whose enable flag is false. Several helpers
 * modify and return their arguments instead of copying them, so callers share the nested arrays
 * and objects they pass in.
 */
package com.obdavex.Widget.config;

import com.obdavex.StringDecoder;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json操作类
 */
public class JsonUtils {

    /**
     * The sections mergeConfig emits, in this order; a section not listed here is dropped by that
     * merge.
     */
    private static final String[] KEYS = new String[] {
        StringDecoder.decrypt(""),
        StringDecoder.decrypt(""),
        StringDecoder.decrypt(""),
        StringDecoder.decrypt(""),
        StringDecoder.decrypt(""),
        StringDecoder.decrypt(""),
    };

    /**
     * 复制json2，并对其中json1也存在的配置项只保留json1中没有的内容
     * @param json1 json1
     * @param json2 json2
     * @return 差量json
     */
    public static JSONObject mergeObjects(JSONObject json1, JSONObject json2) throws JSONException {
        // The round trip through text gives a separate top-level object. removeKeysIn below still
        // edits json2's nested objects in place.
        JSONObject json = new JSONObject(json2.toString());
        Iterator<String> iterator = json2.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Only sections both sides have are reduced; a section json1 lacks is kept whole.
            if (isConfigKey(key) && json1.has(key)) {
                Object value = null;
                if (key.equals(StringDecoder.decrypt(""))) {
                    String field = StringDecoder.decrypt("");
                    // For array sections, only items whose identifying field value is absent from
                    // json1's list are kept.
                    value = diffArray(field,
                        json1.getJSONArray(key),
                        json2.getJSONArray(key));

                } else if (key.equals(StringDecoder.decrypt(""))) {
                    String field = StringDecoder.decrypt("");
                    value = diffArray(field,
                        json1.getJSONArray(key),
                        json2.getJSONArray(key));

                } else if (!key.equals(StringDecoder.decrypt(""))) {
                    // 其他
                    value = removeKeysIn(json1.getJSONObject(key), json2.getJSONObject(key));

                } else {
                    // Only the key excluded by the negated test above reaches here; it is an array
                    // section and is diffed like the first two.
                    String field = StringDecoder.decrypt("");
                    value = diffArray(field,
                        json1.getJSONArray(key),
                        json2.getJSONArray(key));
                }
                json.put(key, value);
            }
        }
        return json;
    }

    /**
     * 返回v2中field值在v1中不存在的项
     * @param field target项名称
     * @param v1 数组1
     * @param v2 数组2
     * @return 不存在的项
     */
    public static JSONArray diffArray(String field, JSONArray v1, JSONArray v2) throws JSONException {
        // Checks every v2 item against every v1 item; e.g. v1 ids [a, b] and v2 ids [b, c] give
        // [c]. An item in either array that lacks the field throws JSONException.
        JSONArray result = new JSONArray();
        for (int i = 0; i < v2.length(); i++) {
            JSONObject object = v2.getJSONObject(i);
            String value = object.getString(field);
            boolean contain = false;
            for (int j = 0; j < v1.length(); j++) {
                if (value.equals(v1.getJSONObject(j).getString(field))) {
                    contain = true;
                }
            }

            if (!contain) {
                result.put(object);
            }
        }
        return result;
    }

    /**
     * 从json2中移除json1中包含的key
     *
     * @param json1 json1
     * @param json2 json2
     * @return json2剩余内容
     */
    public static JSONObject removeKeysIn(JSONObject json1, JSONObject json2) {
        // Edits json2 in place and returns it; keys found only in json1 are ignored. E.g. json1
        // {x, y} and json2 {y, z} leave json2 as {z}.
        Iterator<String> iterator = json1.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (json2.has(key)) {
                json2.remove(key);
            }
        }
        return json2;
    }

    /**
     * 判断是否是配置信息的标识
     *
     * @param key 标识内容
     * @return 是否是指定标识
     */
    public static boolean isConfigKey(String key) {
        // A key matches if it equals any of the six listed names; mergeObjects and
        // filterEnabledModules skip any other key.
        return  key.equals(StringDecoder.decrypt("")) ||
            key.equals(StringDecoder.decrypt("")) ||
            key.equals(StringDecoder.decrypt("")) ||
            key.equals(StringDecoder.decrypt("")) ||
            key.equals(StringDecoder.decrypt("")) ||
            key.equals(StringDecoder.decrypt(""));
    }

    /**
     * 数组合并
     * @param field 指定项
     * @param v1 数组1
     * @param v2 数组2
     * @return 合并后的数组
     */
    public static JSONArray mergeArrayByKey(String field, JSONArray v1, JSONArray v2) throws JSONException {
        // An empty v1 returns v2 itself, not a copy.
        if (v1.length() == 0) {
            return v2;
        }
        // Only v1's original identities are recorded, so two v2 items that share an identity
        // missing from v1 are both appended. v1 grows in place; e.g. v1 [a] and v2 [a, b] make v1
        // [a, b].
        LinkedList<String> keys = new LinkedList<>();
        for (int i = 0; i < v1.length(); i++) {
            JSONObject object = v1.getJSONObject(i);
            String other = object.getString(field);
            keys.add(other);
        }
        for (int i = 0; i < v2.length(); i++) {
            JSONObject object = v2.getJSONObject(i);
            String key = object.getString(field);
            if (!keys.contains(key)) {
                v1.put(object);
            }
        }
        return v1;
    }

    /**
     * 用v2填补v1中缺失的内容
     * @param v1 目标数据
     * @param v2 补充来源
     * @return 新填补的内容
     */
    public static JSONObject fillMissing(JSONObject v1, JSONObject v2) throws JSONException {
        // Same empty shortcut as mergeArrayByKey: v2 is returned as it is.
        if (v1.length() == 0) {
            return v2;
        }
        Iterator<String> iterator = v2.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Entries already in v1 win, and v1 is modified in place.
            if (!v1.has(key)) {
                v1.put(key, v2.get(key));
            }
        }
        return v1;
    }

    /**
     * 合并两份配置
     * @param json1 基础配置
     * @param json2 补充配置
     * @return 配置合并结果
     */
    public static JSONObject mergeConfig(JSONObject json1, JSONObject json2) throws JSONException {
        // With an empty base, json2 is returned unchanged, including sections outside KEYS.
        if (json1.length() == 0) {
            return json2;
        }
        JSONObject json = new JSONObject();
        for (String key : KEYS) {
            Object value = null;
            String field = null;
            // Three sections are merged as arrays by a named identity field; field stays null for
            // the rest, which are merged as objects.
            if (key.equals(StringDecoder.decrypt(""))) {
                field = StringDecoder.decrypt("");

            } else if (key.equals(StringDecoder.decrypt(""))) {
                field = StringDecoder.decrypt("");

            } else if (key.equals(StringDecoder.decrypt(""))) {
                field = StringDecoder.decrypt("");
            }

            // When only one side has a section, its value is reused directly and shared rather
            // than copied.
            if (json1.has(key) && json2.has(key)) {
                if (field != null) {
                    // 顺序存储
                    value = mergeArrayByKey(field,
                        json1.getJSONArray(key),
                        json2.getJSONArray(key));
                } else {
                    // 数据填充
                    value = fillMissing(json1.getJSONObject(key), json2.getJSONObject(key));
                }
            } else if (json1.has(key)) {
                value = json1.get(key);
            } else if (json2.has(key)) {
                value = json2.get(key);
            } else {
                continue;
            }
            json.put(key, value);
        }
        return json;
    }

    /**
     * 排除返回结果中不启用的配置
     * @param array 源配置
     * @return 排除结果
     */
    public static JSONArray filterEnabled(JSONArray array) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            // Items without the flag count as enabled.
            boolean enable = object.optBoolean(StringDecoder.decrypt(""), true);
            if (enable) {
                result.put(object);
            }
        }
        return result;
    }

    /**
     * 排除返回结果中不启用的配置
     * @param json 源配置
     * @return 排除结果
     */
    public static JSONObject filterEnabledModules(JSONObject json) throws JSONException {
        JSONObject result = new JSONObject();
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Top-level entries that are not config sections are left out of the result.
            if (!JsonUtils.isConfigKey(key)) {
                continue;
            }

            JSONArray array;
            if (key.equals(StringDecoder.decrypt("")) ||
                key.equals(StringDecoder.decrypt("")) ||
                key.equals(StringDecoder.decrypt(""))) {
                array = json.getJSONArray(key);
                // 排除不启用项
                array = filterEnabled(array);
                result.put(key, array);

            } else {
                // A non-array section must be an object whose values are objects, or
                // filterEnabledObject throws.
                JSONObject object = json.getJSONObject(key);
                // 排除不启用项
                object = filterEnabledObject(object);
                result.put(key, object);
            }
        }
        return result;
    }

    /**
     * 排除不启用项
     * @param source 源配置
     * @return 排除结果
     */
    public static JSONObject filterEnabledObject(JSONObject source) throws JSONException {
        JSONObject result = new JSONObject();
        Iterator<String> iterator = source.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Every value must be an object; a single scalar entry throws JSONException and fails
            // the whole filter.
            JSONObject object = source.getJSONObject(key);
            boolean enable = object.optBoolean(StringDecoder.decrypt(""), true);
            if (enable) {
                result.putOpt(key, object);
            }
        }
        return result;
    }

    /**
     * 获取指定key集合的value
     * @param json 源数据
     * @param array key名称集合
     * @return 指定key数据
     */
    public static JSONObject pickKeys(JSONObject json, JSONArray array) throws JSONException {
        // The result follows json's own key order, not the array's; listed names absent from json
        // simply don't appear.
        LinkedList<String> keys = new LinkedList<>();
        for (int i = 0; i < array.length(); i++) {
            keys.add(array.getString(i));
        }

        JSONObject result = new JSONObject();
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (keys.contains(key)) {
                Object object = null;
                // Three sections are read as arrays and the rest as objects, so a type mismatch
                // throws. Values are put into the result by reference.
                if (key.equals(StringDecoder.decrypt("")) ||
                    key.equals(StringDecoder.decrypt("")) ||
                    key.equals(StringDecoder.decrypt(""))) {
                    object = json.getJSONArray(key);

                } else {
                    object = json.getJSONObject(key);
                }
                result.put(key, object);
            }
        }
        return result;
    }
}
