/*
 * Holds the fixed settings for a connection check: whether monitoring is on, an interval, and six
 * flags that choose which steps of a long-connection run get checked. Values are gathered in a
 * Builder from custom(), whose flags all start true and whose interval starts at 0. build() passes
 * them to the public constructor, which copies them into final fields that are read back through
 * getters. A built config never changes, so a new one has to be built to change any setting.
 */
package com.tencent.tme.biz.network;

/**
 *
 * @desc: 连接检测参数配置
 */
public class MinaMonitorConfig {

    /**
     * Whether monitoring is on at all; the Builder starts this at true.
     */
    private final boolean enableMonitor;

    /**
     * Interval as given to setInterval, with no unit or range check applied; it stays 0 when the
     * Builder never sets it.
     */
    private final int mInterval;

    /** 执行长连接时，是否需要执行socket连接步骤，默认true(如果socket已经连接，则跳过本步骤) */
    private final boolean isSocketConnectChecked;

    /** 执行长连接时，是是否需要执行socket后发送握手包(hello)的步骤 */
    private final boolean isSocketHelloChecked;

    /** 执行长连接时，是否需要执行APP认证(发送认证请求)的步骤。执行后client和server建立session */
    private final boolean isAuthRequestChecked;

    /** 执行长连接时，是否需要执行模拟登录步骤。登录授权需要先认证(连接时)。后进行鉴权(使用中) */
    private final boolean isLoginRequestChecked;

    /** 执行长连接时，是否需要执行进入房间的步骤 */
    private final boolean isEnterRoomRequestChecked;

    /** 执行长连接时，是否需要执行房间心跳的步骤 */
    private final boolean isRoomHelloRequestChecked;

    /**
     * Entry point for building a config; each call returns a fresh Builder with every default
     * restored.
     */
    public static Builder custom(){
        return new Builder();
    }

    /**
     * Mutable collector whose setters return the same builder so calls chain. build() can be
     * called more than once, and each call yields a new config from the current values.
     */
    public static class Builder {

        private boolean enableMonitor = true;

        /**
         * Left at the int default of 0 unless setInterval is called; any value, negative included,
         * is accepted.
         */
        private int interval;

        private boolean socketConnectChecked = true;

        private boolean socketHelloChecked = true;

        private boolean authRequestChecked = true;

        private boolean loginRequestChecked = true;

        private boolean enterRoomRequestChecked = true;

        private boolean roomHelloRequestChecked = true;

        /**
         * Package-private, so code outside this package reaches the builder only through custom().
         */
        Builder() {
        }

        public Builder setInterval(int interval) {
            this.interval = interval;
            return this;
        }

        public Builder enableMonitor(boolean enableMonitor) {
            this.enableMonitor = enableMonitor;
            return this;
        }

        public Builder socketConnectChecked(boolean socketConnectChecked) {
            this.socketConnectChecked = socketConnectChecked;
            return this;
        }

        public Builder socketHelloChecked(boolean socketHelloChecked) {
            this.socketHelloChecked = socketHelloChecked;
            return this;
        }

        public Builder authRequestChecked(boolean authRequestChecked) {
            this.authRequestChecked = authRequestChecked;
            return this;
        }

        public Builder loginRequestChecked(boolean loginRequestChecked) {
            this.loginRequestChecked = loginRequestChecked;
            return this;
        }

        public Builder enterRoomRequestChecked(boolean enterRoomRequestChecked) {
            this.enterRoomRequestChecked = enterRoomRequestChecked;
            return this;
        }

        public Builder roomHelloRequestChecked(boolean roomHelloRequestChecked) {
            this.roomHelloRequestChecked = roomHelloRequestChecked;
            return this;
        }

        /**
         * Arguments go in the constructor's order, interval first and enableMonitor second; the
         * seven booleans are not named at the call, so a swapped pair would still compile.
         */
        public MinaMonitorConfig build() {
            return new MinaMonitorConfig(
                    interval,
                    enableMonitor,
                    socketConnectChecked,
                    socketHelloChecked,
                    authRequestChecked,
                    loginRequestChecked,
                    enterRoomRequestChecked,
                    roomHelloRequestChecked
            );
        }

    }

    /**
     * Public, so it can also be called directly with the same positional order that build() uses.
     */
    public MinaMonitorConfig(int mInterval,
                             boolean enableMonitor,
                             boolean isSocketConnectChecked,
                             boolean isSocketHelloChecked,
                             boolean isAuthRequestChecked,
                             boolean isLoginRequestChecked,
                             boolean isEnterRoomRequestChecked,
                             boolean isRoomHelloRequestChecked) {
        this.mInterval = mInterval;
        this.enableMonitor = enableMonitor;
        this.isSocketConnectChecked = isSocketConnectChecked;
        this.isSocketHelloChecked = isSocketHelloChecked;
        this.isAuthRequestChecked = isAuthRequestChecked;
        this.isLoginRequestChecked = isLoginRequestChecked;
        this.isEnterRoomRequestChecked = isEnterRoomRequestChecked;
        this.isRoomHelloRequestChecked = isRoomHelloRequestChecked;
    }

    public int getInterval() {
        return mInterval;
    }

    public boolean isAuthRequestChecked() {
        return isAuthRequestChecked;
    }

    public boolean isEnableMonitor() {
        return enableMonitor;
    }

    public boolean isEnterRoomRequestChecked() {
        return isEnterRoomRequestChecked;
    }

    public boolean isLoginRequestChecked() {
        return isLoginRequestChecked;
    }

    public boolean isRoomHelloRequestChecked() {
        return isRoomHelloRequestChecked;
    }

    public boolean isSocketConnectChecked() {
        return isSocketConnectChecked;
    }

    public boolean isSocketHelloChecked() {
        return isSocketHelloChecked;
    }
}
