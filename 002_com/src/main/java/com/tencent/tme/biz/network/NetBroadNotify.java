/*
 * Receives broadcast messages from MinaManager and splits each payload into push bodies, parsing
 * each one as an express message. A relogin notice makes MinaConnectControl connect again, but no
 * more than once per 500 ms window. Any other notice goes to the registered listener.
 * setNetNotifyListener registers this handler, and release resets the window, releases the
 * listener and unregisters it.
 */
package com.tencent.tme.biz.network;

import com.tencent.tme.biz.network.interfaces.NetNotifyListener;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.net.base.BroadcastHandler;
import com.tencent.tme.net.base.Message;
import com.tencent.tmes.net.bean.ExpressMsgBean;
import com.tencent.tmes.net.util.AbsCommandDef;
import com.tencent.tmes.net.util.AbsResponseBeanBuilder;

public class NetBroadNotify implements BroadcastHandler{

    private static final String SUB_TAG = "[LongConnect-Broadcast]";

    private static final String TAG="[TME_NET_LINK]NetBroadNotify";

    private NetNotifyListener mPBNotifyRepos;

    /**
     * Time of the last relogin notice acted on, with 0 meaning none since creation or release. For
     * example, notices at 1000 and 1300 ms act only once because 300 is not above 500, while a
     * third at 1600 acts because 600 is. The window is measured from the last notice acted on, not
     * the last one received.
     */
    private volatile long currentTime = 0;

    /**
     * 取消掉广播的注册
     */
    private void unregister() {
        MinaManager.getInstance().removeBroadcastHandler(this);
    }

    @Override
    public void onBroadcast(Message message) {
        // A null message or payload is ignored without logging.
        if (message != null && message.payload != null) {
            try {
                // A body that throws while parsing ends the loop, so the bodies after it in the
                // same message are skipped and only the error is logged.
                for (byte[] body : AbsResponseBeanBuilder.getInstance().parsePushNotifyBean(message
                        .payload).body) {
                    ExpressMsgBean expressMsg = AbsResponseBeanBuilder.getInstance().parseExpressMsgBean(body);
                    if(expressMsg != null) {

                        if (expressMsg.businessType == AbsCommandDef.getInstance().getReLoginNotifyType()) {
                            if (currentTime == 0 || (System.currentTimeMillis() - currentTime > 500)) {
                                if(Configs.isDebug) {
                                    TMELog.d(TAG,"expressMsg reLogin Notify is called "+"currentTime："+currentTime);
                                }
                                currentTime = System.currentTimeMillis();
                                MinaConnectControl.getInstance().connect();
                            }
                        } else {
                            if (mPBNotifyRepos != null) {
                                mPBNotifyRepos.handleNetNotify(expressMsg);
                            }

                        }
                    }
                }
            } catch (Exception e) {
                TMELog.e(TAG, "match error : " + e.getMessage());
            }
        }
    }

    @Override
    public void release() {
        currentTime = 0;
        if(mPBNotifyRepos != null) {
            mPBNotifyRepos.release();
        }
        unregister();
    }

    @Override
    public void setNetNotifyListener(NetNotifyListener notifyListener) {
        // Any earlier registration of this handler is removed before it is added again.
        this.mPBNotifyRepos = notifyListener;
        unregister();
        MinaManager.getInstance().addBroadcastHandler(this);
    }
}
