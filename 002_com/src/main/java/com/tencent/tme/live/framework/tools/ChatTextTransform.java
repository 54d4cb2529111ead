/*
 * Supplies one shared transform that casts each element to String and returns it unchanged; a
 * non-string element throws ClassCastException.
 */
package com.tencent.tme.live.framework.tools;

public final class ChatTextTransform implements CollectionsUtil.Transform {
    public static final ChatTextTransform instance = new ChatTextTransform();

    private ChatTextTransform() {
    }

    @Override
    public final String transform(Object obj) {
        String str = (String) obj;
        return str;
    }
}
