/*
 * Holds fixed business constants and builds a readable, multi-line summary of the current
 * environment for display. getEnvInfo reads the environment type and an optional JSON host table
 * from GMConfigs and turns them into one line for the environment, then one line each for the
 * long-link, short-link and report hosts.
 */
package com.tencent.tme.live.std.common;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.tme.live.framework.view.gm.GMConfigs;

import org.json.JSONObject;

public class Constants {

    public static class Biz {

        /**
         * Always returns false; no condition is checked.
         */
        public static boolean isDLC() {
            return false;
        }

        public static final int START_POP = 2;

        public static final int START_TV = 1;

        /**
         * 客户端版本号
         */
        public static final int CLIENT_VERSION = 10171506;

        public static final String PLAYER_VERSION = "1.9.0.079";

        public static final String PLAYER_CLASS = "com.tencent.tmes.player.SuperPlayer";

        public static final String GAME_ID = "ymzx";

        /**
         * 获取环境信息
         */
        public static final String getEnvInfo(Context context) {

            // The buffer is returned even when an exception interrupts the steps below, so the
            // caller may get partial text.
            StringBuffer sBuffer = new StringBuffer();
            try {
                String curEnvType = GMConfigs.getEnvType(context);

                String envName;
                // The literal is the receiver of equals, so a null type is safe and falls to the
                // production label, as does any value other than "preview" or "test".
                if ("preview".equals(curEnvType)) {
                    envName = "预发布环境";
                } else if ("test".equals(curEnvType)) {
                    envName = "测试环境";
                } else {
                    envName = "正式环境";
                }

                sBuffer.append("环境: ").append(envName).append("\n");

                String envJson = GMConfigs.getValue(context, "env_info", null);
                // A stored value shorter than 10 characters counts as absent, and all three host
                // lines then show the production label instead of real hosts.
                if (!TextUtils.isEmpty(envJson) && (envJson.length() >= 10)) {
                    // env_info is keyed by environment type; a missing key gives an empty object.
                    // For example, with type "test" and {"test":{"connHost":"a"}}, the long-link
                    // line shows "a" and the other two lines are empty.
                    JSONObject envObj = new JSONObject(envJson).optJSONObject(curEnvType);
                    if (envObj == null) {
                        envObj = new JSONObject();
                    }
                    String conn = envObj.optString("connHost", "");
                    String http = envObj.optString("httpHost", "");
                    String report = envObj.optString("reportHost", "");

                    sBuffer.append("长链: ").append(conn).append("\n");
                    sBuffer.append("短链: ").append(http).append("\n");
                    sBuffer.append("上报: ").append(report);
                } else {
                    sBuffer.append("长链: ").append("正式环境").append("\n");
                    sBuffer.append("短链: ").append("正式环境").append("\n");
                    sBuffer.append("上报: ").append("正式环境");
                }
            } catch (Exception e) {
                // Malformed JSON is only printed, so the result holds just the lines written
                // before the failure, for example only the environment line.
                e.printStackTrace();
            }

            return sBuffer.toString();
        }
    }

}
