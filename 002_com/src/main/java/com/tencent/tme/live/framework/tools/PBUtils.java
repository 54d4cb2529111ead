/*
 * Null-tolerant helpers for protocol message fields: they unwrap boxed numbers to 0, treat a null
 * or 0 result code as success, and convert between plain strings and MultiLang entries keyed by
 * the current game language.
 */
package com.tencent.tme.live.framework.tools;

import com.tencent.protocol.tmes.CommonSchema.KV;
import com.tencent.protocol.tmes.CommonSchema.MultiLang;
import com.tencent.tme.live.framework.common.Globals;

import java.util.ArrayList;
import java.util.List;

public class PBUtils {
    public static int integer2int(Integer value) {
        if (value != null) {
            return value;
        } else {
            return 0;
        }
    }

    /**
     * A missing result code counts as success, the same as 0.
     */
    public static boolean isResultSuccess(Integer value) {
        if (value == null || value == 0) {
            return true;
        }
        return false;
    }

    public static String langToString(MultiLang multiLang) {
        String str = "";

        if (multiLang != null && multiLang.Lang != null && !multiLang.Lang.isEmpty()) {
            // An entry for the current language wins and ends the loop, while an "ALL" entry is
            // kept as the fallback. For example, [ALL:"hi", en:"hello"] gives "hello" when the
            // language is en, "hi" when it is fr, and "" when neither key is present.
            for (KV kv : multiLang.Lang) {
                if (kv.key != null && kv.key.equals(Globals.getGameBeanSafe().getLanguage())) {
                    str = kv.value;
                    break;
                } else if (kv.key != null && kv.key.equals("ALL")) {
                    str = kv.value;
                }
            }
        }

        return str;
    }

    public static long long2long(Long value) {
        if (value != null) {
            return value;
        } else {
            return 0;
        }
    }

    public static MultiLang stringToLang(String result) {
        MultiLang.Builder b = new MultiLang.Builder();
        // A null input yields a MultiLang with no entries set. Otherwise the single entry is keyed
        // by the current language, so langToString reads it back under that language.
        if (result != null) {
            List<KV> langList = new ArrayList<>();
            KV.Builder builder = new KV.Builder();
            builder.key = Globals.getGameBeanSafe().getLanguage();
            builder.value = result;

            langList.add(builder.build());
            b.Lang = langList;
        }
        return b.build();
    }

    public static String stringSafe(String value) {
        return value == null ? "" : value;
    }
}
