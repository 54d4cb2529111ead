/*
 * Unwraps optional protobuf-style fields without null checks at the call site. A missing result
 * counts as success, a missing number becomes 0 and a missing string becomes empty.
 */
package com.tencent.tme.biz.network.util;

public class PBUtils {

    public static boolean isResultSuccess(Integer result){
        return result == null || result == 0;
    }
    public static int integerToValue(Integer v){
        if(v == null){
            return 0;
        }
        return v.intValue();
    }
    public static long longToValue(Long v){
        if(v == null){
            return 0;
        }
        return v.longValue();
    }
    public static String stringSafe(String value){
        return value == null ? "" : value;
    }
}
