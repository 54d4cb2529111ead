/*
 * Holds the success code 200 and two generic callback interfaces, the second also passing an
 * untyped extra parameter.
 */
package com.tencent.tme.live.framework.common;

public class HttpRepos {
    /**
     * 接口返回成功码
     */
    public static final int SUCCESS = 200;

    public interface ReposListener<T> {
        void callback(T t);
    }

    public interface ReposListenerWithParam<T> {
        void callback(T t, Object param);
    }
}
