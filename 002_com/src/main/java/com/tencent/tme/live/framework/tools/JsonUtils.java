/*
 * Reads a JSON object from an app asset and copies a JSONObject's top-level entries into a map,
 * and both methods return null rather than throwing on bad input.
 */
package com.tencent.tme.live.framework.tools;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JsonUtils {

  /**
   * Sizes the buffer from available(), reads once and decodes with the platform default charset;
   * any failure, such as a missing asset or invalid JSON, yields null.
   */
  public static JSONObject loadJSONFromAsset(Context context, String fileName) {

    JSONObject jsonObject = null;
    InputStream inputStream = null;
    try {
      inputStream = context.getAssets().open(fileName);
      int size = inputStream.available();
      byte[] buffer = new byte[size];
      inputStream.read(buffer);
      String json = new String(buffer);
      jsonObject = new JSONObject(json);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (inputStream != null) {
          inputStream.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return jsonObject;
  }

  /**
   * Copies only the top level: nested objects and arrays stay as JSON values, and entries with
   * empty keys are skipped.
   */
  public static Map<String, Object> mapping(JSONObject jsonObject) {
    if (jsonObject == null) {
      return null;
    }

    Map<String, Object> mapping = new HashMap<>();
    Iterator<String> keys = jsonObject.keys();
    while (keys.hasNext()) {
      String key = keys.next();
      Object value = jsonObject.opt(key);
      if (!TextUtils.isEmpty(key)) {
        mapping.put(key, value);
      }
    }

    return mapping;
  }

}
