/*
 * Tracks a connection's lifecycle as a single int state that starts at INIT. Each setter
 * overwrites the state without checking the previous one, so any order of transitions is accepted.
 * isLoginSuccess treats both LOGIN and HELLO as logged in.
 */
package com.tencent.tme.biz.network;

public class ConnRunTime {
    private static final int INIT = 0;
    private static final int CONNECT = 1;
    private static final int AUTH = 2;
    private static final int LOGIN = 3;
    private static final int HELLO = 4;
    private static final int PRE_LOGOUT = 5;
    private static final int LOGOUT = 6;
    private static final int DISCONNECT = 7;


    private int currentState = INIT;

    public ConnRunTime() {

    }

    public boolean isLoginSuccess() {
        // Stays true after setHelloState as well as after setLoginState; INIT, CONNECT, AUTH,
        // PRE_LOGOUT, LOGOUT and DISCONNECT all give false.
        return currentState == HELLO || currentState == LOGIN;
    }

    public void setConnectState() {
        currentState = CONNECT;
    }

    public void setAuthState() {
        currentState = AUTH;
    }

    public void setLoginState() {
        currentState = LOGIN;
    }

    public void setHelloState() {
        currentState = HELLO;
    }

    public void setPreLogout() {
        currentState = PRE_LOGOUT;
    }

    public void setLogout() {
        currentState = LOGOUT;
    }

    public void setDisconnect() {
        currentState = DISCONNECT;
    }
}
