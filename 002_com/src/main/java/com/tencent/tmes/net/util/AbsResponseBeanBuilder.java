/*
 * Replaceable static parser that turns response byte buffers into bean objects. setInstance
 * installs an implementation, and getInstance returns it or, when unset, a new
 * AbsResponseBeanBuilderHolder. getInt is a shared helper for implementations that read nullable
 * Integer fields.
 */
package com.tencent.tmes.net.util;

import com.tencent.tmes.net.bean.CSHeadBean;
import com.tencent.tmes.net.bean.ExpressMsgBean;
import com.tencent.tmes.net.bean.LongConnectRspBean;
import com.tencent.tmes.net.bean.PushNotifyBean;

/**
 * 响应实体解析器，未设置实例时返回默认实现
 *
 */
public abstract class AbsResponseBeanBuilder {

    private static AbsResponseBeanBuilder mInstance;

    /**
     * 获取类实例
     */
    public static AbsResponseBeanBuilder getInstance() {
        // The fallback is not cached, so each call made before setInstance builds a new holder.
        if (null == mInstance) {
            return new AbsResponseBeanBuilderHolder();
        }
        return mInstance;
    }

    /**
     * 设置类实例
     */
    public final static void setInstance(AbsResponseBeanBuilder target) {
        mInstance = target;
    }

    /**
     * 获取Int值，value为null时返回defaultValue
     */
    public int getInt(Integer value, int defaultValue) { // NO_UCD
        // This avoids the NullPointerException that unboxing null would throw. For example,
        // getInt(null, 0) returns 0 and getInt(5, 0) returns 5.
        if (null != value) {
            return value.intValue();
        }
        return defaultValue;
    }

    /**
     * 解析数据buffer生成相应结构
     */
    public abstract Object parseFrom(byte[] buf, String beanClass);

    /**
     * 解析CSHead
     */
    public abstract CSHeadBean parseCSHeadBean(byte[] buf);

    /**
     * 解析长连接实体
     */
    public abstract LongConnectRspBean parseLongConnectRspBean(byte[] buf);

    /**
     * 解析广播实体
     */
    public abstract PushNotifyBean parsePushNotifyBean(byte[] buf);

    /**
     * 解析ExpressMsg实体
     */
    public abstract ExpressMsgBean parseExpressMsgBean(byte[] buf);
}
