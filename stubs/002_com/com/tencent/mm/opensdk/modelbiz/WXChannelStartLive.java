/*
 * Stand-in for the messaging app's open SDK (the messaging app is not here): the request that starts a
 * live stream on the user's channel.
 */
package com.tencent.mm.opensdk.modelbiz;

import android.os.Bundle;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXChannelStartLive {
    public static class Req extends BaseReq {
        public String liveJsonInfo;
        public String openId;

        @Override
        public int getType() {
            return 36;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("channel_live_json_info", liveJsonInfo);
            bundle.putString("channel_open_id", openId);
        }
    }
}
