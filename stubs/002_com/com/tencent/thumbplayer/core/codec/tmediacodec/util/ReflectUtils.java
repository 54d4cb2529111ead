/*
 * Stand-in for the maker's player core (not served): reflection helpers.
 */
package com.tencent.thumbplayer.core.codec.tmediacodec.util;

import java.lang.reflect.Method;

public class ReflectUtils {
    public static Method getMethod(Class<?> cls, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        Method method = cls.getDeclaredMethod(name, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    public static Object invokeMethod(Method method, Object receiver, Object... args) throws ReflectiveOperationException {
        return method.invoke(receiver, args);
    }
}
