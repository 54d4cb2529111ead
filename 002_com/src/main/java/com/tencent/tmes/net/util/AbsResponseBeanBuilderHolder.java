/*
 * Fallback parser used by AbsResponseBeanBuilder.getInstance when no parser is set. It never reads
 * the buffers it is given.
 */
package com.tencent.tmes.net.util;

import com.tencent.tmes.net.bean.CSHeadBean;
import com.tencent.tmes.net.bean.ExpressMsgBean;
import com.tencent.tmes.net.bean.LongConnectRspBean;
import com.tencent.tmes.net.bean.PushNotifyBean;

public class AbsResponseBeanBuilderHolder extends AbsResponseBeanBuilder { // NO_UCD
    @Override
    public Object parseFrom(byte[] buf, String beanClass) {
        // Unlike the typed parsers, parseFrom returns null, so its callers must handle a null
        // result.
        return null;
    }

    @Override
    public CSHeadBean parseCSHeadBean(byte[] buf) {
        // Each typed parser returns a new default-constructed bean, never null, whatever buf
        // holds.
        return new CSHeadBean();
    }

    @Override
    public LongConnectRspBean parseLongConnectRspBean(byte[] buf) {
        return new LongConnectRspBean();
    }

    @Override
    public PushNotifyBean parsePushNotifyBean(byte[] buf) {
        return new PushNotifyBean();
    }

    @Override
    public ExpressMsgBean parseExpressMsgBean(byte[] buf) {
        return new ExpressMsgBean();
    }
}
