/*
 * Routes broadcast messages from the long connection to the rest of the app by business type. Room
 * info, online count, operation and Kuikly payloads are parsed and published on the caller's
 * thread. Each is dropped if parsing fails, and room info and operation messages are also dropped
 * when they belong to another room. Room chat payloads go instead to a dedicated HandlerThread.
 * There NetBroadHandler parses them into a bounded queue, and on a self-rescheduling 500 ms tick
 * it drains up to 60 at a time, filters them and publishes them as one list. The singleton owns
 * that thread until release() posts QUIT, waits for the thread to end and clears the instance.
 */
package com.tencent.tme.live.framework.net;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.protocol.tmes.broadcast.OperationMsg.OperationMsg;
import com.tencent.protocol.tmes.broadcast.RoomInfoMsg.RoomInfoMsg;
import com.tencent.protocol.tmes.broadcast.RoomInfoMsg.RoomUserNumMsg;
import com.tencent.protocol.tmes.broadcast.RoomchatMsg.RoomchatMsg;
import com.tencent.protocol.tmes.std.broadcast.BroadcastMsgType;
import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.model.OperationMsgBean;
import com.tencent.tme.live.framework.model.TVChannel;
import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.live.framework.tools.ChatUtil;
import com.tencent.tme.live.framework.tools.LimitQueue;
import com.tencent.tme.live.framework.tools.WireHelper;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.notification.NotificationCenter;
import com.tencent.tmes.net.bean.ExpressMsgBean;
import com.tencent.tmes.tkuikly.common.TMESPageEvent;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 长连接的数据分发管理
 */
public class ConnNotifyRepos {

    private static final String TAG = "ConnNotifyRepos";

    /**
     * Created and started in the constructor, so every instance owns a running looper thread until
     * release().
     */
    private HandlerThread mNetBroadHandlerThread;
    private NetBroadHandler mNetBroadHandler;

    private static ConnNotifyRepos instance;

    /**
     * Lazy, synchronized singleton; because release() clears the instance, the next call builds a
     * fresh thread and handler.
     */
    public static synchronized ConnNotifyRepos getInstance() {
        if (instance == null) {
            instance = new ConnNotifyRepos();
        }
        return instance;
    }

    /**
     * Starts the looper thread and posts the first delayed OFFER_CHAT_MSG; each tick then
     * reschedules the next one.
     */
    public ConnNotifyRepos() {
        mNetBroadHandlerThread = new HandlerThread("tme_net_notify_thread");
        mNetBroadHandlerThread.start();
        mNetBroadHandler = new NetBroadHandler(mNetBroadHandlerThread.getLooper());
        // 启动定时
        mNetBroadHandler.offerChatMsg();
    }

    /**
     * Only hands the raw bytes over; parsing and queueing happen later on the handler thread, in
     * arrival order.
     */
    private void handleChatMsg(byte[] content) {
        Message message = Message.obtain();
        message.what = NetBroadHandler.HANDLE_CHAT_MSG;
        message.obj = content;
        mNetBroadHandler.sendMessage(message);
    }

    private void handleKuiklyBroadcast(byte[] content) {
        try {
            // Bytes are decoded with the platform default charset; malformed JSON lands in the
            // catch and only its message is logged.
            JSONObject kuiklyJson = new JSONObject(new String(content));
            NotificationCenter.defaultCenter().publish(TMESPageEvent.obtainNotifyPageEvent(kuiklyJson));
            TMELog.i(TAG, "mKuiklyServiceNotify:" + kuiklyJson.toString());
        } catch (Exception e) {
            TMELog.e(TAG, e.getMessage());
        }
    }

    /**
     * 处理业务消息
     */
    private void handleOperationMsg(byte[] content) {
        try {
            OperationMsg msg = (OperationMsg) WireHelper.parseFrom(content, OperationMsg.class.getName());
            if (msg != null) {
                // Only KOL and system operation messages pass, and only when their roomid equals
                // the current room's id; a null roomid is skipped.
                if (msg.msg_type == OperationMsg.MsgType.kMsgTypeRoomKOL || msg.msg_type == OperationMsg.MsgType.kMsgTypeSystem) {
                    if (msg.roomid != null && msg.roomid.equals(Globals.getCurrentRoom().id)) {
                        OperationMsgBean operationMsgBean = OperationMsgBean.parse(msg);
                        ChatUtil.getInstance().handleOperationMsg(operationMsgBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新房间信息
     */
    private void updateRoomInfo(byte[] content) {
        try {
            RoomInfoMsg msg = (RoomInfoMsg) WireHelper.parseFrom(content, RoomInfoMsg.class.getName());
            if (msg != null) {
                TVChannel.Room room = TVChannel.Room.parse(msg);
                // An empty id or an id for another room means no event is published.
                if (!TextUtils.isEmpty(room.id) && room.id.equals(Globals.getCurrentRoom().id)) {
                    NotifyEvent.publish("updateRoomInfo", room);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新房间的在线人数
     */
    private void updateRoomOnlineNum(byte[] content) {
        try {
            // The online count is published with no room check, unlike room info and chat.
            RoomUserNumMsg msg = (RoomUserNumMsg) WireHelper.parseFrom(content, RoomUserNumMsg.class.getName());
            if (msg != null) {
                NotifyEvent.publish("updateRoomOnlineNum", msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理分发消息
     *
     * @param msg
     */
    public void handleNetNotify(ExpressMsgBean msg) {
        // Null messages and empty payloads are ignored before any logging or dispatch.
        if (msg == null || msg.content == null || msg.content.length == 0) {
            return;
        }

        if (Configs.isDebug) {
            String logStr = "expressMsg businessType:" + msg.businessType + " seq:" + msg.msgSeq;

            // In debug builds room chat is logged only when Configs.isWhite is set; every other
            // type is logged whenever Configs.isDebug is set.
            if (msg.businessType == BroadcastMsgType.BUSINESS_TYPE_ROOMCHAT.getValue()) {
                if (Configs.isWhite) {
                    TMELog.d(TAG, "[LongConnect-Broadcast]" + logStr);
                }
            } else {
                TMELog.d(TAG, "[LongConnect-Broadcast]" + logStr);
            }
        }

        // Only room chat goes through the handler thread; business types not listed here fall
        // through and are ignored.
        if (msg.businessType == BroadcastMsgType.BUSINESS_TYPE_ROOMCHAT.getValue()) {
            handleChatMsg(msg.content);
        } else if (msg.businessType == BroadcastMsgType.BUSINESS_TYPE_ROOMINFO.getValue()) {
            updateRoomInfo(msg.content);
        } else if (msg.businessType == BroadcastMsgType.BUSINESS_TYPE_ROOM_USERNUM.getValue()) {
            updateRoomOnlineNum(msg.content);
        } else if (msg.businessType == BroadcastMsgType.BUSINESS_TYPE_ROOMCHAT_IMPORTANT.getValue()) {
            //处理业务消息的操作。
            handleOperationMsg(msg.content);
        } else if (msg.businessType == BroadcastMsgType.BUSINESS_TYPE_KUIKLY_MSG.getValue()) {
            handleKuiklyBroadcast(msg.content);
        }
    }

    public void release() {
        if (mNetBroadHandler != null) {
            // Posts QUIT, which clears the queue and pending ticks and then stops the looper from
            // inside the handler thread.
            mNetBroadHandler.quit();
            mNetBroadHandler = null;
        }
        HandlerThread handlerThread = mNetBroadHandlerThread;
        mNetBroadHandlerThread = null;
        if (handlerThread != null) {
            try {
                // join returns once the looper stopped by the QUIT message lets the thread run to
                // its end, so nothing is still being dispatched afterwards.
                handlerThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handlerThread.quit();
        }
        // Clearing the singleton means the next getInstance() starts a new thread.
        instance = null;
    }

    /**
     * 将消息缓存到一个线程中统一进行分发
     */
    public static class NetBroadHandler extends Handler {

        private static final String TAG = "NetBroadHandler";

        public static final int HANDLE_CHAT_MSG = 1;
        public static final int OFFER_CHAT_MSG = 2;
        public static final int QUIT = 3;

        /**
         * Queue bounds handed to LimitQueue: a capacity of 100 and a removal count of 50.
         */
        public static final int MAX_CHAT_QUEUE_LIMIT = 100;
        public static final int MAX_CHAT_QUEUE_REMOVE_NUM = 50;

        private final LimitQueue<RoomchatMsg> mMsgQueue = new LimitQueue<>(MAX_CHAT_QUEUE_LIMIT, MAX_CHAT_QUEUE_REMOVE_NUM);
        /**
         * Upper bound on messages polled per tick; together with the 500 ms interval this caps the
         * drain at about 120 messages a second.
         */
        private static final int MAX_MSG_OFFER_NUM = 60;

        private static final int MAX_MSG_OFFER_INTERVAL = 500;

        public NetBroadHandler(Looper looper) {
            super(looper);
        }

        private void handleChatMsgInner(byte[] content) {
            try {
                // With the chat switch off, payloads are dropped before parsing and never reach
                // the queue.
                if (!Globals.getGlobalConfigSafe().getSDKConfigs().chatSwitchOpen) {
                    return;
                }
                RoomchatMsg msg;
                msg = (RoomchatMsg) WireHelper.parseFrom(content, RoomchatMsg.class.getName());
                if (msg == null) {
                    return;
                }
                mMsgQueue.offer(msg);
            } catch (Exception e) {
                TMELog.e(TAG, String.format("handleChatMsg exception  %s", e.getMessage()));
            }
        }

        private void notifyChatMsg() {
            if (mMsgQueue.isEmpty()) {
                return;
            }
            // Example: with 75 queued, 60 are polled this tick and 15 wait for the next;
            // filtered-out messages still count toward the 60.
            int msgNum = Math.min(mMsgQueue.size(), MAX_MSG_OFFER_NUM);
            LinkedList<Object> msgList = new LinkedList<>();
            for (int i = 0; i < msgNum; i++) {
                RoomchatMsg msg = mMsgQueue.poll();
                // Messages with no openid, or sent by the current user's own openid, are skipped.
                if (msg.openid == null || msg.openid.equals(Globals.getGameBeanSafe().openid)) {
                    continue;
                }
                if (msg.roomid == null || !msg.roomid.equals(Globals.getCurrentRoom().id)) {
                    continue;
                }
                Object chatMsgBean = ChatUtil.getInstance().getChatMsg(msg, false);
                msgList.offer(chatMsgBean);
            }
            // An empty list is not published, so a tick where every message was filtered sends
            // nothing.
            if (!msgList.isEmpty()) {
                NotifyEvent.publish("receiverChatMsg", msgList);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == HANDLE_CHAT_MSG) {
                byte[] bytes = (byte[]) msg.obj;
                handleChatMsgInner(bytes);
            } else if (what == OFFER_CHAT_MSG) {
                notifyChatMsg();
                // Rescheduling here keeps the 500 ms tick running until QUIT removes pending
                // messages.
                offerChatMsg();
            } else if (what == QUIT) {
                mMsgQueue.clear();
                // Drops queued chat payloads and the pending tick so nothing runs after quit.
                removeCallbacksAndMessages(null);
                // Never quits the main looper, in case this handler was built on it.
                if (getLooper() != Looper.getMainLooper()) {
                    getLooper().quit();
                }
            }
        }

        public void offerChatMsg() {
            sendEmptyMessageDelayed(OFFER_CHAT_MSG, MAX_MSG_OFFER_INTERVAL);
        }

        public void quit() {
            sendEmptyMessage(QUIT);
        }
    }
}
