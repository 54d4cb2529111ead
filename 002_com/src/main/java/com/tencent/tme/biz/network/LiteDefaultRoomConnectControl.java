/*
 * Handles entering and leaving a room by storing the room id in the shared Configs.roomId and
 * asking the MinaConnectControl singleton for a hello proxy request marked as enter or exit.
 * Results are only logged through the NetProxy callbacks. getHelloInterval forwards the
 * singleton's long interval cast to int, and reqHello and stopHello do nothing.
 */
package com.tencent.tme.biz.network;

import android.text.TextUtils;

import com.tencent.tme.biz.network.interfaces.IRoomConnControl;
import com.tencent.tme.biz.network.proxy.NetProxy;
import com.tencent.tme.log.TMELog;

public class LiteDefaultRoomConnectControl implements IRoomConnControl {
    private static final String TAG = "[TME_NET_LINK]" + LiteDefaultRoomConnectControl.class.getSimpleName();
    private static final String SUB_TAG = "[LongConnect]";
    // 进入指定房间的代理签名
    private static final int TYPE_ENTER_ROOM = 1;
    // 退出指定房间的代理签名
    private static final int TYPE_EXIT_ROOM = 2;

    public LiteDefaultRoomConnectControl() {

    }

    private void setRoomId(String roomId) {
        Configs.roomId = roomId;
    }

    @Override
    public void enterRoom(String roomId) {
        TMELog.i(TAG, SUB_TAG + "EnterRoomProxy... roomId : " + roomId);
        // A null or empty roomId returns before Configs.roomId changes or any request is sent.
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        // Stored before the request because the success callback logs Configs.roomId rather than
        // the argument.
        setRoomId(roomId);
        MinaConnectControl.getInstance().reqHelloProxyData(TYPE_ENTER_ROOM, new NetProxy.Callback() {
            @Override
            public void onFail(int errorCode) {
                TMELog.d(TAG, SUB_TAG + "进入房间失败 errorCode：" + errorCode);
            }

            @Override
            public void onSuc(int errorCode) {
                TMELog.i(TAG, SUB_TAG + "进入房间成功 enterRoom " + Configs.roomId);
            }
        });
    }

    @Override
    public void exitRoom() {
        // Captured before Configs.roomId is cleared to "", so the exit success log still names the
        // room that was left.
        String roomId = Configs.roomId;
        TMELog.i(TAG, SUB_TAG + "ExitRoomProxy... roomId : " + roomId);

        setRoomId("");
        MinaConnectControl.getInstance().reqHelloProxyData(TYPE_EXIT_ROOM, new NetProxy.Callback() {
            @Override
            public void onFail(int errorCode) {
                TMELog.e(TAG, SUB_TAG + "退出房间失败 " + errorCode);
            }

            @Override
            public void onSuc(int errorCode) {
                TMELog.i(TAG, SUB_TAG + String.format("退房成功 exitRoom mRoomId = %s", roomId));
            }
        });
    }

    @Override
    public int getHelloInterval() {
        // The long interval is narrowed to int; the 270000 ms default fits easily.
        return (int) MinaConnectControl.getInstance().getHelloInterval();
    }

    @Override
    public void reqHello() {
        
    }

    @Override
    public void stopHello() {

    }
}
