/*
 * Small collection helpers: joining to a string, mapping a list into a new list, building a
 * mutable list from varargs, and encoding a map as a URL query. joinToString and map return null
 * for a null input, while mapToQuery returns an empty string for one. The Transform interfaces are
 * the callbacks that joinToString and map use for each element.
 */
package com.tencent.tme.live.framework.tools;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CollectionsUtil {
    /**
     * Puts the separator after every element except the last, comparing the running index to
     * size(). Example: [a, b, c] with "," gives "a,b,c". An empty collection gives "". When
     * transform is null, each element's toString() is used.
     */
    public static <T> String joinToString(Collection<T> collection, String separator, Transform<T> transform) {
        if (collection == null) {
            return null;
        }
        Iterator<T> iterator = collection.iterator();
        int index = 0;
        int count = collection.size();
        StringBuffer buffer = new StringBuffer();
        T o = null;
        while (iterator.hasNext()) {
            o = iterator.next();

            if (transform != null) {
                buffer.append(transform.transform(o));
            } else {
                buffer.append(o.toString());
            }

            if (index < count - 1) {
                if (separator != null) {
                    buffer.append(separator);
                }
            }
            index++;
        }
        return buffer.toString();
    }

    /**
     * Keeps input order and always returns a new ArrayList, so the caller's list is not changed.
     */
    public static <P, V> List<V> map(List<P> aList, Transform2<P, V> transform) {
        if (aList == null) {
            return null;
        }
        Iterator<P> iterator = aList.iterator();
        List<V> target = new ArrayList<>();
        while (iterator.hasNext()) {
            P p = iterator.next();
            target.add(transform.transform(p));
        }
        return target;
    }

    /**
     * Returns a new mutable ArrayList, unlike Arrays.asList, which is fixed-size.
     */
    @SafeVarargs
    public static <T> List<T> arrayListOf(T... elements) {
        List<T> ret = new ArrayList<T>();
        for (T element : elements) {
            ret.add(element);
        }
        return ret;
    }

    /**
     * Entries with an empty key are skipped, and a null value becomes an empty string. The
     * one-argument URLEncoder.encode uses the platform default charset. Pairs come out in the
     * map's iteration order. Example: {"a": "x y", "": 1} gives "a=x+y".
     */
    public static String mapToQuery(Map<String, Object> params) {
        if (params == null) {
            return "";
        }

        StringBuffer buffer = new StringBuffer();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object valueObj = entry.getValue();
            String value = valueObj != null ? valueObj.toString() : "";
            if (!TextUtils.isEmpty(key)) {
                // '&' is added only once something has been written, so a skipped first entry
                // leaves no leading '&'.
                if (buffer.length() > 0) {
                    buffer.append("&");
                }
                buffer.append(URLEncoder.encode(key));
                buffer.append("=");
                buffer.append(URLEncoder.encode(value));
            }
        }

        return buffer.toString();
    }

    public interface Transform2<P, V> {
        V transform(P p);
    }

    public interface Transform<T> {
        String transform(T t);
    }
}
