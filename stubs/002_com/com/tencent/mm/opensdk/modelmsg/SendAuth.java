/*
 * Stand-in for the messaging app's open SDK (the messaging app is not here): the sign-in (permission)
 * request.
 */
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return 1;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("auth_scope", scope);
            bundle.putString("auth_state", state);
        }
    }
}
