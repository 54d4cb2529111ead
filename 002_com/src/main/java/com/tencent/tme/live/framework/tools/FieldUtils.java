/*
 * Looks up a field declared directly on a class, not an inherited one, through reflection.
 * getDeclaredField returns null for a null class, an empty name, a missing field or a lookup
 * failure. It also returns null for a field that isAccessible rejects, unless forceAccess is set,
 * in which case setAccessible(true) is called first.
 */
package com.tencent.tme.live.framework.tools;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;

public class FieldUtils {
    public static Field getDeclaredField(Class<?> cls, String fieldName, boolean forceAccess) {
        if (cls == null) {
            return null;
        }

        if (TextUtils.isEmpty(fieldName)) {
            return null;
        }

        Field ret = null;
        try {
            ret = cls.getDeclaredField(fieldName);
            if (!isAccessible(ret)) {
                if (forceAccess) {
                    ret.setAccessible(true);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return ret;
    }

    private static boolean isAccessible(Member m) {
        // Only a public, non-synthetic member counts as accessible; any other needs forceAccess to
        // be returned.
        return m != null && Modifier.isPublic(m.getModifiers()) && !m.isSynthetic();
    }
}
