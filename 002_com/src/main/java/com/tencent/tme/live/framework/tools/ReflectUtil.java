package com.tencent.tme.live.framework.tools;

import com.tencent.tme.log.TMELog;

import java.lang.reflect.Method;

public class ReflectUtil {
    /** Calls an optional library's static method; null when the class or method is absent or it throws. */
    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] paramTypes, Object... args) {
        try {
            Method method = Class.forName(className).getMethod(methodName, paramTypes);
            return method.invoke(null, args);
        } catch (Throwable e) {
            TMELog.e("ReflectUtil", "invokeStaticMethod " + className + "." + methodName + " failed: " + e);
            return null;
        }
    }
}
