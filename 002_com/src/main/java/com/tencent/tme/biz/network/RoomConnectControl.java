/*
 * A lazily created singleton that passes room enter and exit and room heartbeat calls to a
 * delegate. The delegate is LiteDefaultRoomConnectControl unless setRoomConnectControl replaces
 * it. Each call checks for a delegate first, and getHelloInterval falls back to DEF_INTERVAL when
 * there is none.
 */
package com.tencent.tme.biz.network;

import com.tencent.tme.biz.network.interfaces.IRoomConnControl;

/**
 * 房间连接控制管理器
 *
 */

public class RoomConnectControl implements IRoomConnControl {

    private static volatile RoomConnectControl instance;

    private static final int DEF_INTERVAL = 0;

    private IRoomConnControl mRoomConnectControl;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized RoomConnectControl getInstance() {
        if (instance == null) {
            instance = new RoomConnectControl();
        }
        return instance;
    }

    private RoomConnectControl() {
        mRoomConnectControl = new LiteDefaultRoomConnectControl();
    }

    @Override
    public void enterRoom(String roomID) {
        if(mRoomConnectControl != null) {
            mRoomConnectControl.enterRoom(roomID);
        }
    }

    @Override
    public void exitRoom() {
        if(mRoomConnectControl != null) {
            mRoomConnectControl.exitRoom();
        }
    }

    @Override
    public int getHelloInterval() {
        if(mRoomConnectControl != null) {
            return mRoomConnectControl.getHelloInterval();
        }
        // The fallback of 0 is returned when no delegate is set.
        return DEF_INTERVAL;
    }

    @Override
    public void reqHello() {
        if(mRoomConnectControl != null) {
            mRoomConnectControl.reqHello();
        }
    }

    /**
     * A null argument is ignored and the current delegate is kept.
     */
    public void setRoomConnectControl(IRoomConnControl roomConnectControl) {
        if(roomConnectControl != null) {
            mRoomConnectControl = roomConnectControl;
        }
    }


    @Override
    public void stopHello() {
        if(mRoomConnectControl != null) {
            mRoomConnectControl.stopHello();
        }
    }

}
