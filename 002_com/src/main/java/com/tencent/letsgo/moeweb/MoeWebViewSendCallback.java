/*
 * Receives messages that page script sent, tagged with the sending view's identifier.
 */
package com.tencent.letsgo.moeweb;

public interface MoeWebViewSendCallback {
    void onSend(String identifier, String data);
}
