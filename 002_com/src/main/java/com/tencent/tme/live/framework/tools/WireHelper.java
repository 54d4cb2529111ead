/*
 * Decodes bytes into the response object for the given class name through the shared builder, and
 * gives null when parsing throws.
 */
package com.tencent.tme.live.framework.tools;

import com.tencent.tmes.net.util.AbsResponseBeanBuilder;

public class WireHelper {
    public static final Object parseFrom(byte[] data, String sourceClassName) {
        Object result = null;
        try {
            result = AbsResponseBeanBuilder.getInstance().parseFrom(data, sourceClassName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
