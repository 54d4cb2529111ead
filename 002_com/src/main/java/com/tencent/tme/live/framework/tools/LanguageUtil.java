/*
 * Builds a table from configured language keys to Locales and uses it to switch a Context's
 * resources to a chosen language. init must run before any lookup can find a key. Until then, and
 * for any unknown key, getLocaleByLanguage falls back to English when abroad and to China
 * otherwise. changeLanguage updates the given context's resources and, on newer platforms, returns
 * a context that carries the new locale.
 */
package com.tencent.tme.live.framework.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import com.tencent.tme.SystemConfig;
import com.tencent.tme.live.framework.res.SDKConfVisitor;
import com.tencent.tme.log.TMELog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class LanguageUtil {

  private static final String TAG = "LanguageUtil";

  /**
   * Filled by init and never cleared, so calling init again only adds or overwrites entries.
   */
  private static final HashMap<String, Locale> languagesList = new HashMap<>();

  public static void init() {
    Map<String, Object> map = SDKConfVisitor.getInstance().getLanguageMap();
    if (map == null) {
      return;
    }
    Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<String, Object> entry = iterator.next();
      String key = entry.getKey();
      String value = entry.getValue().toString();
      Locale locale = null;
      // A value like "zh-CN" becomes Locale("zh", "CN") and parts past the second are dropped,
      // while a value like "en-" splits into one part and is skipped but still logged.
      if (value.contains("-")) {
        String[] local = value.split("-");
        if (local.length > 1) {
          locale = new Locale(local[0], local[1]);
        }
      } else {
        locale = new Locale(value);
      }

      if (locale != null) {
        languagesList.put(key, locale);
      }

      TMELog.d(TAG, "add language, " + key + " : " + (locale != null ? locale.toString() : "null"));
    }
  }

  private static boolean isContainsKeyLanguage(String key) {
    return languagesList.containsKey(key);
  }

  public static Locale getLocaleByLanguage(String language) {
    Locale locale = null;
    if (isContainsKeyLanguage(language)) {
      locale = languagesList.get(language);
    } else {
      if (SDKConfVisitor.getInstance().isAbroad()) {
        locale = Locale.ENGLISH;
      } else {
        locale = Locale.CHINA;
      }
    }

    return locale;
  }

  public static Context changeLanguage(Context context, String language) {
    Resources resources = context.getResources();
    Configuration configuration = resources.getConfiguration();
    // 获取屏幕参数：获取屏幕密度 attr
    DisplayMetrics displayMetrics = resources.getDisplayMetrics();

    Locale locale = getLocaleByLanguage(language);

    // From API 24 both the single locale and the locale list are set, from API 17 a configuration
    // context is created, and below that only the deprecated field changes and the original
    // context is returned.
    if (SystemConfig.SDK_INT >= Build.VERSION_CODES.N) {
      configuration.setLocale(locale);
      configuration.setLocales(new LocaleList(locale));
      context = context.createConfigurationContext(configuration);
    } else if (SystemConfig.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      configuration.setLocale(locale);
      context = context.createConfigurationContext(configuration);
    } else {
      configuration.locale = locale;
    }

    // 更新配置参数
    resources.updateConfiguration(configuration, displayMetrics);

    // Because updateConfiguration runs on every branch, the passed context's resources switch as
    // well, not only the returned context.
    return context;
  }

}
