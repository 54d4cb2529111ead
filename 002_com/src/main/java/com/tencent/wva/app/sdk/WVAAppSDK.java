/*
 * Declares the app-facing API for exchanging string event/data pairs with a host, reading the
 * framework version, app id and a stored long value, and converting app paths into host paths. The
 * Keep annotation asks code shrinking to keep the interface and its members.
 */
package com.tencent.wva.app.sdk;

import androidx.annotation.Keep;

@Keep
public interface WVAAppSDK {
    /**
     * Plain holder whose fields are package-private, so only code in this package fills them;
     * getFrameworkVersion in the implementation builds a new one per call.
     */
    class VersionInfo {
        String versionName;
        int versionCode;
        String artifactName;
        String buildTime;

        @Override
        public String toString() {
            return "VersionInfo{" +
                    "versionName='" + versionName + '\'' +
                    ", versionCode=" + versionCode +
                    ", artifactName='" + artifactName + '\'' +
                    ", buildTime='" + buildTime + '\'' +
                    '}';
        }
    }

    /**
     * Receives events sent from the host side; registering one also replays any host events that
     * arrived before it was set.
     */
    interface HostEventListener {
        void onHostEvent(String event, String data);
    }

    long getExternalLogFunc();

    VersionInfo getFrameworkVersion();

    void sendAppEvent(String event, String data);

    boolean isRunInWVA();

    /**
     * 设置宿主事件监听器。宿主侧接收到事件之后会调用到此监听器
     *
     * @param listener 监听器，null代表取消监听器
     */
    void setHostEventListener(HostEventListener listener);

    /**
     * 转换App内路径为宿主路径。
     * 在传递路径时可通过此方法转换为宿主能识别路径
     *
     * @param appPath App内路径
     * @return 宿主路径
     */
    String convertToHostPath(String appPath);

    String getAppId();
}
