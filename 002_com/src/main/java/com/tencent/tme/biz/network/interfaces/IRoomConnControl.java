package com.tencent.tme.biz.network.interfaces;

/** Entering and leaving a room on the long connection. */
public interface IRoomConnControl {
    void enterRoom(String roomId);

    void exitRoom();

    int getHelloInterval();

    void reqHello();

    void stopHello();
}
