/*
 * Converts an object that is expected to be a List into a typed list. The methods differ in
 * whether they filter elements and in what they return for input that is not a list.
 */
package com.tencent.tme.live.framework.tools;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ArrayUtil {
    /**
     * resultClz must be instantiable by reflection through a no-arg constructor; if that fails the
     * method returns null. Input that is not a list gives an empty list, and elements that are not
     * targetClz instances, including nulls, are skipped.
     */
    public static <T, L extends List<T>> List<T> doSafeCast(Object array, Class<T> targetClz, Class<L> resultClz) {
        List<T> result = null;
        try {
            result = resultClz.newInstance();
            if (array instanceof List<?>) {
                List<?> newArray = (List<?>)array;
                for (Object obj : newArray) {
                    if (targetClz.isInstance(obj)) {
                        result.add(targetClz.cast(obj));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Does no filtering: a mismatched element throws ClassCastException, nulls are kept, and input
     * that is not a list, including null, returns null.
     */
    public static <T> List<T> castToList(Object array, Class<T> targetClz) {
        List<T> result = new ArrayList<>();
        if (array instanceof List<?>) {
            List<?> newArray = (List<?>)array;
            for (Object obj : newArray) {
                result.add(targetClz.cast(obj));
            }
        } else {
            return null;
        }
        return result;
    }

    /**
     * Filters like doSafeCast, dropping nulls too, and returns an empty LinkedList for input that
     * is not a list.
     */
    public static <T> List<T> castToLinkList(Object array, Class<T> targetClz) {
        List<T> result = new LinkedList<>();
        if (array instanceof List<?>) {
            List<?> newArray = (List<?>)array;
            for (Object obj : newArray) {
                if (targetClz.isInstance(obj) ) {
                    result.add(targetClz.cast(obj));
                }
            }
        }
        return result;
    }
}
